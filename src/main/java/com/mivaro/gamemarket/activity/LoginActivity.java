/*
 * Collects a username and password, checks that neither is empty, and posts message 0 to the
 * activity's handler to go on with the login. Results from the account library arrive through
 * onResult and are posted as message 1. onResume decides whether the screen is needed at all: a
 * logged-in user or a set suppressAutoLogin flag finishes it at once. Otherwise it may bind the
 * account service, and it prefills the last logon id from the userInfo preferences. Registration
 * runs in RegisterActivity for a result, and a register_success reply closes this screen with
 * RESULT_OK.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.account.service.AccountManagerService;
import com.mivaro.accountmanager.AccountManagerHelper;
import com.mivaro.accountmanager.listener.AccountResultListener;
import com.mivaro.accountmanager.util.AccountUtils;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.d.LoadingDialog;
import com.mivaro.gamemarket.http.LoginResponseHandler;
import com.mivaro.gamemarket.json.bean.UserBean;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AccountResultListener {

    private TextView registeredLink;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    /**
     * Static, so every instance shares it. onResume clears it on the path that finishes the
     * activity, so one set value skips a single showing of the login screen, even when nobody is
     * logged in.
     */
    public static boolean suppressAutoLogin = false;
    /**
     * MOREMENU_LOGIN by default. It becomes SOFTWARE_INFO when the launch intent carries a
     * non-zero SoftwareInfo extra.
     */
    private LoginEntry loginEntry;

    LoadingDialog loadingDialog;
    Context appContext;

    private Bundle intentExtras;

    /**
     * Text of the last JSON result from the account library, stored by onResult before message 1
     * is posted.
     */
    protected String responseData = "";

    String username;
    String password;
    UserBean userBean;

    private SharedPreferences preferences;
    /**
     * RegisterActivity uses the same file name and keys, so both screens share one preferences
     * store.
     */
    private String preferencesName = "userInfo";

    private final String userIdKey = "userId";
    private final String passwordKey = "logonPassword";
    private final String logonIdKey = "logonId";
    private final String nicknameKey = "nickname";
    SharedPreferences.Editor preferencesEditor;

    /**
     * The request client, handler and service connection are built at field initialization with
     * this activity, so they exist before onCreate runs.
     */
    LoginResponseHandler requestClient = new LoginResponseHandler(this);
    protected Handler handler = new LoginHandler(this);
    private ServiceConnection accountConnection = new AccountServiceConnection(this);
    static AccountManagerService accountService;

    @Override
    protected final void handleMessage(Message msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the request code is ignored: the returned intent's action
        // picks the outcome. Any other result code leaves the screen as it is.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (null != data) {
                    String action = data.getAction();
                    if (action.equals("submit_success")) {
                        Toast.makeText(LoginActivity.this, R.string.forgot_password_seccess, Toast.LENGTH_SHORT)
                                .show();
                    } else if (action.equals("register_success")) {
                        // Passes RESULT_OK on before finishing, so the caller of this screen sees
                        // the registration as a success.
                        setResult(RESULT_OK);
                        Toast.makeText(LoginActivity.this, R.string.register_success_login, Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard first, whether or not validation passes.
                imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();

                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                // Checks stop at the first failure, and the empty field shakes. For example,
                // username "a" with an empty password shakes only the password field.
                if ("".equals(username)) {
                    findViewById(R.id.login_username).startAnimation(shake);
                    Toast.makeText(LoginActivity.this, R.string.login_username_not_null, Toast.LENGTH_SHORT).show();
                } else if ("".equals(password)) {
                    findViewById(R.id.login_password).startAnimation(shake);
                    Toast.makeText(LoginActivity.this, R.string.login_password_not_null, Toast.LENGTH_SHORT).show();
                } else if ("".equals(username) && "".equals(password)) {
                    findViewById(R.id.login_username).startAnimation(shake);
                    Toast.makeText(LoginActivity.this, R.string.login_username_not_null, Toast.LENGTH_SHORT).show();
                } else {

                    // The loading dialog is built only for valid input. It is configured here but
                    // not shown, and message 0 is posted to the handler.
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setTitleText(getString(R.string.login_login));
                    loadingDialog.setMessage(getString(R.string.login_exit_notic));
                    handler.sendEmptyMessage(0);
                }
                break;
            case R.id.login_registered:
                final Intent intent = new Intent(appContext, RegisterActivity.class);
                // Request code 10 is not checked on return; onActivityResult goes by the returned
                // action.
                startActivityForResult(intent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        appContext = this;

        registeredLink = (TextView) findViewById(R.id.login_registered);
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        registeredLink.setOnClickListener(this);

        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance gets a new intent, both fields are cleared. onResume runs
        // afterwards and may refill the username from preferences.
        usernameInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A logged-in user or a set suppressAutoLogin flag takes the else branch, which clears the
        // flag and finishes the screen.
        if (!AppUtils.isLoggedIn(this) && !suppressAutoLogin) {
            loginEntry = LoginEntry.MOREMENU_LOGIN;
            intentExtras = this.getIntent().getExtras();
            if (null != intentExtras) {
                // Bundle.getInt returns 0 for a missing key, so 0 means no extra and the default
                // entry stays.
                int SoftwareInfo = intentExtras.getInt("SoftwareInfo");
                if (0 != SoftwareInfo) {
                    loginEntry = LoginEntry.SOFTWARE_INFO;
                }
                if (0 != SoftwareInfo) {
                    // The non-zero value goes to the int overload of Toast.makeText, so it is used
                    // as a string resource id.
                    Toast.makeText(LoginActivity.this, SoftwareInfo, Toast.LENGTH_SHORT).show();
                }
            }
            // Binds only when the account app is installed and the helper reports the service
            // available. BIND_AUTO_CREATE starts the service if it is not running.
            if (AccountUtils.isAccountAppInstalled(this) && AccountManagerHelper.isServiceAvailable(this)) {
                bindService(new Intent("com.mivaro.account.receiver.AccountManager"), accountConnection,
                        Context.BIND_AUTO_CREATE);
            }
        } else {
            suppressAutoLogin = false;
            finish();
        }
        // Runs on every resume, including the finishing path, and fills the username with the
        // saved logonId when there is one.
        if (!preferences.getString(logonIdKey, "").toString().equals("")) {
            usernameInput.setText(preferences.getString(logonIdKey, ""));
        }
    }

    @Override
    public final void onResult(JSONObject jsonObject) {
        // Keeps the JSON as text and posts message 1, so the handler, not this callback, acts on
        // the result.
        responseData = jsonObject.toString();
        handler.sendEmptyMessage(1);
    }
}
