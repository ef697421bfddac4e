/*
 * Starts account network requests (verification code, login, logoff, registration and password
 * reset), each by building a new DoRequestAsyncTask and executing it with the given URI. Each task
 * gets the settings fixed at construction plus an operation-type constant. The request type,
 * dialog flag and HTTPS flag are read when each task is created, so a later change reaches only
 * tasks created afterwards. Only the most recently started task is kept, and it is the one that
 * cancleAsyncTask stops and setCustomDialogListener updates directly.
 */
package com.mivaro.accountmanager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mivaro.accountmanager.model.SNAccountConfig;
import com.mivaro.accountmanager.model.SNOperationType;
import com.mivaro.accountmanager.model.SNRequestType;
import com.mivaro.accountmanager.requestobserver.SNCustomDialogListener;
import com.mivaro.accountmanager.requestobserver.SNRequestObserver;

import java.net.URI;

import org.apache.http.client.CookieStore;

/**
 * 实现具体的登录，注册，获取验证码，注销等操作
 *
 */
public class SNOperateAccount {
	/**
	 * Holds only the latest task; each operate call overwrites it, so an earlier task that is
	 * still running can no longer be cancelled through this object.
	 */
	private DoRequestAsyncTask mDoRequestAsyncTask;
	
	private Context mContext;
	
	/**
	 * Request method code; DEFAULT_REQUEST_TYPE has the same value, 1, as POST_REQUEST_TYPE.
	 */
	private int mRequestType = SNRequestType.DEFAULT_REQUEST_TYPE;
	
	private boolean mShowDialogEnable = true;
	
	private boolean mUseHttpsEnable = false;
	
	private SNCustomDialogListener mDialogListener;
	
	public SNOperateAccount(Context mContext){
		// Defaults are request type 1 (POST), progress dialog shown and plain HTTP.
		this(mContext,SNRequestType.DEFAULT_REQUEST_TYPE,true,false);
	}
	
	/**
	 * 
	 * @param mContext
	 * @param requestType 1：post方式提交 2：get方式提交
	 * @param dialogEnable 默认情况下，网络请求都会有progressDialog，参数为true，如果设置为false，就不会显示progressDialog
	 * @param httpsEnable true:采用https的方式提交 false:采用http方式提交
	 */
	public SNOperateAccount(Context mContext,int requestType,boolean dialogEnable,boolean httpsEnable){
		this.mContext = mContext;
		this.mRequestType = requestType;
		this.mShowDialogEnable = dialogEnable;
		this.mUseHttpsEnable = httpsEnable;
	}
	
	/**
	 * Does nothing when no task has been started or after an earlier cancel. The field is cleared
	 * only if cancel and dismissProgressDialog both finish without throwing; otherwise the
	 * exception is logged and the reference stays.
	 */
	public void cancleAsyncTask(){
		if(mDoRequestAsyncTask != null){
			try {
				mDoRequestAsyncTask.cancel(true);
				mDoRequestAsyncTask.dismissProgressDialog();
				mDoRequestAsyncTask = null;
				
			} catch (Exception e) {
				Log.d(SNAccountConfig.DEBUG_TAG, "e = "+e);
			}
		}
	}
	
