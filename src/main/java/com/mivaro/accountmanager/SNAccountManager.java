/*
 * Keeps account state in two places: boolean flags in the private SharedPreferences file
 * "account_status_info", and the system accounts of type "com.mivaro". DoRequestAsyncTask writes
 * the "account_status" flag after login and logoff replies, and getAccountStatus reads it back
 * with false as the default. The account helpers look up accounts of that type and return data
 * from the first one found.
 */
package com.mivaro.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.accountmanager.tools.FileUtils;

/**
 * 账号管理
 * 
 */
public final class SNAccountManager {

    /**
     * 存储布尔类型的sharedPreferences值
     *
     * @param context context
     * @param key key
     * @param value  value
     */
    public static void commitBooleanSharedPreferences(Context context, String key, boolean value) {
        // A null or empty key is only logged, and nothing is written.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences =
                    context.getSharedPreferences("account_status_info",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            // commit writes synchronously before returning; its boolean result is not checked.
            editor.commit();
        } else {
            Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "commit preference key is null");
        }
    }

    /**
     * 获取布尔类型的sharedPreferences值
     *
     * @param context context
     * @param key key
     * @return value
     */
    public static boolean getPreferencesBooleanValue(Context context, String key) {
        // False is returned for an empty key, a missing key, and a stored non-boolean value, for
        // which getBoolean throws ClassCastException.
        boolean flag = false;
        Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "context = " + context);
        if (TextUtils.isEmpty(key)) {
            Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww",
                    "get_Preferences_BooleanValue() :key's length is null ");
        } else {
            SharedPreferences preferences =
                    context.getSharedPreferences("account_status_info",
                            Context.MODE_PRIVATE);
            try {
                flag = preferences.getBoolean(key, false);
            } catch (ClassCastException e) {
                Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + e);
            }
        }
        return flag;
    }

    public static boolean getAccountStatus(Context context) {
        return getPreferencesBooleanValue(context, "account_status");
    }

    /***
     * 判断是否存在本地账号
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasSNAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.mivaro");
        // True for one or more accounts of this type.
        return (accounts.length != 0);
    }

    /***
     * 获取本地账户名
     *
     * @param context Context
     * @return String
     */
    public static String getAccountName(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.mivaro");
        if (accounts.length == 0) {
            return null;
        }
        // When there are several accounts, the first one in the returned array is used.
        return accounts[0].name;
    }

    /***
     * 获取本地账户密码
     *
     * @param context Context
     * @return String
     */
    public static String getAccountPassword(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.mivaro");
        if (accounts.length == 0) {
            return null;
        }
        // The password held by AccountManager is passed through FileUtils.aesDecode before it is
        // returned.
        String passwordText =
                FileUtils.aesDecode(accountManager.getPassword(accounts[0]));
        return passwordText;
    }

}
