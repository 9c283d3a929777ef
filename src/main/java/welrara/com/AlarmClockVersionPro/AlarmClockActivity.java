/*
 * An Activity whose onCreate adds nothing, holding shared helpers for an alarm app. Alarms are
 * kept as a JSON array in a private file and converted to and from Alarm with Gson: saveAlarm
 * appends an entry and sorts the array by minute of day before rewriting the file, readJsonFile
 * and loadAlarms read it back, and nextFreeId picks an unused ID from the same array.
 * scheduleAlarm and cancelAlarm share one request-code scheme with AlarmManager: a one-shot alarm
 * uses its ID, and each weekly repeat uses ID times ten plus the Calendar weekday. Failures while
 * writing or scheduling fall back to resetDataFile, which empties the file and cancels alarms in a
 * fixed ID range. Other helpers format times and day lists, query device music, manage an ongoing
 * notification and restyle views from SharedPreferences.
 */
package welrara.com.AlarmClockVersionPro;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DigitalClock;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import welrara.com.WeakUp.MainFragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmClockActivity extends Activity{

    private String addAlarmTag = "AddAlarm";//Log Tag
    private String alarmTag = "MyAlarmClock";
    /**
     * Filled on first use by formatDays or formatDayFlags. It holds seven names in a fixed order,
     * index 0 for Th2 through index 6 for CN; dayRepeat values and selectedDays positions are
     * indices into this array.
     */
    private String[] dayNames = null;
    protected String[] altDayNames = null;
    /**
     * Cached lazily from getApplicationContext by the alarm methods, so scheduling and cancelling
     * build their Intents and PendingIntents on the same context.
     */
    private Context appContext = null;
    /**
     * Non-static holder for one audio row, with fields in the same order as the query columns in
     * loadMusicList.
     */
    public class SongInfo
    {
        String title = "";
        String artist = "";
        String path  = "";
    }

    private void loadDayNames() {
        dayNames = new String[]{
                getString(R.string.Th2),
                getString(R.string.Th3),
                getString(R.string.Th4),
                getString(R.string.Th5),
                getString(R.string.Th6),
                getString(R.string.Th7),
                getString(R.string.CN)
        };
    }

    /**
     * format time
     */
    public String formatTime(int hour, int minute) {
        // Zero-pads each part to two digits, so (7, 5) gives "07:05" and (13, 45) gives "13:45".
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        return hourString + ":" + minuteString;
    }

    /**
     * Calculate time until alarm
     *
     * @param hour input
     * @param minute input
     * @return time hours and time minute
     */
    public Time timeUntil(int hour, int minute) {
        Time result = new Time();
        Calendar now = Calendar.getInstance();
        // Both times are reduced to minutes since midnight so that they can be compared with one
        // subtraction.
        int nowAllMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int inputAllMinute = hour * 60 + minute;
        int hours = 0, minutes = 0;
        // An alarm at the current minute counts as due now and gives 0 hours 0 minutes, not 24
        // hours.
        if (inputAllMinute >= nowAllMinute) {
            hours = (inputAllMinute - nowAllMinute) / 60;
            minutes = (inputAllMinute - nowAllMinute) % 60;
        } else {
            // A time already past today wraps to tomorrow by adding the 1440 minutes in a day.
            // With now at 22:10 (1330) and an alarm at 06:00 (360), this gives 1440 - 970 = 470
            // minutes, which is 7 hours 50 minutes.
            hours = (1440 + (inputAllMinute - nowAllMinute)) / 60;
            minutes = (1440 + (inputAllMinute - nowAllMinute)) % 60;
        }
        // Only the hour and minute fields of the returned Time are set; they hold a duration, not
        // a clock time.
        result.hour = hours;
        result.minute = minutes;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Load list of songs on external storage
     *
     * @return list song
     */
    public ArrayList<SongInfo> loadMusicList()
    {

        // Returns null if the query throws or the resolver returns no cursor, and an empty list if
        // no music rows match.
        SongInfo mSongInfo;
        String[] cursor_cols = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
        };
        ArrayList<SongInfo> mSongInfoList = null;
        // Restricts the query to rows that the media store flags as music.
        final String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor cursor = null;
        try {
            mSongInfoList = null;
            Uri curTrack = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Rows come back sorted by title in the locale's collation order, so the list keeps
            // that order.
            cursor = getBaseContext().getContentResolver().query(curTrack,
                    cursor_cols, where, null, MediaStore.Audio.Media.TITLE
                            + " COLLATE LOCALIZED ASC"
            );
            if (cursor != null) {
                mSongInfoList = new ArrayList<SongInfo>(cursor.getCount());
                // For an empty result the cursor is already past the last row after moveToFirst,
                // so the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mSongInfo = new SongInfo();
                    // Column indexes 0, 1 and 2 follow the order of cursor_cols: title, artist and
                    // data path.
                    mSongInfo.title = cursor.getString(0);
                    mSongInfo.artist = cursor.getString(1);
                    mSongInfo.path = cursor.getString(2);
                    mSongInfoList.add(mSongInfo);
                    Log.d(addAlarmTag,mSongInfo.path+"  ");
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mSongInfoList;
    }

    /**
     * Create a dialog builder for the given context
     *
     * @return Alert dialog
     */
    @SuppressLint("NewApi")
    public AlertDialog.Builder createAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Show an ongoing notification that opens MyAlarmClock
     */
    public void showNotification() {
        // The ID is stored as a string resource and parsed here. cancelNotification parses the
        // same resource, so the two methods act on the same notification.
        int NotificationID = Integer.parseInt(getString(R.string.NotificationID));
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Context context = getApplicationContext();
        CharSequence contentTitle = getString(R.string.app_name);
        CharSequence contentText = getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, MyAlarmClock.class);
        // Tapping the notification opens MyAlarmClock.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        final Notification myNotification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        // These flags are added after build so that the user cannot swipe the notification away or
        // clear it with clear-all; only cancelNotification removes it.
        myNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        mNotifyMgr.notify(NotificationID, myNotification);
    }

    /**
     * Cancel the notification
     */
    public void cancelNotification() {
        int NotificationID = Integer.parseInt(getString(R.string.NotificationID));
        NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(NotificationID);
    }

    /**
     * Load alarms from the data file
     */
    public ArrayList<Alarm> loadAlarms() {
        // A missing or unparseable file makes readJsonFile return null, and that null is passed on
        // to the caller instead of an empty list.
        JSONArray root = readJsonFile(getString(R.string.NameFileData));
        if (root == null) {
            return null;
        }
        final ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        Gson gPrs = new Gson();
        for (int i = 0; i < root.length(); ++i) {
            try {
                // Each array element is re-serialised and mapped onto Alarm by Gson, so the JSON
                // keys must match Alarm's field names.
                Alarm Item = gPrs.fromJson(root.getJSONObject(i).toString(), Alarm.class);
                alarms.add(Item);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.CreateNewDatabase), Toast.LENGTH_LONG).show();
                Log.d(alarmTag, "R.string.CreateNewDatabase");
                // If an element fails to parse, the data file is emptied, but the loop keeps
                // reading the array already in memory, so the other elements are still returned
                // this time.
                writeJsonFile("");
                Log.d(alarmTag, "eroorrrrrr i = " + i);
                e.printStackTrace();
            }
        }
        return alarms;
    }

    /**
     * Load JSON to the file
     *
     * @return JSON contents the file
     */
    public JSONArray readJsonFile(String nameFile) {
        JSONArray root = null;
        try {
            FileInputStream fis = this.openFileInput(nameFile);
            // Reads the whole file in one call, using available() as the buffer size.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            String s = new String(buffer, "UTF-8");
            // Any error, including a missing file or an empty one that cannot be parsed as an
            // array, is only printed, and the method returns null.
            root = new JSONArray(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Clear the data file and cancel all alarms
     */
    private void resetDataFile() {
        // Overwrites the data file with nothing, so a later readJsonFile on it returns null.
        try {
            FileOutputStream fos = openFileOutput(getString(R.string.NameFileData), Context.MODE_PRIVATE);
            fos.write("".getBytes());
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Scheduled alarms are cancelled along with the data so that no pending alarm refers to an
        // entry that has been removed.
        cancelAllAlarms();
        Log.d(addAlarmTag, " reWrite test.json");
        Toast.makeText(AlarmClockActivity.this, getString(R.string.ErrorMessage), Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the chosen sound URI as plain text in its own private file, replacing what was there.
     * A failure is only logged.
     */
    public void writeSoundUri(String soundUri) {
        try {
            FileOutputStream fos = openFileOutput(getString(R.string.NameFileSoundUri), Context.MODE_PRIVATE);
            fos.write(soundUri.getBytes());
            fos.close();
            Log.d(addAlarmTag, " Write SoundUri.json");

        } catch (IOException ioE) {
            ioE.printStackTrace();
            Log.d(addAlarmTag, " Write SoundUri.json error..............................");
        }
    }

    /**
     * Replaces the whole data file with the given text; an empty string empties it.
     */
    public void writeJsonFile(String strJSONText)
    {
        try {
            FileOutputStream fos = openFileOutput(getString(R.string.NameFileData), Context.MODE_PRIVATE);
            fos.write(strJSONText.getBytes());
            fos.close();
            Log.d(alarmTag, " end WriteJsonFileString");
        } catch (IOException ioE) {
            // When the write fails, resetDataFile empties the same file, cancels the alarms and
            // shows an error toast.
            resetDataFile();
            Log.d(alarmTag, "Error WriteJsonFileString : " + ioE.getMessage());
            ioE.printStackTrace();

        }
    }

    /**
     * Cancel an already scheduled alarm, if exists
     */
    public void cancelAlarm(Alarm alarm) {
        // Only this alarm's codes are cancelled: the base ID and the seven per-weekday codes.
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // PendingIntents are matched on their request code and on the Intent without its extras,
        // so this plain Intent matches ones that were scheduled with an ID extra.
        Intent intent = new Intent(appContext, MainFragment.class);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        int AlarmID = alarm.getAlarmId();
        // The base ID is the request code that scheduleAlarm uses for a one-shot alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, AlarmID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(pendingIntent);
        // Codes ID*10+1 through ID*10+7 cover every weekday that scheduleAlarm may have used; for
        // ID 101 these are 1011 to 1017.
        for (int i = 1; i < 8; i++) {
            AlarmID = alarm.getAlarmId() * 10 + i;
            PendingIntent NewpendingIntent = PendingIntent.getActivity(appContext, AlarmID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(NewpendingIntent);
        }
    }

    private void cancelAllAlarms() {
        try {
            if (appContext == null) {
                appContext = getApplicationContext();
            }
            Intent intent = new Intent(appContext, MainFragment.class);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

            // Covers base codes 100 to 120 and, for each, its seven weekday codes; for example 100
            // also cancels 1001 to 1007. Any exception is swallowed.
            for (int i = 100; i < 121; i++) {
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                am.cancel(pendingIntent);
                int id = i * 10;
                for (int j = 1; j < 8; j++) {
                    PendingIntent pendingIntentj = PendingIntent.getActivity(appContext, id + j, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.cancel(pendingIntentj);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null root returns without writing anything. A null alarm skips the append, but the array
     * is still sorted and rewritten.
     */
    public void saveAlarm(JSONArray root, final Alarm alarm) {
        if (root == null) {
            return;
        }

        try {
            if (alarm != null) {
                // Gson turns the alarm into a JSON string, which is parsed into a JSONObject so
                // that it can be added to the org.json array.
                String daNew = new Gson().toJson(alarm);
                JSONObject jAlarmNew = new JSONObject(daNew);
                root.put(jAlarmNew);
            }

            // sort the alarms by time of day
            for (int i = 0; i < root.length() - 1; i++) {
                JSONObject jo_afterLoop = root.getJSONObject(i);
                int gio_afterloop = jo_afterLoop.getInt(getString(R.string.Object_Hour));
                int phut_afterloop = jo_afterLoop.getInt(getString(R.string.Object_Minute));
                int tongphut_afterloop = gio_afterloop * 60 + phut_afterloop;
                int kq = i;
                int tongphut_kq = tongphut_afterloop;
                for (int j = i + 1; j < root.length(); j++) {
                    JSONObject jo_loop = root.getJSONObject(j);
                    int gio_loop = jo_loop.getInt(getString(R.string.Object_Hour));
                    int phut_loop = jo_loop.getInt(getString(R.string.Object_Minute));
                    int tongphut_loop = gio_loop * 60 + phut_loop;
                    // The strict less-than keeps the first of several equal times as the pick for
                    // position i.
                    if (tongphut_loop < tongphut_kq) {
                        kq = j;
                        tongphut_kq = tongphut_loop;
                    }
                }
                // jo_afterLoop still refers to the object that was at position i, so these two
                // puts swap the entries.
                if (kq != i) {
                    root.put(i, root.get(kq));
                    root.put(kq, jo_afterLoop);
                }
            }

            // The file is rewritten only after the sort, so the stored order is always sorted by
            // time of day.
            FileOutputStream fos = openFileOutput(getString(R.string.NameFileData), Context.MODE_PRIVATE);
            fos.write(root.toString().getBytes());
            fos.close();
            Log.d(addAlarmTag, " Write test.json");
        } catch (Exception ioE) {
            // Any failure, including a missing hour or minute key, leads to resetDataFile, which
            // empties the file and cancels the alarms.
            resetDataFile();
            ioE.printStackTrace();
        }
    }

    public void scheduleAlarm(Alarm alarm) {
        try {
            if (appContext == null) {
                appContext = getApplicationContext();
            }
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

            int hour = alarm.getHour();
            int minute = alarm.getMinute();


            // The delay to the next occurrence of this clock time, today or tomorrow. It sets the
            // one-shot trigger and the text of the final toast.
            Time time = timeUntil(hour, minute);
            Intent intent = new Intent(appContext, MainFragment.class);
            int nextFreeID = alarm.getAlarmId();
            // Converts the delay to milliseconds; 23 hours 59 minutes is 86,340,000, well within
            // int range.
            int timeIntervalMsec = time.hour * 60 * 60 * 1000 + time.minute * 60 * 1000;

            // An empty repeat list means a single alarm registered under the alarm's own ID.
            if (alarm.getDayRepeat().size() == 0) {
                Calendar cal = Calendar.getInstance();
                // The trigger is the current time with seconds and milliseconds cleared, plus the
                // delay. With now at 07:30:45 and an alarm at 07:45, the delay is 15 minutes and
                // the alarm fires at 07:45:00.
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // The extra tells the opened screen which alarm fired, and getAlarmFromIntent
                // reads it back.
                intent.putExtra(getString(R.string.Object_ID), alarm.getAlarmId());
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, nextFreeID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + timeIntervalMsec, pendingIntent);
                Log.d("am.setRepeating ", (timeIntervalMsec) + " millisecond");
                Log.d(addAlarmTag, "Create alarmClock ID: " + alarm.getAlarmId());
            } else {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
                cal.set(Calendar.MINUTE, alarm.getMinute());
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long dateAlarm = cal.getTimeInMillis();
                Calendar nowCal = Calendar.getInstance();

                int DAY_OF_WEEK = nowCal.get(Calendar.DAY_OF_WEEK);
                int WEEK_OF_MONTH = nowCal.get(Calendar.WEEK_OF_MONTH);
                int MONTH = nowCal.get(Calendar.MONTH);
                int HOUR_OF_DAY = nowCal.get(Calendar.HOUR_OF_DAY);
                int MINUTE = nowCal.get(Calendar.MINUTE);
                Log.d(addAlarmTag, MONTH + " MONTH " + WEEK_OF_MONTH + " WEEK_OF_MONTH " + DAY_OF_WEEK + " DAY_OF_WEEK " + HOUR_OF_DAY + " HOUR_OF_DAY " + MINUTE + " MINUTE ");


                for (int i = 0; i < alarm.getDayRepeat().size(); i++) {
                    // Maps a day index to Calendar's weekday numbering: index 0 gives 2 (MONDAY)
                    // up to index 5 giving 7 (SATURDAY), and index 6 gives 8, which is wrapped to
                    // 1 (SUNDAY).
                    int DayToAlarm = alarm.getDayRepeat().get(i) + 2;
                    if (DayToAlarm == 8) {
                        DayToAlarm = 1;
                    }
                    // Each pass starts again from today at the alarm's time, so the days added in
                    // earlier passes do not build up.
                    cal.setTimeInMillis(dateAlarm);
                    DAY_OF_WEEK = cal.get(Calendar.DAY_OF_WEEK);
                    // Days forward to the target weekday. With today a Wednesday (4) and Monday
                    // (2) as the target, -2 becomes 5.
                    int day = DayToAlarm - DAY_OF_WEEK;
                    if (day < 0) {
                        day = 7 + day;
                    } else if (day == 0) {
                        // On the target weekday itself, a time already past this minute pushes the
                        // first trigger a week ahead; the current minute still fires today.
                        if (alarm.getHour() * 60 + alarm.getMinute() < nowCal.get(Calendar.HOUR_OF_DAY) * 60 + nowCal.get(Calendar.MINUTE)) {
                            day = 7;
                        }
                    }
                    // moves by 'day' number of days
                    cal.add(Calendar.DAY_OF_MONTH, day);


                    // The request code combines ID and weekday; alarm 101 on Sunday gives 1011.
                    // cancelAlarm rebuilds the same codes.
                    int id = alarm.getAlarmId() * 10 + DayToAlarm;
                    // The extra carries the combined code, not the plain alarm ID, and overwrites
                    // the value put by the previous pass on this shared Intent.
                    intent.putExtra(getString(R.string.Object_ID), id);
                    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    // Repeats every week: 7*24*3600*1000 is 604,800,000 ms, which still fits in an
                    // int.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 7 * 24 * 3600 * 1000, pendingIntent);
                    Log.d(addAlarmTag, "Create alarmClock ID: " + id);
                    // put time back to what it was before the "seek"
                    cal.add(Calendar.DAY_OF_MONTH, -day);
                }

                Log.d(addAlarmTag, ((HOUR_OF_DAY - 24) + "/" + alarm.getHour()));
                Log.d(addAlarmTag, "Minutes" + cal.get(Calendar.MINUTE) + "/" + MINUTE % 60);
            }

            // The toast reports the delay from timeUntil, which counts only the clock time and not
            // the repeat days.
            Toast.makeText(getApplicationContext(), getString(R.string.nextalarmwillat) + " " + time.hour + " " + getString(R.string.hours) + " " + time.minute + " " + getString(R.string.Minutes), Toast.LENGTH_LONG).show();

        } catch (Exception ioE) {
            // Any scheduling error empties the data file and cancels the alarms through
            // resetDataFile.
            resetDataFile();
        }
    }

    /**
     * Get the alarm whose ID was sent by the previous activity
     */
    public Alarm getAlarmFromIntent(Context context) {
        // The context must be an Activity, since its launching Intent is read here.
        Bundle extras = ((Activity) context).getIntent().getExtras();
        if (extras == null) {
            return null;
        } else {
            // Bundle.getInt returns 0 when the key is absent, and that 0 is then looked up like
            // any other ID.
            int _id = extras.getInt(getString(R.string.Object_ID));
            Log.d(addAlarmTag, "ID was send is : " + _id);

            JSONArray root = readJsonFile(getString(R.string.NameFileData));
            if (root == null) {
                return null;
            }
            try {
                for (int i = 0; i < root.length(); ++i) {
                    JSONObject jo_alarm = root.getJSONObject(i);
                    int id = jo_alarm.getInt(getString(R.string.Object_ID));
                    // Returns the first entry whose ID matches, converted back to Alarm by Gson; a
                    // read failure or no match gives null.
                    if (_id == id) {
                        Gson gPrs = new Gson();
                        Alarm alarm = gPrs.fromJson(jo_alarm.toString(), Alarm.class);
                        Log.d(addAlarmTag, alarm.toString());
                        return alarm;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * @return the first free ID from 101, 100 for an empty list, or -1 if there is none
     */
    public int nextFreeId(JSONArray root) {
        // root must not be null. Existing IDs are read through the literal key "ID".
        int nextFreeID = -1;

        // With 1000 or more entries the method gives up and returns -1 without scanning.
        if (root.length() >= 1000) {
            Log.d(addAlarmTag, " root.length() >=1000 ");
            return -1;
        } else if (root.length() >= 1) {
            // Returns the smallest ID from 101 to 999 that no entry uses. For IDs 101, 102 and 104
            // it returns 103, and -1 if all are taken.
            for (int i = 101; i < 1000; i++) {
                boolean free = true;
                for (int j = 0; j < root.length(); ++j) {
                    try {
                        // optInt yields 0 for an entry without an ID, and 0 never equals a
                        // candidate.
                        if (i == root.getJSONObject(j).optInt("ID")) {
                            free = false;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (free) {
                    nextFreeID = i;
                    break;
                }
            }
        } else {
            // This branch runs only for an empty array, so the result here is always 100.
            nextFreeID = 100 + root.length();
        }

        if (nextFreeID == -1) {
            Log.d(addAlarmTag, "new id = -1");
        }
        return nextFreeID;
    }

    /**
     * Join the names of the given days
     */
    public String formatDays(List<Integer> dayRepeat) {
        // Exactly seven entries give the every-day text, whatever the values are.
        if (dayRepeat.size() == 0) {
            return getString(R.string.Never);
        } else if (dayRepeat.size() == 7) {
            return getString(R.string.Everyday);
        } else {
            if (dayNames == null) {
                loadDayNames();
            }

            String daysString = "";
            for (int i = 0; i < dayRepeat.size(); ++i) {
                // Each value is an index into dayNames, so values must be in 0..6. Input [0, 2]
                // gives the first and third names joined with ", ".
                daysString += dayNames[dayRepeat.get(i)] + ", ";
            }
            // Drops the trailing ", " that the loop left after the last name.
            daysString = daysString.substring(0, daysString.length() - 2);
            return daysString;
        }
    }

    /**
     * @param selectedDays the selected days
     * @return DayRepeat
     */
    public List<Integer> selectedIndices(boolean[] selectedDays) {
        List<Integer> dayRepeat = new ArrayList<Integer>();
        // Collects the positions of true flags in order; {true, false, true} gives [0, 2], the
        // form that formatDays reads.
        for (int i = 0; i < selectedDays.length; ++i) {
            if (selectedDays[i]) {
                dayRepeat.add(i);
            }
        }
        return dayRepeat;
    }

    /**
     * @param selectedDays
     * @return A string representing the chosen days, i.e. "Th2, Th3, Th4"
     */
    public String formatDayFlags(boolean[] selectedDays) {
        String daysString = "";
        boolean everyday = true;
        boolean never = true;
        if (dayNames == null) {
            loadDayNames();
        }
        // Reads the first seven flags, one per entry in dayNames, so the array needs at least
        // seven elements.
        for (int i = 0; i < dayNames.length; ++i) {
            if (selectedDays[i]) {
                daysString += dayNames[i] + ", ";
                never = false;
            } else {
                everyday = false;
            }
        }
        // All seven selected gives the every-day text and none gives the never text; otherwise the
        // names are joined and the trailing ", " removed.
        if (everyday) {
            return getString(R.string.Everyday);
        }
        if (never) {
            return getString(R.string.Never);
        }
        daysString = daysString.substring(0, daysString.length() - 2);
        return daysString;
    }

    protected void loadAltDayNames() {
        altDayNames = new String[]{
                getString(R.string.Thu2),
                getString(R.string.Thu3),
                getString(R.string.Thu4),
                getString(R.string.Thu5),
                getString(R.string.Thu6),
                getString(R.string.Thu7),
                getString(R.string.ChuNhat),
        };
    }

    /**
     * Walks only the direct children of parent, choosing by view type and tag. Preferences are
     * read from a private file named after the package.
     */
    public void applyVisibilitySettings(ViewGroup parent) {
        /**
         * Hide or show , user settings
         */
        SharedPreferences preferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // Only the first LinearLayout tagged color_ButtonLineLL has its visibility set. check
        // turns false on that first match and never turns true again, so any later tagged lines
        // only get their colour.
        boolean check = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            Object o = parent.getChildAt(i);
            if (o instanceof RelativeLayout) {
                RelativeLayout RelativeLayout = (RelativeLayout) o;
                // A RelativeLayout child is expected to hold a DigitalClock at index 0 and an
                // ImageButton at index 1; other content fails the casts.
                DigitalClock DigitalClockView = (DigitalClock) RelativeLayout.getChildAt(0);
                ImageButton imageButton = (ImageButton) RelativeLayout.getChildAt(1);
                // The clock and its button are shown by default when the flag has never been
                // saved.
                if (preferences.getBoolean(getString(R.string.isShowAlarm), true)) {
                    Log.d(addAlarmTag, i + " TV " + "color_ClockWord");
                    DigitalClockView.setTextColor(preferences.getInt(getString(R.string.color_ClockWord), Color.WHITE));
                    // The default is the view's current size converted from pixels to sp, so with
                    // no saved value setTextSize(float), which takes sp, leaves the size
                    // unchanged.
                    float fontSizeAlarm = preferences.getFloat(getString(R.string.Size_Alarm), pxToSp(DigitalClockView.getTextSize()));
                    DigitalClockView.setTextSize(fontSizeAlarm);
                    DigitalClockView.setVisibility(View.VISIBLE);
                    imageButton.setVisibility(View.VISIBLE);
                } else {
                    DigitalClockView.setVisibility(View.GONE);
                    imageButton.setVisibility(View.GONE);
                }
            } else if (o instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) o;
                String tagName = (String) layout.getTag();
                if (tagName != null && tagName.compareTo("color_ButtonLineLL") == 0) {
                    Log.d(addAlarmTag, i + " Button Line");
                    int linecolor = preferences.getInt(getString(R.string.color_ButtonLine), Color.WHITE);
                    layout.setBackgroundColor(linecolor);
                    // The line is shown if the alarm or the nickname is set to show, and hidden
                    // when both are off.
                    if (check) {
                        layout.setVisibility(View.VISIBLE);
                        if (preferences.getBoolean(getString(R.string.isShowAlarm), true) == true ||
                                preferences.getBoolean(getString(R.string.isShowNickName), true) == true) {
                            check = false;
                        } else {
                            check = true;
                        }

                        if (check) {
                            layout.setVisibility(View.GONE);
                            check = false;
                        }
                    }
                }
            } else if (o instanceof TextView) {
                TextView tv = (TextView) o;
                String tagName = (String) tv.getTag();
                if (tagName != null && tagName.compareTo("color_NickName") == 0) {
                    Log.d(addAlarmTag, i + " TV " + "color_NickName");
                    // The nickname defaults to hidden here, while the line check above defaults
                    // the same flag to true.
                    boolean isShow = preferences.getBoolean(getString(R.string.isShowNickName), false);
                    if (isShow) {
                        tv.setTextColor(preferences.getInt(getString(R.string.color_NickName), Color.WHITE));
                        float fontSize = preferences.getFloat(getString(R.string.Size_NickName), pxToSp(tv.getTextSize()));
                        String text = preferences.getString(getString(R.string.Text_NickName), getString(R.string.YouNickNam));
                        tv.setTextSize(fontSize);
                        tv.setText(text);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (tagName != null && tagName.compareTo("color_ButtonLine") == 0) {
                    Log.d(addAlarmTag, i + " TV " + "color_ButtonLine");
                    tv.setTextColor(preferences.getInt(getString(R.string.color_ButtonLine), Color.WHITE));
                    float fontSize = preferences.getFloat(getString(R.string.Size_Button), pxToSp(tv.getTextSize()));
                    tv.setTextSize(fontSize);
                }
            } else {
                Log.d(addAlarmTag, "i: " + i + " out type");
            }
        }
    }

    public void applyColorSettings(ViewGroup parent)
    {
        /**
         * Apply settings color of add activity and apply color to a various
         */
        SharedPreferences preferences2 = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // Unlike applyVisibilitySettings, this method recurses, into LinearLayouts that have
        // children and into ScrollViews, so tagged views at any depth under those containers are
        // styled.
        for (int i = 0; i < parent.getChildCount(); i++) {
            Object o = parent.getChildAt(i);
            if (o instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) o;
                // Only childless LinearLayouts are treated as divider lines and coloured by their
                // tag.
                if (linearLayout.getChildCount() == 0) {
                    String tagName = (String) linearLayout.getTag();
                    if (tagName != null && tagName.compareTo("color_ButtonLineLL") == 0) {
                        Log.d(addAlarmTag, i + " Button Line");
                        int linecolor = preferences2.getInt(getString(R.string.color_Add_ButtonLine), Color.WHITE);
                        linearLayout.setBackgroundColor(linecolor);
                    }
                    if (tagName != null && tagName.compareTo("color_Add_SubLine") == 0) {
                        Log.d(addAlarmTag, i + " SubLine Line");
                        // The sub-line falls back to the ThinLine colour resource when no colour
                        // is saved.
                        int linecolor = preferences2.getInt(getString(R.string.color_Add_SubLine), getApplicationContext().getResources().getColor(R.color.ThinLine));
                        linearLayout.setBackgroundColor(linecolor);
                    }
                } else {
                    Log.d(addAlarmTag, i + " LinearLayout have childrent");
                    applyColorSettings(linearLayout);
                }
            } else if (o instanceof TextView) {
                TextView tv = (TextView) o;
                String tagName = (String) tv.getTag();
                if (tagName != null && tagName.compareTo("color_Add_BigWord") == 0) {
                    Log.d(addAlarmTag, i + " TV BigWord");
                    tv.setTextColor(preferences2.getInt(getString(R.string.color_Add_BigWord), Color.WHITE));
                    float fontSize = preferences2.getFloat(getString(R.string.Size_Add_BigWord), pxToSp(tv.getTextSize()));
                    tv.setTextSize(fontSize);
                } else if (tagName != null && tagName.compareTo("color_Add_SmallWord") == 0) {
                    tv.setTextColor(preferences2.getInt(getString(R.string.color_Add_SmallWord), getResources().getColor(R.color.SmallWord)));
                    float fontSize = preferences2.getFloat(getString(R.string.Size_Add_SmallWord), pxToSp(tv.getTextSize()));
                    tv.setTextSize(fontSize);
                    Log.d(addAlarmTag, i + " TV SmallWord");
                } else if (tagName != null && tagName.compareTo("color_Add_Save") == 0) {
                    tv.setTextColor(preferences2.getInt(getString(R.string.color_Add_Save), Color.WHITE));
                    // The Save and Cancel labels share the one Size_Button preference but have
                    // separate colour keys.
                    float fontSize = preferences2.getFloat(getString(R.string.Size_Button), pxToSp(tv.getTextSize()));
                    tv.setTextSize(fontSize);
                    Log.d(addAlarmTag, i + " TV color_Add_Save");
                } else if (tagName != null && tagName.compareTo("color_Add_Cancel") == 0) {
                    tv.setTextColor(preferences2.getInt(getString(R.string.color_Add_Cancel), Color.WHITE));
                    float fontSize = preferences2.getFloat(getString(R.string.Size_Button), pxToSp(tv.getTextSize()));
                    tv.setTextSize(fontSize);
                    Log.d(addAlarmTag, i + " TV color_Add_Cancel");
                }
            } else if (o instanceof ScrollView) {
                Log.d(addAlarmTag, i + " ScrollView");
                applyColorSettings((ViewGroup) o);
            } else {
                Log.d(addAlarmTag, "i: " + i + " out type");
            }
        }
    }

    /**
     * Divides by the display's scaledDensity, so 42 px at a scaledDensity of 3.0 gives 14 sp. A
     * null argument fails when it is unboxed.
     */
    public float pxToSp(Float px) {
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (px / scale);
    }
}
