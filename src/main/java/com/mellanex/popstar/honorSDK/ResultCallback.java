/*
 * Outcome callback carrying a message string on both success and failure.
 */
package com.mellanex.popstar.honorSDK;

public interface ResultCallback {
    public void onSuccess(String msg);
    public void onFailure(String msg);
}
