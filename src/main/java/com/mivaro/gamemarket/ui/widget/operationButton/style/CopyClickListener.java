/*
 * Handles clicks on the gift copy button by reading the owner's model, state, clipboard and button
 * fields directly, so it only works after the owner has inflated its views and been given a model.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.ClipData;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.GiftDetailModel;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.ToastUtils;

final class CopyClickListener implements View.OnClickListener {
	final GiftCodeOperationView owner;

	CopyClickListener(GiftCodeOperationView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.copy_and_open:
			if (this.owner.apkModel instanceof GiftDetailModel.Data.GiftDetailInfoModel) {
				GiftDetailModel.Data.GiftDetailInfoModel giftInfo = (GiftDetailModel.Data.GiftDetailInfoModel) this.owner.apkModel;
				if (!TextUtils.isEmpty(giftInfo.getCard_num())) {

					// ClipData exists only from API 11, so older devices use the plain setText
					// call on the same clipboard instead.
					if (Build.VERSION.SDK_INT < 11) {
						this.owner.clipboard.setText(giftInfo.getCard_num());
					} else {
						ClipData label = ClipData.newPlainText("ID", giftInfo.getCard_num());
						this.owner.clipboard.setPrimaryClip(label);
					}
					ToastUtils.showToast("已复制到剪贴板。");

					// Outside INSTALLED and OPEN the button was labelled copy_only, so after one
					// copy it is relabelled and disabled, while copy-and-open stays clickable.
					if (this.owner.state != null) {
						String buttonText;
						switch (this.owner.state) {
						case INSTALLED:
						case OPEN:
							break;

						default:
							buttonText = this.owner.context.getString(R.string.copyed);
							this.owner.copyButton.setText(buttonText);
							this.owner.copyButton.setEnabled(false);
							break;
						}
					}
				}
				ApkUtils.launchApp(this.owner.context, giftInfo.getPack());
			}
			break;

		default:
			break;
		}
	}
}
