/*
 * Hosts the three ranking lists in a ViewPager with a tab strip above it. initView builds the
 * child fragments in tab order, hands them to RankPagerAdapter through the shared fragments list
 * and styles the strip. onResume can then jump to a tab requested elsewhere through pendingTab.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment {
	
	@ViewInject(id=R.id.ranklist_pager)
	private ViewPager viewPager;
	
	@ViewInject(id=R.id.ranklist_tabs)
	private PagerSlidingTabStrip tabStrip;
	
	private RankPagerAdapter pagerAdapter;
	/**
	 * Index here is the tab index: 0 all, 1 new, 2 praise, matching the order of the adapter's
	 * titles.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * -1 means no request; onResume applies any other value once and resets it, but only when the
	 * pager already exists.
	 */
	public static int pendingTab = -1;
	
	protected void initView() {
		fragments.add(new AllRankFragment());
		fragments.add(new NewRankFragment());
		fragments.add(new PraiseRankFragment());
		
	    pagerAdapter = new RankPagerAdapter(this, getChildFragmentManager());
	    viewPager.setAdapter(pagerAdapter);
	    tabStrip.enableExpandTabs();
		tabStrip.setTextColorResource();
		tabStrip.setSelectedTextColorResource();
		tabStrip.setIndicatorColorResource();
		tabStrip.setTabTextSize(getActivity().getResources()
				.getDimensionPixelSize(R.dimen.text_size_strip_tab));
		
		tabStrip.setViewPager(viewPager);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.activity_ranklist;
	}
	
	@Override
	public void onResume() {
		if (pendingTab != -1 && viewPager != null) {
			viewPager.setCurrentItem(pendingTab);
			tabStrip.refreshTabs();
			pendingTab = -1;
		}
		super.onResume();
	}
    
	
}
