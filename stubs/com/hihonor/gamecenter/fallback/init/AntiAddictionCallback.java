// Stand-in for the Honor game-center SDK, which no registry serves here.
package com.hihonor.gamecenter.fallback.init;

public interface AntiAddictionCallback {
    void onExit();
}
