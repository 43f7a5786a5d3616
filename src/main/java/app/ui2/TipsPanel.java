/*
 * Builds a hint panel that slides in from the left edge: a close tab, a buy row of three paid hint
 * packs priced from the billing helper's product details, and an earn row of four reward buttons.
 * The constructor takes its views from the activity's existing layout, parks the panel off screen
 * at hiddenX, places every view in pixels derived from the bitmap sizes, and binds the close and
 * buy handlers. setPanelState enables and binds the reward buttons each time the panel is shown
 * and animates it in or out. A static receiver grants hints once a suggested app gets installed.
 */
package app.ui2;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.eldenia.slovaizslova.activity.MainActivity;

import java.util.Map;

import app.levels.AdHelper;
import app.levels.ButtonHelper;
import app.levels.GameAssets;
import app.levels.HintPrefs;
import app.levels.ShareHelper;
import app.levels.StoreHelper;

import app.ui.HintBubbleView;
import app.ui.RewardTipsView;
import app.ui.ViewCallback;

import game.levelscreen.LevelScreen;
import game.levelscreen.Screen;

import app.settings.PreferenceProvider;

public class TipsPanel extends RelativeLayout {
    private ImageView tabView, panelView;
    private TextView tabLabel;
    private final RelativeLayout buyRow;
    private final RelativeLayout earnRow;
    private final RelativeLayout panelLayout;
    private HintBubbleView tip10Button;
    private HintBubbleView tip50Button;
    private HintBubbleView tip99Button;
    private RewardTipsView rateButton;
    private RewardTipsView watchButton;
    private RewardTipsView tellButton;
    private RewardTipsView downloadButton;

    /**
     * These initializers run before the constructor body and read GameAssets bitmaps and
     * MainActivity.screenHeight, so those must already be loaded.
     */
    private Bitmap panelBitmap = GameAssets.tipsDialogBackground;
    private Bitmap tabBitmap = GameAssets.closeSettings;
    /**
     * A third of the tab height; the background and title are pushed down by this so the tab can
     * sit over the panel's top edge.
     */
    private int tabOffsetY = tabBitmap.getHeight() / 3;
    /**
     * Minus the full panel width, so translating by it moves the panel wholly off the left edge;
     * setPanelState animates between this and 0.
     */
    private int hiddenX = -panelBitmap.getWidth();
    private int panelY = MainActivity.screenHeight / 5;
    /**
     * Top of the buy row, a quarter of the panel height below the panel's top.
     */
    private int rowY = panelBitmap.getHeight() / 4;

    /**
     * Prices are read from this map once, in layoutViews, so a later change to it does not reach
     * the buttons.
     */
    private Map<String, ProductDetails> productDetails;

    public MainActivity getActivity() {
        // The cast holds because the only constructor takes a MainActivity.
        return (MainActivity) getContext();
    }

    public TipsPanel(MainActivity context) {
        super(context);
        productDetails = context.getBillingHelper().productDetails;

        // The views are looked up in the activity's layout, not inflated here, so the activity
        // must already have set a content view that contains them.
        panelView = context.findViewById(2131296663);

        tabView = context.findViewById(2131296511);
        tabLabel = context.findViewById(2131296541);

        buyRow = context.findViewById(2131296486);
        earnRow = context.findViewById(2131296578);

        panelLayout = context.findViewById(2131296664);
        // Starts off screen but visible, so showing the panel later only needs the slide
        // animation.
        panelLayout.setTranslationX(hiddenX);
        panelLayout.setVisibility(VISIBLE);

        // layoutViews must run first: it creates the three buy buttons that bindClickListeners
        // binds, and they are null before it.
        layoutViews();
        bindClickListeners();

        // Raised above its siblings so the panel draws over the game.
        panelLayout.bringToFront();
    }

