/*
 * Builds a vertical column of page buttons numbered from 1 and tracks which one is active. Each
 * button is an inflated view holding the page bitmap and a number label. Tapping a button marks it
 * active and then passes its number to the listener. setActivePage repaints every button,
 * switching bitmap and label colour, and shakePage nudges one button sideways. The column's size
 * is computed once in the constructor from the page bitmap, so callers can place it.
 */
package com.eldenia.slovaizslova.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.util.AppAssets;
import com.eldenia.slovaizslova.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WordsPaging extends RelativeLayout {
    private int activePage;
    private PageSelectListener listener;
    private List<TextView> pageLabels;
    private List<ImageView> pageImages;
    private List<View> pageViews;
    private int pagingHeight;
    private int pagingWidth;

    /**
     * page is 1-based, so the list index is page - 1, and a page outside 1..count makes the list
     * throw. The button moves right by a seventh of the page bitmap width over 200 ms and then
     * back, because one reverse repeat plays the move a second time.
     */
    public void shakePage(int page) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.pageViews.get(page - 1), View.TRANSLATION_X, (float) (AppAssets.pageBitmap.getWidth() / 7));
        animator.setDuration(200L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.start();
    }

    public int getActivePage() {
        return this.activePage;
    }

    public int getWordsPagingHeight() {
        return this.pagingHeight;
    }

    public int getWordsPagingWidth() {
        return this.pagingWidth;
    }

    public WordsPaging(Context context, int pageCount, PageSelectListener pageSelectListener) {
        super(context);
        this.listener = pageSelectListener;
        this.pageViews = new ArrayList<>(pageCount);
        this.pageImages = new ArrayList<>(pageCount);
        this.pageLabels = new ArrayList<>(pageCount);
        this.activePage = 1;
        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int page = 1; page <= pageCount; page++) {
            // Copied into a final local so each click handler keeps its own page number rather
            // than the loop variable.
            final int pageNumber = page;
            View pageView = layoutInflater.inflate(2131296419, null);
            addView(pageView);
            this.pageViews.add(pageView);
            ImageView imageView = pageView.findViewById(2131165329);
            imageView.setImageBitmap(AppAssets.pageBitmap);
            this.pageImages.add(imageView);
            TextView textView = pageView.findViewById(2131165330);
            textView.setText(String.valueOf(page));
            int textSize = MainActivity.screenWidth / 12;
            textView.setTypeface(AppAssets.typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(context.getResources().getColor(2130968644));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Indents the label by a third of the bitmap width and lifts it by 30% of the text
            // size.
            layoutParams.setMargins(AppAssets.pageBitmap.getWidth() / 3, (int) (-textSize * 0.3d), 0, 0);
            textView.setLayoutParams(layoutParams);
            this.pageLabels.add(textView);
            // Each button is 15% wider than its bitmap and shifted left by a tenth of the bitmap
            // width. Its top margin stacks the buttons 1.05 bitmap heights apart, so with a 100 px
            // bitmap the pages start at 0, 105 and 210.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (AppAssets.pageBitmap.getWidth() * 1.15d),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(-AppAssets.pageBitmap.getWidth() / 10, (int) (AppAssets.pageBitmap.getHeight() * 1.05d * (page - 1)), 0, 0);
            pageView.setLayoutParams(layoutParams2);
            ViewUtils.setClickAnimation((MainActivity) context, pageView, 1.07f, new OnViewClickListener() {
                @Override
                public void onClick(View view) {
                    WordsPaging.this.setActivePage(pageNumber);
                    WordsPaging.this.listener.onPageSelected(pageNumber);
                }
            });
        }
        // Runs after the loop because setActivePage walks the image and label lists that the loop
        // fills.
        setActivePage(this.activePage);
        this.pagingWidth = AppAssets.pageBitmap.getWidth();
        // The gaps cover pageCount - 1 steps, and the last page adds one full bitmap height. Three
        // pages of 100 px give 2 × 105 + 100 = 310.
        this.pagingHeight = (int) ((AppAssets.pageBitmap.getHeight() * 1.05d * (pageCount - 1)) + AppAssets.pageBitmap.getHeight());
    }

    public void setActivePage(int page) {
        this.activePage = page;
        int index = 0;
        // index is raised before the comparison, so element 0 matches page 1. A page of 0, or one
        // above the count, leaves every button inactive.
        while (index < this.pageImages.size()) {
            ImageView imageView = this.pageImages.get(index);
            TextView textView = this.pageLabels.get(index);
            index++;
            // pages are numbered from 1
            if (index == page) {
                imageView.setImageBitmap(AppAssets.activePageBitmap);
                textView.setTextColor(AppAssets.activeLabelColor);
            } else {
                imageView.setImageBitmap(AppAssets.pageBitmap);
                textView.setTextColor(AppAssets.labelColor);
            }
        }
    }
}
