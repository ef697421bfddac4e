/*
 * Full-screen image pager: the intent supplies the image URLs ("urls") and the starting index
 * ("position", default 0), and the pager opens at that index with black gaps between pages.
 */
package com.mivaro.gamemarket.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BigImgActivity extends BaseActivity {

	private ImagePagerAdapter adapter;
	private int position; //当前浏览的位置

	private ViewPager pager;
	ImageLoader dialog;
	ArrayList<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		
		imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
		position = getIntent().getIntExtra("position", 0);
		
		pager = (ViewPager) findViewById(R.id.pager);
		dialog = new ImageLoader(this, 2);
		
		// 40 dp converted to pixels and rounded: at density 1.5 that is 60 + 0.5, truncated to 60;
		// at density 1.0 it is 40.
		int pageMargin = (int) ((getResources().getDisplayMetrics().density * 40) + 0.5f);
        pager.setPageMargin(pageMargin);
        pager.setPageMarginDrawable(new ColorDrawable(0xff000000));
        
		adapter = new ImagePagerAdapter(this, (byte) 0);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
	}

	/**
	 * No messages are posted on this page, so there is nothing to handle.
	 */
	@Override
	protected final void handleMessage(Message msg) {

	}
	
	//进入页面统计
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

    //进入页面统计
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}
