/*
 * Hosts a topic page. It reads the topic's title, path prefix, description and logo from the
 * intent, shows the title in the top bar, and embeds SoftWareListActivity as a child activity
 * filling the container. Without extras the activity finishes at once.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.SoftWareListActivity;

/**
 * 专题。
 * 
 */
public class SpecialSoftWareListActivity extends BaseActivityGroup {

	private LinearLayout container;
	private String webPathPrefix;
	private String specialName;
	private String specialDescription;
	private String specialLogo;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Ignores all messages; this class sends none itself.
	 */
	@Override
	protected final void handleMessage(Message msg) {

	}

	/**
	 * 初始化UI视图
	 */
	@Override
	protected final void initData() {
		// onCreate calls only this method, so the content view and every view lookup are set up
		// here.
		super.initData();
		this.setContentView(R.layout.special_software_list_activity);
		RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.top_bar);
		TextView textTitle = (TextView) topRelativeLayout
				.findViewById(R.id.text_title);
		backButton = (Button) topRelativeLayout.findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			webPathPrefix = bundle.getString("webPathprefix");
			webPathPrefix = webPathPrefix;
			specialName = bundle.getString("specialname");
			specialLogo = bundle.getString("special_logo");
			specialDescription = bundle.getString("special_description");
			container = (LinearLayout) findViewById(R.id.container);
			textTitle.setText(specialName);
			// The child list receives the path prefix, the description and the logo (under the key
			// "special_bigpic"), plus the flags special and immediate, both true.
			Bundle data = new Bundle();
			data.putString("webPathprefix", webPathPrefix);
			data.putBoolean("special", true);
			data.putString("special_description", specialDescription);
			data.putString("special_bigpic", specialLogo);
			data.putBoolean("immediate", true);
			Intent intent = new Intent(this, SoftWareListActivity.class);
			intent.putExtras(data);
			// Clears the container first so only one embedded list is shown; the child's decor
			// view then fills it.
			container.removeAllViews();
			Window subActivity = getLocalActivityManager().startActivity(
					"softWareListActivity", intent);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			container.addView(subActivity.getDecorView(), layoutParams);

		} else {
			// Without extras there is no topic to show, so the activity closes.
			finish();
		}

	}

	/**
	 * The top bar's back button simply finishes this activity.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			SpecialSoftWareListActivity.this.finish();
		}
	};
}
