/*
 * Shows a row of page dots, one inflated item per page. Each item is placed by a growing left
 * margin and reports its own index to the listener when clicked. selectPage puts the active bitmap
 * on one dot and the plain one on the rest, and returns whether the selection changed. The
 * constructor selects the initial page and records the row's total size.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.levels.GameAssets;

import com.eldenia.slovaizslova.R;

import java.util.ArrayList;
import java.util.List;

public class PagingView extends RelativeLayout
{
  private int selectedIndex = -1;
  private PageChangeListener listener;
  private List<ImageView> dots;
  private int pagingWidth;
  private int pagingHeight;

  public PagingView(Context context, int pageCount, int activeIndex, PageChangeListener listenerVal) {
    super(context);
    listener = listenerVal;
    dots = new ArrayList<ImageView>(pageCount);
    LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Each slot is a square 2.9 times the dot bitmap's width. A 20-pixel dot gives 58-pixel slots,
    // so three pages span 174 by 58.
    int size = (int) (GameAssets.page.getWidth() * 2.9);

    int left = 0;

    for(int i = 0; i < pageCount; i++) {
      View itemView = inflater.inflate(R.layout.paging_item, null);
      this.addView(itemView);

      ImageView dotView = itemView.findViewById(R.id.imageview_icon);
      dotView.setImageBitmap(GameAssets.page);
      dots.add(dotView);

      ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(size, size);
      params.setMargins(left, 0, 0, 0);
      itemView.setLayoutParams(params);

      final int pos = i;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onPageSelected(pos);
        }
      });

      left = left + size;
    }

    selectPage(activeIndex);
    pagingWidth = pageCount * size;
    pagingHeight = size;
  }

  public boolean selectPage(int index) {
    // Starting at -1 means the constructor's first call repaints for any valid index. An index
    // outside 0 to pageCount-1 still updates selectedIndex but leaves every dot plain.
    if(index != selectedIndex) {
      selectedIndex = index;
      for(int i = 0; i < dots.size(); i++) {
        ImageView dotView= dots.get(i);
        if(i == index)
          dotView.setImageBitmap(GameAssets.pageActive);
        else
          dotView.setImageBitmap(GameAssets.page);
      }
      return true;
    }

    return false;
  }

  public int getPagingHeight(){
    return pagingHeight;
  }

  public int getPagingWidth(){
    return pagingWidth;
  }
}
