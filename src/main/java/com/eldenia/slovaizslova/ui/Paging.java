/*
 * Builds a row of page indicator circles, one per page, from the paging_circle layout. The circles
 * are placed left to right by margins inside this RelativeLayout. Tapping a circle reports its
 * index to the PageSelectListener. setActivePage puts the active bitmap on one circle and the
 * normal bitmap on the rest, and the row's width and height are exposed for layout.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.assets.AppAssets;

import java.util.ArrayList;
import java.util.List;

public class Paging extends RelativeLayout {
	private int pagingWidth;
	private int pagingHeight;
	private List<ImageView> pageViews;
	private PageSelectListener pageListener;

	public Paging(Context context, int pageCount, int activePage, PageSelectListener pageListener) {
		super(context);
		this.pageListener = pageListener;
		pageViews = new ArrayList<ImageView>(pageCount);
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int offsetX = 0;
		// Each slot is 2.9 times the indicator width: a 20 px indicator gives 58, so three pages
		// span 174 px.
		int pageSize = (int) (AppAssets.pageIndicator.getWidth() * 2.9);
		for (int i = 0; i < pageCount; i++) {
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.paging_circle, null);
			addView(layout);
			ImageView imageView = layout.findViewById(R.id.image_view);
			imageView.setImageBitmap(AppAssets.pageIndicator);
			pageViews.add(imageView);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pageSize, pageSize);
			// Each circle sits one slot to the right of the previous one.
			lp.setMargins(offsetX, 0, 0, 0);
			layout.setLayoutParams(lp);
			// Copied to a final local so each click listener keeps its own index.
			final int index = i;
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Paging.this.pageListener.onPageSelected(index);
				}
			});
			offsetX += pageSize;
		}
		// Runs after the loop so every circle exists when the active one is marked.
		setActivePage(activePage);
		pagingWidth = pageCount * pageSize;
		pagingHeight = pageSize;
	}

	public int getPagingHeight() {
		return pagingHeight;
	}

	public int getPagingWidth() {
		return pagingWidth;
	}

	public void setActivePage(int pageNumber) {
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = pageViews.get(i);
			// An index outside 0 to pageCount - 1 leaves every circle inactive.
			if (i == pageNumber) {
				imageView.setImageBitmap(AppAssets.activePageIndicator);
			} else {
				imageView.setImageBitmap(AppAssets.pageIndicator);
			}
		}
	}
}
