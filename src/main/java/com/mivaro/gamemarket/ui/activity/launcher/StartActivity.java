/*
 * Splash activity: it shows a cached start-page image whose time window covers now, or else the
 * bundled background, then starts the services, requests fresh start-page configs and posts
 * SplashFinishRunnable. Preferences keep the state: startpage_url holds the two known image URLs,
 * start_first and start_second hold each page's window and local path, and startEffective holds
 * the page in force with its deadline.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.StartPageModel;
import com.mivaro.gamemarket.core.service.ServiceHelper;
import com.mivaro.gamemarket.core.service.SnAppService;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.util.GiftUtils;
import com.mivaro.gamemarket.util.KeywordLoader;
import com.mivaro.gamemarket.util.StartPageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class StartActivity.
 */
public class StartActivity extends FinalFragmentActivity {


	/** The splash image. */
	private ImageView splashImage;

	/** The handler. */
	private Handler handler;

	/** The context. */
	Context context;

	/**
	 * Records the server's pages. chooseStartPage picks the slot that takes a new image URL,
	 * StartPageUtils stores that page's config there, and each stored slot whose window covers now
	 * is saved as the effective page. A null s2 counts as an empty URL.
	 */
	static void applyStartPages(StartActivity startActivity, StartPageModel s1, StartPageModel s2) {
		String url1, url2;
		url1 = s1.getBigPicPath();
		url2 = s2 == null ? "" : s2.getBigPicPath();
		int chooseResult1 = 0;
		switch (startActivity.chooseStartPage(url1, url2))// 保存启动页资源文件章节
		{
			case 0:
				chooseResult1 = 0;// 无启动页
				break;
			case 1:
				StartPageUtils.applyStartPageConfig(s1, 1, startActivity.context);// 应用第一个启动页
				chooseResult1 = 1;
				break;
			case 2:
				StartPageUtils.applyStartPageConfig(s2, 2, startActivity.context);// 应用第二个启动页
				chooseResult1 = 2;
				break;
		}


		int chooseResult2 = 0;
		if (s2 != null) {

			// This call sees what the first call stored: once url1 sits under key "1" it matches,
			// so this call returns 2 after storing url2, or else 0.
			switch (startActivity.chooseStartPage(url1, url2))// 保存启动页资源文件章节
			{
				case 0:
					chooseResult2 = 0;// 无启动页
					break;
				case 1:
					StartPageUtils.applyStartPageConfig(s2, 1, startActivity.context);// 应用第一个启动页
					chooseResult2 = 1;
					break;
				case 2:
					StartPageUtils.applyStartPageConfig(s2, 2, startActivity.context);// 应用第二个启动页
					chooseResult2 = 2;
					break;
			}
		}

		// Both slots are re-read here, so a slot stored on an earlier launch can also become
		// effective whenever either slot changes now.
		if (chooseResult1!=0||chooseResult2!=0){
			String url1S = "";
			int ontime1 = 0, offtime1 = 0;
			String url2S = "";
			int ontime2 = 0, offtime2 = 0;
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			ontime1 = StartPageUtils.getStartSharedPreferences(1, startActivity.context).getInt("Ontime", 0);
			offtime1 = StartPageUtils.getStartSharedPreferences(1, startActivity.context).getInt("Offtime", 0);
			url1S = StartPageUtils.getStartSharedPreferences(1, startActivity.context).getString("Url", "");
			ontime2 = StartPageUtils.getStartSharedPreferences(2, startActivity.context).getInt("Ontime", 0);
			offtime2 = StartPageUtils.getStartSharedPreferences(2, startActivity.context).getInt("Offtime", 0);
			url2S = StartPageUtils.getStartSharedPreferences(2, startActivity.context).getString("Url", "");
			//如果第一个启动页的开始时间小于结束时间，且小于当前时间
			//且结束时间大于当前时间，那么保存第一个启动页为当前启动页
			if(ontime1 <= offtime1 && ontime1 <= currentTime && offtime1 >= currentTime)
			{
				// Example: Ontime 100, Offtime 200 and now 150 pass all three checks, so the
				// slot-1 URL is saved with 200 as its deadline; if slot 2 also passes, it is saved
				// after slot 1.
				StartPageUtils.saveEffectiveStartPage(url1S, offtime1, startActivity.context);
			}
			//第二个启动页同理
			if(ontime2 <= offtime2 && ontime2 <= currentTime && offtime2 >= currentTime)
			{
				StartPageUtils.saveEffectiveStartPage(url2S, offtime2, startActivity.context);
			}
		}
	}

