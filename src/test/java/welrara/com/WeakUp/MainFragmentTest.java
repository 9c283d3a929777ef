/*
 * Rings saved alarms through RingHarness and follows the ring screen across simulated looper time.
 * It checks which sound plays, whether the device vibrates, and whether the stored alarm text is
 * switched off. It also checks the alarm stream volume and when the dismiss button appears. A
 * create listener records each MediaPlayer Robolectric builds, and assertPlaying checks the newest
 * one for its data source and started state.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

public class MainFragmentTest extends RingHarness {
    /**
     * Filled in creation order by the listener set in ringAndListen; the last entry is the player
     * being checked.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    private MainFragment ringAndListen(Alarm a, int startId) throws Exception {
        // The listener must be set before ringing so the player created while the screen starts is
        // recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        save(a);
        return ring(startId);
    }

    private void assertPlaying(Uri uri) {
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(c, uri), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void oneShotAlarmRingsVibratesSwitchesOffAndShowsItsScreenAfterThreeSeconds() throws Exception {
        Alarm a = alarm(105, 0, 0, 1, 5);
        a.setVibrate(true);
        MainFragment m = ringAndListen(a, 105);

        // With no sound set, the default alarm tone plays.
        assertPlaying(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        assertTrue(vibrating());
        assertTrue(file().contains("\"Enable\":false"));
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream starts at 0, and after a further 60000 ms of looper time it has reached
        // 5.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // The dismiss button appears between 2900 and 3000 ms: it is absent after 2900 and present
        // after 100 more.
        idle(2900);
        assertNull(m.findViewById(R.id.PressOnButton_TBDismiss));
        idle(100);
        assertNotNull(m.findViewById(R.id.PressOnButton_TBDismiss));
        idle(60000);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void screenLeftInItsFirstThreeSecondsShowsOnReturnAndOneDestroyedShowsNone() throws Exception {
        MainFragment m = ringAndListen(alarm(105, 0, 0, 1, 5), 105);
        // The screen saves state and stops within its first three seconds, yet the delayed showing
        // must still be there on resume.
        ring.pause().saveInstanceState(new Bundle()).stop();
        idle(3000);
        ring.restart().start().resume();
        assertNotNull(m.findViewById(R.id.PressOnButton_TBDismiss));

        // The second ring is destroyed before its three seconds pass. The test passes only if the
        // delayed work then does not fail on the destroyed screen.
        ring(105);
        ring.destroy();
        idle(3000);
    }

    @Test
    public void weekdayCodeFoldsToItsRepeatingAlarmWhichStaysOn() throws Exception {
        // An external-volume song URI, given to the alarm as its sound.
        Uri song = Uri.parse("content://media/external/audio/media/7");
        sound(DataSource.toDataSource(c, song));
        Alarm a = alarm(105, 0, 0, 1, 5, 0);
        a.setSoundUri(song.toString());
        // Start id 1052 is 105 followed by another digit, yet it must ring alarm 105, which here
        // stays enabled and starts no other activity.
        MainFragment m = ringAndListen(a, 1052);
        idle(3000);

        assertPlaying(song);
        assertFalse(vibrating());
        assertTrue(file().contains("\"Enable\":true"));
        assertNull(shadowOf(m).getNextStartedActivity());
        assertNotNull(m.findViewById(R.id.PressOnButton_TBDismiss));
    }
}
