/*
 * Checks that openShareDialog copies a screenshot file into the app's external files folder and
 * starts a send intent for a result with the text and the copy. It also checks that the game is
 * told once the send returns, and that a missing file starts nothing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareCopiesTheScreenshotSendsItWithTheTextAndTellsTheGame() throws Exception {
        AppActivity activity = Host.launch().get();
        // Sixteen bytes written as the screenshot; the test checks only that they are copied
        // unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        File shot = new File(activity.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), png);

        AppActivity.openShareDialog("I scored 120 points!", shot.getPath());

        // The copy lands as screenshot.png in the external files folder, whatever the source file
        // was named.
        assertArrayEquals(png, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "screenshot.png").toPath()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9100, started.requestCode);
        Intent send = started.intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("I scored 120 points!", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's provider authority rather than as a
        // file path.
        assertEquals("content", stream.getScheme());
        assertEquals("jp.whrp.pbattle.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/screenshot.png"));

        // An OK result from the send screen is reported to the native side as didCompleteShare.
        shadowOf(activity).receiveResult(send, Activity.RESULT_OK, null);
        assertTrue(Host.log("game").contains("didCompleteShare()"));
    }

    @Test
    public void missingFileStartsNothing() {
        AppActivity activity = Host.launch().get();
        AppActivity.openShareDialog("I scored 120 points!", new File(activity.getCacheDir(), "none.png").getPath());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
