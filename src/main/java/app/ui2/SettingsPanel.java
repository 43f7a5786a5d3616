/*
 * Builds a slide-in settings panel over the game screen. The constructor looks up the layout
 * views, adds four toggle items to the content layout and parks that layout off-screen to the
 * left. It then positions everything and binds the click handlers. The music, sound and vibration
 * toggles each flip their own state, apply it to the activity's sound effects and store it under
 * the preference keys s34, s35 and s36, which layoutViews reads back at creation. animateSlide
 * moves the content in or out horizontally, and the close button slides it out and then notifies
 * the listener given to setCloseListener.
 */
package app.ui2;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;

import app.levels.ButtonHelper;
import app.levels.GameAssets;
import app.levels.StoreHelper;
import app.settings.PreferenceProvider;
import app.ui.ToggleItemView;
import app.ui.ViewCallback;

public class SettingsPanel extends ActivityHolder {

    private ImageView shadowView;
    private ToggleItemView musicToggle, soundToggle, vibroToggle, privacyButton;
    private ImageView closeButton;
    private TextView titleView;
    private RelativeLayout panelLayout;
    private Bitmap background;
    /**
     * Negative background width, so translating the content layout by it moves the layout fully
     * past the left edge; a 600 px wide background gives -600.
     */
    private int hiddenOffset = 0;
    private ViewCallback closeListener;

    public SettingsPanel(MainActivity activity) {
        super(activity);
        background = GameAssets.settingsBackground;
        hiddenOffset = -background.getWidth();
        shadowView = activity.findViewById(R.id.settings_shadow);

        musicToggle = new ToggleItemView(activity, GameAssets.musicActive, GameAssets.music, Color.BLACK, Color.BLACK, null);
        soundToggle = new ToggleItemView(activity, GameAssets.soundActive, GameAssets.sound, Color.BLACK, Color.BLACK, null);
        vibroToggle = new ToggleItemView(activity, GameAssets.vibroActive, GameAssets.vibro, Color.BLACK, Color.BLACK, null);
        privacyButton = new ToggleItemView(activity, GameAssets.notificationsActive, GameAssets.notificationsActive, Color.BLACK, Color.BLACK, null);

        closeButton = activity.findViewById(R.id.settings_menu_button);
        titleView = activity.findViewById(R.id.settings_title);
        panelLayout = activity.findViewById(R.id.settings_content);
        panelLayout.addView(musicToggle);
        panelLayout.addView(soundToggle);
        panelLayout.addView(vibroToggle);
        panelLayout.addView(privacyButton);
        // The layout is made visible here but starts shifted by hiddenOffset, so showing and
        // hiding are done later by translation in animateSlide.
        panelLayout.setTranslationX(hiddenOffset);
        panelLayout.setVisibility(View.VISIBLE);

        // layoutViews needs the views found and the toggles added above, and setupListeners binds
        // those same views, so both must come after the lookups.
        layoutViews();
        initExtras();
        setupListeners();
    }

    private void initExtras() {

    }

