/*
 * Hosts two tabs in a ViewPager under a sliding tab strip: the gift search hall and the user's own
 * gifts. The search fragment receives the launching intent's search type and keyword as its
 * arguments. A static pendingTab lets other code choose the tab to show at the next resume. A
 * RESULT_OK for request 257 refreshes the my-gift list.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends FinalFragmentActivity {

	@ViewInject(id = R.id.ranklist_tabs)
	private PagerSlidingTabStrip tabStrip;

	@ViewInject(id = R.id.ranklist_pager)
	private ViewPager viewPager;

	private GiftPagerAdapter pagerAdapter;

	/**
	 * GiftPagerAdapter reads this list by position, so its order (search first, then my gifts)
	 * must match the adapter's title order.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	private GiftSearchFragment searchFragment;

	private MyGiftFragment myGiftFragment;

	/**
	 * A value of -1 means no tab is pending. Because the field is static, a value set while this
	 * activity is not running is applied at its next resume.
	 */
	public static int pendingTab = -1;

	public GiftActivity() {
		super();
		// Both fragments are created in the constructor, so these fields are set before onCreate
		// fills the fragment list.
		searchFragment = new GiftSearchFragment();
		myGiftFragment = new MyGiftFragment();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK
				&& requestCode == 257) {
			myGiftFragment.refreshList();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gift);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = new Bundle();
			String mSearchType = intent.getStringExtra("search_type");
			String mKeyWord = intent.getStringExtra("search_key_word");
			b.putString("search_type", mSearchType);
			b.putString("search_key_word", mKeyWord);
			searchFragment.setArguments(b);
		}
		fragments.add(searchFragment);
		fragments.add(myGiftFragment);

		// The list is filled before the adapter is attached, because getItem indexes into it.
		pagerAdapter = new GiftPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.enableExpandTabs();
		tabStrip.setTextColorResource();
		tabStrip.setSelectedTextColorResource();
		tabStrip.setIndicatorColorResource();
		tabStrip.setTabTextSize(getResources().getDimensionPixelSize(
				R.dimen.text_size_strip_tab));
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void onResume() {
		if (pendingTab != -1 && viewPager != null) {
			viewPager.setCurrentItem(pendingTab);
			tabStrip.refreshTabs();
			// The field is reset so the tab switch happens only once.
			pendingTab = -1;
		}
		super.onResume();
	}

}
