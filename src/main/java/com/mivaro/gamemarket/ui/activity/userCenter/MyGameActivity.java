/*
 * Lists installed games. The adapter wraps installedApps, MyGameLoadTask is started once with a
 * weak reference to the context, and MyGameUpdateReceiver listens for actionInsertGameFinish and
 * actionInstalledAppChange from onCreate until onDestroy.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.ui.adapter.MyGameAdapter;
import com.mivaro.gamemarket.ui.adapter.MyGameGridAdapter;
import com.mivaro.gamemarket.util.LoadStatusView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的游戏界面
 */
public class MyGameActivity extends FinalFragmentActivity {
	
	@ViewInject(id = R.id.list_view)
	private ListView listView;
	@ViewInject(id = R.id.loading_frame)
	private FrameLayout loadingFrame;

	LoadStatusView loadingHelper;
	MyGameAdapter adapter;
	/**
	 * This same list object is handed to the adapter in onCreate, so changes to it are what the
	 * adapter works from.
	 */
	ArrayList<InstalledGameAppInfoModel> installedApps = new ArrayList<InstalledGameAppInfoModel>();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);
		context = this;
		loadingHelper = new LoadStatusView(context, loadingFrame);
		adapter = new MyGameAdapter(context, installedApps);
		listView.setAdapter(adapter);
		
		// 注册广播接收者
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(BroadcastActions.actionInsertGameFinish);
		mFilter.addAction(BroadcastActions.actionInstalledAppChange);
		registerReceiver(receiver, mFilter);

		// 获取游戏信息
		new MyGameLoadTask(this, new WeakReference<Context>(context)).startTask(new String[] { "" });
	}

	/**
	 * A field initializer, so it is already set when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new MyGameUpdateReceiver(this);

	@Override
	protected void onDestroy() {
		// Clears the selected package that MyGameGridAdapter keeps at class level before this
		// screen goes away.
		MyGameGridAdapter.setSelectedPackage("");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the exception is ignored so destruction still reaches super.onDestroy.
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}

		super.onDestroy();
	}


}
