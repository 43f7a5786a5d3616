/*
 * Drives an in-game panel for getting tips. It holds three purchase buttons, priced from the
 * billing manager's product details, and four items that earn tips by rating, watching a video,
 * sharing or installing another app. The constructor takes existing views from the activity's
 * layout, parks the panel off-screen to the left, builds and positions the items, then attaches
 * click handlers. showEarnOptions later enables items and slides the panel in or out. A static
 * receiver, shared across instances, waits for the chosen app to be installed, records its package
 * in shared preferences and refreshes the game board.
 */
package com.eldenia.slovaizslova.ui.dialogs;

import android.animation.ObjectAnimator;
import android.app.Activity;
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

import com.android.billingclient.api.SkuDetails;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.screens.GameBoardScreen;
import com.eldenia.slovaizslova.screens.GameScreen;
import com.eldenia.slovaizslova.util.AppAssets;
import com.eldenia.slovaizslova.util.PrefsProvider;
import com.eldenia.slovaizslova.util.RateApp;
import com.eldenia.slovaizslova.util.ShareUtils;
import com.eldenia.slovaizslova.util.SoundEffects;
import com.eldenia.slovaizslova.util.StoreLinks;
import com.eldenia.slovaizslova.util.ViewUtils;
import com.eldenia.slovaizslova.ui.BuyTipsItem;
import com.eldenia.slovaizslova.ui.EarnTipsItem;
import com.eldenia.slovaizslova.ui.OnViewClickListener;

import java.util.Map;

public class GetTipsDialog extends RelativeLayout {
    /**
     * Static, so a later dialog or the activity can unregister a receiver set up by an earlier
     * one. At most one is held at a time, because each download tap unregisters the previous
     * receiver before storing a new one.
     */
    private static BroadcastReceiver installReceiver;
    private BuyTipsItem buyTips10;
    private BuyTipsItem buyTips50;
    private BuyTipsItem buyTips99;
    /**
     * Field initialisers run in declaration order once the superclass constructor returns. The two
     * bitmaps must therefore stay declared before panelOffset, hiddenOffsetX and buyRowY, which
     * read them.
     */
    private Bitmap coinImage = AppAssets.coinBitmap;
    private ImageView coinView;
    private EarnTipsItem rateItem;
    private EarnTipsItem watchVideoItem;
    private EarnTipsItem shareItem;
    private EarnTipsItem downloadItem;
    private RelativeLayout tipsPanel;
    private RelativeLayout earnContainer;
    private ImageView panelView;
    private RelativeLayout buyContainer;
    private Bitmap panelImage = AppAssets.panelBitmap;
    /**
     * The panel image is drawn this far down so the coin overlaps its top edge; the title's top
     * padding adds the same offset.
     */
    private int panelOffset = (this.coinImage.getHeight() / 3);
    /**
     * The panel rests a sixteenth of its width left of zero, so moving it one full width further
     * left takes it wholly off screen. An 800 px panel spans -50..750 when shown and -850..-50
     * when hidden.
     */
    private int hiddenOffsetX = (-this.panelImage.getWidth());
    private Map<String, SkuDetails> skuDetails;
    private TextView titleView;
    private int panelY = (MainActivity.screenWidth / 5);
    private int buyRowY = (this.panelImage.getHeight() / 4);

    public MainActivity getActivity() {
        return (MainActivity) getContext();
    }