    private void bindClickListeners() {
        ButtonHelper.bindButton(getActivity(), tabView, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                // Any value other than VISIBLE only slides the panel out; the buttons and the
                // view's visibility are left as they are.
                setPanelState(View.GONE, false, false, false, null);
            }
        });

        ButtonHelper.bindButton(getActivity(), tip10Button, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                // Starts a purchase by product id; these ids are the same keys layoutViews uses to
                // look up prices.
                getActivity().getBillingHelper().launchPurchase("tips10");
            }
        });
        ButtonHelper.bindButton(getActivity(), tip50Button, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                getActivity().getBillingHelper().launchPurchase("tips50");
            }
        });
        ButtonHelper.bindButton(getActivity(), tip99Button, 1.07f, new ViewCallback() {
            @Override
            public void onAction(View view) {
                getActivity().getBillingHelper().launchPurchase("tips99");
            }
        });
        // Фон панели поглощает касания, чтобы они не доходили до игры
        panelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void layoutViews() {
        // Minus a sixteenth of the panel width: the panel layout is shifted left by this and the
        // buttons shifted back right by it, e.g. a 640 px panel gives -40.
        int offsetX = -panelBitmap.getWidth() / 16;

        ButtonHelper.placeBitmapBounded(panelLayout, panelBitmap, offsetX, panelY);

        tabView.setImageBitmap(tabBitmap);
        ButtonHelper.placeView(
                tabView, tabBitmap.getWidth(), tabBitmap.getHeight(),
                (int) (panelBitmap.getWidth() - tabBitmap.getWidth() * 1.1),
                (int) (tabBitmap.getHeight() * 0.07f));

        panelView.setImageBitmap(panelBitmap);
        ButtonHelper.placeView(
                panelView, panelBitmap.getWidth(), panelBitmap.getHeight(),
                0, tabOffsetY);

        int textSize = MainActivity.screenHeight / 15;
        tabLabel.setTypeface(GameAssets.font);
        tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabLabel.measure(0, 0);
        // measure(0, 0) measures without limits, so the measured width is the text's own width;
        // half of the leftover panel width as left padding centers it, and the top padding puts it
        // a twentieth of the panel height below the background top.
        tabLabel.setPadding((panelBitmap.getWidth() - tabLabel.getMeasuredWidth()) / 2, panelBitmap.getHeight() / 20 + tabOffsetY, 0, 0);

        ProductDetails tip10Details = productDetails.get("tips10");
        // A missing product falls back to "...".
        String tip10 = tip10Details != null ? tip10Details.getOneTimePurchaseOfferDetails().getFormattedPrice() : "...";
        // An empty formatted price falls back to "..." too, so no bubble is left with a blank
        // price.
        if (tip10.isEmpty()) tip10 = "...";

        ProductDetails tip50Details = productDetails.get("tips50");
        String tip50 = tip50Details != null ? tip50Details.getOneTimePurchaseOfferDetails().getFormattedPrice() : "...";
        if (tip50.isEmpty()) tip50 = "...";

        ProductDetails tip99Details = productDetails.get("tips99");
        String tip99 = tip99Details != null ? tip99Details.getOneTimePurchaseOfferDetails().getFormattedPrice() : "...";
        if (tip99.isEmpty()) tip99 = "...";

        tip10Button = new HintBubbleView(getContext(), tip10, 10);
        tip50Button = new HintBubbleView(getContext(), tip50, 50);
        tip99Button = new HintBubbleView(getContext(), tip99, 99);

        buyRow.addView(tip10Button);
        buyRow.addView(tip50Button);
        buyRow.addView(tip99Button);

        // Bubbles step right by 1.25 widths, leaving a quarter-width gap; e.g. bubble width 80 and
        // offsetX -40 give x = 60, 160 and 260.
        int rowSpacing = (int) (tip10Button.getBuyTipsWidth() * 1.25);
        int startX = -offsetX + tip10Button.getBuyTipsWidth() / 4;

        ButtonHelper.placeView(tip10Button, tip10Button.getBuyTipsWidth(), tip10Button.getBuyTipsHeight(),
                startX, rowY);

        startX += rowSpacing;
        ButtonHelper.placeView(tip50Button, tip50Button.getBuyTipsWidth(), tip50Button.getBuyTipsHeight(),
                startX, rowY);

        startX += rowSpacing;
        ButtonHelper.placeView(tip99Button, tip99Button.getBuyTipsWidth(), tip99Button.getBuyTipsHeight(),
                startX, rowY);

        rateButton = new RewardTipsView(getContext(), "Оценить", "игру", 5);
        watchButton = new RewardTipsView(getContext(), "Посмотреть", "видео", 1);
        tellButton = new RewardTipsView(getContext(), "Рассказать", "друзьям", 2);
        downloadButton = new RewardTipsView(getContext(), "Скачать", "приложение", 9);

        earnRow.addView(rateButton);
        earnRow.addView(watchButton);
        earnRow.addView(tellButton);
        earnRow.addView(downloadButton);

        // startX is now the left of the third bubble; adding its width gives the buy row's right
        // edge, and subtracting an earn width right-aligns the right column with it, e.g. 260 + 80
        // - 150 = 110 for earn width 150.
        startX += tip99Button.getBuyTipsWidth();

        startX -= rateButton.getEarnTipsWidth();

        int leftX = -offsetX + tip10Button.getBuyTipsWidth() / 4;
        int rightX = startX;
        // A twentieth of an earn width, taken off the left column and added to the right one so
        // the two columns spread apart equally.
        int spacing = rateButton.getEarnTipsWidth() / 20;
        int verticalSpacing = (int) (rateButton.getEarnTipsHeight() * 0.7);

        // The first earn row sits 0.7 of an earn button height below the buy row, and the second
        // the same gap below the first.
        int firstRowY = rowY + tip10Button.getBuyTipsHeight() + verticalSpacing;
        int secondRowY = firstRowY + rateButton.getEarnTipsHeight() + verticalSpacing;

        ButtonHelper.placeView(rateButton, rateButton.getEarnTipsWidth(), rateButton.getEarnTipsHeight(),
                leftX - spacing, firstRowY);

        ButtonHelper.placeView(watchButton, watchButton.getEarnTipsWidth(), watchButton.getEarnTipsHeight(),
                rightX + spacing, firstRowY);

        ButtonHelper.placeView(tellButton, tellButton.getEarnTipsWidth(), tellButton.getEarnTipsHeight(),
                leftX - spacing, secondRowY);

        ButtonHelper.placeView(downloadButton, downloadButton.getEarnTipsWidth(), downloadButton.getEarnTipsHeight(),
                rightX + spacing, secondRowY);
    }

    /**
     * Static, so a pending install watch outlives this panel instance; it holds at most one
     * receiver, since the download handler unregisters any earlier one before setting a new one.
     */
    private static BroadcastReceiver packageReceiver = null;

    public static void unregisterPackageReceiver(final MainActivity activity) {
        if (packageReceiver != null) {
            // Cleared after unregistering so a second call does nothing; unregistering the same
            // receiver twice is rejected by the platform.
            activity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    // Начисляет подсказки, когда установлено рекомендованное приложение
    private static class PackageAddedReceiver extends BroadcastReceiver {
        private String packageName;
        private MainActivity activity;

        public PackageAddedReceiver(final MainActivity activity, String packageName) {
            this.packageName = packageName;
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // For package broadcasts the data is a package URI whose scheme-specific part is the
            // package name; broadcasts for other packages are ignored.
            String objPackageName = intent.getData().getEncodedSchemeSpecificPart();
            if (packageName.equals(objPackageName)) {
                // Unregisters itself before granting, so one download tap yields at most one
                // reward.
                unregisterPackageReceiver(activity);

                // Запоминаем установленный пакет в списке через пробел
                SharedPreferences prefs = PreferenceProvider.getPreferences(context);
                String packageNames = prefs.getString("s42", "");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("s42", packageNames + " " + packageName);
                // commit writes synchronously, so the list is stored before the hints are added.
                editor.commit();

                HintPrefs.addHints(activity, 9, true);
                Screen screen = activity.getCurrentScreen();
                // The on-screen count is refreshed only when the current screen is a level screen.
                if (screen instanceof LevelScreen){
                    LevelScreen levelScreen = (LevelScreen) screen;
                    levelScreen.updateTipsCount(null);
                }
            }
        }
    }

    // Метод для отключения кнопки "Оценить"
    public void disableRate() {
        rateButton.setEnabled(false);
    }

    // Метод для отключения кнопки "Рассказать"
    public void disableTell() {
        tellButton.setEnabled(false);
    }

    // Метод для отключения кнопки "Посмотреть"
    public void disableWatch() {
        watchButton.setEnabled(false);
    }

    /**
     * Only a VISIBLE call rebinds the reward buttons: each enabled button gets a new handler, each
     * disabled one has its touch handling cleared through ButtonHelper, and a null packageName
     * disables download. The slide animation runs on every call, whatever the visibility.
     */
    public void setPanelState(int visibility, boolean enableRate, boolean enableWatch, boolean enableShare, final String packageName) {
        if (visibility == VISIBLE) {
            // Устанавливаем активность для кнопки "Оценка"
            rateButton.setEnabled(enableRate);

            if (enableRate) {
                ButtonHelper.bindButton(getActivity(), rateButton, 1.07f, new ViewCallback() {
                    @Override
                    public void onAction(View view) {
                        StoreHelper.openOwnStoreListing(getActivity(), 326);
                    }
                });
            } else {
                ButtonHelper.clearTouch(rateButton);
            }

            // Устанавливаем активность для кнопки "Просмотр"
            watchButton.setEnabled(enableWatch);
            if (enableWatch) {
                ButtonHelper.bindButton(getActivity(), watchButton, 1.07f, new ViewCallback() {
                    @Override
                    public void onAction(View view) {
                        // Watching is disabled as soon as it is tapped and is enabled again only
                        // by a later VISIBLE call with enableWatch true.
                        disableWatch();
                        AdHelper.showRewardedVideo(getActivity());
                    }
                });
            } else {
                ButtonHelper.clearTouch(watchButton);
            }

            // Устанавливаем активность для кнопки "Поделиться"
            tellButton.setEnabled(enableShare);
            if (enableShare) {
                ButtonHelper.bindButton(getActivity(), tellButton, 1.07f, new ViewCallback() {
                    @Override
                    public void onAction(View view) {
                        ShareHelper.shareApp(getContext(), "Поделиться через");
                    }
                });
            } else {
                ButtonHelper.clearTouch(tellButton);
            }

            if (packageName != null) {
                downloadButton.setEnabled(true);
                ButtonHelper.bindButton(getActivity(), downloadButton, 1.07f, new ViewCallback() {
                    @Override
                    public void onAction(View view) {
                        // Any earlier watch is dropped first, so only the latest suggested package
                        // is tracked.
                        unregisterPackageReceiver(getActivity());

                        packageReceiver = new PackageAddedReceiver(getActivity(), packageName);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        intentFilter.addDataScheme("package");
                        // Registered before the store opens, so an install that finishes quickly
                        // is not missed.
                        getActivity().registerReceiver(packageReceiver, intentFilter);

                        StoreHelper.openStoreListing(getActivity(), packageName);
                    }
                });
            } else {
                downloadButton.setEnabled(false);
                ButtonHelper.clearTouch(downloadButton);
            }
        }

        int destX = (visibility == VISIBLE) ? 0 : hiddenX;
        // With one target value the animator starts from the current translation, so reversing in
        // mid-slide continues from where the panel is; e.g. a 640 px panel moves between -640 and
        // 0 over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_X, destX);
        animator.setDuration(400);
        animator.start();
    }

}
