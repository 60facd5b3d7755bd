/*
 * Launches the game through Host.launch in each test. It checks the start-up effects and the
 * static helpers the native side calls by asking Robolectric's shadows for the orientation, logs,
 * dialogs, toasts, networks and finish state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchStartsSessionAdsAnalyticsAndSignInThenPausesAndEnds() {
        Host.signedOut();
        ActivityController<AppActivity> controller = Host.launch();
        AppActivity activity = controller.get();

        // The activity asks for landscape that follows the sensor, so either landscape side works.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Start-up work is checked through the tag each library logs under.
        assertTrue(Host.log("cocos2d-x").contains("setMultipleTouchEnabled false"));
        assertTrue(Host.log("IGAWorks").contains("autoSessionTracking jp.whrp.pbattle"));
        assertTrue(Host.log("IGAWorks").contains("startSession AppActivity"));
        assertTrue(Host.log("AdMob").contains("rewarded video loadAd YOUR_ADMOB_REWARDED_UNIT_ID"));
        // Nobody signed in before, so the automatic sign-in was tried and failed.
        assertEquals(1, Host.playGameLogout());

        // Taking the lifecycle through to destroy must end the analytics session and destroy the
        // rewarded video.
        controller.pause().stop().destroy();
        assertTrue(Host.log("IGAWorks").contains("endSession"));
        assertTrue(Host.log("AdMob").contains("rewarded video destroy"));
    }

    @Test
    public void sendScreenLogsAnEventNamedAfterTheScreen() {
        Host.launch();
        AppActivity.sendScreen("title");
        // Bundle[{}] is how an empty Bundle prints, so the event carries no parameters.
        assertTrue(Host.log("FirebaseAnalytics").contains("logEvent title Bundle[{}]"));
    }

    @Test
    public void progressDialogShowsAndIsDismissed() {
        Host.launch();
        AppActivity.showProgress();
        // The latest dialog shown, which is the progress dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppActivity.dismissProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isNetworkConnectedFollowsTheNetworks() {
        AppActivity activity = Host.launch().get();
        assertTrue(AppActivity.isNetworkConnected());
        // With every network removed there is no active network, so the check turns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertFalse(AppActivity.isNetworkConnected());
    }

    @Test
    public void getVersionNameGivesTheManifestsVersion() {
        Host.launch();
        // The version name the app's manifest declares.
        assertEquals("1.0", AppActivity.getVersionName());
    }

    @Test
    public void alertAndToastShowTheMessage() {
        Host.launch();
        AppActivity.showAlertView("No connection");
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AppActivity.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationFinishEndsTheActivity() {
        AppActivity activity = Host.launch().get();
        AppActivity.applicationFinish();
        // isFinishing is true once finish has been called on the activity.
        assertTrue(activity.isFinishing());
    }
}
