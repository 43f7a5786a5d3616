/*
 * A reusable overlay shows a word as a row of letter cells and lets the player spend a hint to
 * reveal a hidden cell by tapping it. The constructor inflates the layout, positions the
 * background and close button from shared bitmaps, and leaves the dialog hidden. showWord rebuilds
 * the cells for one word and then shows the dialog. Each tap reads the hint count from preferences
 * and asks OpenedLetterUtils to record the opening. On success it updates the board screen's hint
 * count, disables the board when no hints are left, and reports a solved word.
 */
package com.eldenia.slovaizslova.ui.dialogs;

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
import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.screens.GameBoardScreen;
import com.eldenia.slovaizslova.screens.GameScreen;
import com.eldenia.slovaizslova.util.AppAssets;
import com.eldenia.slovaizslova.util.OpenedLetterUtils;
import com.eldenia.slovaizslova.util.SoundEffects;
import com.eldenia.slovaizslova.util.ViewUtils;
import com.eldenia.slovaizslova.util.prefs.PrefsProvider;
import com.eldenia.slovaizslova.model.WordsOpenedLetters;
import com.eldenia.slovaizslova.ui.Letter;
import com.eldenia.slovaizslova.ui.OnViewClickListener;
import com.eldenia.slovaizslova.ui.Word;

import java.util.List;

public class OpenLetterDialog extends RelativeLayout {
    private TextView tvQuestion;
    /**
     * Both bitmaps are read from AppAssets when the dialog is built, so they must already be
     * loaded by then.
     */
    private Bitmap bg = AppAssets.dialogBg;
    private Bitmap close = AppAssets.closeButton;
    private RelativeLayout rlLettersContainer;
    private ImageView ivBg, ivClose;
    /**
     * The vertical shift lets the close button overlap the top edge of the background; for
     * example, a close bitmap 110 px high gives a shift of 50.
     */
    private int topOffset;
    /**
     * Held in a field so that click handlers compare completion against the list passed by the
     * most recent showWord call.
     */
    private List<WordsOpenedLetters> openLetters;

    public OpenLetterDialog(final Context context) {
        super(context);
        topOffset = (int) (close.getHeight() / 2.2);
        // The dialog stays hidden until showWord fills it.
        setVisibility(INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.window_open_letter, null);
        addView(layout);
        ivBg = layout.findViewById(R.id.iv_bg);
        ivClose = layout.findViewById(R.id.iv_close);
        tvQuestion = layout.findViewById(R.id.tv_question);
        rlLettersContainer = layout.findViewById(R.id.rl_letters_container);
        layoutViews();
        // Centres the background in the content area and raises it by topOffset to cancel the
        // shift applied inside the layout; for example, content 1080 wide and background 800 wide
        // give x = 140.
        ViewUtils.placeView(layout, MainActivity.screenWidth, MainActivity.screenHeight, (MainActivity.contentWidth - bg.getWidth()) / 2, (MainActivity.contentHeight - bg.getHeight()) / 2 - topOffset);
        bindListeners();
    }