	/**
	 * Returns 0 when both incoming URLs are already known, 1 after storing url1 under key "1" of
	 * startpage_url, or 2 after storing url2 under "2". Each store asks managePicFile to drop the
	 * old image and fetch the new one, and missing keys read as "0".
	 */
	private int chooseStartPage(String url1, String url2){
		int isLoadStartPage = 0;//是否拉取启动页0：不拉取;1：拉取第一个启动页;2：拉取第二个启动页
		SharedPreferences sp=getSharedPreferences("startpage_url", 0);
		SharedPreferences.Editor editor = sp.edit();
		String url1S = sp.getString("1", "0");//第一个启动页图片地址
		String url2S = sp.getString("2", "0");//第二个启动页图片地址
		// If no stored URL matches an incoming one, url1 replaces slot 1 even when url2 is new as
		// well, which leaves url2 for a later call.
		if((url1S.equals(url1)) || (url1S.equals(url2)) || (url2S.equals(url1)))
		{
			// url2 replaces slot 2 only when it is present, differs from both stored URLs, and
			// slot 1 does not already hold it.
			if((url2 != "") && !(url2S.equals(url2)) && !(url2S.equals(url1)) && !(url1S.equals(url2)))
			{
				editor.putString("2", url2);
				editor.commit();
				managePicFile(url2S, false);
				managePicFile(url2, true);
				isLoadStartPage = 2;
			}
			else
			{
				//保证缓存得启动页可用
				downloadPicIfMissing(url1S, StartPageUtils.getStartPicPath(url1S));
				// Both stored URLs are checked with their local paths, and each download starts
				// only where that path comes back empty.
				downloadPicIfMissing(url2S, StartPageUtils.getStartPicPath(url2S));
			}
		}
		else
		{
			editor.putString("1", url1);
			editor.commit();
			managePicFile(url1S, false);
			managePicFile(url1, true);
			isLoadStartPage = 1;
		}
		return isLoadStartPage;
	}
	
	/**
	 * 删除启动页文件或下载启动页文件
	 */
	private void managePicFile(String picUrl, boolean isDownloadFile) {
		
		if (isDownloadFile){
			if(picUrl.startsWith("http://")) {
				File picFile = StartPageUtils.getLocalPicFile(picUrl);
				if ((picFile.isFile()) && picFile.exists()){
					;//do nothing
				} else {
					downloadPicIfMissing(picUrl, StartPageUtils.getStartPicPath(picUrl));
				}
			}
		} else {
			// Removal does not delete the file now: deleteOnExit only schedules it for deletion
			// when the VM exits.
			File picFile = StartPageUtils.getLocalPicFile(picUrl);
			if ((picFile.isFile()) && picFile.exists()){
				picFile.deleteOnExit();
			}
		}
	}
	
