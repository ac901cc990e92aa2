// Stand-in for the Honor game-center SDK, which no registry serves here.
package com.hihonor.gamecenter.gcjointsdk;

public interface APICallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMsg);
}