    private void layoutItems() {
        int panelX = -this.panelImage.getWidth() / 16;
        ViewUtils.placeLayout(this.tipsPanel, this.panelImage, panelX, this.panelY);
        this.coinView.setImageBitmap(this.coinImage);
        // The coin sits 1.1 coin widths in from the panel's right edge and 7% of its own height
        // from the top.
        int coinX = (int) (this.panelImage.getWidth() - (this.coinImage.getWidth() * 1.1d));
        ViewUtils.placeView(this.coinView, this.coinImage.getWidth(), this.coinImage.getHeight(), coinX, (int) (this.coinImage.getHeight() * 0.07f));
        this.panelView.setImageBitmap(this.panelImage);
        ViewUtils.placeView(this.panelView, this.panelImage.getWidth(), this.panelImage.getHeight(), 0, this.panelOffset);
        int titleSize = MainActivity.screenWidth / 15;
        this.titleView.setTypeface(AppAssets.typeface);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Measuring with an unspecified size gives the title's natural width, which the left
        // padding uses to centre it. An 800 px panel and a 300 px title give 250.
        this.titleView.measure(0, 0);
        this.titleView.setPadding((this.panelImage.getWidth() - this.titleView.getMeasuredWidth()) / 2, (this.panelImage.getHeight() / 20) + this.panelOffset, 0, 0);
        SkuDetails skuDetails10 = this.skuDetails.get("tips10");
        String price10;
        // A missing product, or one with no price yet, shows "..." instead. Prices are read only
        // here, when the items are built.
        if (skuDetails10 == null || (price10 = skuDetails10.getPrice()) == null || price10.isEmpty()) {
            price10 = "...";
        }
        SkuDetails skuDetails50 = this.skuDetails.get("tips50");
        String price50;
        if (skuDetails50 == null || (price50 = skuDetails50.getPrice()) == null || price50.isEmpty()) {
            price50 = "...";
        }
        SkuDetails skuDetails99 = this.skuDetails.get("tips99");
        String price99;
        if (skuDetails99 == null || (price99 = skuDetails99.getPrice()) == null || price99.isEmpty()) {
            price99 = "...";
        }
        this.buyTips10 = new BuyTipsItem(getContext(), price10, 10);
        this.buyTips50 = new BuyTipsItem(getContext(), price50, 50);
        this.buyTips99 = new BuyTipsItem(getContext(), price99, 99);
        this.buyContainer.addView(this.buyTips10);
        this.buyContainer.addView(this.buyTips50);
        this.buyContainer.addView(this.buyTips99);
        // The three buy items sit in a row 1.25 item widths apart, the first a quarter item width
        // past the panel's left offset. With panelX -50 and 160 px items, they start at 90, 290
        // and 490.
        int buyStep = (int) (this.buyTips10.getBuyTipsWidth() * 1.25d);
        int firstBuyX = -panelX + (this.buyTips10.getBuyTipsWidth() / 4);
        ViewUtils.placeView(this.buyTips10, this.buyTips10.getBuyTipsWidth(), this.buyTips10.getBuyTipsHeight(), firstBuyX, this.buyRowY);
        int buyX = buyStep + firstBuyX;
        ViewUtils.placeView(this.buyTips50, this.buyTips50.getBuyTipsWidth(), this.buyTips50.getBuyTipsHeight(), buyX, this.buyRowY);
        buyX += buyStep;
        ViewUtils.placeView(this.buyTips99, this.buyTips99.getBuyTipsWidth(), this.buyTips99.getBuyTipsHeight(), buyX, this.buyRowY);
        this.rateItem = new EarnTipsItem(getContext(), "Оценить", "игру", 5);
        this.watchVideoItem = new EarnTipsItem(getContext(), "Посмотреть", "видео", 1);
        this.shareItem = new EarnTipsItem(getContext(), "Рассказать", "друзьям", 2);
        this.downloadItem = new EarnTipsItem(getContext(), "Скачать", "приложение", 9);
        this.earnContainer.addView(this.rateItem);
        this.earnContainer.addView(this.watchVideoItem);
        this.earnContainer.addView(this.shareItem);
        this.earnContainer.addView(this.downloadItem);
        // the right column is aligned with the right edge of the last buy item
        int rightX = (buyX + this.buyTips99.getBuyTipsWidth()) - this.rateItem.getEarnTipsWidth();
        // Both earn columns are pushed outward by a twentieth of an earn item's width. Rows are
        // separated by 0.7 item heights, and the first row starts below the buy row.
        int shift = this.rateItem.getEarnTipsWidth() / 20;
        int gap = (int) (this.rateItem.getEarnTipsHeight() * 0.7d);
        int firstRowY = this.buyRowY + this.buyTips10.getBuyTipsHeight() + gap;
        int secondRowY = (firstRowY + this.rateItem.getEarnTipsHeight()) + gap;
        ViewUtils.placeView(this.rateItem, this.rateItem.getEarnTipsWidth(), this.rateItem.getEarnTipsHeight(), firstBuyX - shift, firstRowY);
        ViewUtils.placeView(this.watchVideoItem, this.watchVideoItem.getEarnTipsWidth(), this.watchVideoItem.getEarnTipsHeight(), rightX + shift, firstRowY);
        ViewUtils.placeView(this.shareItem, this.shareItem.getEarnTipsWidth(), this.shareItem.getEarnTipsHeight(), firstBuyX - shift, secondRowY);
        ViewUtils.placeView(this.downloadItem, this.downloadItem.getEarnTipsWidth(), this.downloadItem.getEarnTipsHeight(), rightX + shift, secondRowY);
    }

