/*
 * Layout that shows and drives an apk's download, install or launch action. bind checks the
 * installed version, the apk file on disk and the download task's status, maps them to a
 * ButtonState drawn by the ButtonRenderer, and attaches a ButtonClickListener holding that
 * snapshot to each view in views. setProgressView must run before bind or setState, because both
 * use progressView, which starts null. Taps come back through startDownloadHandleButton to start,
 * restart or pause downloads.
 */
package com.mivaro.gamemarket.ui.widget.operationButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.style.ButtonRenderer;
import com.mivaro.gamemarket.util.ApkFileState;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.InstallState;
import com.mivaro.gamemarket.util.ToastUtils;

import java.util.ArrayList;

/**
 * 操作按钮控件 
 * 带版本检测、下载状态管理的操作按鈕<br>
 */
public class OperationButton extends RelativeLayout {

    /**
     * Views that receive the click listener; this holds only the layout itself until
     * setProgressView replaces the list with the renderer's views.
     */
    protected ArrayList<View> views = new ArrayList<View>();

    public OperationButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public OperationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors, so the layout itself takes clicks when no renderer has
     * supplied views.
     */
    private void init() {
        views.clear();
        views.add(this);
    }

    Context context;
    ButtonClickHandler clickHandler;
    ButtonRenderer progressView;
    /**
     * Last state passed to setState. It stays DOWNLOAD until something else is set, and
     * ButtonClickListener reads it to block taps and repeat installs.
     */
    ButtonState state = ButtonState.DOWNLOAD;
    private int maxProgress = 100;
    private ButtonStateListener stateListener;

    public final ButtonState getState() {
        return state;
    }

    /**
     * Recomputes the shown state from the version check, file check and task status. Call it again
     * after any of these change, because the listeners keep the values read here.
     */
    public final void bind(final BaseApkModel model, final Context context) {
        String pkg = model.getApkPackageName();
        int ver = model.getApkVersionCode();

        final String pathString = AppUtils.buildApkFilePath(model);
        InstallState type = AppUtils.compareInstalledVersion(pkg, ver, context);// 版本检测
        ApkFileState packageState = AppUtils.checkApkFileState(pathString, ver, context);// 安装包文件检测
        final DownloadTask downloadInfo = App.getFramework().obtainTask(model);
        final DownloadStatus modelState = downloadInfo.getStatus();
        switch (type) {
            case UNINSTALL:// 如果没有安装时
                switch (packageState) {
                    case EXISTFILE_LATEST:// 文件已下载
                        // Only the not-installed branch honours the model's installing flag; the
                        // installed-other-version branch below shows INSTALL whatever that flag
                        // is.
                        if (model.isInstalling()) {
                            setState(ButtonState.INSTALLING);
                        } else {
                            setState(ButtonState.INSTALL);
                        }
                        break;
                    case EXISTFILE_OLD:// 没有下载完成
                    case NOT_EXISTFILE:
                        // Without the latest file on disk, the label follows the download task;
                        // for example, a paused task shows CONTINUE.
                        applyStatus(type, modelState, downloadInfo);
                    default:
                        break;
                }
                break;
            case INSTALL_LAYEST:// 安装了最新版本
                setState(ButtonState.OPEN);
                model.setInstalling(false);
                break;
            case INSTALL_OLD: // 已经安装了低版本
            case INSTALL_LAGE: // 已经安装了更高的版本
                switch (packageState) {
                    case EXISTFILE_LATEST:
                        setState(ButtonState.INSTALL);

                        break;
                    case EXISTFILE_OLD:// 老版本
                    case NOT_EXISTFILE:
                        applyStatus(type, modelState, downloadInfo);
                    default:
                        break;
                }
                break;
        }
        for (final View v : views) { //循环绑定点击事件 
            v.setOnClickListener(new ButtonClickListener(this, type, context,
                    pkg, packageState, downloadInfo, pathString, modelState, model));
        }
        // 监听器接口不含回调方法
        if (stateListener != null) {
            ButtonStateListener listener = stateListener;
            ButtonState current = state;
        }
    }

    /**
     * Attaches the renderer, swaps views for the renderer's views so later binds hook those, and
     * shows the current state at once.
     */
    public final void setProgressView(ButtonRenderer v) {
        progressView = v;
        progressView.attach(context, this);
        views.clear();
        views.addAll(progressView.getViews());
        progressView.updateState(state);
    }

    /**
     * The renderer is updated before the field, so a null progressView throws before the state
     * changes.
     */
    public final void setState(ButtonState s) {
        progressView.updateState(s);
        state = s;
    }

    /**
     * Without a connection only a toast is shown; with one, the model is passed to the manager's
     * downloadIfAbsent.
     */
    private void startDownload(BaseApkModel model) {//处理下载
        boolean network = CommonUtils
                .isNetworkConnected(App.getInstance());
        if (!network) {// 如果没有网络连接
            ToastUtils.showNoNetworkToast();
        } else {
            DownloadManager framework = App.getFramework();
            framework.downloadIfAbsent(model);

        }
    }

    // 按下载状态处理点击：开始、继续、重新下载或暂停
    void startDownloadHandleButton(DownloadStatus modelState, BaseApkModel model) {
        DownloadManager framework = App.getFramework();
        // Maps the captured status to an action: error, normal, delete and pause start the
        // download, complete restarts and then starts it, start pauses it, and any other status,
        // such as idle, does nothing.
        switch (modelState) {
            case STATUS_ERROR:
            case STATUS_NORMAL:
            case STATUS_DELETE:
                startDownload(model);
                break;
            case STATUS_PAUSE:
                startDownload(model);
                break;
            case STATUS_COMPLETE:
                framework.restart(model);
                startDownload(model);
                break;
            case STATUS_START:
                framework.pause(model);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the progress first, so the bar reflects the task whatever state follows, then maps
     * status to state; for example, NORMAL with INSTALL_OLD gives NORMAL_UPDATE, and NORMAL with
     * any other type gives DOWNLOAD.
     */
    private void applyStatus(final InstallState type,
                             final DownloadStatus modelState, final DownloadTask downloadInfo) {
        final int progress = downloadInfo.getProgress();// 拿到下载进度
        progressView.setProgress(progress);// 设置进度
        switch (modelState) {
            case STATUS_NORMAL:// 正常状态显示下载按钮
            case STATUS_DELETE: // 删除状态显示下载按钮
                switch (type) {
                    case INSTALL_OLD:
                        setState(ButtonState.NORMAL_UPDATE);
                        break;
                    default:
                        setState(ButtonState.DOWNLOAD);
                        break;
                }
                break;
            case STATUS_IDLE:// 等待
                setState(ButtonState.WAIT);
                break;
            case STATUS_START:// 开始
                setState(ButtonState.PAUSE);
                break;
            case STATUS_PAUSE:// 暂停
                setState(ButtonState.CONTINUE);
                break;
            // A complete task reaches here only when the file check found no latest file, so the
            // button offers download or update again, and a tap then restarts the task.
            case STATUS_COMPLETE: // 完成
                switch (type) {
                    case INSTALL_OLD:
                        setState(ButtonState.NORMAL_UPDATE);
                        break;
                    default:
                        setState(ButtonState.DOWNLOAD);
                        break;
                }
                break;
            case STATUS_ERROR:// 出错，显示error
                setState(ButtonState.RETRY);
                break;
        }

    }
}
