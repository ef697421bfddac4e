package com.mivaro.gamemarket.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.dialog.QueryRootRequestDialog;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.ApkFileState;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.FileUtils2;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.market.bsdiff.BsdiffBusiness;

import java.io.File;
import java.io.IOException;

/**
 * 下载 相关
 */
public class DownloadService extends IntentService {

    private final String tag = getClass().getSimpleName();
    private ServiceHandler handler;
    private DownloadManager downloadManager;

    public DownloadService() {
        super("downloadservice");
        String BsdiffLib = "Bsdiff";
        System.loadLibrary(BsdiffLib);
    }

    private void handleDownloadRequest(DownloadTask request) {
        DownloadApkInfo apkInfo = request.getApkInfo();
        if (apkInfo != null && !apkInfo.isFromWifiAutoDownload()) {
            SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
            boolean isEverQueryRoot = sp.getBoolean("ever_query_root", false);
            // 是否自动安装
            boolean flag = !isEverQueryRoot && !SettingUtils.isAutoInstall() && SettingUtils.isDeviceRooted()
                    && !request.isPaused();
            if (flag) {
                Intent intent = new Intent(this, QueryRootRequestDialog.class);
                intent.putExtra("download_request", request);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
        }
        if (apkInfo != null && QueryRootRequestDialog.pendingPackageName.equals(apkInfo.getApkPackageName())) {
            return;
        }
        new InstallRunnable(this, request).run();
    }

    /**
     * 处理 handler 发来的提示消息
     */
    static void showServiceMessage(DownloadService service, Message message) {
        if (message.what == 1) {
            Toast.makeText(service,
                    "\u5dee\u5206\u5305\u5408\u5e76\u5931\u8d25,\u4e0b\u8f7d\u5b8c\u6574\u7684\u5305\uff01",
                    Toast.LENGTH_LONG).show();
        } else if (message.what == 3) {
            DownloadTask task = (DownloadTask) message.obj;
            TipDialog dialog = new TipDialog(service);
            dialog.setMessage(service.getString(R.string.limit_flow, task.getApkInfo().getApkName()));
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setConfirmListener(new ContinueDownloadListener(service, task, dialog));
            dialog.setConfirmText(service.getString(R.string.download_continue));
            dialog.setCancelText(service.getString(R.string.download_wait));
            dialog.setCancelListener(new WaitDownloadListener(service, task, dialog));
            dialog.setOnDismissListener(new FlowDialogDismissListener(service));
            dialog.show();
        } else if (message.what == 4) {
            Toast.makeText(service,
                    " \u8bf7\u8fde\u63a5\u65e0\u7ebf\u7f51\u7edc(WLAN)\u6216\u4fee\u6539\u8bbe\u7f6e\u540e\u518d\u4e0b\u8f7d\uff01",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打补丁并校验完整性
     */
    private static boolean applyPatchAndVerify(DownloadTask task) {
        boolean success = false;
        DownloadApkInfo info = task.getApkInfo();
        try {
            PackageManager pm = App.getInstance().getPackageManager();
            PackageInfo oldPkg = pm.getPackageInfo(info.getApkPackageName(), 0);
            ApplicationInfo oldAppInfo = oldPkg.applicationInfo;
            File oldApk = new File(oldAppInfo.publicSourceDir);
            String patchFilePath = task.getDestUrl() + ".patch";
            String newApkPath = task.getDestUrl();
            FileUtils2.copyFile(task.getDestUrl(), patchFilePath);
            FileUtils2.deleteFileIfExists(new File(task.getDestUrl())); // 删除原下载文件
            new BsdiffBusiness().applyPatchToOldApk(oldApk.getAbsolutePath(), newApkPath,
                    patchFilePath);
            FileUtils2.deleteFileIfExists(new File(patchFilePath)); // 删除补丁包
            String md5 = AppUtils.getFileMd5(task.getDestUrl());
            if (md5.equals(info.getApkMD5())) {
                success = true;
            } else {
                // 失败则删除目标路径
                FileUtils2.deleteFileIfExists(new File(task.getDestUrl()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = App.getFramework();
        handler = new ServiceHandler(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApkFileState appState = null;
        if (intent != null) {
            DownloadTask request = (DownloadTask) intent.getSerializableExtra("DOWNLOAD_REQUEST");
            DownloadApkInfo info = null;
            if (request != null) {
                info = request.getApkInfo();
            }
            int opStatus = intent.getIntExtra("OP_STATUS", 0);
            switch (opStatus) {
                case 0:
                    if (info != null) {
                        appState = AppUtils.checkApkFileState(request.getDestUrl(), info.getApkVersionCode(), this);
                    }
                    if (ApkFileState.EXISTFILE_LATEST.equals(appState)) {
                        // 如果apk存在且最新，直接安装
                        handleDownloadRequest(request);
                    } else {
                        downloadManager.enqueue2(request); // 将请求加入队列
                    }
                    break;
                case 1:
                    if (request.getSrcUrl().endsWith(".patch")) {// 如果下载的是差量补丁
                        boolean verified = applyPatchAndVerify(request);
                        if (verified) {
                            // 当成全量包处理
                            DownloadManager.setSaveSize(DownloadManager.getSaveSize()
                                    + request.getApkInfo().getApkSizelong() - request.getTotalSize());
                            handleDownloadRequest(request);
                        } else {
                            // 通知
                            // 失败则删除补丁记录，当成全量包重新下载
                            handler.sendEmptyMessage(1);
                            downloadManager.deleteTask(request);
                            downloadManager.startDownload(request.getApkInfo(), true);
                        }
                    } else {
                        handleDownloadRequest(request);
                    }
                    break;
                case 3:
                    App.getFramework().pause(request.getApkInfo());
                    handler.sendMessage(handler.obtainMessage(3, request));
                    break;
                case 4:
                    App.getFramework().pause(request.getApkInfo());
                    handler.sendMessage(handler.obtainMessage(4, request));
                    break;
                default:
                    break;
            }
        }
    }
}
