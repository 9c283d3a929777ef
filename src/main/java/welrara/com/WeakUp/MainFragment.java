/*
 * Runs the ringing screen for one stored alarm. It reads the alarm list from a private JSON file
 * and finds the entry whose ID matches the intent extra. It then wakes and unlocks the screen,
 * colours the background from shared preferences, plays the tone with a stepwise volume ramp,
 * vibrates and writes the list back. Three seconds later it adds a dismiss fragment chosen by the
 * alarm's snooze method, and those fragments read the alarm and preferences through getAlarm and
 * getPreferences. Any failure to load or start the alarm empties the data file, cancels scheduled
 * alarm intents and opens the emergency screen instead.
 */
package welrara.com.WeakUp;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends FragmentActivity {


    /**
     * Handler that was in place before onCreate; the replacement installed there forwards every
     * uncaught exception to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;


    /**
     * Static, so the alarm loaded by the latest onCreate is what the dismiss fragments read
     * through getAlarm; it is null when loading found no match or failed.
     */
    private static Alarm mAlarm = null;
    private LinearLayout MainLayout;
    int BlackColor ;
    private SharedPreferences preferences;
    private String TAG = "MainFragment";
    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock = null;

    private MediaPlayer mediaPlayer = null;
    private Ringtone ringtone = null;
    /**
     * Parsed contents of the alarm data file, or null when loadAlarmData could not read or parse
     * it.
     */
    private JSONArray AlarmList    = null;
    private boolean isRepeating = false;
    /**
     * Index in AlarmList of the alarm being rung; saveAlarmData overwrites that slot.
     */
    int position = -1;

    /**
     * Ring-stream level saved before the ringtone fallback raises it; onDestroy restores it only
     * when that fallback was used.
     */
    private int savedVolume = 7;


    Handler handler = new Handler();
    /**
     * Milliseconds between one-step volume increases; a target of 4 is reached after four steps,
     * 20 s after playback starts.
     */
    int volumeStepDelay = 5000;
    /**
     * Both runnables are kept so onDestroy can remove them from handler before they fire on a
     * finished activity.
     */
    Runnable volumeRunnable = null;
    Runnable idleRunnable = null;
    /**
     * Tries MediaPlayer on the alarm stream first, looping, with the stream volume starting at 0
     * and ramped toward the alarm's volume. If setDataSource or prepare throws IOException, it
     * falls back to a Ringtone on the ring stream. A stored volume of 0 returns after
     * setDataSource, before prepare and start, so no sound plays.
     */
    private void playSound(String doneSoundUri) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(doneSoundUri));
            final AudioManager audioManager = (AudioManager) getSystemService(

                    Context.AUDIO_SERVICE);
            Log.d(TAG, "audiomanager.getStreamMaxVolume " + audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
            Log.d(TAG, "mObjectAlarm.getVolume(): " + mAlarm.getVolume());
            if (mAlarm.getVolume()==0)return;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Starting the stream at 0 is what makes the ramp below audible as a gradual rise.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, AudioManager.FLAG_PLAY_SOUND);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();



            volumeRunnable = new Runnable() {
                @Override
                public void run() {
                    // The live stream level is read each time, so a level raised elsewhere to the
                    // target ends the ramp early; the runnable reposts itself only while still
                    // below the target.
                    if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM) < mAlarm.getVolume()) {
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM)+1, AudioManager.FLAG_PLAY_SOUND);
                        handler.postDelayed(this, volumeStepDelay);
                    }
                }
            };
            handler.postDelayed(volumeRunnable, volumeStepDelay);
          }
        catch (IOException e) {


            try {
                AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Saved first so onDestroy can put the ring stream back after the fixed level
                // below replaces it.
                savedVolume = audioManager2.getStreamVolume(AudioManager.STREAM_RING);

                // Fixed level 7, independent of the alarm's own volume setting.
                audioManager2.setStreamVolume(AudioManager.STREAM_RING, 7, AudioManager.FLAG_PLAY_SOUND);
                ringtone = RingtoneManager.getRingtone(this, Uri.parse(doneSoundUri));
                ringtone.play();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file in one read sized by available(), decodes it as UTF-8 and parses it as
     * a JSON array. On an I/O or parse error it logs and returns null, so callers must cope with a
     * null list.
     */
    private JSONArray loadAlarmData(String filename){
        JSONArray object =null ;
        try
        {
            FileInputStream fis = openFileInput(filename);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            String json = new String(buffer, "UTF-8");
            object = new JSONArray(json);
            Log.d(TAG , object.toString());

        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
        catch (org.json.JSONException e) {
            e.printStackTrace();

        }

        return  object;
    }
    /**
     * Order matters: data is wiped and alarm intents cancelled before the emergency activity
     * starts, and finish() removes this screen from behind it.
     */
    private void launchEmergency() {
        clearAlarmData();
        Intent i = new Intent(this, emergency.class);
        startActivity(i);
        finish();
    }

    private void vibrate() {
        // With vibration off, vibrator is never started, and cancel in onDestroy has nothing to
        // stop.
        if(mAlarm.isVibrate()){
            // Starts at once, vibrates 1 s, pauses 1 s; repeat index 0 loops the pattern until
            // vibrator.cancel() in onDestroy.
            long[] pattern = { 0, 1000, 1000 };
            vibrator.vibrate(pattern, 0);
        }
    }
    /**
     * Uses a two-colour gradient when is_Ring_BackGroundType2 is set and the device is API 16 or
     * newer, which setBackground needs. Otherwise it falls back to a solid color_Ring_FristColor,
     * defaulting to BlackColor.
     */
    @SuppressLint("NewApi")
    private void applyBackground(){
        int currentapiVersion = Build.VERSION.SDK_INT;
        Boolean IsBackGroundType2 = preferences.getBoolean(getString(R.string.is_Ring_BackGroundType2),  false);

        if (IsBackGroundType2==true&&currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {


            // Colours run start to end along BOTTOM_TOP, so color_Ring_SecondColor sits at the
            // bottom and color_Ring_FristColor at the top.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] {preferences.getInt(getString(R.string.color_Ring_SecondColor), BlackColor),preferences.getInt(getString(R.string.color_Ring_FristColor),  BlackColor)});
             gd.setCornerRadius(0f);

            MainLayout.setBackground(gd);
        } else {
            MainLayout.setBackgroundColor(preferences.getInt(getString(R.string.color_Ring_FristColor),  BlackColor));
            // On older devices the gradient flag is reset to false, so later runs go straight to
            // the solid colour.
            if(IsBackGroundType2&&currentapiVersion < Build.VERSION_CODES.JELLY_BEAN)
            {
                preferences.edit().putBoolean(getString(R.string.is_Ring_BackGroundType2), false).commit();

            }
        }
    }
    /**
     * Runs only for one-shot alarms. It marks the alarm disabled, serialises it with Gson and
     * replaces its slot in AlarmList, then rewrites the whole file on a background thread. Any
     * exception there, including one from a null AlarmList, wipes the data through clearAlarmData.
     */
    private void saveAlarmData() {
        if(isRepeating)
            return;
        AsyncTask<Void, Void, Void> saveTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try
                {
                    {
                        Log.d(TAG, AlarmList.toString());
                        mAlarm.setEnabled(false);
                        String j  =  new Gson().toJson(mAlarm);
                        // put with an index replaces the entry at position, keeping the list's
                        // order and length the same.
                        AlarmList.put(position, new JSONObject(j));
                        FileOutputStream fileout = openFileOutput(getString(R.string.NameFileData), MODE_PRIVATE);
                        fileout.write(AlarmList.toString().getBytes());
                        fileout.close();
                        Log.d(TAG, " Write test.json");

                    }
                }
                catch (Exception e) {

                    clearAlarmData();
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // Runs on the main thread after the write, so the notification check sees the
                // alarm already marked disabled.
                cancelNotificationIfDisabled();

                super.onPostExecute(aVoid);
            }
        };
        saveTask.execute();
    }

    /**
     * Recovery path for unusable data. It truncates the data file to zero bytes, cancels the app
     * notification and shows the error toast. It then cancels the scheduled alarm intents; that
     * last step runs even if an earlier one throws.
     */
    private void clearAlarmData() {

        try
        {
            FileOutputStream fileout = openFileOutput(getString(R.string.NameFileData), MODE_PRIVATE);
            fileout.write("".getBytes());
            fileout.close();
            int notificationId = Integer.parseInt(getString(R.string.NotificationID));
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().

                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            Log.d(TAG, " reWrite test.json");
            Toast.makeText(this, getString(R.string.ErrorMessage), Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        cancelAllAlarms();



    }



    /**
     * Cancels PendingIntents for request codes 100 to 120 and, for each such x, codes x*10+1 to
     * x*10+7. For example, x = 105 covers 105 and 1051 to 1057. Intent matching ignores extras, so
     * these extra-free intents match ones scheduled with an ID extra for the same activity and
     * request code. Exceptions are swallowed.
     */
    private void cancelAllAlarms(){
        try {
            for (int x = 100; x < 121; x++) {
                Intent bg = new Intent(this, MainFragment.class);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent mAlarmSender = PendingIntent.getActivity(this, x, bg, PendingIntent.FLAG_CANCEL_CURRENT);
                am.cancel(mAlarmSender);

                int partialID = x*10;

                for (int y = 1; y < 8; y++) {
                    bg = new Intent(this, MainFragment.class);
                    am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    mAlarmSender = PendingIntent.getActivity(this, partialID+y, bg, PendingIntent.FLAG_CANCEL_CURRENT);
                    am.cancel(mAlarmSender);

                }
            }
        }
        catch(Exception e){

        }
    }

    /**
     * Returns at the first alarm whose Object_Enable flag is true. The notification is cancelled
     * only when no stored alarm is enabled, which includes an empty list.
     */
    private void cancelNotificationIfDisabled() {

        try {
            for (int i = 0; i < AlarmList.length(); i++) {
                if (AlarmList.getJSONObject(i).getBoolean(getString(R.string.Object_Enable)))
                    return;
            }

            int notificationId = Integer.parseInt(getString(R.string.NotificationID));
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().

                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load alarm from parameters passed in the intent.
     */
    private Alarm loadAlarmFromIntent() {
        Alarm mObjectAlarm = null;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            mObjectAlarm = null;
        }else {
            // A missing ID extra reads as 0.
            int myID = extras.getInt(getString(R.string.Object_ID));
            // Codes above 1000 have the x*10+y form that cancelAllAlarms also covers, so dividing
            // by 10 recovers the stored ID; for example, 1053 becomes 105.
            if(myID>1000)
            myID=myID/10;
            Log.d(TAG, "ID was send is : " + myID);
            // If this is null, length() below throws, and the catch wipes the data and returns
            // null.
            AlarmList = loadAlarmData(getString(R.string.NameFileData));
            try {
                for (int i = 0; i < AlarmList.length(); i++) {

                    JSONObject j = AlarmList.getJSONObject(i);

                    if (myID == j.getInt(getString(R.string.Object_ID))) {

                        mObjectAlarm =new Gson().fromJson(j.toString(), Alarm.class);
                        Log.d(TAG, " mAlarm.toString() is: " + mObjectAlarm.toString());
                        position = i;
                        // Only alarms that repeat on some day set isRepeating. This makes
                        // saveAlarmData leave them enabled, while one-shot alarms are written back
                        // as disabled.
                        if(mObjectAlarm.getDayRepeat().size()>0)
                        isRepeating=true;
                        break;
                    }
                }

            }
            catch (Exception e) {
                // Any lookup or parse failure resets the data, and the null result sends onCreate
                // to the emergency screen.
                clearAlarmData();
                e.printStackTrace();
                Log.d(TAG, " mAlarm.toString() is: " + "Error");

                Toast.makeText(getApplicationContext(), getString(R.string.CreateNewDatabase), Toast.LENGTH_LONG).show();
                Log.d(TAG, "R.string.CreateNewDatabase");
                mObjectAlarm = null;
            }
        }
        return mObjectAlarm;
    }

    private String getDefaultRingtoneUri() {
        // Try the set an alarm tone.
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (defaultRingtoneUri == null) {
            // Try to set a ringtone.
            defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        if (defaultRingtoneUri == null) {
            // Try to set a notification tone.
            defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // If all three lookups return null, toString throws, and onCreate's catch then plays the
        // alarm's stored URI instead.
        return defaultRingtoneUri.toString();
    }

    /**
     * Read by the dismiss fragments through their host activity.
     */
    public Alarm getAlarm() {
        return mAlarm;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      try {
          defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
          // Any uncaught exception on any thread goes to the saved default handler first; exit(0)
          // ends the process should that handler return.
          Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
              @Override
              public void uncaughtException(Thread thread, Throwable ex) {
                  defaultExceptionHandler.uncaughtException(thread, ex);
                  System.exit(0);
              }
          });
          super.onCreate(savedInstanceState);


          // Loading comes first because everything after it relies on mAlarm, AlarmList and
          // position.
          mAlarm = loadAlarmFromIntent();
          if (mAlarm == null) {
              Log.d(TAG, "mObjectAlarm == null");
              launchEmergency();
              return;
          }
          preferences = getApplicationContext().

                  getSharedPreferences(getPackageName(), MODE_PRIVATE);
          BlackColor = getResources().getColor(R.color.Black);
          vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

          final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
          // A full wake lock keeps the screen and CPU on while ringing, until onPause releases it.
          wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Wake Log");
          wakeLock.acquire();
          // requestWindowFeature must run before setContentView, or the framework throws.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          // The same flags serve as value and mask, so only these three bits are changed on the
          // window.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                          WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN |
                          WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |


                          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


          setContentView(R.layout.main_fragment);
          MainLayout = (LinearLayout) findViewById(R.id.MainFragment_LL);
          applyBackground();

          try
          {
              // Stored URIs shorter than five characters count as unset and are replaced by the
              // system default tone.
              if (mAlarm.getSoundUri().length()<5) {
                  playSound(getDefaultRingtoneUri());
              }
              else {
                  playSound(mAlarm.getSoundUri());
              }
          }
          catch (Exception e)
          {
              // Reached when the length check or the default lookup throws; the stored value is
              // passed on as it is.
              playSound(mAlarm.getSoundUri());

          }
          vibrate();
          Log.d(TAG, "mObjectAlarm.getSoundUir() :" + mAlarm.getSoundUri() + ":");
          // The write runs asynchronously, after sound and vibration have started, so file I/O
          // does not delay ringing.
          saveAlarmData();
          // The dismiss screen appears 3 s after the alarm starts. Snooze method 1 and 2 each pick
          // their own fragment; any other value falls back to PressOnButton and is logged. It is
          // added even when the screen was left meanwhile, and shows on return.
          handler.postDelayed(idleRunnable = new Runnable() {
              @Override
              public void run() {
                  int snoozeMethod = mAlarm.getSnoozeMethod();
                  // Now choose the next step.
                  FragmentTransaction fm = getSupportFragmentManager().

                          beginTransaction();
                  switch (snoozeMethod) {

                      case 1:
                          fm.add(R.id.MainFragment_LL, new EntryNumber());
                          break;
                      case 2:
                          fm.add(R.id.MainFragment_LL, new SolveMarth());
                          break;
                  default:
                      fm.add(R.id.MainFragment_LL, new PressOnButton());
                          Log.d(TAG, "SnoozeMethod error" );
                      break;
                  }

                  // Unlike commit(), commitAllowingStateLoss does not throw when the transaction
                  // comes after the activity's state has been saved.
                  fm.commitAllowingStateLoss();
              }
          }, 3000);
      }catch (Exception e) {
          // Any setup failure leaves the alarm unrung, so the data is wiped and the emergency
          // screen takes over.
          launchEmergency();
      }

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // The player is released whether or not it reached playback, for example after the
            // zero-volume return.
            mediaPlayer.release();
        }

        if (ringtone != null) {
            // Restore default ringtone volume.
            ringtone.stop();
            AudioManager audioManager = (AudioManager) getSystemService(

                    Context.AUDIO_SERVICE);
            // Puts the ring stream back to the level recorded before the fallback raised it to 7.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        }

        // Removing pending ramp steps and the delayed fragment add keeps either from running after
        // destruction.
        if (volumeRunnable!=null)
        handler.removeCallbacks(volumeRunnable);
        if (idleRunnable!=null)
        handler.removeCallbacks(idleRunnable);

        if (vibrator!=null)
        vibrator.cancel();
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            //disable the back button
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pause can come more than once while the lock was acquired only in onCreate; the isHeld
        // check keeps the second pause from releasing an unheld lock.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }
    @Override
    protected void onStart() {
          super.onStart();
    }

    @Override
    protected void onStop() {
          super.onStop();
    }

}
