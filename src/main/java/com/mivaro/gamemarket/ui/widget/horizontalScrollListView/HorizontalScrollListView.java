/*
 * Compound view that inflates a layout holding a CustomerHorizontalScrollView that wraps a
 * CustomerLinearLayout. It passes adapter, item click, padding and scroll bar calls through to
 * those two children. Every constructor runs initViews, which finds both children by id and hides
 * the horizontal scroll bar.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivaro.gamemarket.R;

public class HorizontalScrollListView extends LinearLayout{
	CustomerHorizontalScrollView scrollView;
	CustomerLinearLayout listLayout;
	Context context;
	@SuppressLint("NewApi")
	public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		this.context = context;
		initViews();
	}
	public HorizontalScrollListView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initViews();
		
	}
	public HorizontalScrollListView(Context context){
		super(context);
		this.context = context;   
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_horizontal_scroll_listview, this);
		scrollView = (CustomerHorizontalScrollView)findViewById(R.id.horizontal_scroll_view);
		// listLayout is looked up only when the scroll view was found. If the layout lacks the
		// scroll view, both stay null and the pass-through methods below throw
		// NullPointerException.
		if(scrollView!=null){
			scrollView.setHorizontalScrollBarEnabled(false);
			listLayout = (CustomerLinearLayout)findViewById(R.id.horizontal_scroll_listview);
		}
	}
	
	public final void setListPadding(int left, int top, int right, int bottom){
		listLayout.setPadding(left, top, right, bottom);
	}
	
	public final void setAdapter(BaseAdapter adapter){
		listLayout.setAdapter(adapter);
	}
	
	public final void setOnItemClickListener(ItemClickListener itemClickListener){
		listLayout.setOnItemClickListener(itemClickListener);
	}
	@Override
	public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
		scrollView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
	}
	

}
