/*
 * Receives the login request's outcome. A success result is passed to
 * LoginActivity.handleLoginResponse as a String. A failure calls saveLoginSuccess(false), closes
 * the loading dialog and shows a network-error toast.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.widget.Toast;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.UserSessionHelper;

final class LoginRequestCallback extends RequestCallback {

    final LoginActivity activity;
    
    LoginRequestCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onSuccess(Object results) {
        // results is cast to String, so a non-string result throws before handleLoginResponse runs.
        super.onSuccess(results);
        // Each callback calls super first, so the base class's handling runs before the activity
        // is touched.
        LoginActivity.handleLoginResponse(activity, (String) results);
    }
    
    @Override
    public final void onFailure(Throwable error, int errorNo, String errorMsg) {
        super.onFailure(error, errorNo, errorMsg);
        UserSessionHelper.saveLoginSuccess(false);
        activity.loadingDialog.dismiss();
        Toast.makeText(activity.context, "网络异常!", Toast.LENGTH_LONG).show();
    }
}
