/*
 * Base activity that binds annotated fields to views and listeners by reflection and shows or
 * hides a gift-package popup in response to broadcasts. Each setContentView override first lets
 * the framework install the layout, then scans the window's decor view with injectViews, which
 * BaseFragment also calls for its own layout. onCreate registers an AppEventReceiver for two
 * actions and onDestroy unregisters it; the receiver writes overlay and contentView on this
 * activity.
 */
package com.mivaro.gamemarket.core.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.annotation.view.EventBinder;
import com.mivaro.gamemarket.core.framework.annotation.view.ItemSelected;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.widget.GiftPackagePopup;

import java.lang.reflect.Field;

/**
 * fragmentActivity基类
 */
public class FinalFragmentActivity extends FragmentActivity {
	private String tag = getClass().getSimpleName();
	public App app;
	public RequestClient dataProvider = App.getInstance()
			.getSessionManager();

	/**
	 * 通过反射扫描将view注入
	 */
	private static void injectFromDecor(Activity decorView) {
		// Searching from the decor view reaches every view in the window, including the content
		// set by setContentView.
		injectViews(decorView, decorView.getWindow().getDecorView());
	}

	/**
	 * 通过反射扫描将view注入
	 * 
	 * @param receiverTarget
	 *            业务类
	 */
	public static void injectViews(Object receiverTarget, View rootView) {
		// getDeclaredFields returns only the fields declared by the target's own class, so
		// annotated fields inherited from a superclass are not injected.
		Field[] fields = receiverTarget.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				// Fields without ViewInject are left untouched.
				if (viewInject != null) {
					// Callers write the id either as id or as value.
					int viewId = viewInject.id() != View.NO_ID ? viewInject.id() : viewInject.value();
					try {
						// Lets reflection read and write private annotated fields.
						field.setAccessible(true);
						// 已赋值的字段整体跳过，不再绑定事件
						if (field.get(receiverTarget) != null)
							continue;
						// findViewById returns null when no view has that id; the field then stays
						// null and every listener step below skips it because the instanceof
						// checks fail.
						field.set(receiverTarget, rootView.findViewById(viewId));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 单击事件
					String clickMethod = viewInject.click();
					// Each handler is named by a method name string passed to a new EventBinder
					// together with the target; an empty name binds nothing.
					if (!TextUtils.isEmpty(clickMethod)) {
						try {
							Object obj = field.get(receiverTarget);
							if (obj instanceof View) {
								((View) obj).setOnClickListener(new EventBinder(receiverTarget)
										.onClick(clickMethod));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 长按事件
					String longClickMethod = viewInject.longClick();
					if (!TextUtils.isEmpty(longClickMethod)) {
						try {
							Object obj = field.get(receiverTarget);
							if (obj instanceof View) {
								((View) obj).setOnLongClickListener(new EventBinder(receiverTarget)
										.onLongClick(longClickMethod));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// ListView点击事件
					String itemClickMethod = viewInject.itemClick();
					if (!TextUtils.isEmpty(itemClickMethod)) {
						try {
							Object obj = field.get(receiverTarget);
							// Item click and long-click need an AbsListView, while item selection
							// below accepts any AdapterView.
							if (obj instanceof AbsListView) {
								((AbsListView) obj).setOnItemClickListener(new EventBinder(
										receiverTarget).onItemClick(itemClickMethod));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// ListView长按事件
					String itemLongClickMethod = viewInject.itemLongClick();
					if (!TextUtils.isEmpty(itemLongClickMethod)) {
						try {
							Object obj = field.get(receiverTarget);
							if (obj instanceof AbsListView) {
								((AbsListView) obj).setOnItemLongClickListener(new EventBinder(
										receiverTarget).onItemLongClick(itemLongClickMethod));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// ListView每项中选中事件
					ItemSelected itemSelected = viewInject.itemSelected();
					String parent = itemSelected.parent();
					String child = itemSelected.child();
					// Only a non-empty parent name turns on selection binding; the child name then
					// goes to onNothingSelected, even if it is empty.
					if (!TextUtils.isEmpty(parent)) {
						try {
							Object obj = field.get(receiverTarget);
							if (obj instanceof AdapterView) {
								((AdapterView<?>) obj).setOnItemSelectedListener(new EventBinder(
										receiverTarget).onItemSelected(parent).onNothingSelected(
										child));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = App.getInstance();
		this.app.getApkDownloader().startWatching();
		Log.i(tag, "onCreate ");
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.actionApkAddReplace);
		filter.addAction(BroadcastActions.actionPopWindowClosed);
		// The receiver is registered for both actions here and unregistered in onDestroy, so
		// popups react only while the activity is between those two calls.
		this.registerReceiver(this.eventReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(tag, "onDestroy");
		if (eventReceiver != null) {
			this.unregisterReceiver(this.eventReceiver);
		}
		if (overlay != null) {
			GiftPackagePopup popup = overlay;
		}
		this.app.getApkDownloader().startWatching();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		Log.i(tag, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		Log.i(tag, "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(tag, "onStart ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(tag, "onStop ");
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super so the newly set layout is already attached to the window.
		injectFromDecor(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectFromDecor(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectFromDecor(this);
	}

	/**
	 * Written by AppEventReceiver: overlay holds the most recently shown popup and contentView its
	 * anchor.
	 */
	GiftPackagePopup overlay = null;
	View contentView = null;
	/**
	 * Created during construction, before onCreate registers it.
	 */
	private BroadcastReceiver eventReceiver = new AppEventReceiver(this);
}
