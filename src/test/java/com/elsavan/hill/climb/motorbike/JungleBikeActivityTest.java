/*
 * Robolectric tests that launch JungleBikeActivity, drive libGDX's AndroidGraphics by hand, and
 * check what the host does with the game's calls. They cover the full-screen window, banner
 * visibility, full-screen ads at the end of rides, and the store and share intents. launch builds
 * the activity and finds the game view and banner container; start adds playFirstFrames, after
 * which taps reach the menu. Results are read from the log, from shown dialogs and from the
 * intents the activity starts, with the stubbed ad SDKs answering on the main looper.
 */
package com.elsavan.hill.climb.motorbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the app and plays the render thread's part: surface calls, then a frame each 100 ms.
 * The menu's buttons are centred at x 400, y 320 - 75 * index of the game's 800 x 480 view.
 */
@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {

	/**
	 * Indexes into JungleBike's BUTTONS, which also fix each button's height on screen.
	 */
	private static final int PLAY = 0, RATE = 1, FACEBOOK = 2, TWITTER = 3;
	/**
	 * The app's store page: RATE must open it, and share text must end with it.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.elsavan.hill.climb.motorbike";

	/** The render thread's GL: libGDX only asks its version. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
		new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

	private JungleBikeActivity activity;
	private AndroidGraphics graphics;
	private View gameView;
	private ViewGroup bannerContainer;

	private void launch() {
		// the activity's AsyncTasks run where they start; what they post waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(JungleBikeActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		gameView = graphics.getView();
		// The banner container is the second child of the game view's parent.
		bannerContainer = (ViewGroup) ((ViewGroup) gameView.getParent()).getChildAt(1);
	}

	private void start() {
		launch();
		playFirstFrames();
	}

	private void playFirstFrames() {
		// Surface created, surface changed, then frames: the order GLSurfaceView's render thread
		// uses.
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, gameView.getWidth(), gameView.getHeight());
		frames(2);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// The clock moves 100 ms before each frame, which sets the frame's delta. Idling the
			// main looper afterwards runs what the game and the ad stubs posted.
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			graphics.onDrawFrame(GL);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(int action, int button) {
		// Converts world button centres to view pixels: PLAY's y of 320 out of 480 lands a third
		// of the view's height from the top, and x 400 of 800 lands in the middle.
		float x = gameView.getWidth() / 2f, y = (1 - (320 - 75 * button) / 480f) * gameView.getHeight();
		gameView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void tap(int button) {
		touch(MotionEvent.ACTION_DOWN, button);
		touch(MotionEvent.ACTION_UP, button);
		// One frame follows so the game acts on the tap before the caller asserts.
		frames(1);
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
	}

	/**
	 * Registers an activity that answers plain-text ACTION_SEND, so the activity's share lookup
	 * finds it.
	 */
	private static void install(String packageName, String activityName) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = activityName;
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(share, app);
	}

	@Test
	public void launches() {
		launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.GONE, bannerContainer.getVisibility());
		playFirstFrames();
		assertTrue(graphics.getFrameId() > 0);
		assertTrue(logged("trackScreen = menu") && logged("sendMessage : 1") && logged("sendMessage : 3"));
		// the analytics id is empty: no tracker, no hit
		assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());
	}

	@Test
	public void bannerLoadsShowsOnTheMenuAndHidesForTheRide() {
		start();
		assertTrue(bannerContainer.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, bannerContainer.getVisibility());
		tap(PLAY);
		assertEquals(View.GONE, bannerContainer.getVisibility());
	}

	@Test
	public void ridesEndAtTheFinishOrOutOfFuelWithAFullScreenAdAndTheMenu() {
		start();
		// The held press starts the ride and then serves as the throttle.
		touch(MotionEvent.ACTION_DOWN, PLAY);
		// At 100 ms a frame, 110 frames are 11 s of full throttle, enough to pass the finish at
		// 4000.
		frames(110);
		assertTrue(logged("sendEvent = level_completed"));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Lifting the press and closing the ad leave the menu ready for the next tap.
		touch(MotionEvent.ACTION_UP, PLAY);
		ad.dismiss();
		tap(PLAY);
		// Without throttle the bike is held at the start; 205 frames are 20.5 s, past the 20 s of
		// fuel.
		frames(205);
		assertTrue(logged("sendEvent = level_failed"));
		// A second, new dialog appears because showMenu's message 3 readied another ad after the
		// first was shown.
		assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, bannerContainer.getVisibility());
	}

	@Test
	public void offlineTheBannerStaysEmptyAndFullScreenAdsAreSkipped() {
		// With no active network, the stub AdRequest fails every request with code 2.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start();
		assertEquals(0, bannerContainer.getChildCount());
		assertTrue(logged("interstitial failed, code = 2"));
		touch(MotionEvent.ACTION_DOWN, PLAY);
		frames(110);
		assertTrue(logged("sendEvent = level_completed"));
		// No interstitial was loaded, so none is shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateOpensTheStorePage() {
		start();
		tap(RATE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
	}

	@Test
	public void shareAimsAtTheMatchingAppElseThePlainChooserElseNothing() {
		start();
		tap(TWITTER);
		// No share app is registered yet, so nothing starts.
		assertNull(shadowOf(activity).getNextStartedActivity());
		install("com.facebook.katana", "com.facebook.composer.ShareActivity");
		tap(FACEBOOK);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("com.facebook.katana", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
		assertTrue(logged("sendEvent = fb_share"));
		// No twitter app is registered, so this share gets a chooser with no target package.
		tap(TWITTER);
		Intent plain = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(plain.getPackage());
		assertTrue(plain.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
	}
}
