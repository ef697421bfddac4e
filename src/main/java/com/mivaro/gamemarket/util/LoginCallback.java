/*
 * Hooks the auto-login flow calls when its request starts and when login succeeds.
 */
package com.mivaro.gamemarket.util;

public interface LoginCallback {
	
	public boolean isLoginBlocked();
	
	public boolean isLoginSuccessful();

}
