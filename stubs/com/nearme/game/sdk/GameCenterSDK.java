// Stand-in for the game center SDK: a local player signs in on this device, with no network; the game
// center's own pages can't open here, and its exit confirms at once.
package com.nearme.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {
    private static final String TAG = "GameCenter";
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static final String PLAYER_NAME = "Player";
    private static final int PLAYER_AGE = 18;
    private static final int NOT_SIGNED_IN = 1001;
    private String token;
    private String ssoid;

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        token = UUID.randomUUID().toString();
        ssoid = String.valueOf(Math.abs(token.hashCode()));
        Log.i(TAG, "doLogin: signed in " + ssoid);
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        Log.i(TAG, "doGetTokenAndSsoid");
        if (token == null) {
            callback.onFailure("not signed in", NOT_SIGNED_IN);
            return;
        }
        callback.onSuccess(json("token", token, "ssoid", ssoid));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        Log.i(TAG, "doGetUserInfo: " + param.ssoid);
        if (token == null || !token.equals(param.token) || !ssoid.equals(param.ssoid)) {
            callback.onFailure("unknown token or ssoid", NOT_SIGNED_IN);
            return;
        }
        callback.onSuccess(json("ssoid", ssoid, "nickName", PLAYER_NAME));
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        Log.i(TAG, "doGetVerifiedInfo");
        callback.onSuccess(String.valueOf(PLAYER_AGE));
    }

    public void jumpLeisureSubject() {
        Log.i(TAG, "jumpLeisureSubject: the leisure page can't open here");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.i(TAG, "onExit: confirmed");
        callback.exitGame();
    }

    private static String json(String key1, String value1, String key2, String value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
