/*
 * Starts the Android launcher activity under Robolectric and checks its window, its game view, its
 * link to the game, the analytics session events, the rate-me intent and event logging. Analytics
 * calls are checked by reading the "FlurryAgent" log tag that Robolectric records. The static
 * `start` and `logged` helpers are also used by the billing tests.
 */
package com.alvalix.royalprotectorstd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alvalix.royalprotectors.Harness;
import com.alvalix.royalprotectors.TDGame;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    static ActivityController<AndroidLauncher> start() throws Exception {
        // Drops the game singleton so that each activity built here creates and registers its own
        // game.
        Harness.forget(TDGame.class);
        // `setup()` takes the activity through create, start and resume, so the analytics session
        // has already begun when the tests run.
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    static boolean logged(String msg) {
        // Looks for an exact match of the message under the "FlurryAgent" tag. A substring does
        // not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) if (item.msg.equals(msg)) return true;
        return false;
    }

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void setUp() throws Exception {
        controller = start();
        launcher = controller.get();
    }

    @Test
    public void startsFullscreenWithGameViewAndAnalyticsSession() {
        Window window = launcher.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        // The first child of the layout must be the same view that libGDX renders into.
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
        // The launcher registers itself as the game's handler for platform requests.
        assertSame(launcher, TDGame.getInstance().getActivityRequestHandler());
        assertTrue(logged("onStartSession"));
        // Pausing and stopping the activity must log the end of the analytics session.
        controller.pause().stop();
        assertTrue(logged("onEndSession"));
        controller.destroy();
    }

    @Test
    public void rateMeOpensMarketPage() {
        launcher.showRateMeDialog();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate-me dialog opens the app's own page through a market: VIEW intent.
        assertEquals("market://details?id=com.alvalix.royalprotectorstd", intent.getDataString());
    }

    @Test
    public void sendEventReachesAnalytics() {
        launcher.sendEvent("Shop");
        assertTrue(logged("logEvent Shop"));
    }
}
