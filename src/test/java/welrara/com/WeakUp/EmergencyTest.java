/*
 * Rings an alarm id, 106, that does not match the one saved alarm, 105. It checks that the ring
 * screen finishes at once without a wake lock, leaves the harness's file() empty, and opens the
 * emergency activity. That activity must play the bundled simplebeep.mp3 asset and vibrate. It
 * must finish once its button and the confirmation dialog are answered.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Vibrator;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

public class EmergencyTest extends RingHarness {
    @Test
    public void unknownAlarmClearsDataAndOpensEmergencyWhichBeepsVibratesAndCloses() throws Exception {
        // All asset descriptors point into one underlying file, so the transform names a source by
        // asset and offset. This lets the expected source built below equal the one the player was
        // given.
        DataSource.setFileDescriptorTransform((fd, offset) -> "simplebeep.mp3@" + offset);
        AssetFileDescriptor beep = c.getAssets().openFd("simplebeep.mp3");
        DataSource beepSource = DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(), beep.getLength());
        sound(beepSource);
        save(alarm(105, 0, 0, 1, 5));

        MainFragment m = ring(106);
        // The unmatched id finishes the ring screen straight away, and no wake lock is taken.
        assertTrue(m.isFinishing());
        assertNull(ShadowPowerManager.getLatestWakeLock());
        ring.destroy();
        assertEquals("", file());
        Intent opened = shadowOf(m).getNextStartedActivity();
        assertEquals(emergency.class.getName(), opened.getComponent().getClassName());
        // Exactly one activity, the emergency screen, was started.
        assertNull(shadowOf(m).getNextStartedActivity());

        emergency e = Robolectric.buildActivity(emergency.class, opened).setup().get();
        assertEquals(beepSource, shadowOf(e.my_media_player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(e.my_media_player).getState());
        assertTrue(shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The second child of the content root asks to close. Its dialog's positive button
        // finishes the screen once the looper runs.
        ViewGroup screen = (ViewGroup) ((ViewGroup) e.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(e.isFinishing());
    }
}
