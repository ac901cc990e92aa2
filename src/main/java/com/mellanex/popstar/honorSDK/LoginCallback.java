/*
 * Login outcome callback: user id, failure message, or anti-addiction exit.
 */
package com.mellanex.popstar.honorSDK;

public interface LoginCallback {
    public void onSuccess(String userId);
    public void onFailure(String msg);
    public void onExit();
}