    /**
     * VISIBLE enables and rebinds the earn items, then slides the panel in. Any other value only
     * slides it out, leaving the items as they were.
     */
    public void showEarnOptions(int visibility, final boolean rateEnabled, final boolean videoEnabled, final boolean shareEnabled, final String packageName) {
        // Click handlers are attached only to enabled items; the rest have theirs cleared with
        // clearClickAnimation. The handlers are rebound on every call that shows the panel.
        if (visibility == VISIBLE) {
            this.rateItem.setEnabled(rateEnabled);
            if (rateEnabled) {
                ViewUtils.setClickAnimation(getActivity(), this.rateItem, 1.07f, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoreLinks.openRatePage(GetTipsDialog.this.getActivity(), 326);
                    }
                });
            } else {
                ViewUtils.clearClickAnimation(this.rateItem);
            }
            this.watchVideoItem.setEnabled(videoEnabled);
            if (videoEnabled) {
                ViewUtils.setClickAnimation(getActivity(), this.watchVideoItem, 1.07f, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the rate and share items, the video item disables itself as soon
                        // as it is tapped, before the video is requested.
                        GetTipsDialog.this.disableWatchVideoItem();
                        RateApp.showVideo((Activity) GetTipsDialog.this.getContext());
                    }
                });
            } else {
                ViewUtils.clearClickAnimation(this.watchVideoItem);
            }
            this.shareItem.setEnabled(shareEnabled);
            if (shareEnabled) {
                ViewUtils.setClickAnimation(getActivity(), this.shareItem, 1.07f, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareUtils.shareApp(GetTipsDialog.this.getContext(), "Поделиться через");
                    }
                });
            } else {
                ViewUtils.clearClickAnimation(this.shareItem);
            }
            // A null package name switches the download item off. Otherwise each tap sets up a
            // receiver for that package and opens its store page.
            if (packageName != null) {
                this.downloadItem.setEnabled(true);
                ViewUtils.setClickAnimation(getActivity(), this.downloadItem, 1.07f, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any receiver from an earlier tap is unregistered first, so after
                        // repeated taps only the newest one stays registered.
                        GetTipsDialog.unregisterInstallReceiver(GetTipsDialog.this.getActivity());
                        GetTipsDialog.installReceiver = new PackageInstallReceiver(GetTipsDialog.this.getActivity(), packageName);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        // Package-added broadcasts carry a package: URI, so the filter needs this
                        // scheme to match them.
                        intentFilter.addDataScheme("package");
                        GetTipsDialog.this.getActivity().registerReceiver(GetTipsDialog.installReceiver, intentFilter);
                        // The receiver is registered before the store page opens, so an install
                        // finished from that page is still seen.
                        StoreLinks.openAppPage(GetTipsDialog.this.getActivity(), packageName);
                    }
                });
            } else {
                this.downloadItem.setEnabled(false);
                ViewUtils.clearClickAnimation(this.downloadItem);
            }
        }
        // slide the panel in when shown, out to the left otherwise
        int offsetX = visibility == VISIBLE ? 0 : this.hiddenOffsetX;

        ObjectAnimator value = ObjectAnimator.ofFloat(this.tipsPanel, View.TRANSLATION_X, offsetX);
        value.setDuration(400);
        value.start();
    }

    public void disableRateItem() {
        this.rateItem.setEnabled(false);
    }

    public void disableWatchVideoItem() {
        this.watchVideoItem.setEnabled(false);
    }

    public void disableShareItem() {
        this.shareItem.setEnabled(false);
    }

    /**
     * Does nothing when no receiver is held. Clearing the field afterwards stops a second call
     * from unregistering the same receiver again, which Android rejects with an exception.
     */
    public static void unregisterInstallReceiver(MainActivity mainActivity) {
        BroadcastReceiver receiver = installReceiver;
        if (receiver != null) {
            mainActivity.unregisterReceiver(receiver);
            installReceiver = null;
        }
    }

    public GetTipsDialog(MainActivity mainActivity) {
        super(mainActivity);
        // The product map is stored as given and read in layoutItems.
        this.skuDetails = mainActivity.getBillingManager().skuDetails;
        // Every view is looked up in the activity's current layout rather than inflated here, so
        // those views must already exist when this is constructed.
        this.panelView = mainActivity.findViewById(2131165312);
        this.coinView = mainActivity.findViewById(2131165285);
        this.titleView = mainActivity.findViewById(2131165298);
        this.buyContainer = mainActivity.findViewById(2131165275);
        this.earnContainer = mainActivity.findViewById(2131165300);
        this.tipsPanel = mainActivity.findViewById(2131165313);
        // The panel is placed off to the left before it becomes visible, so it only appears by
        // sliding in.
        this.tipsPanel.setTranslationX(this.hiddenOffsetX);
        this.tipsPanel.setVisibility(VISIBLE);
        // layoutItems creates the buy and earn items. It must run before bindClickListeners, which
        // attaches handlers to them, and before any call to showEarnOptions.
        layoutItems();
        bindClickListeners();
        this.tipsPanel.bringToFront();
    }

    /**
     * Stays registered until the awaited package arrives; installs of any other package are
     * ignored.
     */
    private static class PackageInstallReceiver extends BroadcastReceiver {
        private String packageName;
        private MainActivity activity;

        public PackageInstallReceiver(MainActivity mainActivity, String packageName) {
            this.packageName = packageName;
            this.activity = mainActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // For a package: URI the scheme-specific part is the bare package name, which is
            // compared with the awaited one.
            if (this.packageName.equals(intent.getData().getEncodedSchemeSpecificPart())) {
                GetTipsDialog.unregisterInstallReceiver(this.activity);
                // remember the installed package
                SharedPreferences sharedPreferences = PrefsProvider.Storage.get(context);
                // Each name is appended after a space, so starting from the empty default the
                // first install stores a space followed by the name.
                String string = sharedPreferences.getString("s42", "");
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("s42", string + " " + this.packageName);
                edit.commit();
                SoundEffects.playSound(this.activity, 9, true);
                // Only a game board screen is refreshed; any other current screen is left as it
                // is.
                GameScreen screen = this.activity.getCurrentScreen();
                if (screen instanceof GameBoardScreen) {
                    ((GameBoardScreen) screen).refresh(null);
                }
            }
        }
    }

    /**
     * Needs the buy items that layoutItems creates. Tapping the coin only slides the panel out,
     * and each buy item launches a purchase of its own product ID through the billing manager.
     */
    private void bindClickListeners() {
        ViewUtils.setClickAnimation(getActivity(), this.coinView, 1.07f, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                // Any value but VISIBLE only slides the panel out; the flags and package name are
                // ignored.
                GetTipsDialog.this.showEarnOptions(GONE, false, false, false, null);
            }
        });
        ViewUtils.setClickAnimation(getActivity(), this.buyTips10, 1.07f, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                GetTipsDialog.this.getActivity().getBillingManager().launchPurchase("tips10");
            }
        });
        ViewUtils.setClickAnimation(getActivity(), this.buyTips50, 1.07f, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                GetTipsDialog.this.getActivity().getBillingManager().launchPurchase("tips50");
            }
        });
        ViewUtils.setClickAnimation(getActivity(), this.buyTips99, 1.07f, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                GetTipsDialog.this.getActivity().getBillingManager().launchPurchase("tips99");
            }
        });
        // swallow touches so they do not reach views behind the panel
        this.panelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
