// Stand-in for the Unity engine's player lifecycle interface: only what UnityPlayerActivity uses.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
