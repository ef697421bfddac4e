/*
 * Gift hall page: a pageable list of gifts from the search endpoint, built from a search type and
 * a keyword. initView reads both from the fragment arguments and sets up the adapter, list type,
 * parser and click listeners. It then shows any unread gifts from GiftUtils at once, marks them
 * read and starts the search load. searchGift, reached through the search icon listener, clears
 * the list and loads again for a new keyword.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.collections.UrlEncoder;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.GiftAvilableModel;
import com.mivaro.gamemarket.core.model.SearchGiftModel.Data.GiftInfoModel;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.adapter.GiftListAdapter;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.GiftUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼包搜索的Fragment
 */
public final class GiftSearchFragment extends BaseFragment {

	/**
	 * Gson type for the list items; it is built in initView from SearchGiftInfoListType and passed
	 * to every load.
	 */
	Type listType;

	@ViewInject(id = R.id.gift_search_input)
	EditText searchInput;

	@ViewInject(id = R.id.pageable_listview)
	PageableListView<GiftInfoModel> listView;

	@ViewInject(id = R.id.gift_search_icon_hot_area)
	private View searchHotArea;

	/**
	 * The default type "2" is used unless the arguments supply a non-empty one.
	 */
	String searchType = "2";

	/**
	 * An empty keyword is URL-encoded and sent as is on the first load.
	 */
	private String keyword = "";

	GiftListAdapter adapter;

	Context context;

	private PageDataCallback<GiftInfoModel> pageListener = new SearchGiftLoadListener(
			this);

	private View.OnClickListener searchClickListener = new SearchIconClickListener(
			this);

	/**
	 * 清空列表并按关键字重新搜索
	 */
	final void searchGift(final String key) {
		// Clearing and notifying first empties the view before the new results arrive.
		listView.getItems().clear();
		adapter.notifyDataSetChanged();
		listView.load(
				ApiUrls.searchPropUrl(searchType,
						UrlEncoder.encode(key)), listType,
				adapter);
	}

	@Override
	protected final void initView() {
		context = getActivity();

		// Arguments must be set before the view is built; GiftActivity supplies them from its
		// intent.
		Bundle b = getArguments();
		String mSearchType = b.getString("search_type");
		if (!TextUtils.isEmpty(mSearchType)) {
			searchType = mSearchType;
		}
		String mKeyWord = b.getString("search_key_word");
		if (!TextUtils.isEmpty(mKeyWord)) {
			keyword = mKeyWord;
		}
		// The adapter shares the list view's item list, so changes made through getItems appear
		// after notifyDataSetChanged.
		adapter = new GiftListAdapter(context, listView.getItems());
		listType = new SearchGiftInfoListType(this).getType();
		listView.setParser(pageListener);
		listView.setItemClickListener(new SearchGiftItemClickListener(this));
		searchHotArea.setOnClickListener(searchClickListener);

		List<GiftAvilableModel> gifts = GiftUtils.getUnreadGifts();

		// Each unread gift is copied field by field into the search list's model so it can sit in
		// the same adapter.
		List<GiftInfoModel> giftsList = new ArrayList<GiftInfoModel>();
		for (GiftAvilableModel giftAvilableModel : gifts) {
			GiftInfoModel searchGiftInfoModel = new GiftInfoModel();
			searchGiftInfoModel.setActintro(giftAvilableModel.getActintro());
			searchGiftInfoModel.setApkDownloadPath(giftAvilableModel
					.getApkDownloadPath());
			searchGiftInfoModel.setApkId(giftAvilableModel.getApkId());
			searchGiftInfoModel.setApkName(giftAvilableModel.getApkName());
			searchGiftInfoModel.setApkSize(giftAvilableModel.getApkSize());
			searchGiftInfoModel.setApkVerName(giftAvilableModel.getApkVerName());
			searchGiftInfoModel.setApkVerNum(giftAvilableModel.getApkVerNum());
			searchGiftInfoModel.setBrilliant(giftAvilableModel.getBrilliant());
			searchGiftInfoModel.setEffective_number(giftAvilableModel
					.getEffective_number());
			searchGiftInfoModel.setEndtime(giftAvilableModel.getEndtime());
			searchGiftInfoModel.setEndtime1(giftAvilableModel.getEndtime1());
			searchGiftInfoModel.setExchange_flag(giftAvilableModel.getExchange_flag());
			searchGiftInfoModel.setIcon(giftAvilableModel.getIcon());
			searchGiftInfoModel.setId(giftAvilableModel.getId());
			searchGiftInfoModel.setIntro(giftAvilableModel.getIntro());
			searchGiftInfoModel.setPack(giftAvilableModel.getPack());
			searchGiftInfoModel.setProp_id(giftAvilableModel.getProp_id());
			searchGiftInfoModel.setProp_name(giftAvilableModel.getProp_name());
			searchGiftInfoModel.setStarttime(giftAvilableModel.getStarttime());
			searchGiftInfoModel.setStarttime1(giftAvilableModel.getStarttime1());
			searchGiftInfoModel.setStatus(giftAvilableModel.getStatus());
			searchGiftInfoModel.setTotal_number(giftAvilableModel.getTotal_number());

			giftsList.add(searchGiftInfoModel);
		}

		// Unread gifts replace the list only when there are some. They are marked read once shown,
		// so they appear a single time.
		if (gifts.size() != 0) {
			listView.getItems().clear();
			listView.getItems().addAll(giftsList);
			GiftUtils.markAllGiftsRead();
			adapter.notifyDataSetChanged();
		}
		// The search load runs whether or not unread gifts were shown.
		listView.load(
				ApiUrls.searchPropUrl(searchType,
						UrlEncoder.encode(keyword)), listType,
				adapter);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseFragment's layout id for this page is set here, in onCreate.
		layoutId = R.layout.fragment_gift_hall;
	}

}
