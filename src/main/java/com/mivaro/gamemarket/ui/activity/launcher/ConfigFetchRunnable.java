/*
 * Sends the device's phone info plus the app version code as request headers, then requests the
 * notice URL with no callbacks, on the thread that startConfigFetch creates.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.util.PhoneInfo;

import java.net.URLEncoder;
import java.util.Map;

final class ConfigFetchRunnable implements Runnable {
	/** The activity. */
	final StartActivity activity;

	/**
	 * Config runnable.
	 *
	 * @param startActivity the start activity
	 */
	ConfigFetchRunnable(StartActivity startActivity) {
		this.activity = startActivity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		String value;
		Map<String, String> phoneinfo_paraMap = new PhoneInfo().getPhoneInfo(this.activity.context);
		phoneinfo_paraMap.put("cver", "" + App.getInstance().getVersionCode());
		for (Map.Entry<String, String> entry : phoneinfo_paraMap.entrySet()) {
			try {
				// Each value is URL-encoded as UTF-8. If encoding throws, including for a null
				// value, a fixed placeholder is sent instead, so every key still gets a header.
				value = URLEncoder.encode(entry.getValue(), "UTF-8");
			} catch (Exception e) {
				value = "未知";
				e.printStackTrace();
			}
			this.activity.dataProvider.addHeader(entry.getKey(), value);
		}
		this.activity.dataProvider.get(ApiUrls.noticeUrl, null, null);
	}

}
