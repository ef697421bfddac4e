/*
 * Handles the rate button on the evaluation tab, and only proceeds when the game's package is
 * installed on the device. With saved credentials it opens MyAssessActivity with the app ID;
 * without them it opens LoginActivity. Both go through the host activity's startActivityForResult,
 * with request codes 0x111 and 0x100, so the activity rather than the fragment receives the
 * result. When the package is not installed, a long toast raised 200px above the bottom asks the
 * user to install the game first.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

final class AssessClickListener implements android.view.View.OnClickListener {
	final AppEvaluationFragment fragment;

	AssessClickListener(AppEvaluationFragment appevaluationfragment) {
		fragment = appevaluationfragment;
	}

	@Override
	public final void onClick(View view) {
		if (AppUtils.isAppInstalled(fragment.packageName, fragment.context)) {
			if (UserSessionHelper.hasSavedCredentials()) {
				Intent intent = new Intent(fragment.context,
						MyAssessActivity.class);
				intent.putExtra("userid", fragment.apkModel.getApkId());
				intent.putExtra("apkId", fragment.apkId);
				fragment.getActivity().startActivityForResult(intent, 0x111);
			} else {
				fragment.getActivity().startActivityForResult(new Intent(fragment.context,
						LoginActivity.class), 0x100);
			}
		} else {
			Toast toast = Toast.makeText(fragment.context, "该游戏还没有下载安装哦！请下载安装后再来评论吧！",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, 200);
			toast.show();
		}
	}
}
