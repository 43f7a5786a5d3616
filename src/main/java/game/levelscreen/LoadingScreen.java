/*
 * Builds the level map from the map_layout resource and draws one page of level badges at a time
 * from GameAssets.wordLevels. It also draws the page dots (pagingView) and the stored score. The
 * starting page is read from preferences, and each page change calls showPage, which rebuilds the
 * content area from scratch. Tapping an open badge swaps in a LevelScreen for that level, and the
 * settings button slides the settings panel in.
 */
package game.levelscreen;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.model.LevelData;

import java.util.List;

import app.levels.ButtonHelper;
import app.levels.GameAssets;
import app.levels.ScorePrefs;
import app.settings.PreferenceProvider;
import app.ui.LabeledIconView;
import app.ui.LevelBadgeView;
import app.ui.PageChangeListener;
import app.ui.PagingView;
import app.ui.ViewCallback;
import app.ui2.SettingsPanel;

/**
 * The level map, shown when loading is done: 24 levels a page, dots to turn pages, the score and the
 * settings. Level 1 and each level after a passed one are open.
 */
public class LoadingScreen extends Screen {
    private static final int COLUMNS = 8;

    private final RelativeLayout content;
    private final PagingView pagingView;
    private final SettingsPanel settingsPanel;

    public LoadingScreen(final MainActivity activity) {
        super(activity);
        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.map_layout, null);
        layout.setBackground(new BitmapDrawable(activity.getResources(), GameAssets.background));
        content = layout.findViewById(R.id.map_content);
        activity.setContentView(layout);

        // The starting page index comes from the "s46" preference, 0 when it is absent. It must be
        // a valid index into wordLevels.
        int page = PreferenceProvider.getPreferences(activity).getInt("s46", 0);
        // There is one dot for each list in wordLevels. Selecting a dot redraws through showPage.
        pagingView = new PagingView(activity, GameAssets.wordLevels.size(), page, new PageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showPage(index);
            }
        });
        // The first page is drawn here because the listener fires only on later selections.
        showPage(page);

        ImageView settingsButton = new ImageView(activity);
        settingsButton.setImageBitmap(GameAssets.settings);
        // Inserting the button at index 1 places it above the layout's first child and below any
        // later children.
        layout.addView(settingsButton, 1);
        // The button is offset screenSize/20 from the top-left corner.
        ButtonHelper.placeBitmap(settingsButton, GameAssets.settings, MainActivity.screenSize / 20, MainActivity.screenSize / 20);
        settingsPanel = new SettingsPanel(activity);
        ButtonHelper.bindButton(activity, settingsButton, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                settingsPanel.animateSlide(View.VISIBLE);
            }
        });
    }

    /**
     * Lays out the badges of the 0-based page, the dots and the score.
     */
    private void showPage(int page) {
        pagingView.selectPage(page);
        // This clears every badge and also detaches pagingView, which has to happen before
        // pagingView is added again below. Adding a view that still has a parent throws.
        content.removeAllViews();
        List<LevelData> levels = GameAssets.wordLevels.get(page);
        int levelWidth = GameAssets.level.getWidth();
        int gap = levelWidth / 2;
        // Centres 8 columns with a gap of half a badge between them. For example, with levelWidth
        // 100 the grid is 8*100 + 7*50 = 1150 wide, which gives left = (1920 - 1150) / 2 = 385.
        int left = (MainActivity.screenWidth - COLUMNS * levelWidth - (COLUMNS - 1) * gap) / 2;
        int y = MainActivity.screenHeight / 4;
        for (int i = 0; i < levels.size(); i++) {
            LevelData level = levels.get(i);
            LevelData previous = GameAssets.findLevel(level.getNumber() - 1);
            // A badge is open when findLevel finds no level before it, or when that previous level
            // is passed.
            boolean active = previous == null || previous.isPassed();
            LevelBadgeView badge = new LevelBadgeView(getActivity(), level.getNumber(), active, level.getStars());
            content.addView(badge);
            // Fills rows of 8 left to right. Index 10, for example, goes to row 1, column 2, and
            // each row sits 5/4 of a badge height below the one before.
            int row = i / COLUMNS;
            ButtonHelper.placeViewOffset(badge, badge.getLevelItemWidth(), badge.getLevelItemHeight(),
                    left + (i % COLUMNS) * (levelWidth + gap), y + row * badge.getLevelItemHeight() * 5 / 4);
            ButtonHelper.bindButton(getActivity(), badge, 1.07f, new ViewCallback() {
                @Override
                public void onAction(View view) {
                    LevelBadgeView badge = (LevelBadgeView) view;
                    // Taps on locked badges do nothing. The level is looked up again by its
                    // number, so the screen gets the instance held in GameAssets.
                    if (badge.isActive()) {
                        getActivity().showScreen(new LevelScreen(getActivity(), GameAssets.findLevel(badge.getLevel())));
                    }
                }
            });
        }

        content.addView(pagingView);
        ButtonHelper.placeViewOffset(pagingView, pagingView.getPagingWidth(), pagingView.getPagingHeight(),
                (MainActivity.screenWidth - pagingView.getPagingWidth()) / 2, MainActivity.screenHeight - MainActivity.screenHeight / 6);

        // The score is read from storage again on every redraw, so it follows changes made while
        // another screen was shown.
        String score = String.valueOf(ScorePrefs.getStoredCount(getActivity()));
        LabeledIconView scoreView = new LabeledIconView(getActivity(), GameAssets.scores, score);
        content.addView(scoreView);
        // The score box is three icon widths wide and is right-aligned with a screenSize/20 margin
        // from the right and top edges.
        int scoreWidth = GameAssets.scores.getWidth() * 3;
        ButtonHelper.placeViewOffset(scoreView, scoreWidth, GameAssets.scores.getHeight(),
                MainActivity.screenWidth - scoreWidth - MainActivity.screenSize / 20, MainActivity.screenSize / 20);
    }
}
