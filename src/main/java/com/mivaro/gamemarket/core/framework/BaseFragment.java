package com.mivaro.gamemarket.core.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.gamemarket.App;

/**
 * Subclasses must set layoutResId before onCreateView. initData runs from onActivityCreated, after
 * the view has been inflated and injected.
 */
public abstract class BaseFragment extends Fragment {
	protected RequestClient dataProvider = App.getInstance()
			.getSessionManager();
	protected int layoutResId;
	private View rootView;
	private String tag = getClass().getSimpleName();

	protected abstract void initData();

	/**
	 * once the activity is created, fragment will call it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(tag, "onActivityCreated");
		initData();
	}

	/**
	 * once the fragment is be attached to the parent fragment or activity, will
	 * called the onAttach method.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(tag, "onAttach");
	}

	/**
	 * when the fragment is created, the method will be called.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "onCreate ");

	}

	/**
	 * inflates the layout once and reuses it, detaching it from its old parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i(tag, "onCreateView");
		if (rootView == null) {
			// Inflated without a parent, so the fragment's container attaches it after it is
			// returned.
			rootView = inflater.inflate(layoutResId, null);
			// Injection happens once per cached rootView. Fields and listeners stay bound to this
			// first inflation.
			FinalFragmentActivity.injectViews(this, rootView);
		} else {
			// When the view is recreated, the cached view may still sit in its old container.
			// Removing it first avoids an IllegalStateException for a child that already has a
			// parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);

		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(tag, "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(tag, "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(tag, "onDetach ");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		Log.i(tag, "onPause");
	}

	/**
	 * that method will call when the fragment be activated on the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		Log.i(tag, "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(tag, "onStart ");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(tag, "onStop ");
	}
}
