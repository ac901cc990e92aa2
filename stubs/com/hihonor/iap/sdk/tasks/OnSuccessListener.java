// Stand-in for the Honor IAP SDK, which no registry serves here.
package com.hihonor.iap.sdk.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
