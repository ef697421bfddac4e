/*
 * Search entry screen. onCreate shows cached hot keywords in an OutofOrderView and requests fresh
 * ones through KeywordCallback. A keyword passed in the intent is put in the box, and matching
 * apps are requested for the associate list through SearchResultCallback. A displayed group holds
 * at most keywordCount keywords drawn at random from the separator-delimited content. search() is
 * the way out: it settles the keyword, starts SearchResultActivity with it and the pager index,
 * then finishes this screen. Helper listeners and runnables read and write its package-private
 * fields directly.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.collections.UrlEncoder;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.KeyWordModel;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.ui.activity.TopBarCallback;
import com.mivaro.gamemarket.ui.activity.TopBarFragment;
import com.mivaro.gamemarket.ui.adapter.SearchAdapter;
import com.mivaro.gamemarket.ui.adapter.SearchHotAdapter;
import com.mivaro.gamemarket.ui.widget.search.OutofOrderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivity extends FinalFragmentActivity implements TopBarCallback {

    protected RequestClient requestClient;
    private List<String> randomKeywords;
    /**
     * Size of one keyword group; content with no more entries than this is shown whole.
     */
    private Integer keywordCount;
    List<ApkModel> apkModels;
    SearchAdapter adapter;
    List<String> keywordList;
    EditText searchEditText;
    String searchKeyword;
    /**
     * Raw keyword text. Empty means nothing was cached, which is the case where KeywordCallback
     * displays the fresh content.
     */
    String keywordContent;
    View.OnClickListener clickListener;
    private String firstKeyword;
    /**
     * Pager index received from the intent and sent back by search(), so the results screen
     * reopens on the same page.
     */
    int currentItem;
    private String[] keywordArray;
    TopBarFragment topBar;
    private Context context;
    @ViewInject(id = com.mivaro.gamemarket.R.id.outOforderView)
    private OutofOrderView outOfOrderView;
    private ImageView searchButton;
    private SearchHotAdapter keywordAdapter;
    @ViewInject(id = com.mivaro.gamemarket.R.id.layout_keyword)
    LinearLayout keywordLayout;
    @ViewInject(id = com.mivaro.gamemarket.R.id.listview_search_associate)
    ListView associateListView;
    KeyWordModel keyWordModel;
    @ViewInject(id = com.mivaro.gamemarket.R.id.layout_search_hot)
    private LinearLayout hotLayout;
    /**
     * The configuration preferences, also written by KeywordCallback through preferencesEditor.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    @ViewInject(id = com.mivaro.gamemarket.R.id.tv_change_group)
    private TextView changeGroupView;
    private ApkListRefresher receiver;

    public SearchActivity() {
        requestClient = App.getInstance().getSessionManager();
        randomKeywords = new ArrayList<String>();
        keywordCount = 9;
        clickListener = new SearchClickListener(this);
    }

    /**
     * Linear scan of values for value; unfilled slots of the array are still null.
     */
    private static Boolean containsInteger(Integer value, Integer[] values) {
        Boolean ret = false;
        int i = 0;
        while(true) {
            if(i >= values.length) {
                break;
            }
            else if(value == values[i]) {
                ret = true;
                break;
            }

            ++i;
        }

        return ret;
    }

    /**
     * With more than keywordCount entries it picks keywordCount random positions, otherwise it
     * keeps all entries in order. For example, 15 keywords give 9 random ones and 6 keywords give
     * all 6. The list is also stored in keywordList.
     */
    private List<String> selectKeywords(String[] keywordArray) {
        this.keywordList = new ArrayList<String>();
        int index;
        // The comparison is strict, so exactly 9 entries are shown in stored order and
        // randomIndexes is never called with too few.
        if(keywordArray.length > this.keywordCount.intValue()) {
            this.randomKeywords.clear();
            this.randomKeywords = this.randomIndexes(keywordArray);
            for(index = 0; index < this.randomKeywords.size(); ++index) {
                // Positions come back as strings and are trimmed and parsed to index the array.
                String keyword = keywordArray[Integer.parseInt(this.randomKeywords.get(index).trim())];
                this.keywordList.add(keyword);
            }
        }
        else {
            index = 0;
            while(index < keywordArray.length) {
                String keyword = keywordArray[index];
                this.keywordList.add(keyword);
                ++index;
            }
        }

        return this.keywordList;
    }

    /**
     * Needs keywordContent to be non-null. firstKeyword comes from the full list, not from the
     * random group on screen.
     */
    final void showKeywords() {
        this.changeGroupView.setVisibility(View.VISIBLE);
        this.outOfOrderView.setVisibility(View.VISIBLE);
        // split drops trailing empty pieces; trim removes outer whitespace first.
        this.keywordArray = this.keywordContent.trim().split("\uff0c");
        String[] keywords = this.keywordArray;
        this.keywordAdapter = new SearchHotAdapter(this, selectKeywords(keywords));
        this.outOfOrderView.setAdapter(this.keywordAdapter);
        this.keywordAdapter.notifyDataSetChanged();
        if(keywords.length > 0) {
            this.firstKeyword = keywords[0];
        }
    }

    /**
     * Uses the same search URL as AppSearchFragment; SearchResultCallback handles the reply.
     */
    private void requestSuggestions(String keyword) {
        String url = ApiUrls.searchUrl + "&keyword=" + UrlEncoder.encode(keyword);
        String result = "-------------->" + keyword + "---";
        this.requestClient.get(url, new SearchResultCallback(this));
    }

    // Picks keywordCount distinct random indexes into the given array.
    private List<String> randomIndexes(String[] resources) {
        List<String> ret = new ArrayList<String>();
        ret.clear();
        Random random = new Random();
        int i = 0;
        // The loop runs until keywordCount draws are accepted and retries any draw already held,
        // so resources must have more than keywordCount entries, as selectKeywords guarantees.
        Integer[] indexes = new Integer[this.keywordCount.intValue()];
        while(i < this.keywordCount.intValue()) {
            Integer index = Integer.valueOf(random.nextInt(resources.length));
            if(!SearchActivity.containsInteger(index, indexes).booleanValue()) {
                indexes[i] = index;
                ++i;
                // Stored as text; selectKeywords parses it back.
                ret.add("" + index);
            }
        }

        return ret;
    }

    /**
     * Requires showKeywords to have set firstKeyword. Text over 40 characters is cut; 45
     * characters leave the first 39. SelectAllRunnable2 is posted, so it runs after the current UI
     * work.
     */
    final void showFirstKeyword() {
        String keyword = this.firstKeyword.length() > 40 ? this.firstKeyword.substring(0, 39) : this.firstKeyword;
        this.searchEditText.setText(keyword);
        this.searchEditText.post(new SelectAllRunnable2(this));
    }

    /**
     * Package-level static entry so helper classes can reach the private requestSuggestions.
     */
    static void startSuggestionRequest(SearchActivity activity, String keyword) {
        activity.requestSuggestions(keyword);
    }

    /**
     * A non-empty argument is cut like in showFirstKeyword and written back to the box with the
     * cursor at its end. An empty argument falls back to the box text. If the box is also empty,
     * only a long toast is shown and the screen stays.
     */
    static void search(SearchActivity activity, String keyword) {
        if(!TextUtils.isEmpty(keyword)) {
            if(keyword.length() > 40) {
                keyword = keyword.substring(0, 39);
                activity.searchEditText.setText(keyword);
                activity.searchEditText.setSelection(keyword.length());
            }
            else {
                activity.searchEditText.setText(keyword);
                activity.searchEditText.setSelection(keyword.length());
            }
        }
        else {
            if(TextUtils.isEmpty(activity.searchEditText.getText())) {
                Toast.makeText(activity, "\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                return;
            }
            keyword = activity.searchEditText.getText().toString();
        }

        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("SEARCH_KEYWORD", keyword);
        intent.putExtra("currentItem", activity.currentItem);
        // finish() after starting removes this screen, so back from results does not return here.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void attachTopBar(TopBarFragment topBar) {
        this.topBar = topBar;
        this.topBar.showSearchBar();
    }

    @Override
    public void onBackPressed() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        animation.setAnimationListener(new FinishAnimationListener(this));
        this.hotLayout.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = this;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.searchKeyword = this.getIntent().getStringExtra("SEARCH_KEYWORD");
        this.currentItem = this.getIntent().getIntExtra("currentItem", 0);
        // The button and the box belong to the top_title fragment's view, so that fragment must
        // exist once setContentView returns.
        this.searchButton = (ImageView) this.getSupportFragmentManager().findFragmentById(R.id.top_title).getView().findViewById(R.id.btn_search_search);
        this.changeGroupView.getPaint().setFlags(8);
        this.searchEditText = (EditText) this.getSupportFragmentManager().findFragmentById(R.id.top_title).getView().findViewById(R.id.et_search2_search);
        // Caps typing at 40 characters, the same limit search() and showFirstKeyword enforce by
        // cutting.
        this.searchEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        // A keyword from the intent swaps the keyword panel for the associate list and requests
        // suggestions at once.
        if(!TextUtils.isEmpty(this.searchKeyword)) {
            this.searchEditText.setText(this.searchKeyword);
            this.searchEditText.post(new SelectAllRunnable(this));
            this.associateListView.setVisibility(View.VISIBLE);
            this.keywordLayout.setVisibility(View.GONE);
            this.requestSuggestions(this.searchKeyword);
        }

        this.apkModels = new ArrayList<ApkModel>();
        this.adapter = new SearchAdapter(this, this.apkModels);
        this.associateListView.setAdapter(this.adapter);
        // Created here but registered only at the end of onCreate; onDestroy unregisters it.
        this.receiver = new ApkListRefresher(this.context, this.adapter, this.associateListView);
        // configuration holds the timestamp and content that KeywordCallback compares and writes;
        // getkeyword, the launcher's copy, supplies the cached text shown right away, else this one.
        this.preferences = this.getSharedPreferences("configuration", 0);
        this.preferencesEditor = this.preferences.edit();
        SharedPreferences preferences = this.getSharedPreferences("getkeyword", 0);
        preferences.edit();
        this.keywordContent = preferences.getString("keywordcontent", this.preferences.getString("keywordcontent", ""));
        // Cached keywords show immediately; the request below replaces the display only when
        // nothing was cached. The watcher is attached first so that it sees the box being filled.
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        if(!TextUtils.isEmpty(this.keywordContent)) {
            this.showKeywords();
            // As KeywordCallback does: only arrival from the main screen fills the box.
            if(this.getIntent().getStringExtra("WHICH_ACTIVITY").equals("MainActivity")) {
                this.showFirstKeyword();
            }
        }

        String url = ApiUrls.searchKeywordsSysUrl;
        // Sent on every creation; KeywordCallback decides from the stored time whether anything
        // changes.
        this.requestClient.get(url, new KeywordCallback(this));
        // The slide-in animation on hotLayout reports to SearchFadeOutListener.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        animation.setAnimationListener(new SearchFadeOutListener(this));
        this.hotLayout.startAnimation(animation);
        this.changeGroupView.setOnClickListener(this.clickListener);
        this.searchButton.setOnClickListener(this.clickListener);
        this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.outOfOrderView.setOnItemClickListener(new SearchItemClickListener(this));
        this.receiver.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.receiver.unregister();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the associate rows from current data when the screen returns to the front.
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