    private void bindListeners() {
        ViewUtils.setScaleClickListener(getActivity(), ivClose, 1.07f, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
            }
        });
        // prevent hiding on touching bg
        ivBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the background, so the touch does not
                // reach the views behind it.
                return true;
            }
        });
    }

    private void layoutViews() {
        ivClose.setImageBitmap(close);
        // The button's x is bg width minus close width / 1.2, so it sticks out past the right
        // edge; for example, bg 800 and close 120 give x = 700, and the button reaches 820.
        ViewUtils.placeView(ivClose, close.getWidth(), close.getHeight(), (int) (bg.getWidth() - close.getWidth() / 1.2d), (int) (close.getHeight() * .07f));
        ivBg.setImageBitmap(bg);
        ViewUtils.placeView(ivBg, bg.getWidth(), bg.getHeight(), 0, topOffset);
        int sp = MainActivity.screenHeight / 15;
        tvQuestion.setTypeface(AppAssets.mainFont);
        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
        // Measuring with unspecified specs gives the natural text width, which the left padding
        // below uses to centre the question.
        tvQuestion.measure(0, 0);
        tvQuestion.setPadding((bg.getWidth() - tvQuestion.getMeasuredWidth()) / 2, bg.getHeight() / 20 + topOffset, 0, 0);
    }

    /**
     * Показывает диалог с окошками букв слова.
     * Нажатие на букву открывает её за подсказку.
     * @param key ключ слова
     * @param wordItem слово на игровом поле
     * @param word слово
     * @param openLetters открытые буквы слов
     */
    public void showWord(final String key, final Word wordItem, final String word, List<WordsOpenedLetters> openLetters) {
        this.openLetters = openLetters;
        List<Integer> openedIdxes = OpenedLetterUtils.getOpenedIndexes(word, openLetters);

        // The dialog is reused, so cells left from the previous word are removed first.
        rlLettersContainer.removeAllViews();
        int wordLettersSize = word.length() * AppAssets.letterCell.getWidth();
        int lettersDiff = AppAssets.letterCell.getWidth() / 3;
        // Centres the row including the gaps; for example, cells 90 wide, a gap of 30, 5 letters
        // and bg 800 give (800 − 450 − 120) / 2 = 115.
        int wordXOffset = (AppAssets.dialogBg.getWidth() - wordLettersSize - lettersDiff * (word.length() - 1)) / 2;
        int letterXDelta = lettersDiff + AppAssets.letterCell.getWidth();
        // The cell is centred vertically in the background and then lowered by a fifth of its
        // height.
        int letterY = AppAssets.letterCell.getHeight() / 5 + (AppAssets.dialogBg.getHeight() - AppAssets.letterCell.getHeight()) / 2;
        for (int i = 0; i < word.length(); i++) {
            // Unopened positions get a null letter, so their cells show no character.
            String letter = openedIdxes.contains(i) ? String.valueOf(word.charAt(i)) : null;
            final Letter letterView = new Letter(getContext(), letter, i);
            rlLettersContainer.addView(letterView);
            ViewUtils.setScaleClickListener(getActivity(), letterView, 1.07f, new OnViewClickListener() {
                @Override
                public void onClick(final View v) {
                    SharedPreferences prefs = PrefsProvider.getPrefs(getContext());
                    // cnt is a local copy; the reduced value only goes to updateTipsCount below.
                    int cnt = prefs.getInt("s10", 5);
                    if (cnt > 0) {
                        int idx = ((Letter) v).getLetterNumber();
                        // The cell is revealed only when tryOpenLetter reports success; otherwise
                        // the tap does nothing.
                        if (OpenedLetterUtils.tryOpenLetter(getActivity(), key, word, idx, new Gson())) {
                            boolean solved = OpenedLetterUtils.isWordComplete(OpenLetterDialog.this.openLetters, word, idx);
                            ((Letter) v).setLetter(String.valueOf(word.charAt(idx)));
                            SoundEffects.playOpen(getActivity());
                            cnt -= 1;
                            wordItem.addHighlight(idx);
                            GameScreen gameScreen = getActivity().getCurrentScreen();
                            // Spending the last hint hides the dialog and disables the board.
                            if (cnt == 0) {
                                setVisibility(INVISIBLE);
                                if (gameScreen instanceof GameBoardScreen) {
                                    ((GameBoardScreen) gameScreen).setBoardEnabled(false);
                                }
                            }
                            if (gameScreen instanceof GameBoardScreen) {
                                ((GameBoardScreen) gameScreen).updateTipsCount(cnt);
                                // A solved word is reported to the board and the dialog closes.
                                if (solved) {
                                    ((GameBoardScreen) gameScreen).onWordSolved(wordItem);
                                    setVisibility(INVISIBLE);
                                }
                            }
                        }
                    }
                }
            });
            ViewUtils.placeView(letterView, letterView.getLetterWidth(), letterView.getLetterHeight(), wordXOffset, topOffset + letterY);
            // Moves x by one cell width plus one gap for the next letter.
            wordXOffset += letterXDelta;
        }

        setVisibility(VISIBLE);
    }

    public MainActivity getActivity() {
        // This cast needs the dialog to be created with a MainActivity context.
        return (MainActivity) getContext();
    }
}
