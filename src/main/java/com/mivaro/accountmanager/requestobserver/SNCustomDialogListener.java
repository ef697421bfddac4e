package com.mivaro.accountmanager.requestobserver;

/**
 * 进行具体的网络请求需要实现的接口
 */
public interface SNCustomDialogListener {
	/**
	 * 在请求之前需添加网络请求动画
	 */
	public abstract void onCustomDialogShow();
	/**
	 * 请求结束之后需要取消网络请求动画
	 */
	public abstract void onCustomDialogDismiss();
}