	/**
	 * 发起获取验证码请求
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 */
	public void operateGetVerCode(SNRequestObserver requestObserver,URI operateURL,Handler handler) {
		mDoRequestAsyncTask = new DoRequestAsyncTask(mContext, requestObserver, SNOperationType.OPERATION_GETVERCODE_TYPE, 
				handler ,this.mRequestType,this.mShowDialogEnable,this.mUseHttpsEnable);
		// Passes on a listener registered before this call, since the new task is built without
		// one.
		if(mDialogListener != null){			
			mDoRequestAsyncTask.setSNCustomDialogListener(mDialogListener);
		}
		mDoRequestAsyncTask.execute(operateURL);
		
	}
	/**
	 * 发起登录请求操作
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 */
	public void operateLogin(SNRequestObserver requestObserver,URI operateURL,Handler handler) {
		// Delegates with isUsingBaseURL set to true.
		operateLogin(requestObserver, operateURL, handler, true);
		
	}
	/**
	 * 发起登录请求操作
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 * @param isUsingBaseURL
	 */
	public void operateLogin(SNRequestObserver requestObserver,URI operateURL,Handler handler,boolean isUsingBaseURL) {
		mDoRequestAsyncTask = new DoRequestAsyncTask(mContext, requestObserver, SNOperationType.OPERATION_LOGIN_TYPE, 
				handler ,this.mRequestType,this.mShowDialogEnable,this.mUseHttpsEnable,isUsingBaseURL);
		if(mDialogListener != null){			
			mDoRequestAsyncTask.setSNCustomDialogListener(mDialogListener);
		}
		mDoRequestAsyncTask.execute(operateURL);
		
	}
	/**
	 * 发起注销请求
	 * 
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 */
	public void operateLogoff(SNRequestObserver requestObserver,URI operateURL,Handler handler) {
		// Delegates with a null CookieStore.
		operateLogoff(requestObserver,operateURL,handler,null);
	}
	
	/**
	 * 发起注销请求
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 * @param cookieStore 用于注销的CookieStore
	 */
	public void operateLogoff(SNRequestObserver requestObserver,URI operateURL,Handler handler, CookieStore cookieStore) {
		// Passes false in the position where operateLogin passes isUsingBaseURL, followed by the
		// caller's CookieStore (null from the three-argument overload).
		mDoRequestAsyncTask = new DoRequestAsyncTask(mContext, requestObserver, SNOperationType.OPERATION_LOGOFF_TYPE, 
				handler,this.mRequestType,this.mShowDialogEnable,this.mUseHttpsEnable,false, cookieStore);
		if(mDialogListener != null){			
			mDoRequestAsyncTask.setSNCustomDialogListener(mDialogListener);
		}
		
		mDoRequestAsyncTask.execute(operateURL);
		
	}
	/**
	 * 发起注册请求
	 * @param requestObserver
	 * @param operateURL
	 * @param handler
	 */
	public void operateRegister(SNRequestObserver requestObserver,URI operateURL,Handler handler) {
		mDoRequestAsyncTask = new DoRequestAsyncTask(mContext, requestObserver, SNOperationType.OPERATION_REGISTER_TYPE, 
				handler,this.mRequestType,this.mShowDialogEnable,this.mUseHttpsEnable);
		if(mDialogListener != null){			
			mDoRequestAsyncTask.setSNCustomDialogListener(mDialogListener);
		}
		mDoRequestAsyncTask.execute(operateURL);
		
	}
	
	public void operateResetPWD(SNRequestObserver requestObserver,URI operateURL,Handler handler){
		mDoRequestAsyncTask = new DoRequestAsyncTask(mContext, requestObserver, SNOperationType.OPERATION_RESETPWD_TYPE, 
				handler,this.mRequestType,this.mShowDialogEnable,this.mUseHttpsEnable);
		if(mDialogListener != null){			
			mDoRequestAsyncTask.setSNCustomDialogListener(mDialogListener);
		}
		mDoRequestAsyncTask.execute(operateURL);
	}
	/**
	 * 设置一个接口回调，网络请求放到这个回调里面实现
	 * @param dialogListener
	 * @pubic 公开 
	 */
	public void setCustomDialogListener(SNCustomDialogListener dialogListener){
		this.mDialogListener = dialogListener;
		// Setting a listener also turns off the built-in progress dialog for every task created
		// after this call. A task already created keeps the dialog flag it was built with but
		// still gets the listener below. Call this before an operate method so that both changes
		// apply to the same request.
		this.mShowDialogEnable = false;
		if(mDoRequestAsyncTask != null){
			
			mDoRequestAsyncTask.setSNCustomDialogListener(dialogListener);
		}
	}
	

}
