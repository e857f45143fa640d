/*
 * Drives UnityPlayerActivity under Robolectric through its launch, the sign-in chain, the
 * rewarded, interstitial, banner and native ad calls, the contact, policy and more-games actions,
 * back, lifecycle and input, and the player's unload and quit callbacks. Each test launches a
 * fresh activity with launch, sets the static AdNetwork fields to choose which ad requests fill,
 * calls the activity, and then checks content views, toasts, started intents or the killed
 * process. Outcomes that pass through UnityPlayer or GameCenterSDK are read back from their log
 * lines with logs, which drains the main looper first. resetAds clears the static ad state after
 * each test so a fill set by one test does not carry into the next.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.AdNetwork;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unity3d.player.ui.activity.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** Builds the activity as Android does: the manifest's launcher intent, then create, start, resume. */
    static ActivityController<UnityPlayerActivity> launch(String unityArgs) {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so if no launcher activity is
        // declared it is null and the putExtra below throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null unityArgs still puts the extra, with a null value, so the player logs "command
        // line: null".
        intent.putExtra("unity", unityArgs);
        // setup runs create, start, postCreate, resume and visible, so the player view is attached
        // and focused before any assertion.
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    static String logs(String tag) {
        // Runs work waiting on the main looper first, so log lines from posted callbacks are
        // present before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Joins every message logged under the tag, oldest first, one per line; tests match
        // substrings, or use endsWith to check the latest call.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** Calls the activity from a thread with no looper, as the Unity side does, and waits for it. */
    static void callFromUnityThread(Runnable call) throws Exception {
        // get rethrows anything the call threw on the other thread, wrapped in an
        // ExecutionException, so a failure there fails the test.
        FutureTask<Void> task = new FutureTask<>(call, null);
        // The new thread has no Looper, so any Handler or Toast the call builds without naming the
        // main looper would throw there.
        new Thread(task).start();
        task.get();
    }

    @After
    public void resetAds() {
        // fill and nativeAd are static, so they are set back to false and null before the next
        // test.
        AdNetwork.reset();
    }

    @Test
    public void startHostsThePlayerWithTheLaunchArguments() {
        UnityPlayerActivity activity = launch("-force-gles").get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player must be the content view's first child; ad views added later sit after it,
        // which the banner and lifecycle tests rely on when they read index 1.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(logs("Unity").contains("command line: -force-gles"));
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void startRunsTheSignInChainToTheVerifiedInfo() {
        launch(null);

        // (?s) lets .* cross newlines; the pattern needs the four calls in this order, lets
        // login's own message and the ssoid logged by doGetUserInfo sit between them, and needs
        // doGetTokenAndSsoid as a whole line.
        assertTrue(logs("GameCenter").matches("(?s).*doLogin.*\ndoGetTokenAndSsoid\ndoGetUserInfo.*\ndoGetVerifiedInfo.*"));
    }

    @Test
    public void rewardedVideoReportsTheLatestIdOrToastsNoFill() throws Exception {
        UnityPlayerActivity activity = launch(null).get();
        AdNetwork.fill = true;

        // The first call comes from a looper-less thread; the reward message must reach the player
        // carrying the id 7 passed in.
        callFromUnityThread(() -> activity.ShowRewardedVideoAd(7));
        assertTrue(logs("Unity").contains("Game Framework.OnRewardedVideoAdSuccess(7)"));
        assertEquals("观看完整视频领取奖励", ShadowToast.getTextOfLatestToast());
        // A second call checks that the reported id follows the latest request: with 9 the message
        // must end in (9).
        activity.ShowRewardedVideoAd(9);
        assertTrue(logs("Unity").contains("Game Framework.OnRewardedVideoAdSuccess(9)"));

        AdNetwork.fill = false;
        // With no fill, no success message for id 11 may be logged, and the no-video toast must be
        // the latest one.
        activity.ShowRewardedVideoAd(11);
        assertFalse(logs("Unity").contains("(11)"));
        assertEquals("暂无视频广告资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialDrawsTheNativeAdAndCloseHidesIt() throws Exception {
        UnityPlayerActivity activity = launch(null).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // pngUrl writes a real PNG to a temp file, so the image can load without any network.
        String image = pngUrl();
        AdNetwork.nativeAd = new NativeAdvanceData("Title", "Desc", "Play", image, image, true);

        activity.ShowInterstitialAd();

        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Title", ((TextView) overlay.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Desc", ((TextView) overlay.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("Play", ((TextView) overlay.findViewById(R.id.click_bn)).getText().toString());
        // The overlay width is 320 dp in pixels, for example 320 at density 1.0 and 640 at 2.0.
        int width = Math.round(320 * activity.getResources().getDisplayMetrics().density);
        assertEquals(width, overlay.getLayoutParams().width);
        ImageView imageView = overlay.findViewById(R.id.img_iv);
        // The image loads off the main thread, so this polls up to 250 times 20 ms, about 5
        // seconds, draining the main looper each round so the posted display can run.
        for (int i = 0; i < 250 && imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(imageView.getDrawable());
        // Clicking the close icon must leave the ad container GONE.
        overlay.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, overlay.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void interstitialWithoutAValidAdAddsNothing() {
        UnityPlayerActivity activity = launch(null).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An ad whose isAdValid is false, with no image URLs, must add no view: the content keeps
        // only the player.
        AdNetwork.nativeAd = new NativeAdvanceData("Title", "Desc", "Play", null, null, false);

        activity.ShowInterstitialAd();

        assertEquals(1, content.getChildCount());
    }

    @Test
    public void bannerShowsItsAdUntilTheInterstitialAndComesBackOnPause() {
        ActivityController<UnityPlayerActivity> controller = launch(null);
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdNetwork.fill = true;

        activity.ShowBannerAd();
        shadowOf(Looper.getMainLooper()).idle();

        // The banner container is the content's second child, right after the player, and holds
        // the one ad view.
        LinearLayout banner = (LinearLayout) content.getChildAt(1);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        AdNetwork.nativeAd = new NativeAdvanceData("Title", "Desc", "Play", null, null, true);
        // Showing an interstitial hides the whole banner container; pausing the activity must make
        // it visible again.
        activity.ShowInterstitialAd();
        assertEquals(View.GONE, banner.getVisibility());
        controller.pause();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdOnlyLogsTheCall() {
        launch(null).get().ShowNativeAd();

        // The native ad call has no visible effect; only its log line under the tag TAG is
        // checked.
        assertTrue(logs("TAG").contains("ShowNativeAd"));
    }

    @Test
    public void moreGamesAsksTheGameCenter() {
        launch(null).get().MoreWonderful();

        assertTrue(logs("GameCenter").contains("jumpLeisureSubject"));
    }

    @Test
    public void contactToastsTheContactLineFromTheUnityThread() throws Exception {
        UnityPlayerActivity activity = launch(null).get();

        callFromUnityThread(activity::ShowContact);
        // The toast can only appear once the main looper runs, so it is drained before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.contant), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensTheScreenWithThePolicyText() {
        UnityPlayerActivity activity = launch(null).get();

        activity.PrivacyPolicy();

        // Robolectric records the started intent without launching it, so the test builds the
        // policy screen from that same intent to check its text.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.policy_tv)).getText().toString());
    }

    @Test
    public void backAsksTheExitOnceAndEndsTheGameProcess() {
        UnityPlayerActivity activity = launch(null).get();

        // Only the back key down is sent; the onExit log must appear exactly once, so one press
        // may not ask for the exit twice.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(1, ShadowLog.getLogsForTag("GameCenter").stream().filter(item -> item.msg.startsWith("onExit")).count());

        // GameCenterSDK.onExit calls exitGame within the same call, so finishing and the kill can
        // be checked right after the key event.
        assertTrue(activity.isFinishing());
        // ShadowProcess records killProcess for the pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleAndInputReachThePlayer() throws Exception {
        ActivityController<UnityPlayerActivity> controller = launch(null);
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdNetwork.nativeAd = new NativeAdvanceData("Title", "Desc", "Play", null, null, true);
        activity.ShowInterstitialAd();
        // No banner was shown, so the interstitial view sits at index 1, right after the player.
        View container = content.getChildAt(1).findViewById(R.id.native_ad_container);

        // Pausing must hide the interstitial container and forward pause as the player's latest
        // log line.
        controller.pause();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(logs("Unity").endsWith("pause"));

        // TRIM_MEMORY_RUNNING_LOW (10) must not reach lowMemory but TRIM_MEMORY_RUNNING_CRITICAL
        // (15) must, so the cut-off lies between these two levels.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(logs("Unity").contains("lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(logs("Unity").endsWith("lowMemory"));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // newIntent must make the given intent the activity's intent, checked by identity.
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());

        // Both must report the event handled; UnityPlayer.injectEvent returns true for every event
        // it gets.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // Arguments are downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1 and metaState 0.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(logs("Unity").contains("injectEvent: MotionEvent"));
    }

    @Test
    public void unloadedMovesTheTaskBackAndQuitEndsTheProcess() {
        UnityPlayerActivity activity = launch(null).get();

        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Clears the kills recorded so far, so the check below passes only if onUnityPlayerQuitted
        // itself kills the process.
        ShadowProcess.clearKilledProcesses();
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static String pngUrl() throws IOException {
        File file = File.createTempFile("native-ad", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }
}
