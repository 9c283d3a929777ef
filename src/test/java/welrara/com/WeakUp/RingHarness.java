/*
 * Shared Robolectric base for the ring screen tests. It writes alarms as one Gson JSON list into
 * the app's data file, launches MainFragment with an Intent carrying the alarm id, and advances
 * the main looper. It then inspects what the shadow AlarmManager holds. prepare runs before each
 * test and restoreHandler after it. Subclasses call screen, act on its views, then check with
 * assertRearmed or alarms().
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

/** Alarms in the data file, and MainFragment started by the Intent the app hands AlarmManager. */
@RunWith(RobolectricTestRunner.class)
public abstract class RingHarness {
    final Context c = RuntimeEnvironment.getApplication();
    /**
     * Controller of the latest ring call, so tests can pause the activity; every screen call
     * replaces it.
     */
    ActivityController<MainFragment> ring;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void prepare() {
        // Saved before any MainFragment starts, so restoreHandler can put the original handler
        // back.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any AsyncTask work runs at once on the calling thread, so its results are in place when
        // setup or a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the default alarm ringtone URI with ShadowMediaPlayer, so a player opened on
        // it has known media info.
        sound(DataSource.toDataSource(c, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)));
    }

    /** MainFragment's handler calls System.exit(0). */
    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Ten minutes long: Robolectric's looping player stalls the looper at a short sound's end. */
    static void sound(DataSource source) {
        // 600000 is the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * Enabled alarm at hour 7 with snooze duration 10 and volume 5. method selects the screen (0
     * button, 1 retype a number, 2 sum). snoozeTime is the snooze length in minutes, and 0 hides
     * snooze.
     */
    static Alarm alarm(int id, int method, int level, int problems, int snoozeTime, Integer... days) {
        Alarm a = new Alarm();
        a.setAlarmId(id);
        a.setHour(7);
        a.setEnabled(true);
        a.setSnoozeMethod(method);
        a.setLevelProblem(level);
        a.setNumberProblems(problems);
        a.setSnoozeTime(snoozeTime);
        a.setSnoozeDuration(10);
        a.setVolume(5);
        a.setSoundUri("");
        // With no days given, this is an empty list, not null.
        a.setDayRepeat(Arrays.asList(days));
        return a;
    }

    void save(Alarm... alarms) throws Exception {
        // Mode 0 is MODE_PRIVATE, which truncates the file, so each save replaces every stored
        // alarm.
        try (FileOutputStream out = c.openFileOutput(c.getString(R.string.NameFileData), 0)) {
            out.write(new Gson().toJson(Arrays.asList(alarms)).getBytes());
        }
    }

    String file() throws Exception {
        return new String(Files.readAllBytes(c.getFileStreamPath(c.getString(R.string.NameFileData)).toPath()));
    }

    MainFragment ring(int id) {
        Intent intent = new Intent(c, MainFragment.class).putExtra(c.getString(R.string.Object_ID), id);
        // setup takes the activity through create, start, resume and visible.
        ring = Robolectric.buildActivity(MainFragment.class, intent).setup();
        return ring.get();
    }

    /** Saves the alarm, rings it and waits the 3 s until its ring screen shows. */
    MainFragment screen(Alarm a) throws Exception {
        save(a);
        MainFragment m = ring(a.getAlarmId());
        idle(3000);
        return m;
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The only alarm set starts alarm id, ms after the action that began at before. */
    void assertRearmed(int id, long ms, long before) {
        // Exactly one alarm may be pending, so a stale extra alarm also fails the check.
        assertEquals(1, alarms().size());
        ScheduledAlarm set = alarms().get(0);
        // Both the PendingIntent request code and its Intent's Object_ID extra must equal the
        // alarm id.
        assertEquals(id, shadowOf(set.operation).getRequestCode());
        assertEquals(id, shadowOf(set.operation).getSavedIntent().getIntExtra(c.getString(R.string.Object_ID), 0));
        // from is the moment the delay was counted from. For example, before=1000, ms=300000 and
        // trigger 301500 give from=1500, which passes if the check runs at 1500 or later.
        long from = set.triggerAtTime - ms;
        assertTrue(from >= before && from <= System.currentTimeMillis());
    }

    static String text(MainFragment m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    static void type(MainFragment m, int id, String s) {
        ((TextView) m.findViewById(id)).setText(s);
    }

    /** The number to retype (method 1) or the sum's result (method 2). */
    static String answer(MainFragment m, int method) {
        // Method 2 shows addends joined by '+', e.g. "12+7+30", which sums to "49".
        if (method == 1)
            return text(m, R.id.EntryNumber_TV);
        int sum = 0;
        for (String n : text(m, R.id.SolveMarth_TV).split("\\+"))
            sum += Integer.parseInt(n);
        return String.valueOf(sum);
    }

    static void solve(MainFragment m, int method) {
        // setText fires the field's text watchers just as typing would.
        type(m, method == 1 ? R.id.EntryNumber_ET : R.id.SolveMarth_ET, answer(m, method));
    }

    static String wrongDigit(String answer) {
        // The result differs from the answer's first digit, so it can never equal the answer: "1"
        // for "49", "2" for "12".
        return answer.charAt(0) == '1' ? "2" : "1";
    }
}
