/*
 * Linear layout that builds one child view per adapter item. refreshViews rebuilds every child
 * from scratch and hides the layout when the adapter is empty. setAdapter registers a
 * LayoutDataObserver so later data changes rebuild the children, and each child gets a
 * ChildClickListener carrying its index.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomerLinearLayout extends LinearLayout{

	private BaseAdapter adapter;
	ItemClickListener itemClickListener;
	public CustomerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerLinearLayout(Context context) {
		super(context);
		
	}
	
	/**
	 * Precondition: a non-null adapter must have been set through setAdapter first.
	 */
	public final void refreshViews(){
		this.removeAllViews();
		int childCount = adapter.getCount();
		if(childCount==0){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		for(int i = 0 ; i< childCount ;i++){
			// Views are always made fresh, with no convert view and no parent, so each refresh
			// costs one getView per item.
			View view = adapter.getView(i, null, null);
			view.setOnClickListener(new ChildClickListener(this,i));
			if(view!=null&&view instanceof LinearLayout){
				((LinearLayout) view).setGravity(Gravity.CENTER);
			}
			this.addView(view, i);
		}
	}
	
	private DataSetObserver dataObserver = new LayoutDataObserver(this);
	
	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if(this.adapter!=null){
			try{
				// Unregistering first keeps the same observer from being registered twice, which
				// DataSetObservable rejects. The exception from unregistering an observer that was
				// never added is swallowed.
				this.adapter.unregisterDataSetObserver(dataObserver);
			}catch (Exception e) {
				
			}
			this.adapter.registerDataSetObserver(dataObserver);
			this.refreshViews();
		}
	}
	
	public final void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