    private void setupListeners() {

        ButtonHelper.bindButton(getActivity(), musicToggle, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                ToggleItemView toggle = (ToggleItemView) view;
                // The new state is the inverse of what the toggle shows. It goes to the view, then
                // the sound effects, then the stored preference, and commit writes synchronously,
                // so the value is saved before the handler returns.
                boolean newState = !toggle.isOn();
                toggle.setEnabledState(newState);
                SettingsPanel.this.getActivity().getSoundEffects().setMusicEnabled(newState);
                SharedPreferences.Editor prefsEditor = PreferenceProvider.getPreferences(SettingsPanel.this.getActivity()).edit();
                prefsEditor.putBoolean("s34", newState);
                prefsEditor.commit();
            }
        });

        ButtonHelper.bindButton(getActivity(), soundToggle, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                ToggleItemView toggle = (ToggleItemView) view;
                boolean newState = !toggle.isOn();
                toggle.setEnabledState(newState);
                SettingsPanel.this.getActivity().getSoundEffects().setSoundEnabled(newState);
                SharedPreferences.Editor prefsEditor = PreferenceProvider.getPreferences(SettingsPanel.this.getActivity()).edit();
                prefsEditor.putBoolean("s35", newState);
                prefsEditor.commit();
            }
        });

        ButtonHelper.bindButton(getActivity(), vibroToggle, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                ToggleItemView toggle = (ToggleItemView) view;
                boolean newState = !toggle.isOn();
                toggle.setEnabledState(newState);
                SettingsPanel.this.getActivity().getSoundEffects().setVibrationEnabled(newState);
                SharedPreferences.Editor prefsEditor = PreferenceProvider.getPreferences(SettingsPanel.this.getActivity()).edit();
                prefsEditor.putBoolean("s36", newState);
                prefsEditor.commit();
            }
        });

        ButtonHelper.bindButton(getActivity(), privacyButton, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                StoreHelper.openUrl(SettingsPanel.this.getActivity(), "https://www.appmaker.example/privacy-policy", null);
            }
        });



        ButtonHelper.bindButton(getActivity(), closeButton, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                // The slide-out animation is only started here, so the close listener below runs
                // while the panel is still moving.
                SettingsPanel.this.animateSlide(View.GONE);
                if (closeListener != null)closeListener.onAction(view);
            }
        });

        // Consume touches so they don't reach the views behind the panel
        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void layoutViews() {

        Bitmap musicBitmap = GameAssets.musicActive;
        Bitmap soundBitmap = GameAssets.soundActive;
        Bitmap vibroBitmap = GameAssets.vibroActive;
        Bitmap privacyBitmap = GameAssets.notificationsActive;
        Bitmap closeBitmap = GameAssets.closeSettings;


        shadowView.setImageBitmap(background);

        int itemSize = musicBitmap.getHeight();
        // Layout offsets are fractions of the background bitmap. With a 600 x 1000 background and
        // topOffset 0, horizontalPadding is 198, verticalPadding 230 and sizePadding 36.
        int horizontalPadding = (int) (background.getWidth() * 0.33);
        int verticalPadding = (int) (background.getHeight() * 0.23) - MainActivity.topOffset;
        int sizePadding = (int) (background.getWidth() * 0.06);
        hiddenOffset = -background.getWidth();


        // Shifts the background left of the content origin. With the numbers above: -198 + 36 ×
        // 1.5 = -144.
        int panelX = (int) (- horizontalPadding + sizePadding * 1.5);
        // Aligns the background near the bottom of the screen. With screenHeight 1920 and a 1000
        // px background: 1920 - 1000 + 76.9, truncated to 996.
        int panelY = (int) (MainActivity.screenHeight - background.getHeight() + background.getHeight() * 0.0769);


        ButtonHelper.placeBitmap(panelLayout, background, panelX, panelY);


        SharedPreferences preferences = PreferenceProvider.getPreferences(getActivity());
        // Missing keys default to true, so on a first launch music, sound and vibration all show
        // as on.
        boolean music = preferences.getBoolean("s34", true);
        boolean sound = preferences.getBoolean("s35", true);
        boolean vibro = preferences.getBoolean("s36", true);
        boolean privacy = preferences.getBoolean("", true);

        musicToggle.setEnabledState(music);
        soundToggle.setEnabledState(sound);
        vibroToggle.setEnabledState(vibro);
        privacyButton.setEnabledState(privacy);

        ButtonHelper.placeBitmapBounded(musicToggle, musicBitmap, horizontalPadding, verticalPadding);
        // The four toggles form a two-by-two grid whose pitch is itemSize + sizePadding. With
        // itemSize 150 and sizePadding 36, the second column starts at 198 + 186 = 384.
        ButtonHelper.placeBitmapBounded(soundToggle, soundBitmap, horizontalPadding + itemSize + sizePadding, verticalPadding);
        ButtonHelper.placeBitmapBounded(vibroToggle, vibroBitmap, horizontalPadding, verticalPadding + itemSize + sizePadding);
        ButtonHelper.placeBitmapBounded(privacyButton, privacyBitmap, horizontalPadding + itemSize + sizePadding, verticalPadding + itemSize + sizePadding);
        closeButton.setImageBitmap(closeBitmap);
        // The close button sits under the first column, two pitches below the first row; with the
        // numbers above that is 230 + 2 × 186 = 602.
        ButtonHelper.placeBitmapBounded(closeButton, closeBitmap, horizontalPadding, verticalPadding + (itemSize + sizePadding) * 2);
        // The size is in pixels, a fifteenth of the screen height, so 128 px on a 1920 px screen.
        // The top padding is 0.8 of it and the left padding is a third of the background width.
        int textSize = MainActivity.screenHeight / 15;
        titleView.setTypeface(GameAssets.font);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setPadding(background.getWidth() / 3, (int) (textSize * 0.8), 0, 0);
    }

    /**
     * Replaces any earlier listener. With null, the close button only slides the panel out.
     */
    public void setCloseListener(ViewCallback callback) {
        closeListener = callback;
    }

    public void animateSlide(int state) {
        // Any state other than View.VISIBLE, including the View.GONE sent by the close button,
        // targets hiddenOffset. The animator starts from the current translation, so a call made
        // mid-slide continues from where the layout is.
        int targetX = state == View.VISIBLE ? 0 : hiddenOffset;
        ObjectAnimator anim = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_X, targetX);
        // The slide lasts 350 ms in either direction.
        anim.setDuration(350);
        anim.start();
    }
}
