/*
 * Caps the feedback suggestion at 240 characters. onTextChanged keeps the latest text. When that
 * text is longer than the cap, afterTextChanged toasts the limit, deletes the character just
 * before the cursor, puts the edited text back into the field and restores the cursor to its old
 * start.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class FeedBackTextWatcher implements TextWatcher {
	private int selectionStart; //选择起点
	private int selectionEnd;  //选择终点
	final FeedBackActivity activity; //反馈activity
	private CharSequence text;  //文本内容

	FeedBackTextWatcher(FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		text = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		/** 得到光标开始和结束位置 ,超过最大数后记录刪除*/
		selectionStart = activity.suggestEdit.getSelectionStart();
		selectionEnd = activity.suggestEdit.getSelectionEnd();
		if (text.length() > 240) {
			Toast.makeText(activity, "最多输入240个字符", Toast.LENGTH_SHORT)
					.show();
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.suggestEdit.setText(s);
			activity.suggestEdit.setSelection(tempSelection);
		}
	}
}