	/**
	 * 下载启动页广告图片
	 */
	private void downloadPicIfMissing(String url, String path) {
		Log.d("PIC", "path="+path);
		// A download thread starts only when the given local path is empty. A non-empty path
		// counts as already cached, and a null path counts as empty.
		if (TextUtils.isEmpty(path)) {
			Log.d("PIC", "---new DownLoadNewStartAD().execute---" + url);
			new Thread(new PicDownloadRunnable(this, url)).start();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// When MainActivity is already in the foreground, the splash is skipped and nothing else
		// in this method runs.
		if (MainActivity.isForeground) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		} else {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			splashImage = new ImageView(this);
			splashImage.setLayoutParams(lp);
			splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// An effective page saved on an earlier launch is used while its deadtime is still
			// ahead; a deadtime of 0, or one that has already passed, resets it instead.
			String path = context.getSharedPreferences("startEffective", 0).getString("savePath", "");
			boolean useSavedPath = false;
			if(path != "")//启动页的本地路径
			{
				int currentTime = (int) (System.currentTimeMillis() / 1000);
				int deadTime = context.getSharedPreferences("startEffective", 0).getInt("deadtime", 0);
				if(currentTime > deadTime || deadTime == 0)
				{
					//启动页已过期，清空当前启动页
					StartPageUtils.saveEffectiveStartPage("", 0, context);
				}
				else
				{
					useSavedPath = true;
				}
			}
			if(useSavedPath)
			{
				File entryFile = new File(path);
				if(entryFile.exists())
				{
					
					splashImage.setImageDrawable(new BitmapDrawable(entryFile.getAbsolutePath()));
				}
				else{
					// The saved file is gone, so its picture URL is fetched again. Because the
					// path passed is empty, downloadPicIfMissing always starts the download, and
					// this launch shows the default background.
					downloadPicIfMissing(context.getSharedPreferences("startEffective", 0).getString("picUrl", ""), "");//缓存这次无效的图片，下次可以用
					splashImage.setImageResource(R.drawable.bg_startup);
				}
			}
			else
			{
				// Without an effective page, the windows in start_first and start_second decide.
				// The first pass sets 1 only when one window's off time falls before the other's
				// on and off times, and the second pass turns that into 2 or 3 for the page
				// covering now, 1 if neither has begun, or else 0.
				String firstAbPath = "", secondAbPath = "";//启动页localized fully-qualified path
				int firstOntime = 0, firstOfftime = 0;//第一个启动页开始时间和结束时间
				int secondOntime = 0, secondOfftime = 0;//第二个启动页开始时间和结束时间
				SharedPreferences sp1=getSharedPreferences("start_first", 0);
				firstOntime = sp1.getInt("Ontime", 0);//第一个启动页的开始时间
				firstOfftime = sp1.getInt("Offtime", 0);//第一个启动页的结束时间
				firstAbPath = sp1.getString("AbPath", "");
				SharedPreferences sp2=getSharedPreferences("start_second", 0);
				secondOntime = sp2.getInt("Ontime", 0);//第二个启动页的开始时间
				secondOfftime = sp2.getInt("Offtime", 0);//第二个启动页的结束时间
				secondAbPath = sp2.getString("AbPath", "");
				SharedPreferences.Editor editor1 = sp1.edit();//第一个启动页配置文件编辑器
				SharedPreferences.Editor editor2 = sp2.edit();//第二个启动页配置文件编辑器


				int currentTime = (int) (System.currentTimeMillis() / 1000);//当前的时间戳
				int checkTime = (int) (System.currentTimeMillis() / 1000);
				int chooseOneOrTwo = 0;
				// The windows are considered only when some on or off time is still ahead of now;
				// equal off times or equal on times leave the result at 0.
				if((firstOntime >= checkTime) || (firstOfftime >= checkTime)
						|| (secondOntime >= checkTime) || (secondOfftime >= checkTime))//如果有启动页的时间还未过去
				{
					if ((firstOntime == 0) && (firstOfftime == 0) && (secondOntime == 0) && (secondOfftime == 0))//生命周期的启动时间和结束时间都是0
					{
						;
					}
					else
					{
						if((firstOfftime == secondOfftime) || (firstOntime == secondOntime))
						{
							;
						}
						else
						{
							// Example: first 100-200, second 300-400 and now 150 give 1 here,
							// since 200 is below both 400 and 300, and then 2, since 100 <= 150 <=
							// 200. Overlapping windows 100-350 and 300-400 fail both tests and
							// stay 0.
							if((firstOfftime < secondOfftime) && (firstOfftime < secondOntime))//第一个启动页结束
							{
								chooseOneOrTwo = 1;
							}
							else if((secondOfftime < firstOfftime) && (secondOfftime < firstOntime))//第二个启动页结束
							{
								chooseOneOrTwo = 1;
							}
						}
					}
				}

				if(chooseOneOrTwo == 1)
				{
					if((firstOntime != 0) && (firstOfftime != 0) && (firstOntime <= currentTime) && (currentTime <= firstOfftime) && (firstOntime <= firstOfftime)){//此时第一个启动页有效
						chooseOneOrTwo = 2;
					}
					else if((secondOntime != 0) && (secondOfftime != 0) && (secondOntime <= currentTime) && (currentTime <= secondOfftime) && (secondOntime <= secondOfftime)){//此时第二个启动页有效
						chooseOneOrTwo = 3;
					}
					else if((firstOntime > currentTime) && (firstOfftime > currentTime ) && (secondOntime > currentTime) && (secondOfftime > currentTime))//两个启动页都未生效
					{
						chooseOneOrTwo = 1;
					}
					else
					{
						chooseOneOrTwo = 0;
					}
				}
				// Cases 0 and 1 reset the effective page and show the default background. Cases 2
				// and 3 save the page with its off time as the deadline, so the next launch takes
				// the saved-path branch.
				switch (chooseOneOrTwo){
					case 0://两个启动页都无效，清空缓存信息
						editor1.clear();editor2.clear();
						StartPageUtils.saveEffectiveStartPage("", 0, context);
						path = "";
						break;
					case 1://两个启动页都未生效，不显示启动页
						StartPageUtils.saveEffectiveStartPage("", 0, context);
						path = "";
						break;
					case 2://获取第一个启动页信息
						path = firstAbPath;
						StartPageUtils.saveEffectiveStartPage(firstAbPath, firstOfftime, context);
						break;
					case 3://获取第二个启动页信息
						path = secondAbPath;
						StartPageUtils.saveEffectiveStartPage(secondAbPath, secondOfftime, context);
						break;
				}

				File entryFile = null;
				if(path != "")
				{
					entryFile = new File(path);
					if(entryFile.exists())
					{
						splashImage.setImageDrawable(new BitmapDrawable(entryFile.getAbsolutePath()));
					}
					else{
						splashImage.setImageResource(R.drawable.bg_startup);//文件不存在，显示默认背景
					}
				}
				else
				{
					splashImage.setImageResource(R.drawable.bg_startup);
				}
			}
			setContentView(splashImage);
			new PreloadTask(this).execute();
			KeywordLoader.loadKeywords();
			// The handler must exist before startAppFlow, which posts SplashFinishRunnable on it;
			// it holds this activity only through a WeakReference.
			handler = new StartHandler(new WeakReference<StartActivity>(this));
			startAppFlow();
		}
	}


