/*
 * Shows the download, install or open controls for one app, picked from several states derived
 * from its download task, the downloaded file, the installed package and the local open record.
 * onCreate calls prepare to bind views and then initialize, which reads the item from the intent
 * and either starts the download service and waits for its data-init broadcast or draws right
 * away. refreshView recomputes the field state and shows one of five layouts; onClick branches on
 * that state, so the same button installs, opens, updates or deletes. Progress redraws and delayed
 * refreshes arrive as uiHandler messages that handleMessage turns into UI updates.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.db.dao.AppInfoDao;
import com.mivaro.gamemarket.download.DownloadManager;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.download.DownloadTask;
import com.mivaro.gamemarket.model.AppInfo;
import com.mivaro.gamemarket.model.DownloadData;
import com.mivaro.gamemarket.http.SessionUtils;
import com.mivaro.gamemarket.json.util.FileUtil;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.DownloadStatusUtils;
import com.mivaro.gamemarket.view.ProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

public class SoftWareDownloadBottomActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	
	private Button operate1Button;
	/**
	 * Holds the button's layout label so that state 1 can restore it after state 7 has replaced it
	 * with the open text.
	 */
	private CharSequence operate1Text;
	
	private Button operate2Button;
	private Button operate2SecondButton;
	
	private Button pauseButton;
	private ProgressBar progressBar;
	private Button cancelButton;
	private TextView progressText;
	private ImageView pauseIcon;
	private TextView percentText;
	
	
	private Button operate4Button;  
	private Button operate4SecondButton;
	private Button operate4ThirdButton;
	
	private Button clearButton;
	
	
	
	/**
	 * Set only by refreshView. Values 1 to 6 and 10 follow the cases commented in refreshView's
	 * switch; 7, 8 and 9 are 4, 5 and 6 for an app whose stored open state is 0. onClick reads it,
	 * so it must be current before any button is pressed.
	 */
	private int state = 1;//区分不同的下载状态	
	DownloadData downloadItem;
	DownloadTask downloadTask;
	Context context;
	
	
	
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);
	BroadcastReceiver dataInitReceiver = new DataInitReceiver(this);
	private BroadcastReceiver noWifiReceiver = new NoWifiReceiver(this);
	
	
	
	
	@Override
	protected final void initialize() {
		super.initialize();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// refreshView dereferences downloadItem with no null check, so the intent must carry
			// this extra.
			downloadItem = (DownloadData) bundle.getSerializable("downloaddata");
		}
		// If the service has not loaded its task data yet, refreshView is not called here; the
		// view is drawn once dataInitReceiver gets the finish broadcast, or by onResume.
		if(DownloadService.isDataUninitialized()){//如果还没有初始化数据
			registerReceiver(dataInitReceiver, new IntentFilter("action_data_init_finish"));
			startService(new Intent(context,DownloadService.class));
		}else{
			refreshView();
		}
		//注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_update_all_data");
		filter.addAction("action_download_finish");
		filter.addAction("com.mivaro.market.action_check_state");
		registerReceiver(updateReceiver, filter);
		
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
		registerReceiver(noWifiReceiver, new IntentFilter("tell_can_not_download_without_wifi"));
	}
	@Override
	protected final void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			
			int max = downloadTask.getTotalSize();
			int progress = downloadTask.getCompletedSize();
			progressBar.setMaxValue(max);
			progressBar.setCurrentValue(progress);
			// Example: 512 of 2048 gives 25%. With a total of 0 and nothing done, 0.0/0.0 is NaN,
			// which the int cast turns into 0%.
			percentText.setText("已完成 : "+(int)((float)(progress*1.0)/(max*1.0)*100.0)+"%");
			// This local holds the task's own state, which shadows the activity's state field
			// within this case.
			int state = downloadTask.getState();
			
			switch(state){
			// 任务进行中，按钮显示暂停
			case 1:
			case 2:
			case 3:
				pauseButton.setText("暂停");
				pauseIcon.setBackgroundResource(R.drawable.icon_continue);
				break;
			// 任务已停止，按钮显示继续
			case 4:
			case 9:
				pauseButton.setText("继续");
				pauseIcon.setBackgroundResource(R.drawable.icon_stop);
				break;
			case 6:
			case 8:
				pauseButton.setText("继续");
				pauseIcon.setBackgroundResource(R.drawable.icon_stop);
				break;
				
			}
			String temp = DownloadStatusUtils.getStatusText(context, downloadTask);
			progressText.setText(temp);
			break;
		case 2:
			refreshView();
			break;
		case 3:
			refreshView();
			break;
		}
	}
	@Override
	protected final void prepare() {
		setContentView(R.layout.softwaredownloadbottom_activity_layout);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		
		
		operate1Button = (Button) findViewById(R.id.operate1_1);
		operate1Text = operate1Button.getText();
		operate2Button = (Button) findViewById(R.id.operate2_1);
		operate2SecondButton = (Button) findViewById(R.id.operate2_2);
		
		pauseButton = (Button) findViewById(R.id.operate3_1);
		progressBar = (ProgressBar) findViewById(R.id.operate3_2);
		cancelButton = (Button) findViewById(R.id.operate3_3);
		progressText = (TextView) findViewById(R.id.operate3_4);
		pauseIcon= (ImageView) findViewById(R.id.operate3_5);
		percentText = (TextView) findViewById(R.id.operate3_6);
		
		operate4Button = (Button) findViewById(R.id.operate4_1);
		operate4SecondButton = (Button) findViewById(R.id.operate4_2);
		operate4ThirdButton = (Button) findViewById(R.id.operate4_3);
		
		clearButton = (Button) findViewById(R.id.operate5_2);
		
		
		operate1Button.setOnClickListener(this);
		operate2Button.setOnClickListener(this);
		operate2SecondButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		operate4Button.setOnClickListener(this);
		operate4SecondButton.setOnClickListener(this);
		operate4ThirdButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}
	//通过state决定显示哪个下载状态布局
	public final void refreshView(){
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);
		// Starts from 1 each call so a stale value from an earlier refresh never leaks into this
		// pass.
		state = 1;
		//根据状态选择更新layout
		//首先 正在下载的任务
		DownloadTask task = (DownloadTask) DownloadService.getTaskMap().get(downloadItem.getId());
		// A task in state 5 is treated as not downloading, so the finished-file check below
		// decides the state.
		if(task!=null && task.getState() != 5){
			state = 2;
			downloadTask = task;
			// Drawing the progress at once fills layout3 before the service sends any update.
			uiHandler.sendEmptyMessage(1);
		}
		if(DownloadService.getDownloadManager().isDownloadFinished(downloadItem.getId())){//不是正在下载的，说明是已经下载完成的
			boolean hasDelete = false;
			Map<Integer,String> deleteImages = DownloadService.getDeletedImages();
			if(deleteImages!=null){
				hasDelete = deleteImages.containsKey(downloadItem.getId().intValue());
			}
			if(hasDelete){
				state = 10;
			}else{
				state = 3;
			}
			
		}
		// Installed apps are checked only when not downloading and not in the deleted set, so an
		// active download keeps its progress layout even if an older version is installed.
		if(state != 2 && state != 10 && AppUtils.isInstalled(context, downloadItem.getPackageName())){//  非下载 非 已删除 而且已经安装
			state = 4;
			// Only a lower installed version code counts as outdated, so an equal or newer install
			// stays at 4.
			if(AppUtils.getInstalledVersionCode(context, downloadItem.getPackageName()) < downloadItem.getVersionCode()){
				if(DownloadService.getDownloadManager().isDownloadFinished(downloadItem.getId())){
					state = 6;
				}else{
					state = 5;
				}
			}
		}
		//判断是否已经打开过
		AppInfoDao appInfoDao = new AppInfoDao(context);
		appInfoDao.openDatabase();
		AppInfo appInfo = appInfoDao.queryByPackageName(downloadItem.getPackageName());
		appInfoDao.closeDatabase();
		if(appInfo!=null){
			if(state == 4){
				if(appInfo.getOpenState() == 0){
					state = 7;
				}
			}else if(state == 5){
				if(appInfo.getOpenState() == 0){
					state = 8;
				}
			}else if(state == 6){
				if(appInfo.getOpenState() == 0){
					state = 9;
				}
			}
		}
		switch(state){
		case 1:// 未安装
			layout1.setVisibility(View.VISIBLE);
			operate1Button.setText(operate1Text);
			
			break;
		case 7:
			layout1.setVisibility(View.VISIBLE);
			operate1Button.setText(getString(R.string.download_open));
			
			break;
		case 2:// 下载中
			layout3.setVisibility(View.VISIBLE);
			break;
		case 3:// 下载完成
			layout2.setVisibility(View.VISIBLE);
			operate2Button.setText(getString(R.string.download_install));
			operate2SecondButton.setText(getString(R.string.download_delete));
			break;
		case 4:// 已安装
			layout2.setVisibility(View.VISIBLE);
			operate2Button.setText(getString(R.string.download_open));
			operate2SecondButton.setText(getString(R.string.download_uninstall));
			break;
		case 10:// 已删除
			layout5.setVisibility(View.VISIBLE);
			
			break;
		case 8:
			layout2.setVisibility(View.VISIBLE);
			operate2Button.setText(getString(R.string.download_update));
			operate2SecondButton.setText(getString(R.string.download_open));
		
			break;  
		case 5:// 已安装旧版本，新版本未下载
			layout4.setVisibility(View.VISIBLE);
			operate4Button.setText(getString(R.string.download_update));
			operate4SecondButton.setText(getString(R.string.download_open));
			operate4ThirdButton.setText(getString(R.string.download_uninstall));
			break;
		case 6:// 已安装旧版本，新版本已下载
			layout4.setVisibility(View.VISIBLE);
			operate4Button.setText(getString(R.string.download_install));
			operate4SecondButton.setText(getString(R.string.download_open));
			operate4ThirdButton.setText(getString(R.string.download_uninstall));
			break;
		case 9:
			layout4.setVisibility(View.VISIBLE);
			operate4Button.setText(getString(R.string.download_install));
			operate4SecondButton.setText(getString(R.string.download_delete));
			operate4ThirdButton.setText(getString(R.string.download_open));
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Walks up to the top activity, so that when this screen is embedded in a parent activity,
		// service starts and broadcasts made through context use that outermost one.
		Activity parent = this;
		while(parent.getParent()!=null){
			parent = parent.getParent();
		}
		context =parent;
		prepare();
		initialize();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.operate1_1:
			// State 7 labels this button as open; any other state here is 1, so the panel switches
			// to a zeroed progress layout before the service reports back.
			if(state != 7){
				layout1.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
				progressBar.setCurrentValue(0);
				progressText.setText(getString(R.string.download_ready));
				percentText.setText("已完成 : 0%");
				pauseButton.setText("暂停");
				startDownloadService();
			}else{
				AppUtils.openApp(this, downloadItem.getPackageName());
			}
			
			
			break;
		case R.id.operate2_1://安装
			if(state == 3){
				DownloadManager manager = DownloadService.getDownloadManager();
				// The APK path is rebuilt from the manager's directory and file name for this id,
				// the same way in every install and delete branch.
				File file = new File(manager.getFileDir(downloadItem.getId()), manager.getFileName(downloadItem.getId()));
				AppUtils.installApk(context, file);
			}else if(state == 4){
				AppUtils.openApp(this, downloadItem.getPackageName());
			}
			else if(state == 8){
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
				progressBar.setCurrentValue(0);
				progressText.setText(getString(R.string.download_ready));
				percentText.setText("已完成 : 0%");
				pauseButton.setText("暂停");
				startDownloadService();
				
			}
			break;
		case R.id.operate2_2://删除
			if(state == 3){
				DownloadManager manager = DownloadService.getDownloadManager();
				//首先删除任务的文件、配置文件等
				File file = new File(manager.getFileDir(downloadItem.getId()), manager.getFileName(downloadItem.getId()));
				// Order matters: the file, the stored task and then the in-memory task are removed
				// before refreshView, which reads both the task map and the finished check, so the
				// view no longer shows the download as finished.
				FileUtil.deleteFile(file);
				//删除数据库中数据
				if(manager.containsTask(downloadItem.getId())){
					manager.deleteTask(downloadItem.getId());
				}
				//再删除内存中的任务
				DownloadService.removeTask(downloadItem.getId().intValue());
				refreshView();
				
				//发送广播更新数据
				Intent temp = new Intent("action_update_all_data");
				// Other screens that listen for this action reload their data as well.
				context.sendBroadcast(temp);
				
			}else if(state == 4){
				AppUtils.uninstallApp(this, downloadItem.getPackageName());
			}else if(state == 8){
				AppUtils.openApp(this, downloadItem.getPackageName());
			}
			break;
		case R.id.operate3_1://暂停或者继续
			Intent pauseIntent = new Intent(context,DownloadService.class);
			Bundle pauseBundle = new Bundle();
			pauseBundle.putSerializable("downloadData", downloadItem);
			// The service gets the same code whether the button shows pause or continue, so the
			// text the panel shows comes from the task state that handleMessage reads.
			pauseBundle.putInt("download_operation", 103);
			pauseIntent.putExtras(pauseBundle);
			startService(pauseIntent);
			break;
		case R.id.operate3_3: //取消下载 
			Intent cancelIntent = new Intent(context,DownloadService.class);
			Bundle cancelBundle = new Bundle();
			cancelBundle.putSerializable("downloadData", downloadItem);
			cancelBundle.putInt("download_operation", 104);
			cancelIntent.putExtras(cancelBundle);
			startService(cancelIntent);
			//更新按钮UI
			uiHandler.sendEmptyMessageDelayed(3,500);
			
			break;
		case R.id.operate4_1:
			if(state == 5){
				layout4.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
				progressBar.setCurrentValue(0);
				startDownloadService();
			}else if(state == 6){
				DownloadManager manager = DownloadService.getDownloadManager();
				File file = new File(manager.getFileDir(downloadItem.getId()), manager.getFileName(downloadItem.getId()));
				AppUtils.installApk(context, file);
			}else if(state == 9){
				DownloadManager manager = DownloadService.getDownloadManager();
				File file = new File(manager.getFileDir(downloadItem.getId()), manager.getFileName(downloadItem.getId()));
				AppUtils.installApk(context, file);
			}
			break;
		case R.id.operate4_2:
			// The labels change by state: state 9 shows delete here, while states 5 and 6 show
			// open.
			if(state == 9){
				DownloadManager manager = DownloadService.getDownloadManager();
				//首先删除任务的文件、配置文件等
				File file = new File(manager.getFileDir(downloadItem.getId()), manager.getFileName(downloadItem.getId()));
				FileUtil.deleteFile(file);
				//删除数据库中数据
				if(manager.containsTask(downloadItem.getId())){
					manager.deleteTask(downloadItem.getId());
				}
				//再删除内存中的任务
				DownloadService.removeTask(downloadItem.getId().intValue());
				refreshView();
				
				//发送广播更新数据
				Intent temp = new Intent("action_update_all_data");
				context.sendBroadcast(temp);
			}else{
				AppUtils.openApp(this, downloadItem.getPackageName());
			}
			break;
		case R.id.operate4_3: // 卸载
			// State 9 labels the third button as open; states 5 and 6 label it as uninstall.
			if(state == 9){
				AppUtils.openApp(this, downloadItem.getPackageName());
			}else{
				AppUtils.uninstallApp(this, downloadItem.getPackageName());
			}
			break;
		case R.id.operate5_2:
			Map<Integer,String> images = DownloadService.getDeletedImages();
			if(images!=null){
				// Taking the id out of the deleted-images map lets refreshView drop state 10 and
				// fall back to the finished-file or install states.
				images.remove(downloadItem.getId().intValue());
				// 更新内存中被删除的图片
				refreshView();
			}
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshing on each resume picks up installs, uninstalls and launches that happened while
		// the activity was away from the foreground.
		refreshView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(packageReceiver);
		unregisterReceiver(noWifiReceiver);
	}	
	
	private void startDownloadService(){
		// The download is reported through SessionUtils before the service is asked to start it
		// with operation code 100.
		SessionUtils.reportDownload(context, downloadItem.getId()+"");
		Intent download = new Intent(context,DownloadService.class);
		Bundle downloadBundle= new Bundle();
		downloadBundle.putSerializable("downloadData", downloadItem);
		downloadBundle.putInt("download_operation", 100);
		download.putExtras(downloadBundle);
		startService(download);
	}

}
