/*
 * Shows a list of recommended apps loaded on a background RecommendDataThread. onRequestResult
 * parses the JSON reply by hand into SoftlistData entries and appends them to appList. It then
 * posts message 0 on success, or message 1 with errorMessage on failure. handleMessage shows the
 * list, or turns messageText into a retry control. The message text is disabled while a request
 * runs and enabled only after a failure; tapping it starts another request.
 */
package com.mivaro.gamemarket.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.RecommendListAdapter;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftlistData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftWareRecommendActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback {

	private LinearLayout loadingLayout;
	private ImageView backButton;
	private ImageView loadingImage;
	private TextView messageText;
	private String errorMessage;
	private ListView appListView;
	private List<SoftlistData> appList;
	private ImageLoader imageLoader;
	private RecommendListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepare();
		initialize();
	}

	@Override
	protected final void prepare() {
		setContentView(R.layout.software_recommend_layout);
		appListView = (ListView) this.findViewById(R.id.lv_app_list);
		backButton = (ImageView) this.findViewById(R.id.iv_back_recommend);
		loadingImage = (ImageView) this.findViewById(R.id.iv_load);
		messageText = (TextView) this
				.findViewById(R.id.recommend_software_message);
		loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);

	}

	@Override
	protected final void initialize() {

		// The list stays hidden until a successful reply is handled.
		loadingImage.startAnimation(AppUtils.loadingAnimation());
		imageLoader = new ImageLoader(this, 1);
		appList = new ArrayList<SoftlistData>();
		adapter = new RecommendListAdapter(this, appList, imageLoader);
		appListView.setAdapter(adapter);
		appListView.setVisibility(View.GONE);
		// Disabled so that tapping the message cannot start a second request while the first one
		// is running.
		messageText.setEnabled(false);
		backButton.setOnClickListener(this);
		messageText.setOnClickListener(this);
		new Thread(new RecommendDataThread(this, (byte) 0)).start();

	}

	@Override
	public final void onRequestResult(int errorCode, String url,
			Map<String, List<String>> responsHeaders, String result,
			Exception e) {
		if (errorCode == 3) {
			errorMessage = getString(R.string.request_no_network);
		} else if (errorCode == 1) {
			if (result.equals("")) {
				errorMessage = getString(R.string.request_no_data);
			} else {
				try {
					// Expects an object whose "data" member holds an "appList" array. Any entry
					// field may be missing and is then left unset.
					JSONObject jsonobject = new JSONObject(result);
					JSONObject object = jsonobject.getJSONObject("data");
					JSONArray array = object.getJSONArray("appList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						SoftlistData softlistData = new SoftlistData();
						if (jo.has("iconUrl")) {
							softlistData.setApkLogoPath(jo.getString("iconUrl"));
						}
						if (jo.has("appName")) {
							softlistData.setApkName(jo.getString("appName"));
						}
						if (jo.has("size")) {
							softlistData.setSize(jo.getString("size"));
						}
						if (jo.has("appIntro")) {
							softlistData.setPackageName(jo.getString("appIntro"));
						}
						if (jo.has("fileUrl")) {
							softlistData.setApkDownloadPath(jo
									.getString("fileUrl"));
						}
						appList.add(softlistData);
					}
					// obtainMessage() carries what 0, which handleMessage treats as success;
					// returning here skips the error message below.
					uiHandler.sendMessage(uiHandler.obtainMessage());
					return;
				} catch (JSONException e2) {
					// falls through to the error message below
					errorMessage = getString(R.string.request_data_err);
				}

			}
		} else if (errorCode == 4) {
			errorMessage = getString(R.string.request_parameter_err);
		} else if (errorCode == 2) {
			errorMessage = getString(R.string.request_connect_fail);
		}
		// Reached for every failure. For an error code other than 1, 2, 3 or 4, errorMessage keeps
		// whatever value it already had.
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	protected final void handleMessage(Message msg) {
		if (msg.what == 1) {
			loadingImage.setVisibility(View.GONE);
			messageText.setEnabled(true);
			// loadingImage is hidden but loadingLayout is left visible, and the text shows the
			// error followed by a retry prompt.
			messageText.setText(errorMessage + "," + "点击重试");
		} else {
			loadingLayout.setVisibility(View.GONE);
			appListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_recommend:
			finish();
			break;
		case R.id.recommend_software_message:
			// Entries from a retry are appended to appList, which is not cleared here.
			loadingImage.setVisibility(View.VISIBLE);
			messageText.setEnabled(false);
			new Thread(new RecommendDataThread(this, (byte) 0)).start();
			break;
		}
	}
}
