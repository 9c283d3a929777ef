/*
 * Drives the alarm screens end to end under Robolectric. Each test seeds the alarm file as JSON,
 * launches MyAlarmClock, AddAlarm or MusicClass, clicks rows and dialog buttons, and then checks
 * the stored alarms, the AlarmManager entries, the notification and the toasts. Before every test
 * a fake media store is installed, every media source gets a fixed duration, and AsyncTask work
 * runs inline. The main looper is idled after each step so that posted work and dialogs settle
 * before any assertion. Request codes tie scheduled entries to alarms: a one-shot alarm uses its
 * ID, and a weekly one uses the ID times ten plus a Calendar weekday.
 */
package welrara.com.AlarmClockVersionPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import welrara.com.WeakUp.MainFragment;

/** The alarm list, adding, editing, deleting, switching, music and ring tones. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void deviceMedia() {
        // The fake store is installed again for each test; answersSongs set to true makes it
        // return songs, and one test turns that off.
        MediaStoreRows.install();
        MediaStoreRows.answersSongs = true;
        // Every media source reports a 1000 ms duration with no preparation delay, so previews can
        // be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // AsyncTask work runs on the calling thread, so its results are in place once the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetExecutor() {
        // Restores the default executor so the inline override does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Every alarm gets the same Ring tone sound, one problem and volume 7, so tests differ only in
     * ID, time, label, state and days; days are indices with Monday as 0.
     */
    static Alarm alarm(int id, int hour, int minute, String label, boolean enabled, Integer... days) {
        Alarm alarm = new Alarm();
        alarm.setAlarmId(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setLabel(label);
        alarm.setEnabled(enabled);
        alarm.setDayRepeat(new ArrayList<>(Arrays.asList(days)));
        alarm.setSoundType("Ring tone");
        alarm.setSoundUri("content://media/internal/audio/media/1");
        alarm.setRingTone("Bell");
        alarm.setNumberProblems(1);
        alarm.setVolume(7);
        return alarm;
    }

    /**
     * Replaces test.json with the alarms as one Gson JSON array; MODE_PRIVATE overwrites any
     * earlier content.
     */
    private void writeAlarms(Alarm... alarms) throws Exception {
        context.openFileOutput("test.json", Context.MODE_PRIVATE)
                .write(new Gson().toJson(Arrays.asList(alarms)).getBytes());
    }

    /**
     * Goes through the activity's own loader, so assertions see what the app itself parses.
     */
    private List<Alarm> storedAlarms(AlarmClockActivity activity) {
        return activity.loadAlarms();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start and resume, and the idle lets first-launch work posted to the
     * looper finish.
     */
    private MyAlarmClock launchList() {
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        idle();
        return list;
    }

    /**
     * The row is built fresh from the adapter, so it shows the adapter's data at the time of the
     * call.
     */
    private View row(MyAlarmClock list, int position) {
        ListView listView = list.findViewById(R.id.lvShowTime);
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Builds the activity with the given intent and runs it to resumed before idling.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static AddAlarm openEditor(Activity from) {
        // Taking the next started intent removes it from the queue, so each call sees the most
        // recent start not yet consumed.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(AddAlarm.class.getName(), started.getComponent().getClassName());
        return open(AddAlarm.class, started);
    }

    /** Taps the row of AddAlarm that holds the given value view. */
    private static void tapRow(Activity activity, int valueId) {
        ((View) activity.findViewById(valueId).getParent()).performClick();
        idle();
    }

    private static void tapTagged(Activity activity, String tag) {
        // Buttons are found by view tag anywhere in the window's view tree.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** The extras AddAlarm hands MusicClass for an alarm with no song chosen. */
    private Intent musicIntent() {
        return new Intent(context, MusicClass.class).putExtra("ObjectMusic.songTitle", "Default")
                .putExtra("ObjectMusic.songData", "").putExtra("ObjectAlarm.getVolume", 7);
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Returns null when nothing with that request code is scheduled, which tests use to show that
     * an alarm was cancelled.
     */
    private ScheduledAlarm scheduledFor(int requestCode) {
        for (ScheduledAlarm scheduled : scheduled()) {
            if (shadowOf(scheduled.operation).getRequestCode() == requestCode) {
                return scheduled;
            }
        }
        return null;
    }

    private boolean notificationShown() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null means notification 1001 was never posted or has since been cancelled.
        return shadowOf(manager).getNotification(1001) != null;
    }

    @Test
    public void listShowsEachAlarmAndBackAsksBeforeQuitting() throws Exception {
        // Days 0 and 2 should read Mon, Wed, no days Never and all seven Everyday; Gym is the only
        // disabled alarm, hence i != 1 below.
        writeAlarms(alarm(100, 7, 5, "Work", true, 0, 2), alarm(101, 9, 30, "Gym", false),
                alarm(102, 22, 0, "Sleep", true, 0, 1, 2, 3, 4, 5, 6));
        MyAlarmClock list = launchList();

        // Hours and minutes are zero-padded, so 7:05 shows as 07:05.
        String[][] expected = {{"07:05", "Work", "Mon, Wed"}, {"09:30", "Gym", "Never"}, {"22:00", "Sleep", "Everyday"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.TVItem_Time)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.TVItem_Label)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.TVItem_daysRepeating)).getText().toString());
            assertEquals(i != 1, ((CheckBox) row.findViewById(R.id.CBItem_ListView)).isChecked());
        }

        // Back asks first: the positive button keeps the screen open, and the negative one closes
        // it.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(list.isFinishing());
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void addButtonOpensEditorWhoseSaveStoresSchedulesAndNotifies() throws Exception {
        MyAlarmClock list = launchList();
        tapTagged(list, "color_ButtonLine");
        AddAlarm editor = openEditor(list);

        tapRow(editor, R.id.TVTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button sets the editor's time to 06:45.
        time.updateTime(6, 45);
        press(time, DialogInterface.BUTTON_POSITIVE);

        tapRow(editor, R.id.TVRepeat);
        // Items 0 and 4 pick Monday and Friday, and the neutral button confirms them, which shows
        // as Mon, Fri.
        shadowOf(latestAlert()).clickOnItem(0);
        shadowOf(latestAlert()).clickOnItem(4);
        press(latestAlert(), DialogInterface.BUTTON_NEUTRAL);

        tapRow(editor, R.id.TVLabel);
        ((EditText) shadowOf(latestAlert()).getView()).setText("Run");
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        tapRow(editor, R.id.TVSnoozeMethod);
        ((RadioGroup) shadowOf(latestAlert()).getView()).check(2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LLNumberProblem).getVisibility());
        tapRow(editor, R.id.TVNumberProblem);
        RadioGroup problems = (RadioGroup) shadowOf(latestAlert()).getView();
        // The third choice is saved as 3 problems.
        problems.check(problems.getChildAt(2).getId());
        tapRow(editor, R.id.TVLevelProblem);
        ((RadioGroup) shadowOf(latestAlert()).getView()).check(1);

        tapRow(editor, R.id.TVSnoozeDuration);
        ((SeekBar) shadowOf(latestAlert()).getView().findViewById(R.id.SBSnoozeDuration)).setProgress(4);
        tapRow(editor, R.id.TVSnoozeTime);
        ((SeekBar) shadowOf(latestAlert()).getView().findViewById(R.id.SBSnoozeDuration)).setProgress(15);
        ((SeekBar) editor.findViewById(R.id.SBAlarmVolume)).setProgress(5);
        ((View) editor.findViewById(R.id.checkBoxVibrate).getParent()).performClick();

        assertEquals("06:45", ((TextView) editor.findViewById(R.id.TVTime)).getText().toString());
        assertEquals("Mon, Fri", ((TextView) editor.findViewById(R.id.TVRepeat)).getText().toString());
        tapTagged(editor, "color_Add_Save");

        assertTrue(editor.isFinishing());
        // With no earlier alarms the new one gets ID 100, the lowest free ID, and keeps the
        // default tone URI.
        Alarm saved = storedAlarms(editor).get(0);
        assertEquals(100, saved.getAlarmId());
        assertEquals(6, saved.getHour());
        assertEquals(45, saved.getMinute());
        assertEquals(Arrays.asList(0, 4), saved.getDayRepeat());
        assertEquals("Run", saved.getLabel());
        assertEquals(2, saved.getSnoozeMethod());
        assertEquals(3, saved.getNumberProblems());
        assertEquals(1, saved.getLevelProblem());
        assertEquals(5, saved.getSnoozeDuration());
        assertEquals(15, saved.getSnoozeTime());
        assertEquals(5, saved.getVolume());
        assertFalse(saved.isVibrate());
        assertTrue(saved.isEnabled());
        assertEquals("content://media/internal/audio/media/1", saved.getSoundUri());

        // Two repeat days give exactly two weekly entries, 100*10+2 and 100*10+6 for Calendar's
        // Monday and Friday, and no one-shot entry.
        assertEquals(2, scheduled().size());
        for (int code : new int[] {1002, 1006}) {
            ScheduledAlarm weekly = scheduledFor(code);
            assertEquals(AlarmManager.INTERVAL_DAY * 7, weekly.interval);
            Intent fired = shadowOf(weekly.operation).getSavedIntent();
            assertEquals(MainFragment.class.getName(), fired.getComponent().getClassName());
            // a weekday code, which MainFragment folds back to the alarm's ID
            assertEquals(100, fired.getIntExtra("ID", 0) / 10);
        }
        assertTrue(notificationShown());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Next alarm in"));
    }

    @Test
    public void editorCancelWritesNothingAndRingToneAlarmNeedsToneList() throws Exception {
        AddAlarm editor = open(AddAlarm.class, new Intent(context, AddAlarm.class));
        // A new alarm starts on Ring tone with no tone list written yet, so save only shows a
        // toast and the editor stays open.
        tapTagged(editor, "color_Add_Save");
        assertEquals(context.getString(R.string.youHaveNotChoseRing), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        tapTagged(editor, "color_Add_Cancel");
        assertTrue(editor.isFinishing());
        // readJsonFile gives null for a file that was never written.
        assertNull(editor.readJsonFile("test.json"));
        assertTrue(scheduled().isEmpty());

        // an ID that no data file holds opens the editor on a new alarm
        AddAlarm stale = open(AddAlarm.class, new Intent(context, AddAlarm.class).putExtra("ID", 105));
        // A new alarm opens at 08:00.
        assertEquals("08:00", ((TextView) stale.findViewById(R.id.TVTime)).getText().toString());
    }

    @Test
    public void tappingOrLongPressEditingARowOpensThatAlarmAndSaveReplacesIt() throws Exception {
        writeAlarms(alarm(100, 7, 0, "First", true), alarm(101, 8, 0, "Second", true, 3));
        MyAlarmClock list = launchList();

        // The edit entry of the long-press dialog starts the editor with the row's alarm ID, 101
        // for the second row.
        row(list, 1).performLongClick();
        ((View) shadowOf(latestAlert()).getView().findViewById(R.id.dialog_delete_listview_TextView_edit)).performClick();
        // Reading this intent consumes it, so openEditor below gets the one started by the tap.
        assertEquals(101, shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra("ID", 0));

        row(list, 1).performClick();
        AddAlarm editor = openEditor(list);
        assertEquals("Second", ((TextView) editor.findViewById(R.id.TVLabel)).getText().toString());
        tapRow(editor, R.id.TVLabel);
        ((EditText) shadowOf(latestAlert()).getView()).setText("Renamed");
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        tapTagged(editor, "color_Add_Save");

        // Saving an edited alarm replaces it rather than adding a copy; 101 stays second because
        // 8:00 sorts after 7:00.
        List<Alarm> stored = storedAlarms(editor);
        assertEquals(2, stored.size());
        assertEquals(101, stored.get(1).getAlarmId());
        assertEquals("Renamed", stored.get(1).getLabel());
        // Day 3, Thursday, is Calendar weekday 5, giving 101*10+5.
        assertNotNull(scheduledFor(1015));
    }

    @Test
    public void longPressDeleteRemovesTheAlarmItsScheduleAndTheNotification() throws Exception {
        Alarm only = alarm(100, 7, 0, "Only", true);
        writeAlarms(only);
        MyAlarmClock list = launchList();
        // Scheduling and the notification are set up directly so the test can show that delete
        // undoes them.
        list.scheduleAlarm(only);
        list.showNotification();

        row(list, 0).performLongClick();
        ((View) shadowOf(latestAlert()).getView().findViewById(R.id.dialog_delete_listview_TextView_delete)).performClick();
        // Idle again so the work the delete posts can run.
        idle();

        assertEquals(0, ((ListView) list.findViewById(R.id.lvShowTime)).getAdapter().getCount());
        assertTrue(storedAlarms(list).isEmpty());
        assertTrue(scheduled().isEmpty());
        // With no alarms left, the notification is removed too.
        assertFalse(notificationShown());
    }

    @Test
    public void rowBoxSwitchesOnlyItsOwnAlarm() throws Exception {
        Alarm once = alarm(100, 7, 0, "Once", true);
        Alarm weekly = alarm(101, 8, 0, "Weekly", true, 1);
        writeAlarms(once, weekly);
        MyAlarmClock list = launchList();
        list.scheduleAlarm(once);
        list.scheduleAlarm(weekly);
        list.showNotification();

        // Unticking the first row disables only that alarm: its one-shot code 100 is cancelled,
        // while 1013 for the other alarm's Tuesday and the notification stay.
        row(list, 0).findViewById(R.id.CBItem_ListView).performClick();
        assertFalse(storedAlarms(list).get(0).isEnabled());
        assertNull(scheduledFor(100));
        assertNotNull(scheduledFor(1013));
        assertTrue(notificationShown());

        // Ticking the box again re-enables the alarm and schedules it under the same code.
        row(list, 0).findViewById(R.id.CBItem_ListView).performClick();
        assertTrue(storedAlarms(list).get(0).isEnabled());
        assertNotNull(scheduledFor(100));
        assertNotNull(scheduledFor(1013));
    }

    @Test
    public void musicRowListsFiltersPreviewsAndHandsTheSongBack() throws Exception {
        MyAlarmClock list = launchList();
        tapTagged(list, "color_ButtonLine");
        AddAlarm editor = openEditor(list);
        tapRow(editor, R.id.TVSoundType);
        ((RadioGroup) shadowOf(latestAlert()).getView().findViewById(R.id.RGSoundType)).check(R.id.RBSoundTypeMusic);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LLSelectMusic).getVisibility());
        tapRow(editor, R.id.TVMusic);

        Intent toMusic = shadowOf(editor).getNextStartedActivityForResult().intent;
        MusicClass music = open(MusicClass.class, toMusic);
        ListView songs = music.findViewById(R.id.MusicClass_Listview);
        // The fake store offers three songs, and the filter text song leaves two of them.
        assertEquals(3, songs.getAdapter().getCount());
        ((EditText) music.findViewById(R.id.MusicClass_editText)).setText("song");
        assertEquals(2, songs.getAdapter().getCount());
        View night = songs.getAdapter().getView(1, null, songs);
        // Clicking the second filtered row starts its preview at once.
        songs.performItemClick(night, 1, 1);
        MediaPlayer preview = ReflectionHelpers.getField(music, "mediaPlayer");
        assertTrue(preview.isPlaying());

        music.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(music.isFinishing());
        // Robolectric does not pass results between separately built activities, so the result
        // MusicClass set is handed to the editor here.
        shadowOf(editor).receiveResult(toMusic, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertEquals("Night Song", ((TextView) editor.findViewById(R.id.TVMusic)).getText().toString());
        tapTagged(editor, "color_Add_Save");

        // The saved alarm takes the song's file path as its URI and the song's title as the tone
        // name.
        Alarm saved = storedAlarms(editor).get(0);
        assertEquals("Music", saved.getSoundType());
        assertEquals("/sdcard/Music/Night Song.mp3", saved.getSoundUri());
        assertEquals("Night Song", saved.getRingTone());
    }

    @Test
    public void musicScreenClosesWhenTheMediaStoreGivesNoAnswer() {
        // When the store gives no answer, MusicClass finishes at once and shows the no-music
        // toast.
        MediaStoreRows.answersSongs = false;
        MusicClass music = open(MusicClass.class, musicIntent());
        assertTrue(music.isFinishing());
        assertEquals(context.getString(R.string.therearecannotfindmusic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchWritesToneListThatTheRingToneDialogPicksFrom() throws Exception {
        MyAlarmClock list = launchList();
        // The first launch sets isCreateRingToneData in the package-named preferences and writes
        // SoundUri.json with one entry per tone, here two, the second named Chime.
        assertTrue(list.getSharedPreferences(list.getPackageName(), 0).getBoolean("isCreateRingToneData", false));
        JSONArray tones = list.readJsonFile("SoundUri.json");
        assertEquals(2, tones.length());
        assertEquals("Chime", tones.getJSONObject(1).getString("Name"));

        tapTagged(list, "color_ButtonLine");
        AddAlarm editor = openEditor(list);
        tapRow(editor, R.id.TVRingTone);
        AlertDialog dialog = latestAlert();
        // The dialog's first child is the radio group, with one button per tone.
        RadioGroup group = (RadioGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(2, group.getChildCount());
        // Picking a tone updates the tone row and starts a preview before the dialog is confirmed.
        group.check(group.getChildAt(1).getId());
        assertEquals("Chime", ((TextView) editor.findViewById(R.id.TVRingTone)).getText().toString());
        MediaPlayer preview = ReflectionHelpers.getField(editor, "mediaPlayer");
        assertTrue(preview.isPlaying());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        tapTagged(editor, "color_Add_Save");

        Alarm saved = storedAlarms(editor).get(0);
        // The second tone's URI is saved together with its name.
        assertEquals("content://media/internal/audio/media/2", saved.getSoundUri());
        assertEquals("Chime", saved.getRingTone());
    }

    @Test
    public void previewsStopWhenTheirScreenClosesWithoutBack() throws Exception {
        // Launching the list first writes the tone list that the editor's dialog needs.
        launchList();
        ActivityController<AddAlarm> editor = Robolectric.buildActivity(AddAlarm.class).setup();
        tapRow(editor.get(), R.id.TVRingTone);
        RadioGroup group = (RadioGroup) ((ViewGroup) shadowOf(latestAlert()).getView()).getChildAt(0);
        group.check(group.getChildAt(1).getId());
        latestAlert().cancel();
        MediaPlayer tone = ReflectionHelpers.getField(editor.get(), "mediaPlayer");
        tapTagged(editor.get(), "color_Add_Cancel");
        // Taking the editor down to destroy without Back must still release its preview player,
        // leaving it in END.
        editor.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());

        ActivityController<MusicClass> music = Robolectric.buildActivity(MusicClass.class, musicIntent()).setup();
        ListView songs = music.get().findViewById(R.id.MusicClass_Listview);
        songs.performItemClick(songs.getAdapter().getView(0, null, songs), 0, 0);
        MediaPlayer song = ReflectionHelpers.getField(music.get(), "mediaPlayer");
        assertTrue(song.isPlaying());
        // The same rule applies to MusicClass: destroy alone releases the song preview.
        music.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void dataFileStaysSortedByTimeAndIdsStartAtTheLowestFree() throws Exception {
        MyAlarmClock list = launchList();
        JSONArray root = new JSONArray(new Gson().toJson(Arrays.asList(alarm(100, 9, 0, "", true),
                alarm(101, 7, 30, "", true))));
        // With IDs 100 and 101 taken, the next free ID is 102.
        assertEquals(102, list.nextFreeId(root));
        // saveAlarm inserts by time, so the file order becomes 7:30 (101), 8:15 (102), 9:00 (100).
        list.saveAlarm(root, alarm(102, 8, 15, "", true));
        List<Alarm> stored = storedAlarms(list);
        assertEquals(Arrays.asList(101, 102, 100),
                Arrays.asList(stored.get(0).getAlarmId(), stored.get(1).getAlarmId(), stored.get(2).getAlarmId()));

        // An empty array starts at 100, and gaps are filled first: with 100 and 102 taken the next
        // is 101.
        assertEquals(100, list.nextFreeId(new JSONArray()));
        assertEquals(101, list.nextFreeId(new JSONArray("[{\"ID\":100}]")));
        assertEquals(101, list.nextFreeId(new JSONArray("[{\"ID\":100},{\"ID\":102}]")));
    }

    @Test
    public void repeatingAlarmRingsWeeklyFromTodayOrNextWeek() throws Exception {
        MyAlarmClock list = launchList();
        Calendar now = Calendar.getInstance();
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=0: Monday 2 gives 0, and Sunday 1
        // gives (1+5)%7 = 6.
        int todayIndex = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
        int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

        // 23:59 is not before now, so it rings today; 00:00 is before now except during the first
        // minute of the day, which moves it seven days on.
        for (int[] time : new int[][] {{23, 59}, {0, 0}}) {
            list.scheduleAlarm(alarm(110, time[0], time[1], "", true, todayIndex));
            // Both passes use the same code, 110*10 plus today's weekday, so the lookup sees the
            // latest schedule.
            ScheduledAlarm scheduled = scheduledFor(1100 + now.get(Calendar.DAY_OF_WEEK));
            Calendar expected = (Calendar) now.clone();
            expected.set(Calendar.HOUR_OF_DAY, time[0]);
            expected.set(Calendar.MINUTE, time[1]);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            if (time[0] * 60 + time[1] < nowMinute) {
                expected.add(Calendar.DAY_OF_MONTH, 7);
            }
            // The expected trigger is today at that time with seconds cleared, plus seven days
            // when that time has already passed.
            assertEquals(expected.getTimeInMillis(), scheduled.triggerAtTime);
            assertEquals(AlarmManager.INTERVAL_DAY * 7, scheduled.interval);
        }
    }

    @Test
    public void dayNamesAreJoinedMondayFirst() {
        // create alone is enough because only the formatting helpers are called.
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).create().get();
        // Indices run Monday=0 to Sunday=6; all seven give Everyday, and none give Never.
        assertEquals("Mon, Wed, Sun", activity.formatDays(Arrays.asList(0, 2, 6)));
        assertEquals("Never", activity.formatDays(new ArrayList<Integer>()));
        assertEquals("Everyday", activity.formatDays(Arrays.asList(0, 1, 2, 3, 4, 5, 6)));
        // The flag helpers use the same indices, so flags 1 and 5 give Tue, Sat and the indices
        // [1, 5].
        boolean[] flags = {false, true, false, false, false, true, false};
        assertEquals("Tue, Sat", activity.formatDayFlags(flags));
        assertEquals(Arrays.asList(1, 5), activity.selectedIndices(flags));
        assertEquals("Never", activity.formatDayFlags(new boolean[7]));
    }
}
