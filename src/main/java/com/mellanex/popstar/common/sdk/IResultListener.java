/*
 * Callback that reports only whether an operation succeeded, without any message.
 */
package com.mellanex.popstar.common.sdk;

public interface IResultListener {
    public void onResult(boolean isSuccess);
}
