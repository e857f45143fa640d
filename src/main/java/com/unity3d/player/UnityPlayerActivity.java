/*
 * Hosts the Unity player view in one Android activity and wires it to a game-center login chain,
 * usage analytics and several ad formats. onCreate builds the player, starts analytics and the
 * image loader, and creates the native and reward-video ad objects. It then starts the login chain
 * and loads and shows the native ad. Each login step is launched only from the previous step's
 * success callback: login, then token and ssoid, then user info, then verified info. The
 * capitalized public methods are the ad and menu entry points the Unity side calls. A finished
 * video reports back through Success_back, which sends the stored UnitId to Unity. Native-ad state
 * lives in static fields that the static helpers share.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.ui.activity.PrivacyPolicyActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate; every lifecycle, memory and input method below forwards to it, so they
     * all assume onCreate has already run.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Set to this in onCreate and used as the Context inside anonymous listeners, where a bare
     * this would be the listener.
     */
    private UnityPlayerActivity mActivity;
    private static AQuery mAQuery;
    /**
     * Reassigned from the freshly inflated layout on every showAd call; onPause and the close
     * button hide whichever container was bound last.
     */
    private static NativeAdvanceContainer nativeAdvanceContainer;
    /**
     * Keeps the layout from the previous showAd so the next call can detach it from its parent
     * before inflating another.
     */
    private static RelativeLayout relativeLayout;
    private static NativeAdvanceAd mNativeAdvanceAd;
    /**
     * The first item of the most recent successful native load; it stays null until that callback
     * fires, and showAd adds nothing while it is null.
     */
    private static INativeAdvanceData mINativeAdData;


    /**
     * Replaced by a new instance on each initBanner call.
     */
    private BannerAd mBannerAd;


    /**
     * Written by ShowRewardedVideoAd and read back by Success_back when a video completes; a later
     * request overwrites it, so only the latest id is reported.
     */
    private int UnitId;

    /**
     * Banner container inflated by initBanner; showAd hides it and onPause makes it visible again.
     */
    private LinearLayout ll_banner;
    private static InterstitialVideoAd mInterstitialVideoAd;
    private static RewardVideoAd mRewardVideoAd;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The hook's result is written back under the same "unity" extra before the UnityPlayer is
        // constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        // This activity is passed both as the context and as the IUnityPlayerLifecycleEvents
        // listener that receives the unload and quit callbacks below.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Focus on the player view lets key events reach it first.
        mUnityPlayer.requestFocus();

        //友盟统计
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","oppo",
                UMConfigure.DEVICE_TYPE_PHONE,null);
        // Manual page mode pairs with the MobclickAgent.onResume and onPause calls in the
        // lifecycle methods.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);


        //原生图片加载器
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // initData and initDataVideo must run before loadAd and loadVideo; loadVideo uses
        // mRewardVideoAd with no null check.
        initData();
        initDataVideo();
        mAQuery = new AQuery(this);
        // Start of the login chain; each failure callback is empty, so any failed step silently
        // ends the chain.
        GameCenterSDK.getInstance().doLogin(this, new ApiCallback() {

            @Override
            public void onSuccess(String s) {
                doGetTokenAndSsoid();
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
        // showAd runs right after loadAd, so it adds a view only if mINativeAdData was already set
        // by a load callback.
        loadAd();
        showAd();
        loadVideo();
    }

    /**
     * Parses the success string as JSON with "token" and "ssoid" keys; a missing key throws
     * JSONException, which is printed, and the chain stops there.
     */
    public void doGetTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String token = json.getString("token");
                    String ssoid = json.getString("ssoid");
                    doGetUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }

    /**
     * Only success moves on to getVerifiedInfo; the returned user-info string is not read.
     */
    private void doGetUserInfoByCpClient(String token, String ssoid) {
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                getVerifiedInfo();
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }

    /**
     * The verified-info result is parsed as an integer; a non-numeric string is caught and
     * printed.
     */
    private void getVerifiedInfo() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    int age = Integer.parseInt(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    // Quit Unity

    @Override
    public void onUnityPlayerUnloaded() {
        // On unload the task goes to the background instead of finishing, so the activity stays
        // alive.
        moveTaskToBack(true);
    }


    @Override
    public void onUnityPlayerQuitted() {
        // Quitting kills the whole process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Callback for any changes in Activity Intent data
    @Override
    protected void onNewIntent(Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }


    /**
     * Each call inflates and adds a new container at the top centre and builds a new BannerAd;
     * containers added by earlier calls stay in the content view.
     */
    private void initBanner(){
        // Inflated with a null root, so its layout comes from the params passed to addContentView.
        ll_banner = (LinearLayout) (mActivity.getLayoutInflater()).inflate(R.layout.activity_banner, null);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parms.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addContentView(ll_banner, parms);

        mBannerAd = new BannerAd(this," ");
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFailed(String msg) {
                Log.e("BannerTag","onAdFailed: "+msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("BannerTag","onAdFailed: "+msg+code);
            }

            @Override
            public void onAdClose() {

            }

        });
        // The ad view is attached only when the SDK returns one, but loadAd is called in either
        // case.
        View adView = mBannerAd.getAdView();
        if(null != adView){
            ll_banner.addView(adView);
        }
        mBannerAd.loadAd();

    }
    @Override protected void onDestroy ()
    {
            // The player is destroyed before the superclass teardown.
            mUnityPlayer.destroy();
            super.onDestroy();
    }

    @Override protected void onPause()
    {
            super.onPause();
            // Both null checks are needed because the native container and the banner exist only
            // after showAd or initBanner has run.
            if (nativeAdvanceContainer != null) {
                nativeAdvanceContainer.setVisibility(View.GONE);
            }
            if (ll_banner != null) {
                ll_banner.setVisibility(View.VISIBLE);
            }
            // The player pauses after the ad views are adjusted; the analytics pause pairs with
            // onResume.
            mUnityPlayer.pause();
            MobclickAgent.onPause(this);
    }
    @Override protected void onResume()
    {
        super.onResume();

        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
            mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded as low memory; all other trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.windowFocusChanged(hasFocus);
    }


    /**
     *  Unity中4种广告调用的对应函数
     */
    //展示激励广告
    public void ShowRewardedVideoAd(int UnitId){
        Log.e("TAG", "ShowRewardedVideoAd: ");
        // The id is stored before loading, since completion arrives later in a listener that reads
        // the field.
        this.UnitId = UnitId;
        // The reward request goes through the interstitial video object, which shows itself from
        // onAdReady once loaded.
        loadInterstitialVideoAd();
    }
    //展示插屏广告
    public void ShowInterstitialAd(){
        Log.e("TAG", "ShowInterstitialAd: ");
        // Native-ad loading and view changes run on the UI thread, because this can be called from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
                showAd();
            }
        });



    }
    //展示横幅广告
    public void ShowBannerAd(){
        Log.e("TAG", "ShowBannerAd: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call adds another banner; see initBanner.
                initBanner();
            }
        });
    }
    //展示原生广告（未启用）
    public void ShowNativeAd(){
        Log.e("TAG", "ShowNativeAd: ");
    }

    //更多精彩
    public void MoreWonderful(){
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    //联系我们
    public void ShowContact(){
        // A toast needs a looper, and this method can be reached from the Unity side.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, mActivity.getString(R.string.contant), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void PrivacyPolicy(){
        startActivity(new Intent(this,PrivacyPolicyActivity.class));
    }

    /**
     * Only onVideoPlayComplete acts; all other reward-video callbacks are empty.
     */
    private void initDataVideo() {
        mRewardVideoAd = new RewardVideoAd(this, " ", new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {

            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int code, String msg) {

            }

            @Override
            public void onAdClick(long showid) {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

                // Reports whatever UnitId holds when playback finishes.
                Success_back(UnitId);
            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onReward(Object... args) {

            }

            @Override
            public void onVideoPlayClose(long playTime) {

            }


            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {

            }
        });

    }

    private static void loadVideo (){

        // The fetch gives up after 3000 milliseconds.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();
        //建议调用如下方法加载广告
        mRewardVideoAd.loadAd(params);
    }

    private static void playVideo(){
        // When the ad is not ready, nothing is shown and nothing is reported.
        if(mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }
    public static void loadAd (){
        // The null check covers calls made before initData has created the ad.
        if(mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }
    /**
     * Each call hides the previous banner and removes the previous layout, then inflates a new
     * layout; that layout is added only when the held ad data is valid.
     */
    public void showAd(){
        // The banner is hidden so it does not overlap the native ad.
        if (ll_banner != null) {
            ll_banner.setVisibility(View.GONE);
        }
        // The old layout is detached only if it is still attached, so a second call does not stack
        // layouts.
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        relativeLayout = (RelativeLayout)(mActivity.getLayoutInflater()).inflate(R.layout.activity_native,null);
        ImageView img_iv = relativeLayout.findViewById(R.id.img_iv);
        ImageView logo_iv = relativeLayout.findViewById(R.id.logo_iv);
        Button click_bn = relativeLayout.findViewById(R.id.click_bn);
        TextView title_tv = relativeLayout.findViewById(R.id.title_tv);
        TextView desc_tv = relativeLayout.findViewById(R.id.desc_tv);
        ImageView close_iv = relativeLayout.findViewById(R.id.close_iv);
        nativeAdvanceContainer = relativeLayout.findViewById(R.id.native_ad_container);
        // With no valid ad, nothing new is added and the old layout stays removed.
        if (mINativeAdData!=null && mINativeAdData.isAdValid()){
            //广告图片素材
            if (mINativeAdData.getImgFiles() != null&&mINativeAdData.getImgFiles().size()>0){
               // Only the first image file is shown, and only when the list is non-empty.
               showImage(mINativeAdData.getImgFiles().get(0).getUrl(),img_iv);
            }
            if (mINativeAdData.getLogoFile()!=null){
              showImage(mINativeAdData.getLogoFile().getUrl(),logo_iv);
            }
            //广告标题
            mAQuery.id(title_tv).text(mINativeAdData.getTitle()!=null?mINativeAdData.getTitle():"");
            //广告描述
            mAQuery.id(desc_tv).text(mINativeAdData.getDesc()!=null?mINativeAdData.getDesc():"");
            //关闭广告
            mAQuery.id(close_iv).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close only hides the container; the layout stays attached until the next
                    // showAd removes it.
                    nativeAdvanceContainer.setVisibility(View.GONE);
                }
            });

            //点击按钮文案
            mAQuery.id(click_bn).text(mINativeAdData.getClickBnText()!=null?mINativeAdData.getClickBnText():"");
            //交互回调监听（负责处理 OPPO Ads SDK 的点击、曝光逻辑）
            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onShow() {
                }
            });

            //绑定可点击区域
            List<View> views = new ArrayList<>();
            // Both the button and the whole container are registered as clickable areas when the
            // data is bound.
            views.add(click_bn);
            views.add(nativeAdvanceContainer);
            //广告展示前，调用 SDK 的 bindToView 接口进行广告与视图绑定。
            mINativeAdData.bindToView(mActivity,nativeAdvanceContainer, views);
           //广告视图宽度为320dp
            float density = mActivity.getResources().getDisplayMetrics().density;
            // With a density of 2.75, 320 dp gives 880.0 px, and the formatting below turns it
            // into the integer width 880.
            float widthPx = 320.0f*density;
            DecimalFormat decimalFormat = new DecimalFormat("0");
            // The 0.2 is added before formatting to a whole number, so 880.0 becomes "880" and
            // 880.4 becomes "881".
            int viewWidth = Integer.parseInt(decimalFormat.format(widthPx + 0.2f));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
            // The fixed-width layout is centred in the content frame, with its height set by its
            // contents.
            layoutParams.gravity = Gravity.CENTER;

            // The layout is added only after binding, so the data is already tied to its container
            // when it appears.
            mActivity.addContentView(relativeLayout,layoutParams);
        }

    }
    private static void showImage(String imgUrl, ImageView iView) {
        ImageLoader.getInstance().displayImage(imgUrl, iView);
    }
    private void initData(){
        // Only the first item of a non-empty list is kept; a null or empty list, or a failure,
        // leaves the previous data in place.
        mNativeAdvanceAd = new NativeAdvanceAd(mActivity, "YOUR_NATIVE_AD_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
               if (null != list) {
                  if (list.size() > 0) {
                     mINativeAdData = list.get(0);
                      Log.e("initData", "onAdSuccess: 加载原生广告成功");
                  }
                }

            }

            @Override
            public void onAdFailed(int i, String s) {

            }
        });
    }
    /**
     * Each call creates a new InterstitialVideoAd and loads it; showing happens in onAdReady, so
     * one call both loads and shows.
     */
    public void loadInterstitialVideoAd(){
        Log.e("loadInterstitialVideoAd", "loadInterstitialVideoAd: ");
        mInterstitialVideoAd = new InterstitialVideoAd(mActivity, "YOUR_INTERSTITIAL_VIDEO_POS_ID", new IInterstitialVideoAdListener() {
            @Override
            public void onAdFailed(String msg) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdReady() {
                Log.e("loadInterstitialVideoAd", "onAdReady: ");
                // Shown as soon as it is ready, with no further step needed from Unity.
                mInterstitialVideoAd.showAd();
            }

            @Override
            public void onAdShow() {
                Log.e("loadInterstitialVideoAd", "onAdShow: ");
                Toast.makeText(mActivity, "观看完整视频领取奖励", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e("loadInterstitialVideoAd", "onVideoPlayComplete: ");
                // Reward videos and interstitial videos both report completion through
                // Success_back with the same stored id.
                Success_back(UnitId);

            }

            @Override
            public void onAdClose() {
                Log.e("loadInterstitialVideoAd", "onAdClose: ");

            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick() {
                Log.e("loadInterstitialVideoAd", "onAdClick: ");

            }
        });
        //建议调用如下方法加载广告
        mInterstitialVideoAd.loadAd();
    }
    public void Success_back(int id){
        // Calls OnRewardedVideoAdSuccess on the Unity object named "Game Framework", with the id
        // as a string; an id of 3 arrives as "3".
        UnityPlayer.UnitySendMessage("Game Framework","OnRewardedVideoAdSuccess","" + id);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event)    { return mUnityPlayer.injectEvent(event); }
    /**
     * Touch and generic motion events not handled elsewhere go to the player, which decides
     * whether they count as handled.
     */
    public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down with no repeats opens the exit dialog, so holding Back does not
        // open it again and again; that key-down is consumed here, so onKeyDown does not open it
        // a second time.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN&&event.getRepeatCount() == 0)
        {
            // The exit dialog calls exitGame only when the player confirms, and exitGame ends the
            // game process.
            GameCenterSDK.getInstance().onExit(this, new GameExitCallback() {
                @Override
                public void exitGame() {
                    //进行游戏退出操作，结束游戏进程
                    AppUtil.exitGameProcess(mActivity);
                }
            });
            return true;
        }
        // Every other key event takes the normal dispatch path, including the repeats and the
        // key-up of Back.
        return super.dispatchKeyEvent(event);
    }
    /**
     * Returns false for every key, so no key-down is reported as handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //keyCode是获取用户点击的按键值
        if(keyCode == KeyEvent.KEYCODE_BACK){
            GameCenterSDK.getInstance().onExit(this, new GameExitCallback() {
                @Override
                public void exitGame() {
                    //进行游戏退出操作，结束游戏进程
                    AppUtil.exitGameProcess(mActivity);
                }
            });
        }
        return false;
    }
    /**
     * Extension hook: it returns the argument unchanged, which is null when the intent has no
     * "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
}
