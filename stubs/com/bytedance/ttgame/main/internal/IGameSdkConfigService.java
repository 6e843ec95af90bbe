// Stand-in for the SDK host's game config service: what sign-in gave the game.
package com.bytedance.ttgame.main.internal;

public interface IGameSdkConfigService {
    String getAccessToken();

    String getUniqueId();
}
