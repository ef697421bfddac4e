/*
 * Stores and locates start-page picture settings. Pictures live under App.startDir, named by the
 * last path segment of their URL. Slots 1 and 2 map to the "start_first" and "start_second"
 * preference files, each holding on and off times, local path and URL, while "startEffective"
 * holds the picture currently in force with its deadline. applyStartPageConfig writes a slot from
 * a StartPageModel; getStartSharedPreferences returns a slot's preferences for reading.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.model.StartPageModel;

import java.io.File;

public final class StartPageUtils
{
	public static SharedPreferences getStartSharedPreferences(int CurrentStartNum, Context con)
	{
		SharedPreferences sharedPreferences = null;
		// Any slot other than 1 or 2 returns null, so callers must check before use.
		if (CurrentStartNum == 1)
		{
			sharedPreferences = con.getSharedPreferences("start_first", Context.MODE_PRIVATE);
		}
		else if (CurrentStartNum == 2)
		{
			sharedPreferences = con.getSharedPreferences("start_second", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static File getLocalPicFile(String pic_url)
	{
		// Example: a URL ending in /img/a.png maps to a.png under App.startDir; a URL with no /
		// uses the whole string as the name.
		String picName = pic_url.substring(pic_url.lastIndexOf("/") + 1);
		String localPicPath = App.startDir + File.separator + picName;
		return new File(localPicPath);
	}

	/**
	 * Writes the same four keys into whichever slot file currentPage selects; any other page
	 * number writes nothing.
	 */
	private static void saveStartConfig(int currentPage, int onlineTime, int OffTime, String picUrl, Context con)
	{
		String picPath = buildLocalPicPath(picUrl);
		if (currentPage == 1)
		{
			SharedPreferences sharedPreferences = null;
			sharedPreferences = con.getSharedPreferences("start_first", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putInt("Ontime", onlineTime);
			editor1.putInt("Offtime", OffTime);
			editor1.putString("AbPath", picPath);
			editor1.putString("Url", picUrl);
			editor1.commit();
		}
		if (currentPage == 2)
		{
			SharedPreferences sharedPreferences = null;
			sharedPreferences = con.getSharedPreferences("start_second", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putInt("Ontime", onlineTime);
			editor1.putInt("Offtime", OffTime);
			editor1.putString("AbPath", picPath);
			editor1.putString("Url", picUrl);
			editor1.commit();
		}
	}

	public static void applyStartPageConfig(StartPageModel spm, int currentPage, Context con)
	{
		int onlineTime = spm.getOnline_time();
		int OffTime = spm.getOffline_time();
		String picUrl = spm.getBigPicPath();
		// Only pages 1 and 2 are saved; other values are ignored.
		switch (currentPage)
		{
			case 1:
				saveStartConfig(1, onlineTime, OffTime, picUrl, con);
				break;
			case 2:
				saveStartConfig(2, onlineTime, OffTime, picUrl, con);
				break;
			default:
				break;
		}
	}

	public static void saveEffectiveStartPage(String url, int deadTime, Context con)
	{
		String picPath = "";
		if (url != "")
		{
			picPath = buildLocalPicPath(url);
		}
		// Records the expected local path, the deadline and the URL; whether the file actually
		// exists is checked separately by getStartPicPath.
		SharedPreferences sharedPreferences = con.getSharedPreferences("startEffective", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = sharedPreferences.edit();
		editor1.putString("savePath", picPath);
		editor1.putInt("deadtime", deadTime);
		editor1.putString("picUrl", url);
		editor1.commit();
	}

	public static String getStartPicPath(String url)
	{
		String picPath = "";
		String picName = url.substring(url.lastIndexOf("/") + 1);
		File startFile = new File(App.startDir + File.separator + picName);
		// Returns an empty string unless the derived path exists and is a regular file.
		if (startFile.exists() && startFile.isFile())
		{
			picPath = startFile.getAbsolutePath();
		}
		return picPath;
	}

	/**
	 * Uses the same naming rule as getLocalPicFile and getStartPicPath; these must stay in step so
	 * that saved paths match the files later looked up.
	 */
	private static String buildLocalPicPath(String pic_url)
	{
		String picName = pic_url.substring(pic_url.lastIndexOf("/") + 1);
		return App.startDir + File.separator + picName;
	}
}
