/*
 * Single-method callback that returns the login service's result as a string.
 */
package com.bratelor.connect.callbackinterfaces;

public interface LoginInterface {
    void onLoginServiceCompleted(String s);
}
