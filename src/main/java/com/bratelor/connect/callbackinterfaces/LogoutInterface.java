/*
 * Single-method callback that returns the logout result as a string.
 */
package com.bratelor.connect.callbackinterfaces;

public interface LogoutInterface {
    void onLogoutCompleted(String result);
}