	/**
	 * The splash finishes as soon as it stops being visible, so it is not left in the back stack.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * Start app flow.
	 */
	final void startAppFlow() {
		// Starts the app services, requests the start-page configs with StartPageCallback handling
		// the response, uploads the installed package list, and schedules SplashFinishRunnable
		// 1500 ms later. StartHandler calls this again on message 4097.
		startService(new Intent(this, SnAppService.class));
		ServiceHelper.start(context);

		new RequestParams();
		dataProvider.get(ApiUrls.advertiseClass1004Url, new StartPageCallback(this));
		GiftUtils.uploadInstalledPackages();
		handler.postDelayed(new SplashFinishRunnable(this), 1500L);
	}

	/**
	 * Starts fetching the config on a background thread.
	 */
	static void startConfigFetch(StartActivity startActivity) {
		new Thread(new ConfigFetchRunnable(startActivity)).start();
	}

	/**
	 * Download pic.
	 * 
	 * @param url
	 *            the url
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	static void downloadPic(String url) throws IOException {
		// Example: a URL ending in /ad.png is written as ad.png.tmp under App.startDir and then
		// renamed to ad.png. A status other than 200 returns without creating a file, and
		// IOExceptions from the request or the copy reach the caller.
		InputStream inputStream = null;
		// Download into a .tmp file first, then rename it to the final name
		String savePathtmp = App.startDir + File.separator + url.substring(url.lastIndexOf("/") + 1);
		String savePath = savePathtmp + ".tmp";		
		File file = new File(savePath);
		File saveFile = new File(savePathtmp);
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode())
				inputStream = httpResponse.getEntity().getContent();
			else
				return;
			file = new File(savePath);
			saveFile = new File(savePathtmp);
			if (inputStream != null) {
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(inputStream);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

				// If the rename fails, the .tmp file is still present, and the finally block
				// deletes it.
				file.renameTo(saveFile);
				Log.d("PIC", "---enter---" + saveFile.getAbsolutePath());
			}
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					;
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					;
				}
			}
			// After a successful rename the .tmp path no longer exists, so this removes only a
			// partial or unrenamed download.
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
