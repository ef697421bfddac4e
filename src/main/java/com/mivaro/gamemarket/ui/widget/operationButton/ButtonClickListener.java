/*
 * Reacts to taps on an OperationButton using the install type, file state, download task and
 * status that bind captured. Taps are ignored in states the renderer lists. Otherwise a latest
 * downloaded file is installed, an outdated or missing one goes to the button's download handling,
 * and an installed latest version is launched.
 */
package com.mivaro.gamemarket.ui.widget.operationButton;

import android.content.Context;
import android.view.View;

import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.util.ApkFileState;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.InstallState;
import com.mivaro.gamemarket.util.SettingUtils;

import java.io.File;

final class ButtonClickListener implements View.OnClickListener {

    /**
     * All fields are fixed when bind builds the listener, so a tap acts on that snapshot; only
     * button.state is read live.
     */
    final OperationButton button;
    final InstallState type;
    final Context context;
    final String packageName;
    final ApkFileState installState;
    final DownloadTask downloadInfo;
    final String filePath;
    final DownloadStatus modelState;
    final BaseApkModel model;

    ButtonClickListener(OperationButton button, InstallState type,
                        Context context, String packageName,
                        ApkFileState installState, DownloadTask downloadInfo,
                        String filePath, DownloadStatus modelState, BaseApkModel model) {
        this.button = button;
        this.type = type;
        this.context = context;
        this.packageName = packageName;
        this.installState = installState;
        this.downloadInfo = downloadInfo;
        this.filePath = filePath;
        this.modelState = modelState;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // 处理器接口不含回调方法
        if (button.clickHandler != null) {
            ButtonClickHandler handler = button.clickHandler;
        }
        // If the current state matches, by identity, any state the renderer lists, the tap does
        // nothing.
        for (ButtonState buttonState : button.progressView.states) {
            if (buttonState == button.state) {
                return;
            }
        }
        switch (type) {
            case UNINSTALL:
            case INSTALL_LAGE:
            case INSTALL_OLD:
                switch (installState) {
                    case EXISTFILE_LATEST:// 文件已下载
                        // Prevents a second install from starting while INSTALLING is shown.
                        if (button.state != ButtonState.INSTALLING) {
                            // Silent install needs both the auto-install setting and root; if
                            // either is false, the file goes to ApkUtils.installApk instead.
                            if (SettingUtils.isAutoInstall()
                                    && SettingUtils.isDeviceRooted()) {
                                button.setState(ButtonState.INSTALLING);
                                // The button shows INSTALLING and the task is flagged before the
                                // thread starts, so the guard above blocks repeat taps.
                                downloadInfo.getApkInfo().setInstalling(true);
                                new Thread(new InstallRunnable(this)).start();
                            } else {
                                ApkUtils.installApk(context, new File(filePath));
                            }
                        }
                        break;
                    case EXISTFILE_OLD:
                    case NOT_EXISTFILE:
                        button.startDownloadHandleButton(modelState, model);
                        break;
                }
                break;
            case INSTALL_LAYEST:// 安装了最新版本
                ApkUtils.launchApp(context, packageName);
                break;
        }
    }
}
