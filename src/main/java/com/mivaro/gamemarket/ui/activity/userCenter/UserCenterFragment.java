/*
 * Builds the user center screen. initView sizes the account panel from the screen width and sends
 * every menu area, login, register and settings click to one MenuClickListener. It also registers
 * a UserCenterReceiver for the insert-game-finish broadcast. That receiver calls
 * updateMyGameVisibility, so the my-game entry appears or disappears as installed game apps are
 * found. onResume switches between the saved user name and the login layout, and onDestroy
 * unregisters the receiver. The context field is set in onCreate and read by the later callbacks,
 * so onCreate must run before them.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

/**
 * 个人中心页面
 */
public class UserCenterFragment extends BaseFragment {

	@ViewInject(id = R.id.hot_area_my_gift)
	private ViewGroup myGiftArea;

	@ViewInject(id = R.id.hot_area_my_game)
	private ViewGroup myGameArea;

	@ViewInject(id = R.id.hot_area_update)
	private ViewGroup updateArea;

	@ViewInject(id = R.id.hot_area_download_mgr)
	private ViewGroup downloadMgrArea;

	@ViewInject(id = R.id.btn_settting)
	private View settingsButton;

	@ViewInject(id = R.id.account_panel)
	private ViewGroup accountPanel;

	@ViewInject(id = R.id.regist_btn)
	private View registButton;

	@ViewInject(id = R.id.user_name)
	private TextView userName;

	@ViewInject(id = R.id.login_layout)
	private ViewGroup loginLayout;

	@ViewInject(id = R.id.login_btn)
	private View loginButton;

	/**
	 * The hosting activity, captured in onCreate. It is used to register and unregister the
	 * receiver and to read the login name.
	 */
	Context context;

	/**
	 * Created with the fragment, so it already exists when initView registers it, and it is the
	 * same instance that onDestroy unregisters.
	 */
	private BroadcastReceiver refreshReceiver = new UserCenterReceiver(this);
	private View.OnClickListener clickListener = new MenuClickListener(this);

	@Override
	protected void initView() {
		// Panel height scales with screen width; a 1080-pixel wide screen gives 853 pixels after
		// truncation.
		int height = (int) (App.getScreenWidth() * 0.7902778f);
		CommonUtils.setViewSize(accountPanel, ViewGroup.LayoutParams.MATCH_PARENT, height);
		myGiftArea.setOnClickListener(clickListener);
		myGameArea.setOnClickListener(clickListener);
		updateArea.setOnClickListener(clickListener);
		downloadMgrArea.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registButton.setOnClickListener(clickListener);
		settingsButton.setOnClickListener(clickListener);
		IntentFilter iF = new IntentFilter();
		iF.addAction(BroadcastActions.actionInsertGameFinish);
		context.registerReceiver(refreshReceiver, iF);
		updateMyGameVisibility();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.activity_user_center;
		context = getActivity();
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as when initView never ran. That case is ignored so destruction still
		// reaches super.
		try {
			context.unregisterReceiver(refreshReceiver);
		} catch (IllegalArgumentException ila) {
			// ignore
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (UserSessionHelper.hasSavedCredentials()) {
			userName.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
			String loginName = UserSessionHelper.getLoginName(context);
			userName.setText(loginName);
		} else {
			userName.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	final void updateMyGameVisibility() {
		if (ApkUtils.getInstalledGameApps().size() == 0) {
			myGameArea.setVisibility(android.view.View.GONE);
		} else {
			myGameArea.setVisibility(android.view.View.VISIBLE);
		}
	}
}
