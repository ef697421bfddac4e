/*
 * Handles clicks from a detail button renderer by view id, reading the owner's apkModel, context
 * and clipboard at click time.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.ClipData;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.GiftDetailModel;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.ToastUtils;

final class DetailClickListener implements View.OnClickListener {
	final DetailButtonRenderer owner;

	DetailClickListener(DetailButtonRenderer owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// With no apk model the delete click does nothing; otherwise a confirm dialog names the
		// apk and its confirm action restarts the task.
		case R.id.operation_delete:
			if (this.owner.apkModel != null) {
				TipDialog dialog = new TipDialog(this.owner.context);
				dialog.setMessage(this.owner.context.getString(R.string.comfirm_delete_download,
						new Object[] { this.owner.apkModel.getApkName() }));
				dialog.setConfirmListener(new DeleteDialogListener(this, dialog));
				dialog.show();
			}
			break;
		case R.id.copy_and_open:

			// A click here with a model that is not a gift detail model does nothing.
			if (owner.apkModel instanceof GiftDetailModel.Data.GiftDetailInfoModel) {
				GiftDetailModel.Data.GiftDetailInfoModel giftModel = (GiftDetailModel.Data.GiftDetailInfoModel) owner.apkModel;
				if (!TextUtils.isEmpty(giftModel.getCard_num())) {
					// SDK versions below 11 have no ClipData, so the card number is set as plain
					// text directly; newer versions wrap it in a plain-text clip labelled "ID".
					if (Build.VERSION.SDK_INT < 11) {
						owner.clipboard.setText(giftModel.getCard_num());
					} else {
						ClipData clip = ClipData.newPlainText("ID", giftModel.getCard_num());
						owner.clipboard.setPrimaryClip(clip);
					}
					ToastUtils.showToast("已复制到剪贴板。");
				}
				// The app is launched by package name even when there is no card number to copy.
				ApkUtils.launchApp(owner.context, giftModel.getPack());
			}

			break;
		}
	}
}
