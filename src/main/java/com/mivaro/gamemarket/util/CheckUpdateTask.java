/*
 * Runs the self-update check for an UpdateChecker on a background thread and reacts to the answer
 * on the main thread. doInBackground posts the package name, installed version code, APK MD5 and
 * two auth codes as a form, then turns the reply into a status object. onPostExecute records the
 * check time on success and, unless the check was manual, opens an update screen or shows a toast.
 * The owner's isAutoCheck, isManualCheck and updateCallback, plus the static isUpdating, decide
 * what the user sees.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.SuningMarketAppInfo;
import com.mivaro.gamemarket.core.model.SuningMarketAppInfo.ResultStatus;
import com.mivaro.gamemarket.ui.dialog.ForceUpdateDialog;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class CheckUpdateTask extends AsyncTask<Void, Void, SuningMarketAppInfo> {

	final UpdateChecker owner;

	/**
	 * The endpoint is taken from ApiUrls when the task object is created.
	 */
	private String url = ApiUrls.checkUpdateUrl;

	private Resources resources;

	/**
	 * 单点登录商城系统授权码
	 */
	public String softAuth;

	/**
	 * 研发平台授权码
	 */
	public String devAuth;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The connecting toast shows only for an automatic check that is not manual; any other
		// combination starts silently.
		if (!owner.isAutoCheck || owner.isManualCheck) {
			return;
		}
		ToastUtils.showToast(resources
				.getString(R.string.dialog_message_connection_new));
	}

	@Override
	protected final void onPostExecute(SuningMarketAppInfo result) {
		super.onPostExecute(result);
		
		// This runs before the manual-check exit, so manual checks also update the stored check
		// time.
		if (result != null && result.getStatus() == ResultStatus.CHECK_SUCCESS) {
			//记录自检日期
			owner.recordSelfCheckTime();
		}
		
		// A manual check stops here: apart from recording the time, it shows no dialog or toast.
		if (owner.isManualCheck) {
			return;
		}

		// For each failure status, a set updateCallback suppresses the toast; otherwise the toast
		// appears only for automatic checks.
		switch (result.getStatus()) {
		case CHECK_FAIL: {
			if (owner.updateCallback != null) {
			} else if (owner.isAutoCheck) {
				ToastUtils.showToast("校验失败！");
			}
		}
			break;
		case NET_ERROR: {
			if (owner.updateCallback != null) {
			} else if (owner.isAutoCheck) {
				ToastUtils.showToast("网络连接出错！");
			}
		}
			break;
		case CHECK_SUCCESS: {
			ApkUpdateModel model = result.getApkUpdateModel();
			if (model != null) {
				// 新版本升级
				ToastUtils.cancelToast();
				// The static isUpdating flag, set from the must-update reply in
				// UpdateCheckCallback, picks the force-update activity over the tip dialog; the
				// activity receives the model as the update_model extra.
				if (UpdateChecker.isUpdating) {
					Intent forceIntent = new Intent(owner.context, ForceUpdateDialog.class);
					forceIntent.putExtra("update_model", model);
					owner.context.startActivity(forceIntent);
				} else {
					final TipDialog tipDialog = new TipDialog(owner.context);
					tipDialog.setMessage(model.getUpdescText());
					tipDialog.setConfirmText(owner.context.getString(R.string.update_normal));
					tipDialog.setConfirmListener(new DownloadNowClickListener(this,
									tipDialog, model));
					// Any exception from show is swallowed, so a dialog that cannot be shown just
					// means no prompt for this check.
					try {
						tipDialog.show();
					} catch (Exception e) {

					}
				}
			} else {
				// 本地最新版本
				if (owner.updateCallback != null) {
				} else {
					if (owner.isAutoCheck) {
						ToastUtils.showToast(owner.context
								.getString(R.string.app_name)
								+ "已是最新版本了！");
					}
				}
			}
		}
			break;
		case NO_DATA: {
			if (owner.updateCallback != null) {
			} else if (owner.isAutoCheck) {
				ToastUtils.showToast("没有数据！");
			}
		}
			break;

		}
	}

	@Override
	protected final SuningMarketAppInfo doInBackground(final Void... params) {
		SuningMarketAppInfo result = null;
		result = requestUpdateInfo();
		return result;
	}

	private SuningMarketAppInfo requestUpdateInfo() {
		// Only PRD and SIT set the auth codes; any other environment sends whatever softAuth and
		// devAuth already hold, which is null on a new task.
		switch (ApiUrls.environment) {
		case PRD:
			softAuth = "YOUR_PRD_SOFT_AUTH";
			devAuth = "YOUR_PRD_DEV_AUTH";
			break;
		case SIT:
			softAuth = "YOUR_SIT_SOFT_AUTH";
			devAuth = "YOUR_SIT_DEV_AUTH";
			break;
		}
		SuningMarketAppInfo result = new SuningMarketAppInfo();
		HttpClient client = new DefaultHttpClient();
		// Connect and read timeouts are both 5000 ms, so a stalled server ends the request within
		// about five seconds as NET_ERROR through the catch.
		HttpParams params = client.getParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpPost post = new HttpPost(url);
		try {
			List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>(
					3);
			params2.add(new BasicNameValuePair("packageName", owner.context
					.getPackageName()));
			params2.add(new BasicNameValuePair("versionCode", owner
					.getInstalledApkVersion()));
			params2.add(new BasicNameValuePair("apkMd5", owner
					.getInstalledApkMd5()));
			params2.add(new BasicNameValuePair("sys", "mgtp"));
			// 单点登录商城系统授权码
			params2.add(new BasicNameValuePair("softAuth", softAuth));
			// 研发平台授权码
			params2.add(new BasicNameValuePair("devAuth", devAuth));

			post.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			// HTTP 200 with a non-empty body is parsed, 200 with an empty body becomes NO_DATA,
			// and any other code becomes NET_ERROR.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String json = EntityUtils.toString(response.getEntity());
				if (!TextUtils.isEmpty(json)) {
					result = UpdateChecker.parseAppInfo(json, result);
				} else {
					result.setStatus(ResultStatus.NO_DATA);
				}
			} else {
				result.setStatus(ResultStatus.NET_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(ResultStatus.NET_ERROR);
		}
		return result;
	}

	public CheckUpdateTask(UpdateChecker toUpdateManager) {
		super();
		owner = toUpdateManager;
		// Resources are cached here for the toast text used in onPreExecute.
		resources = owner.context.getResources();
	}

}
