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
    private ToggleItemView firstToggle, secondToggle, thirdToggle, privacyButton;
    private ImageView menuButton;
    private TextView titleView;
    private RelativeLayout panelLayout;
    private Bitmap background;
    private int hiddenOffset = 0;
    private ViewCallback clickListener;

    public SettingsPanel(MainActivity activity) {
        super(activity);
        background = GameAssets.settingsBackground;
        hiddenOffset = -background.getWidth();
        shadowView = activity.findViewById(R.id.settings_shadow);

        firstToggle = new ToggleItemView(activity, GameAssets.musicActive, GameAssets.music, Color.BLACK, Color.BLACK, null);
        secondToggle = new ToggleItemView(activity, GameAssets.soundActive, GameAssets.sound, Color.BLACK, Color.BLACK, null);
        thirdToggle = new ToggleItemView(activity, GameAssets.vibroActive, GameAssets.vibro, Color.BLACK, Color.BLACK, null);
        privacyButton = new ToggleItemView(activity, GameAssets.notificationsActive, GameAssets.notificationsActive, Color.BLACK, Color.BLACK, null);

        menuButton = activity.findViewById(R.id.settings_menu_button);
        titleView = activity.findViewById(R.id.settings_title);
        panelLayout = activity.findViewById(R.id.settings_content);
        panelLayout.addView(firstToggle);
        panelLayout.addView(secondToggle);
        panelLayout.addView(thirdToggle);
        panelLayout.addView(privacyButton);
        panelLayout.setTranslationX(hiddenOffset);
        panelLayout.setVisibility(View.VISIBLE);

        layoutViews();
        initExtras();
        setupListeners();
    }

    private void initExtras() {

    }

    private void setupListeners() {

        ButtonHelper.bindButton(getActivity(), firstToggle, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                ToggleItemView toggle = (ToggleItemView) view;
                boolean newState = !toggle.isOn();
                toggle.setEnabledState(newState);
                SettingsPanel.this.getActivity().getSoundEffects().setMusicEnabled(newState);
                SharedPreferences.Editor prefsEditor = PreferenceProvider.getPreferences(SettingsPanel.this.getActivity()).edit();
                prefsEditor.putBoolean("s34", newState);
                prefsEditor.commit();
            }
        });

        ButtonHelper.bindButton(getActivity(), secondToggle, 1.07f, new ViewCallback() {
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

        ButtonHelper.bindButton(getActivity(), thirdToggle, 1.07f, new ViewCallback() {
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



        ButtonHelper.bindButton(getActivity(), menuButton, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                SettingsPanel.this.animateSlide(View.GONE);
                if (clickListener != null)clickListener.onAction(view);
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

        Bitmap buttonBg = GameAssets.musicActive;
        Bitmap glossBg = GameAssets.soundActive;
        Bitmap powerBg = GameAssets.vibroActive;
        Bitmap hintImage = GameAssets.notificationsActive;
        Bitmap checkMark = GameAssets.closeSettings;


        shadowView.setImageBitmap(background);

        int itemSize = buttonBg.getHeight();
        int horizontalPadding = (int) (background.getWidth() * 0.33);
        int verticalPadding = (int) (background.getHeight() * 0.23) - MainActivity.topOffset;
        int sizePadding = (int) (background.getWidth() * 0.06);
        hiddenOffset = -background.getWidth();


        int xx = (int) (- horizontalPadding + sizePadding * 1.5);
        int yy = (int) (MainActivity.screenHeight - background.getHeight() + background.getHeight() * 0.0769);


        ButtonHelper.placeBitmap(panelLayout, background, xx, yy);


        SharedPreferences preferences = PreferenceProvider.getPreferences(getActivity());
        boolean volume = preferences.getBoolean("s34", true);
        boolean effects = preferences.getBoolean("s35", true);
        boolean kick = preferences.getBoolean("s36", true);
        boolean isNot = preferences.getBoolean("", true);

        firstToggle.setEnabledState(volume);
        secondToggle.setEnabledState(effects);
        thirdToggle.setEnabledState(kick);
        privacyButton.setEnabledState(isNot);

        ButtonHelper.placeBitmapBounded(firstToggle, buttonBg, horizontalPadding, verticalPadding);
        ButtonHelper.placeBitmapBounded(secondToggle, glossBg, horizontalPadding + itemSize + sizePadding, verticalPadding);
        ButtonHelper.placeBitmapBounded(thirdToggle, powerBg, horizontalPadding, verticalPadding + itemSize + sizePadding);
        ButtonHelper.placeBitmapBounded(privacyButton, hintImage, horizontalPadding + itemSize + sizePadding, verticalPadding + itemSize + sizePadding);
        menuButton.setImageBitmap(checkMark);
        ButtonHelper.placeBitmapBounded(menuButton, checkMark, horizontalPadding, verticalPadding + (itemSize + sizePadding) * 2);
        int textMet = MainActivity.screenHeight / 15;
        titleView.setTypeface(GameAssets.font);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textMet);
        titleView.setPadding(background.getWidth() / 3, (int) (textMet * 0.8), 0, 0);
    }

    public void setCloseListener(ViewCallback callback) {
        clickListener = callback;
    }

    public void animateSlide(int state) {
        int targetX = state == View.VISIBLE ? 0 : hiddenOffset;
        ObjectAnimator anim = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_X, new float[]{targetX});
        anim.setDuration(350);
        anim.start();
    }
}
