/*
 * Shows a centered panel for one word as a row of letter tiles, with opened letters filled in and
 * the rest blank, and lets the player spend a hint to reveal a tapped letter. The panel inflates
 * its own layout, starts invisible and is reused: showWord clears and rebuilds the tiles on each
 * call, then shows it. A tap reads the hint count, asks OpenedLettersHelper to record the letter,
 * then updates the tile, the hint store, the word cell and the current LevelScreen, hiding the
 * panel when hints run out or the word is complete.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.model.WordsOpenedLetters;

import java.util.List;

import app.levels.ButtonHelper;
import app.levels.GameAssets;
import app.levels.HintPrefs;
import app.levels.OpenedLettersHelper;

import app.ui.LetterTileView;
import app.ui.ViewCallback;
import app.ui.WordCellView;

import game.levelscreen.LevelScreen;
import game.levelscreen.Screen;

import app.settings.PreferenceProvider;

public class WordPanel extends RelativeLayout {
    private ImageView backgroundView;
    private ImageView closeView;
    private TextView messageLabel;
    private RelativeLayout lettersRow;

    private Bitmap backgroundBitmap = GameAssets.wordPanelBackground;
    private Bitmap closeBitmap = GameAssets.closeSettings;
    /**
     * The close button sticks out above the background by this much, so the background, title and
     * tiles are all shifted down by it.
     */
    private int offsetY = (int) (closeBitmap.getHeight() / 2.2);
    /**
     * The list given to the latest showWord; tap handlers add to it in place.
     */
    private List<WordsOpenedLetters> openedLetters;

    public MainActivity getActivity() {
        return (MainActivity) getContext();
    }

    public WordPanel(Context context) {
        super(context);
        // Starts hidden; showWord makes it visible and the close button hides it again.
        setVisibility(INVISIBLE);

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params from the XML root are not applied; placeView
        // below sets the size and position.
        View rootView = layoutInflater.inflate(2131493100, null);
        addView(rootView);

        backgroundView = rootView.findViewById(2131297050);
        closeView = rootView.findViewById(2131296511);
        messageLabel = rootView.findViewById(2131296541);
        lettersRow = rootView.findViewById(2131296818);

        layoutViews();

        // Fills the screen and is offset so the background bitmap sits centered on the display;
        // the background is drawn offsetY lower inside, so subtracting offsetY keeps it centered,
        // e.g. display 1080 wide and background 800 give x = 140.
        ButtonHelper.placeView(
                rootView,
                MainActivity.screenWidth, MainActivity.screenHeight,
                (MainActivity.displayWidth - backgroundBitmap.getWidth()) / 2,
                (MainActivity.displayHeight - backgroundBitmap.getHeight()) / 2 - offsetY);

        bindListeners();
    }

    private void bindListeners() {
        ButtonHelper.bindButton(getActivity(), closeView, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                // Only hides the panel; the tiles stay until the next showWord rebuilds them.
                setVisibility(INVISIBLE);
            }
        });
        // Фон панели поглощает касания, чтобы они не доходили до игры
        backgroundView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void layoutViews() {
        closeView.setImageBitmap(closeBitmap);
        // Its left edge is the background width minus 1/1.2 of its own width, so a sixth of the
        // close button hangs past the background's right edge.
        ButtonHelper.placeView(
                closeView,
                closeBitmap.getWidth(), closeBitmap.getHeight(),
                (int) (backgroundBitmap.getWidth() - closeBitmap.getWidth() / 1.2),
                (int) (closeBitmap.getHeight() * 0.07f));

        backgroundView.setImageBitmap(backgroundBitmap);
        ButtonHelper.placeView(
                backgroundView,
                backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
                0, offsetY);

        int textSize = MainActivity.screenHeight / 15;
        messageLabel.setTypeface(GameAssets.font);
        messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        messageLabel.measure(0, 0);
        // Centered the same way as the tips panel title: half of the leftover width as left
        // padding, and a twentieth of the background height plus offsetY from the top.
        messageLabel.setPadding((backgroundBitmap.getWidth() - messageLabel.getMeasuredWidth()) / 2,
                               backgroundBitmap.getHeight() / 20 + offsetY, 0, 0);
    }

    public void showWord(
            final String levelId,
            final WordCellView wordCell,
            final String word,
            List<WordsOpenedLetters> openedLetters
    ) {
        this.openedLetters = openedLetters;
        List<Integer> lettersList = OpenedLettersHelper.getOpenedLetters(word, openedLetters);
        lettersRow.removeAllViews();

        // Tiles are centered: n tiles plus n-1 gaps of a third tile width, e.g. 4 letters, tile
        // 90, background 800 give 450 px total, startX 175 and a step of 120.
        int lettersSize = word.length() * GameAssets.dialogLetterBorder.getWidth();
        int spacing = (GameAssets.dialogLetterBorder.getWidth() / 3);
        int spacingSize = (word.length() - 1) * spacing;
        int startX = (GameAssets.wordPanelBackground.getWidth() - lettersSize - spacingSize) / 2;
        int deltaX = GameAssets.dialogLetterBorder.getWidth() + spacing;
        int startY = (GameAssets.wordPanelBackground.getHeight() - GameAssets.dialogLetterBorder.getHeight()) / 2;
        // Vertically centered on the background, then lowered by a fifth of a tile height.
        startY += GameAssets.dialogLetterBorder.getHeight() / 5;

        // An empty word adds no tiles, but the panel is still shown.
        for (int i = 0; i < word.length(); i++) {
            // null leaves the tile closed; an opened index gets its character.
            String letter = lettersList.contains(i) ? "" + word.charAt(i) : null;
            final LetterTileView letterView = new LetterTileView(getContext(), letter, i);
            lettersRow.addView(letterView);
            ButtonHelper.bindButton(getActivity(), letterView, 1.07f, new ViewCallback() {
                @Override
                public void onAction(View view) {
                    SharedPreferences prefs = PreferenceProvider.getPreferences(getContext());
                    // The hint count stored under "s10" is read fresh on each tap and defaults to
                    // 5; with none left the tap does nothing.
                    int count = prefs.getInt("s10", 5);
                    if (count <= 0) return;

                    LetterTileView letterTileView = (LetterTileView) view;
                    int openedLetter = letterTileView.getLetterNumber();

                    // Everything below runs only when markLetterOpened returns true; a false
                    // result leaves the tile, the hints and the counts untouched.
                    if (OpenedLettersHelper.markLetterOpened(getActivity(), levelId, word, openedLetter, new Gson())) {
                        boolean completeWord = OpenedLettersHelper.addOpenedLetter(WordPanel.this.openedLetters, word, openedLetter);
                        letterTileView.setLetter(String.valueOf(word.charAt(openedLetter)));
                        HintPrefs.useHint(getActivity());
                        // Taken from the value read above, not read again after useHint.
                        int countLetters = count - 1;
                        wordCell.markShown(openedLetter);
                        Screen screen = getActivity().getCurrentScreen();
                        // At zero hints the panel closes and tips are switched off on the level
                        // screen before its count is refreshed.
                        if (countLetters == 0) {
                            setVisibility(INVISIBLE);
                            if (screen instanceof LevelScreen) {
                                LevelScreen levelScreen = (LevelScreen) screen;
                                levelScreen.setTipsEnabled(false);
                            }
                        }
                        if (screen instanceof LevelScreen){
                            LevelScreen levelScreen = (LevelScreen) screen;
                            levelScreen.updateTipsCount(countLetters);
                            // Completing the word passes it to the level screen and closes the
                            // panel even when hints remain.
                            if (completeWord) {
                                levelScreen.onWordOpened(wordCell);
                                setVisibility(INVISIBLE);
                            }
                        }
                    }
                }
            });

            ButtonHelper.placeView(
                    letterView,
                    letterView.getLetterWidth(), letterView.getLetterHeight(),
                    startX, startY + offsetY);

            startX += deltaX;
        }

        setVisibility(VISIBLE);
    }
}
