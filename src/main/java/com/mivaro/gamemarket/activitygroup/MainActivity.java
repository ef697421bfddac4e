/*
 * Acts as the main screen of the app: a tab host with four embedded activities, where index 0 is
 * home, 1 is category, 2 is rank and 3 is manager. onCreate and onNewIntent read the intent's
 * extras or data URI to pick a tab, open the manager or update views, start an update check, or
 * forward a link to SearchActivity. When the device is online, not in airplane mode and the
 * account checks pass, it binds the account service. Login then runs through handler codes: 4
 * sends the login request, onResult posts 5, which starts a ServerRequestThread, and 7 reads
 * userBean's error code to save the login or show an error.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.mivaro.account.remote.AccountRemoteService;
import com.mivaro.accountmanager.AccountLoginRequest;
import com.mivaro.accountmanager.AccountPrecondition;
import com.mivaro.accountmanager.callback.AccountResultCallback;
import com.mivaro.accountmanager.check.AccountServiceCheck;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.dialog.LoadingDialog;
import com.mivaro.gamemarket.dialog.MessageDialog;
import com.mivaro.gamemarket.http.ByteDecoder;
import com.mivaro.gamemarket.http.LoginResponseHandler;
import com.mivaro.gamemarket.http.RequestParam;
import com.mivaro.gamemarket.http.SessionUtils;
import com.mivaro.gamemarket.json.bean.UserBean;
import com.mivaro.gamemarket.util.AccountHelper;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.UpdateChecker;
import com.mivaro.gamemarket.view.AlertView;
import com.mivaro.gamemarket.view.ImprovedTabHost;
import com.mivaro.gamemarket.view.TabSpec;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class MainActivity extends BaseActivityGroup implements AccountResultCallback {
	public static String jumpToManageExtra = "JumpToManageExtrasString";
	public static String showNoticeExtra = "showSystemNotice";
	public static String bundleExtra = "BundleExtrasString";
	private UpdateChecker updateChecker;
	private ImprovedTabHost tabHost;
	private Intent launchIntent;
	private Context context;
	private AccountHelper accountHelper;
	LoadingDialog loadingDialog;
	private AlertView alertView;

	private Drawable loadIcon(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * Destroys the hosted activity, then uses reflection to remove its id from the platform
	 * manager's private mActivities map, so the manager no longer holds a record for it.
	 * Reflection failures are printed and ignored.
	 */
	private void destroyTabActivity(String id) {
		getLocalActivityManager().destroyActivity(id, true);
		try {
			Field activitise = getLocalActivityManager().getClass().getDeclaredField("mActivities");
			if (activitise != null) {
				activitise.setAccessible(true);
				Map objs = (Map) activitise.get(getLocalActivityManager());
				if (objs != null) {
					objs.remove(id);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void selectTab(int index) {
		tabHost.setCurrentTab(index);
	}

	@Override
	protected final void initData() {
		super.initData();
	}

	String userName;
	String password;
	UserBean userBean;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Drops the hosted "HomeActivity" record and returns to the first tab.
			destroyTabActivity("HomeActivity");
			currentTab = 0;
			selectTab(currentTab);
			break;
		case 2:
			// Drops the hosted "ManageActivity" record and selects the manager tab at index 3.
			destroyTabActivity("ManageActivity");
			currentTab = 3;
			selectTab(currentTab);
			break;
		case 3:
			Intent intent = new Intent(this, SearchActivity.class);
			// Falls back to the launch intent when none is stored, so the search page receives the
			// data URI from the latest intent.
			if (launchIntent == null) {
				launchIntent = getIntent();
			}
			intent.setData(launchIntent.getData());
			startActivity(intent);
			break;
		case 4:
			// Builds the login query from store, logon id and password parameters, URL-encoded as
			// UTF-8 and appended to LOGIN_URL. userName and password must be set before this
			// message arrives. If the URI cannot be parsed, uri stays null and is still passed to
			// send.
			List<RequestParam> list = new ArrayList<RequestParam>();
			list.add(new RequestParam("storeId", "10052"));
			list.add(new RequestParam("logonId", URLDecoder.decode(userName), "UTF-8"));
			list.add(new RequestParam("logonPassword", URLDecoder.decode(password), "UTF-8"));
			StringBuffer url = new StringBuffer();
			url.append(AppConfig.LOGIN_URL).append(URLEncodedUtils.format(list, "UTF-8"));
			URI uri = null;
			try {
				uri = new URI(url.toString());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			AccountLoginRequest am = new AccountLoginRequest(this);
			am.setLoadingDialog(loadingDialog);
			am.send(this, uri, loginResponseHandler);
			break;
		case 5:
			// onResult posts this code, and the JSON it stored is handled on a
			// ServerRequestThread.
			new Thread(new ServerRequestThread(this)).start();
			break;
		case 7:
			// A null error code does nothing, and the loading dialog stays up. An empty code means
			// success: the user fields are saved to the "userInfo" preferences, the session is
			// saved and a success dialog is shown. Each known non-empty code has its own message,
			// and any other code shows the unknown-error message. Every path that shows a message
			// first dismisses the loading dialog.
			String errorCode = userBean.getErrorCode();
			if (errorCode != null) {
				String userId;
				if (errorCode.equals("")) {
					try {
						userId = new String(ByteDecoder.decode(password.getBytes("UTF-8")));
						preferencesEditor.putString("userId", userBean.getUserId());
						preferencesEditor.putString("logonId", userBean.getLogonId());
						preferencesEditor.putString("logonPassword", userId);
						preferencesEditor.putString("nickname", userBean.getNickName());
						preferencesEditor.commit();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					SessionUtils.saveSession(context);
					loadingDialog.dismiss();
					MessageDialog m = new MessageDialog(context);
					m.setTitle("星河游戏中心");
					m.setMessage(getString(R.string.login_success_notice));
					m.setButtonListener(new LoginSuccessListener(this, m));
					m.show();
				} else {
					if (errorCode.equals("2002")) {
						loadingDialog.dismiss();
						alertView.setMessage(getString(R.string.login_wecome));
						alertView.show();
					} else {
						if (errorCode.equals("2010") || errorCode.equals("2000")) {
							loadingDialog.dismiss();
							alertView.setMessage(getString(R.string.login_username_error));
							alertView.show();
						} else if (errorCode.equals("2020") || errorCode.equals("2030")) {
							loadingDialog.dismiss();
							alertView.setMessage(getString(R.string.login_password_error));
							alertView.show();
						} else if (errorCode.equals("5310")) {
							loadingDialog.dismiss();
							alertView.setMessage(getString(R.string.login_password_error_tomore));
							alertView.show();
						} else {
							loadingDialog.dismiss();
							alertView.setMessage(getString(R.string.login_unknown_error));
							alertView.show();
						}
					}
				}
			}
			break;
		case 6:
			// Codes 6 and 8 end a request by dismissing the loading dialog and showing the no-data
			// or data-error message.
			loadingDialog.dismiss();
			alertView.setMessage(getString(R.string.request_no_data));
			alertView.show();
			break;
		case 8:
			loadingDialog.dismiss();
			alertView.setMessage(getString(R.string.request_data_err));
			alertView.show();
			break;
		}
	}

	@Override
	public final void onResult(JSONObject json) {
		// Stores the result as text for the worker thread that message 5 starts.
		responseJson = json.toString();
		handler.sendEmptyMessage(5);
	}

	protected String responseJson = "";

	@Override
	protected final void initView() {
		setContentView(R.layout.main_activity_layout);
		tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
		// The order in which tabs are added fixes their indices, which selectTab and currentTab
		// rely on. recommend is 0 and manager is 3.
		tabHost.setupWithContainer(getLocalActivityManager());
		TabSpec recommendTab = tabHost.newTabSpec("recommend");
		recommendTab.setIndicator("", loadIcon(R.drawable.tab_icon_recommend));
		Intent recommendIntent = new Intent(this, HomeActivity.class);
		recommendTab.setContent(recommendIntent);
		tabHost.addTab(recommendTab);
		TabSpec categoryTab = tabHost.newTabSpec("category");
		categoryTab.setIndicator("", loadIcon(R.drawable.tab_icon_category));
		Intent categoryIntent = new Intent(this, CategoryActivity.class);
		categoryTab.setContent(categoryIntent);
		tabHost.addTab(categoryTab);
		TabSpec rankTab = tabHost.newTabSpec("rank");
		rankTab.setIndicator("", loadIcon(R.drawable.tab_icon_rank));
		Intent rankIntent = new Intent(this, RanklistActivity.class);
		rankTab.setContent(rankIntent);
		tabHost.addTab(rankTab);

		TabSpec usage = tabHost.newTabSpec("manager");
		usage.setIndicator("", loadIcon(R.drawable.tab_icon_manager));
		Intent category = new Intent(this, ManageActivity.class);
		usage.setContent(category);
		tabHost.addTab(usage);

	}

	private int currentTab = 0;
	private LoginResponseHandler loginResponseHandler = new LoginResponseHandler(this);

	/**
	 * Reports the account helper's height, or 0 before the helper exists. ManageActivity adds this
	 * offset to its own.
	 */
	public final int getTopOffset() {
		if (accountHelper != null) {
			return accountHelper.getHeight();
		}
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		launchIntent = getIntent();
		initView();
		// init updateChecker
		updateChecker = new UpdateChecker(this);
		accountHelper = new AccountHelper(this, "", (byte) 0);
		accountHelper.load();
		Bundle bundle = getIntent().getExtras();
		Uri uri = getIntent().getData();
		// Extras take precedence over a data URI. The bundleExtra value chooses between the
		// manager jump and an update check. Without it, NEEDCHECKUPDATE selects tab 3 and switches
		// the manager to its update tab, and any other extras select tab 0.
		if (bundle != null) {
			String bundleValue = bundle.getString(bundleExtra);
			if (bundleValue != null && bundleValue.equals(jumpToManageExtra)) {
				handler.sendEmptyMessage(2);
			} else if (bundleValue != null && bundleValue.equals(showNoticeExtra)) {
				updateChecker.checkUpdate(this);
			} else {
				if (bundle.getBoolean("NEEDCHECKUPDATE")) {
					currentTab = 3;
					selectTab(currentTab);
					Activity activity = getLocalActivityManager().getActivity("manager");
					if (activity != null && activity instanceof ManageActivity) {
						((ManageActivity) activity).selectUpdateTab();
					}
				} else {
					currentTab = 0;
					selectTab(currentTab);
				}
			}
		} else if (uri != null) {
			currentTab = 0;
			selectTab(currentTab);
			handler.sendEmptyMessage(3);
		} else {
			selectTab(currentTab);
		}
		// init login service
		if (AppUtils.isNetworkConnected(this.context) && !AppUtils.isAirplaneMode(this.context)) {
			if (AccountServiceCheck.isAvailable(this) && AccountPrecondition.isMet(this)) {
				preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				preferencesEditor = preferences.edit();
				bindService(new Intent("com.mivaro.account.receiver.AccountManager"), serviceConnection, Context.BIND_AUTO_CREATE);
				serviceBound = true;
			}
		}
	}

	private boolean serviceBound = false;
	static AccountRemoteService accountBinder;
	private ServiceConnection serviceConnection = new AccountServiceConnection(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceConnection != null && serviceBound) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so message 3 forwards this intent's URI instead of the one
		// from launch.
		launchIntent = intent;
		Uri uri = intent.getData();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String bundleValue = extras.getString(bundleExtra);
			if (bundleValue != null && bundleValue.equals(jumpToManageExtra)) {
				handler.sendEmptyMessage(2);
				return;
			} else if (bundleValue != null && bundleValue.equals(showNoticeExtra)) {
				updateChecker.checkUpdate(this);
				return;
			} else if (extras.getBoolean("NEEDCHECKUPDATE")) {
				currentTab = 3;
				selectTab(currentTab);
				Activity activity = getLocalActivityManager().getActivity("manager");
				if (activity != null && activity instanceof ManageActivity) {
					((ManageActivity) activity).selectUpdateTab();
				}
				return;
			} else {
				currentTab = 0;
			}
		} else if (uri != null) {
			// Unlike onCreate, a URI delivered later opens search without changing the current
			// tab.
			handler.sendEmptyMessage(3);
			return;
		}
		selectTab(currentTab);
	}
}
