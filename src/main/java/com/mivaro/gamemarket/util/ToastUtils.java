/*
 * Lets any thread show or cancel toasts by posting runnables to a main-looper handler. The most
 * recent toast is kept in the package-visible toast field, which the show tasks write and
 * CancelToastTask reads.
 */
package com.mivaro.gamemarket.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.gamemarket.App;

/**
 * Toast 工具类.
 */
public final class ToastUtils
{
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Written by the show tasks and read by CancelToastTask, all of which run on the main looper
	 * through the handler.
	 */
	static Toast toast = null;

	/**
	 * 网络不可用.
	 */
	public static void showNoNetworkToast()
	{
		App application = App.getInstance();
		handler.post(new NoNetworkToastTask(application));
	}

	/**
	 * 显示Toast.
	 * 
	 * @param message
	 *            message
	 */
	public static void showToast(String message)
	{
		App application = App.getInstance();
		String msg = "";
		// Null or empty text becomes an empty string, so a toast is still shown.
		if (message == null || TextUtils.isEmpty(message))
		{
			msg = "";
		}
		else
		{
			msg = message;
		}
		handler.post(new ShowToastTask(application, msg));
	}

	/**
	 * 取消Toast.
	 */
	public static void cancelToast()
	{
		handler.post(new CancelToastTask());
	}
}
