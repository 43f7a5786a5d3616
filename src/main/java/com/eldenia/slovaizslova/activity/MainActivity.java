package com.eldenia.slovaizslova.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.levels.AdHelper;
import app.levels.BillingManager;
import app.levels.GameAssets;
import app.levels.SoundEffects;
import app.levels.StartupTask;
import app.ui2.OrientationErrorDialog;
import app.ui2.TipsPanel;
import game.levelscreen.LevelScreen;
import game.levelscreen.LoadingScreen;
import game.levelscreen.MainMenuScreen;
import game.levelscreen.Screen;

/**
 * The game's only activity. The game area is the largest 16:9 rectangle centred in the display.
 */
public class MainActivity extends Activity {
    /** Game area width and height; screenSize is the height again, the size that art scales by. */
    public static int screenWidth, screenHeight, screenSize;
    /** Display width and height. */
    public static int displayWidth, displayHeight;
    /** The game area's left and top offset in the display. */
    public static int leftOffset, topOffset;

    /** Background colours of the messages: word accepted, rejected, already found. */
    private static final int[] TOAST_COLORS = {0xE0388E3C, 0xE0C62828, 0xE0EF8F00};

    private Screen currentScreen;
    private SoundEffects soundEffects;
    private BillingManager billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        if (displayWidth * 9 > displayHeight * 16) {
            screenHeight = displayHeight;
            screenWidth = displayHeight * 16 / 9;
        } else {
            screenWidth = displayWidth;
            screenHeight = displayWidth * 9 / 16;
        }
        screenSize = screenHeight;
        leftOffset = (displayWidth - screenWidth) / 2;
        topOffset = (displayHeight - screenHeight) / 2;
        if (displayWidth < displayHeight) {
            OrientationErrorDialog.showOrientationError(this);
        }
        AdHelper.initialize(this);
        new StartupTask(this).execute();
    }

    public void showScreen(Screen screen) {
        currentScreen = screen;
    }

    public Screen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Shows a loading status on the first screen; called from the loading thread.
     */
    public void showLoadingStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentScreen instanceof MainMenuScreen) {
                    ((MainMenuScreen) currentScreen).setStatus(status);
                }
            }
        });
    }

    /**
     * Ends the loading status.
     */
    public void endLoadingStatus() {
        showLoadingStatus(null);
    }

    public void setSoundEffects(SoundEffects soundEffects) {
        this.soundEffects = soundEffects;
    }

    public SoundEffects getSoundEffects() {
        return soundEffects;
    }

    public void setBillingHelper(BillingManager billingManager) {
        billingHelper = billingManager;
    }

    public BillingManager getBillingHelper() {
        return billingHelper;
    }

    /**
     * Shows the text over the game for ms milliseconds; kind 1 accepted, 2 rejected, 3 already found.
     */
    public void showToast(String text, int ms, byte kind) {
        final TextView toast = new TextView(this);
        toast.setText(text);
        toast.setTypeface(GameAssets.font);
        toast.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize / 14);
        toast.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(TOAST_COLORS[kind - 1]);
        background.setCornerRadius(screenSize / 40);
        toast.setBackground(background);
        toast.setPadding(screenSize / 30, screenSize / 60, screenSize / 30, screenSize / 60);
        addContentView(toast, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) toast.getParent();
                if (parent != null) {
                    parent.removeView(toast);
                }
            }
        }, ms);
    }

    public void onTipThresholdReached() {
        AdHelper.showAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentScreen != null) {
            currentScreen.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * From a level back to the level map, at that level's page; elsewhere the game is left.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen instanceof LevelScreen) {
            ((LevelScreen) currentScreen).getLevelPage();
            showScreen(new LoadingScreen(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        TipsPanel.unregisterPackageReceiver(this);
        super.onDestroy();
    }
}
