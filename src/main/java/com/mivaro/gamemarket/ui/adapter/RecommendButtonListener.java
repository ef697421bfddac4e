/*
 * Receives visibility constants through the ProgressView setProgress callback and toggles the
 * detail line of one recommendation row in response. RecommendAdapter.getView creates one per bind
 * with that row's holder and registers it as the state listener of the row's TextOperationView.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

/**
 * 更多推荐页下载按钮状态监听类
 */
final class RecommendButtonListener implements ProgressView {
	final RecommendAdapter adapter;
    /** 更多推荐页列表子项View的ViewHolder对象 */
	private RecommendViewHolder holder;

	/**
	 * 创建更多推荐页下载按钮状态监听类
	 * @param recommendAdapter 外部类对象
	 * @param holder 列表子项View的ViewHolder对象
	 */
	RecommendButtonListener(RecommendAdapter recommendAdapter, RecommendViewHolder holder) {
		this.adapter = recommendAdapter;
		this.holder = holder;
	}

	@Override
	public void setProgress(int progress) {
		// 传入值为可见性常量：显示时隐藏应用信息，否则显示应用信息
		switch (progress) {
		case View.VISIBLE:
			// INVISIBLE rather than GONE keeps the detail line's space, so the row layout does not
			// shift while progress is shown; values other than the three visibility constants are
			// ignored.
			this.holder.appDetail.setVisibility(View.INVISIBLE);
			break;
		case View.INVISIBLE:
		case View.GONE:
			this.holder.appDetail.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
