/*
 * Results screen: a ViewPager of SearchBaseActivity pages from SearchPagerAdapter, opened on the
 * page index and keyword passed in the intent. The keyword is shown in the top bar's box, whose
 * input type is cleared so it is not typed into here. Clicks on the box and the search button go
 * to SearchResultClickListener, and page changes go to SearchResultPageListener. performSearch
 * saves the keyword to history when asked, runs the current page's onSearch and hides the soft
 * keyboard.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.SearchHistoryModel;
import com.mivaro.gamemarket.ui.activity.TopBarCallback;
import com.mivaro.gamemarket.ui.activity.TopBarFragment;
import com.mivaro.gamemarket.ui.adapter.SearchPagerAdapter;

public class SearchResultActivity extends FinalFragmentActivity implements TopBarCallback {
    SearchPagerAdapter pagerAdapter;
    EditText searchEditText;
    String keyword;
    int currentItem;
    private ImageView searchButton;
    private TopBarFragment topBar;
    @ViewInject(id = com.mivaro.gamemarket.R.id.common_viewpager)
    private ViewPager pager;
    View.OnClickListener clickListener;

    public SearchResultActivity() {
        this.currentItem = 0;
        this.clickListener = new SearchResultClickListener(this);
    }

    /**
     * historyFlag "0" saves history: rows with the same keyword are deleted first so each keyword
     * is stored once, then the new model is saved. Any other value skips history. The page
     * receives activity.keyword rather than the keyword argument, so the field must already hold
     * the term to search. Every pager item must be a SearchBaseActivity for the cast to hold.
     */
    static void performSearch(SearchResultActivity activity, String keyword, String historyFlag) {
        if (historyFlag.equals("0")) {
            AlarmStore db = App.getInstance().getServiceManager();
            SearchHistoryModel model = new SearchHistoryModel();
            model.setKeyword(keyword);
            // Quotes are doubled so the keyword stays inside the where clause.
            db.deleteByWhere(SearchHistoryModel.class, " keyword='" + String.valueOf(keyword).replace("'", "''") + "'");
            // Saved after the delete, so the new row replaces the old one.
            db.save(model);
        }
        ((SearchBaseActivity) activity.pagerAdapter.getItem(activity.currentItem)).onSearch(activity.keyword);
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }

    @Override
    public final void attachTopBar(TopBarFragment topBar) {
        this.topBar = topBar;
        this.topBar.showSearchBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.mivaro.gamemarket.R.layout.activity_search_result);
        // A SEARCH_KEYWORD extra is required, since its length sets the cursor below;
        // SearchActivity.search always supplies one.
        this.keyword = this.getIntent().getStringExtra("SEARCH_KEYWORD");
        // Defaults to the first page when no index was passed.
        this.currentItem = this.getIntent().getIntExtra("currentItem", 0);
        this.searchEditText = (EditText) this.getSupportFragmentManager().findFragmentById(R.id.top_title).getView().findViewById(R.id.et_search2_search);
        this.searchButton = (ImageView) this.getSupportFragmentManager().findFragmentById(R.id.top_title).getView().findViewById(R.id.btn_search_search);
        this.searchEditText.setText(this.keyword);
        this.searchEditText.setSelection(this.keyword.length());
        // Input type 0 means the box offers no text entry here; a tap reaches the click listener
        // instead.
        this.searchEditText.setInputType(0);
        // Built before setCurrentItem so the pager has pages to select.
        this.pagerAdapter = new SearchPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setCurrentItem(this.currentItem);
        this.pager.setOnPageChangeListener(new SearchResultPageListener(this));
        this.searchButton.setOnClickListener(this.clickListener);
        this.searchEditText.setOnClickListener(this.clickListener);
    }
}
