/*
 * Checks that a BOOT_COMPLETED broadcast makes the app reread its alarm file, register each
 * enabled alarm again with AlarmManager, and post one ongoing notification. boot sends the
 * broadcast, idles the main looper so the receiver runs, and indexes the scheduled entries by
 * request code in a TreeMap, which keeps the keys sorted. Weekly alarms use the ID times ten plus
 * a Calendar weekday as their code and repeat every seven days. Alarms with no days are one-shot
 * under their own ID.
 */
package welrara.com.AlarmClockVersionPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * The minute is never set; only the ID, hour, state and days vary.
     */
    private static Alarm alarm(int id, int hour, boolean enabled, Integer... days) {
        Alarm a = new Alarm();
        a.setAlarmId(id);
        a.setHour(hour);
        a.setEnabled(enabled);
        a.setDayRepeat(Arrays.asList(days));
        return a;
    }

    private Map<Integer, ScheduledAlarm> boot() {
        c.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, ScheduledAlarm> byCode = new TreeMap<>();
        for (ScheduledAlarm s : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            byCode.put(shadowOf(s.operation).getRequestCode(), s);
        return byCode;
    }

    private static Calendar at(ScheduledAlarm s) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(s.triggerAtTime);
        return cal;
    }

    @Test
    public void bootReschedulesOnlyEnabledAlarmsWithTheirCodesAndShowsTheNotification() throws Exception {
        // 105 repeats on days 0 and 6, Monday and Sunday; 106 has no days; 107 is disabled and
        // must not be scheduled.
        List<Alarm> alarms = Arrays.asList(alarm(105, 7, true, 0, 6), alarm(106, 8, true), alarm(107, 9, false));
        try (FileOutputStream out = c.openFileOutput(c.getString(R.string.NameFileData), 0)) {
            out.write(new Gson().toJson(alarms).getBytes());
        }
        long now = System.currentTimeMillis();
        Map<Integer, ScheduledAlarm> set = boot();

        // The sorted keys are 106 for the one-shot alarm, then 105*10+1 for Sunday and 105*10+2
        // for Monday, with none for 107.
        assertEquals(Arrays.asList(106, 1051, 1052), Arrays.asList(set.keySet().toArray()));
        assertEquals(Calendar.MONDAY, at(set.get(1052)).get(Calendar.DAY_OF_WEEK));
        assertEquals(Calendar.SUNDAY, at(set.get(1051)).get(Calendar.DAY_OF_WEEK));
        for (int code : set.keySet()) {
            ScheduledAlarm s = set.get(code);
            boolean weekly = code > 1000;
            assertEquals(weekly ? 7 : 8, at(s).get(Calendar.HOUR_OF_DAY));
            assertEquals(weekly ? AlarmManager.INTERVAL_DAY * 7 : 0, s.interval);
            // The trigger may fall up to a minute before boot, since seconds are cleared, and at
            // most one day ahead for a one-shot alarm or seven days ahead for a weekly one.
            assertTrue(s.triggerAtTime > now - 60000 && s.triggerAtTime <= now + (weekly ? 7 : 1) * AlarmManager.INTERVAL_DAY);
            int extra = shadowOf(s.operation).getSavedIntent().getIntExtra(c.getString(R.string.Object_ID), 0);
            // Weekly extras divide back to ID 105, while the one-shot extra is the ID itself.
            assertEquals(weekly ? 105 : 106, weekly ? extra / 10 : extra);
        }
        List<Notification> shown = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The single notification must carry the ongoing flag.
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void bootWithoutDataFileSchedulesNothing() {
        // With no data file written, boot schedules nothing.
        assertTrue(boot().isEmpty());
    }
}
