/*
 * Provides the screen for creating a new alarm or editing an existing one, working on a single
 * Alarm object that every control and dialog writes into directly. onCreate fills that alarm from
 * the launching intent or from defaults, then copies its fields into the on-screen text views.
 * Each click handler opens a dialog. Some dialogs are built on first use and cached in fields;
 * others come from onCreateDialog through showDialog with ids 0 to 2. Their listeners update both
 * the alarm and the matching text view. OnClickSave writes the alarm into the JSON data file,
 * reschedules it, refreshes the notification and closes the screen. Ring-tone previews share one
 * MediaPlayer field, which is released before each new preview, on OK, on back and on destroy.
 */
package welrara.com.AlarmClockVersionPro;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import welrara.com.Option.DesignAddAlarm;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAlarm extends AlarmClockActivity {
    /**
     * Tag for every Log.d call in this activity.
     */
    private String logTag = "AddAlarm";
    /**
     * Built by createRingToneDialog, which returns null while the ring-tone list is not ready.
     * OnClickSave uses a null here to refuse saving a ring-tone alarm that never had its list
     * loaded.
     */
    private Dialog ringToneDialog = null;
    /**
     * This and the dialog fields below are created on the first click and reused afterwards, so
     * their radio groups and seek bars keep whatever state they were left in.
     */
    private Dialog soundTypeDialog = null;
    private Dialog snoozeMethodDialog = null;
    private Dialog numberProblemDialog = null;
    private Dialog levelProblemDialog = null;
    private Dialog snoozeDurationDialog = null;
    private Dialog snoozeTimeDialog = null;
    private Context context = this;
    /**
     * Parallel to the radio buttons of the ring-tone dialog: the button at child index i plays and
     * saves ringToneUris[i].
     */
    private Uri[] ringToneUris = null;
    /**
     * The one alarm that every listener edits. onCreate replaces it when an existing alarm comes
     * in through the intent.
     */
    private Alarm alarm = new Alarm();
    /**
     * One flag per entry of altDayNames, indexed by the day values stored in the alarm's dayRepeat
     * list. The repeat dialog is given this same array, and AlertDialog writes each toggle into it
     * in place.
     */
    boolean[] repeatDays;

    /**
     * **Text****
     */
    private TextView timeText;
    private TextView repeatText;
    private TextView labelText;
    private TextView snoozeMethodText;
    private TextView snoozeDurationText;
    private TextView snoozeTimeText;
    private TextView alarmVolumeText;
    private TextView ringToneText;
    private TextView soundTypeText;
    private TextView musicText;
    private TextView numberProblemText;
    private TextView levelProblemText;
    private SeekBar volumeSeekBar;
    private CheckBox vibrateCheckBox;
    /**
     * Preview player for ring tones. It is only created in playRingTone and released on every path
     * that stops a preview.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * White from resources, used for radio-button and label-edit text in dialogs.
     */
    private int textColor;
    /**
     * Fallback for both stored background colours when no preference has been saved yet.
     */
    private int defaultBackgroundColor;
    private SharedPreferences preferences;
    private int sdkVersion;
    private LinearLayout mainLayout;
    /**
     * Last ring-tone pick and last music pick, kept apart so that switching sound type back and
     * forth restores the earlier selection of each kind.
     */
    private SoundChoice ringToneChoice;
    private SoundChoice musicChoice;
    /**
     * Display names indexed by the stored snooze method (0, 1, 2); the order of this array defines
     * what each stored number means.
     */
    private String[] snoozeMethodNames = null;
    /**
     * Display names indexed by the stored problem level, used the same way as snoozeMethodNames.
     */
    String[] problemLevelNames = null;
/**
 * Method 0 hides both problem rows; any other value, for example 1 or 2, shows them both.
 */
private void setProblemVisibility(int Snoozemethod){

    LinearLayout LLNumberProblem = (LinearLayout) findViewById(R.id.LLNumberProblem);
    LinearLayout LLLevelProblem = (LinearLayout) findViewById(R.id.LLLevelProblem);

    if (Snoozemethod == 0) {

        LLNumberProblem.setVisibility(LinearLayout.GONE);
        LLLevelProblem.setVisibility(LinearLayout.GONE);
    } else {
        LLNumberProblem.setVisibility(LinearLayout.VISIBLE);
        LLLevelProblem.setVisibility(LinearLayout.VISIBLE);
    }
}
    /**
     * Goes through Activity's managed dialogs: onCreateDialog(2) runs only on the first call, so
     * the label EditText is created once and reused.
     */
    public void OnClickLabel(View view) {
        showDialog(2);
    }

    /**
     * Built and cached on the first click; later clicks show the same dialog with its previous
     * checked level.
     */
    public void OnClickLevelProblem(View view) {

        if (levelProblemDialog == null) {
            levelProblemDialog = createLevelProblemDialog();
            levelProblemDialog.show();
        } else {
            levelProblemDialog.show();

        }
    }

    public void OnClickNumberProblem(View view) {
        if (numberProblemDialog == null) {
            numberProblemDialog = createNumberProblemDialog();
            numberProblemDialog.show();
        } else {
            numberProblemDialog.show();

        }
    }

    /**
     * Opens the managed repeat dialog, case 1 of onCreateDialog.
     */
    public void OnClickRepeat(View view) {
        showDialog(1);
    }

    /**
     * The two outer branches perform the same save steps. The only difference is that when the
     * ring-tone dialog was never built and the sound type is ring tone, only a toast is shown and
     * nothing is written.
     */
    public void OnClickSave(View view) throws JSONException {
        JSONArray dataArray;
        int newId;

        if (ringToneDialog == null) {
            // compareTo(...) == 0 is a string-equality test against the localized sound-type name
            // stored in the alarm.
            if (alarm.getSoundType().compareTo(getString(R.string.SoundTypeRingTone)) == 0) {
                Log.d(logTag, "DLgRingTone is null");
                Toast.makeText(context, getString(R.string.youHaveNotChoseRing), Toast.LENGTH_LONG).show();
            } else {
                alarm.setEnabled(true);
                dataArray = readJsonFile(getString(R.string.NameFileData));
                // A null result from readJsonFile is handled as an empty alarm list.
                if (dataArray == null) {
                    dataArray = new JSONArray();
                }

                // Ids below 100 count as not yet stored; onCreate gives new alarms -1. The same
                // threshold decides in createRingToneDialog whether the stored sound URI is looked
                // up.
                if (alarm.getAlarmId() < 100) {
                    newId = nextFreeId(dataArray);
                    // If no free id is found, nothing is saved, and the screen stays open because
                    // finish() is not reached.
                    if (newId == -1) {
                        Log.d(logTag, "ID = -1");
                        return;
                    }
                    alarm.setAlarmId(newId);
                    saveAlarm(dataArray, alarm);
                } else {
                    JSONObject jsonObj;
                    // Update path: every entry whose id equals this alarm's id is replaced in
                    // place, keeping its position in the array. If no entry matches, nothing is
                    // written, but the alarm is still rescheduled below.
                    for (int j = 0; j < dataArray.length(); j++) {
                        jsonObj = dataArray.getJSONObject(j);
                        Log.d(logTag, "ID is: " + jsonObj.getString(getString(R.string.Object_ID)));
                        if (jsonObj.getInt(getString(R.string.Object_ID)) == alarm.getAlarmId()) {
                            Gson serializer = new Gson();
                            // Gson turns the Alarm's fields into JSON text, which is parsed back
                            // into a JSONObject so it can sit in the org.json array.
                            String jsonAlarm = serializer.toJson(alarm);
                            dataArray.put(j, new JSONObject(jsonAlarm));
                            // The replacement is already inside dataArray, so saveAlarm gets null
                            // as its second argument.
                            saveAlarm(dataArray, null);
                        }

                    }
                }

                // Cancelling before scheduling replaces any pending schedule for this alarm
                // instead of adding a second one. The notification is then rebuilt and the screen
                // closes.
                cancelAlarm(alarm);
                scheduleAlarm(alarm);
                cancelNotification();
                showNotification();
                finish();
            }
        } else {
            // The ring-tone dialog exists, so saving goes ahead for either sound type with the
            // same steps as the branch above.
            alarm.setEnabled(true);
            dataArray = readJsonFile(getString(R.string.NameFileData));
            if (dataArray == null) {
                dataArray = new JSONArray();
            }

            if (alarm.getAlarmId() < 100) {
                newId = nextFreeId(dataArray);
                if (newId == -1) {
                    Log.d(logTag, "ID = -1");
                    return;
                }
                alarm.setAlarmId(newId);
                saveAlarm(dataArray, alarm);
            } else {
                JSONObject jsonObj;
                for (int j = 0; j < dataArray.length(); j++) {
                    jsonObj = dataArray.getJSONObject(j);
                    Log.d(logTag, "ID is: " + jsonObj.getString(getString(R.string.Object_ID)));
                    if (jsonObj.getInt(getString(R.string.Object_ID)) == alarm.getAlarmId()) {
                        Gson serializer = new Gson();
                        String jsonAlarm = serializer.toJson(alarm);
                        dataArray.put(j, new JSONObject(jsonAlarm));
                        saveAlarm(dataArray, null);
                    }

                }
            }

            cancelAlarm(alarm);
            scheduleAlarm(alarm);
            cancelNotification();
            showNotification();
            finish();
        }
    }

    /**
     * Sends the current music title, URI and volume to the picker. Its answer comes back to
     * onActivityResult under request code 69.
     */
    public void OnClickSlectMusic(View view) {
        Intent intent = new Intent(context, MusicClass.class);
        intent.putExtra("ObjectMusic.songTitle", musicChoice.title);
        intent.putExtra("ObjectMusic.songData", musicChoice.uri);
        intent.putExtra("ObjectAlarm.getVolume", alarm.getVolume());
        startActivityForResult(intent, 69);
    }

    /**
     * createRingToneDialog shows its own toast and returns null when the list is unavailable. The
     * field then stays null, and the next click tries to build it again.
     */
    public void OnClickSlectRingTone(View view) {

        if (ringToneDialog == null) {
            Log.d(logTag, "DLgRingTone is null");
            ringToneDialog = createRingToneDialog();
            if (ringToneDialog != null) {
                ringToneDialog.show();
            }
        } else {
            ringToneDialog.show();
        }
    }

    /**
     * The sound-type dialog is cached after the first build; its radio group keeps the last
     * checked type.
     */
    public void OnClickSlectSoundType(View view) {
        if (soundTypeDialog == null) {
            soundTypeDialog = createSoundTypeDialog();
            soundTypeDialog.show();
        } else {
            soundTypeDialog.show();
        }
    }

    /**
     * Cached after the first build, so the seek bar shows the last value dragged to.
     */
    public void OnClickSnoozeDuration(View view) {
        if (snoozeDurationDialog == null) {
            snoozeDurationDialog = createSnoozeDurationDialog();
            snoozeDurationDialog.show();
        } else {
            snoozeDurationDialog.show();
        }
    }


    /**
     * Cached after the first build; the radio group keeps the current method checked.
     */
    public void OnClickSnoozeMethod(View view) {
        if (snoozeMethodDialog == null) {
            snoozeMethodDialog = createSnoozeMethodDialog();
            snoozeMethodDialog.show();
        } else {
            snoozeMethodDialog.show();
        }
    }

    /**
     * Cached after the first build; its seek bar edits snoozeTime, not snoozeDuration.
     */
    public void OnClickSnoozeTime(View view) {
        if (snoozeTimeDialog == null) {
            snoozeTimeDialog = createSnoozeTimeDialog();
            snoozeTimeDialog.show();
        } else {
            snoozeTimeDialog.show();
        }
    }

    /**
     * Opens the managed time picker, case 0 of onCreateDialog, which starts at the alarm's hour
     * and minute.
     */
    public void OnClickTime(View view) {

        showDialog(0);
    }

    public void OnClickVibrate(View view) {
        // Toggling the box fires the change listener set in onCreate, which already stores the new
        // value; the next line stores the same value again.
        vibrateCheckBox.setChecked(!vibrateCheckBox.isChecked());
        alarm.setVibrate(vibrateCheckBox.isChecked());
    }

    public void OnClickCancel(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {

            applyColorSettings(mainLayout);

            applyBackground();
        } else if (requestCode == 69) {
            // A result without data or extras leaves the current music choice unchanged.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The music title is stored in the ringTone field and the song data in
                    // soundUri, the same fields a ring-tone choice uses, so saving and playback
                    // need no separate music fields.
                    alarm.setRingTone(bundle.getString("ObjectMusic.songTitle"));
                    alarm.setSoundUri(bundle.getString("ObjectMusic.songData"));

                    musicChoice.uri = alarm.getSoundUri();
                    musicChoice.title = alarm.getRingTone();

                    musicText.setText(musicChoice.title);
                }
            }

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_alarm);
        // Saved once so the Honeycomb and Jelly Bean checks in dialogs and backgrounds can compare
        // against it.
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.textColor = getResources().getColor(R.color.White);
        this.defaultBackgroundColor = getResources().getColor(R.color.Black);
        // Preference file named after the package. It holds the design colours and the flag saying
        // whether the ring-tone list is ready.
        preferences = context.getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The order here is the meaning of the stored snooze method: index 0 is the name at
        // position 0, and so on.
        this.snoozeMethodNames = new String[]{getString(R.string.RDPress), getString(R.string.RDEN), getString(R.string.RDSMP)};
        this.problemLevelNames = new String[]{getString(R.string.ProblemLevel0), getString(R.string.ProblemLevel1), getString(R.string.ProblemLevel2)};
        /**
         * ******Text
         */

        timeText = (TextView) findViewById(R.id.TVTime);
        repeatText = (TextView) findViewById(R.id.TVRepeat);
        labelText = (TextView) findViewById(R.id.TVLabel);
        snoozeMethodText = (TextView) findViewById(R.id.TVSnoozeMethod);
        snoozeDurationText = (TextView) findViewById(R.id.TVSnoozeDuration);
        snoozeTimeText = (TextView) findViewById(R.id.TVSnoozeTime);
        alarmVolumeText = (TextView) findViewById(R.id.TVAlarmVolume);
        ringToneText = (TextView) findViewById(R.id.TVRingTone);
        soundTypeText = (TextView) findViewById(R.id.TVSoundType);
        musicText = (TextView) findViewById(R.id.TVMusic);
        numberProblemText = (TextView) findViewById(R.id.TVNumberProblem);
        levelProblemText = (TextView) findViewById(R.id.TVLevelProblem);
        volumeSeekBar = (SeekBar) findViewById(R.id.SBAlarmVolume);
        vibrateCheckBox = (CheckBox) findViewById(R.id.checkBoxVibrate);
        // Every check change, whether it comes from a tap on the box or from OnClickVibrate, is
        // copied into the alarm.
        vibrateCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarm.setVibrate(isChecked);
            }
        });
        /**
         * *****Repeat*****
         */

        if (altDayNames == null) {
            // altDayNames must be loaded before repeatDays is sized from it.
            loadAltDayNames();
        }

        repeatDays = new boolean[altDayNames.length];

        // A null result means a new alarm, so defaults are filled in; otherwise the incoming alarm
        // replaces the field.
        Alarm tempAlarm = getAlarmFromIntent(context);
        if (tempAlarm == null) {

            alarm.setLabel(getString(R.string.label));
            alarm.setSnoozeMethod(0);
            alarm.setRingTone(getString(R.string.RingTone));
            alarm.setHour(8);
            alarm.setMinute(0);
            alarm.setSnoozeDuration(10);
            alarm.setVolume(7);
            alarm.setEnabled(true);
            alarm.setSoundType(getString(R.string.SoundTypeRingTone));
            alarm.setNumberProblems(1);
            alarm.setLevelProblem(0);
            // -1 is below the 100 threshold, so OnClickSave assigns a fresh id.
            alarm.setAlarmId(-1);
            alarm.setVibrate(true);
            alarm.setSnoozeTime(10);
        } else {
            alarm = tempAlarm;
            // Each stored day is used directly as an index into repeatDays, so it must be smaller
            // than altDayNames.length. For example, a stored 2 checks the third entry.
            for (int i = 0; i < alarm.getDayRepeat().size(); i++) {
                int calendarDay = alarm.getDayRepeat().get(i);
                repeatDays[calendarDay] = true;

            }
        }
        /**
         * *****RingTone***
         */


            ringToneChoice = new SoundChoice();
            // Both holders are filled before onSoundTypeChanged runs, because that method copies
            // the holder for the chosen type back into the alarm.
            musicChoice = new SoundChoice();


            // Music alarm: the ring-tone holder gets a placeholder title with an empty URI until
            // the ring-tone list is opened.
            if (alarm.getSoundType().compareTo(getString(R.string.SoundTypeMusic)) == 0) {
                musicChoice.title = alarm.getRingTone();
                musicChoice.uri = alarm.getSoundUri();

                ringToneChoice.title = getString(R.string.RingTone);
                ringToneChoice.uri = "";

                onSoundTypeChanged(R.id.RBSoundTypeMusic);
            } else {
                // Ring-tone alarm: onSoundTypeChanged builds the ring-tone dialog, which can
                // overwrite ringToneChoice with the row it checks. That value is what ends up in
                // the alarm. If the list is not ready, the values set here are kept.
                musicChoice.title = getString(R.string.Default);
                musicChoice.uri = "";

                ringToneChoice.title = alarm.getRingTone();
                ringToneChoice.uri = alarm.getSoundUri();
                onSoundTypeChanged(R.id.RBSoundTypeRingTone);
            }


        /**
         * ****Time
         */
        timeText.setText(formatTime(alarm.getHour(), alarm.getMinute()));

        /**
         * ********Repeat
         */
        repeatText.setText(formatDayFlags(repeatDays));

        /**
         * **********Label
         */

        labelText.setText(alarm.getLabel());

        /**
         * ********Snooze method
         */

        Log.d(logTag, "mObjectAlarm.getSnoozeMethod(): " + alarm.getSnoozeMethod());
        try {
            // An index outside snoozeMethodNames throws and lands in the catch. The fallback then
            // looks for a name equal to the number written as text. If none matches, the label
            // keeps its layout text and the stored method is left as it is.
            snoozeMethodText.setText(snoozeMethodNames[alarm.getSnoozeMethod()]);
        } catch (Exception e) {
            for (int i = 0; i < snoozeMethodNames.length; i++) {
                if (snoozeMethodNames[i].compareTo(alarm.getSnoozeMethod() + "") == 0) {
                    alarm.setSnoozeMethod(i);
                    snoozeMethodText.setText(snoozeMethodNames[i]);
                    break;
                }
            }
        }



        /**
         * ********Level Problem
         */


        try {
            // Same fallback as for the snooze method, applied to problemLevelNames and the stored
            // level.
            levelProblemText.setText(problemLevelNames[alarm.getLevelProblem()]);
        } catch (Exception e) {
            for (int i = 0; i < problemLevelNames.length; i++) {
                if (problemLevelNames[i].compareTo(alarm.getLevelProblem() + "") == 0) {
                    alarm.setLevelProblem(i);
                    levelProblemText.setText(problemLevelNames[i]);
                    break;
                }
            }
        }

        /**
         * ********Number Problems
         */

        numberProblemText.setText(alarm.getNumberProblems() + " " + getString(R.string.Problems));
        /**
         * ********Snooze duration
         */

        snoozeDurationText.setText(alarm.getSnoozeDuration() + " " + getString(R.string.Minutes));

        /**
         * *****Snooze Time
         */

        snoozeTimeText.setText(alarm.getSnoozeTime() + " " + getString(R.string.Minutes));

        /**
         * *****Alarm Volume
         */

        alarmVolumeText.setText("" + alarm.getVolume());

        /**
         * ******Ring Tone
         */

        ringToneText.setText(alarm.getRingTone());
        // Both rows get the same title; only one of them is visible, depending on the sound type.
        musicText.setText(alarm.getRingTone());

        /**
         * *****Volume SeekBar
         */

        volumeSeekBar.setProgress(alarm.getVolume());

        /**
         * *****Soung Type
         */

        soundTypeText.setText(alarm.getSoundType());
        vibrateCheckBox.setChecked(alarm.isVibrate());
        // Each move stores the new volume at once; the toast appears only when the finger lifts.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alarmVolumeText.setText(progress + "");
                alarm.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(AddAlarm.this, getString(R.string.Progress) + " " + alarm.getVolume(), Toast.LENGTH_LONG).show();
            }
        });


        // Shows or hides the problem rows for the snooze method loaded above.
        setProblemVisibility(alarm.getSnoozeMethod());

        // mainLayout must be set before applyColorSettings and applyBackground, because both draw
        // onto it.
        mainLayout = (LinearLayout) findViewById(R.id.Add_MainLL);
        applyColorSettings(mainLayout);


        applyBackground();
    }

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        // Ids 0, 1 and 2 are the time, repeat and label dialogs; any other id returns null. The
        // Activity calls this only once per id and reuses the result.
        Dialog dialog = null;

        switch (id) {
            case 0: // TimePicker dialog
                int hour = alarm.getHour();
                int minute = alarm.getMinute();
                // The dark Holo theme is only requested on Honeycomb and later; both variants use
                // the 24-hour view.
                if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // use the dark dialog theme
                    dialog = new TimePickerDialog(this,
                            AlertDialog.THEME_HOLO_DARK, timeSetListener, hour, minute, true);
                } else {
                    dialog = new TimePickerDialog(this,
                            timeSetListener, hour, minute, true);
                }
                break;
            case 1: // Repeat dialog (multiselection)
                if (altDayNames == null) {
                    loadAltDayNames();
                }
                // OK commits the toggles already written into repeatDays. Everyday sets every flag
                // and No clears them all. Each button refreshes the repeat text and rebuilds
                // dayRepeat from the set flags.
                dialog = createAlertDialog(context)
                        .setTitle(getString(R.string.Repeat))
                        .setNeutralButton(getString(R.string.OK),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        repeatText.setText(formatDayFlags(repeatDays));
                                        // selectedIndices turns the flags into the day list stored
                                        // in the alarm. Toggles made before the dialog is closed
                                        // without a button stay in repeatDays but do not reach
                                        // dayRepeat.
                                        alarm.setDayRepeat(selectedIndices(repeatDays));
                                    }
                                })
                        .setPositiveButton(getString(R.string.Everyday),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Arrays.fill(repeatDays, true);
                                        repeatText.setText(formatDayFlags(repeatDays));
                                        alarm.setDayRepeat(selectedIndices(repeatDays));
                                        // The dialog is reused, so the list's check marks are set
                                        // by hand to match the filled array on the next opening.
                                        for (int i = 0; i < repeatDays.length; i++) {
                                            ((AlertDialog) dialog).getListView()
                                                    .setItemChecked(i, true);
                                        }
                                    }

                                })
                        .setNegativeButton(getString(R.string.No),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Arrays.fill(repeatDays, false);
                                        repeatText.setText(formatDayFlags(repeatDays));
                                        alarm.setDayRepeat(selectedIndices(repeatDays));
                                        for (int i = 0; i < repeatDays.length; i++) {
                                            ((AlertDialog) dialog).getListView()
                                                    .setItemChecked(i, false);
                                        }
                                    }
                                })
                        .setMultiChoiceItems(altDayNames, repeatDays,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    // Left empty because AlertDialog records each toggle in
                                    // repeatDays itself.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which, boolean isChecked) {
                                    }
                                }).create();
                break;
            case 2: // Label dialog
                // final so the OK listener can read it. Because the dialog is managed, this
                // EditText is created only once per activity instance.
                final EditText labelEdit = new EditText(this);
                labelEdit.setText(alarm.getLabel());
                if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                    // The white text colour is applied only on Honeycomb and later, matching the
                    // themed dialogs.
                    labelEdit.setTextColor(textColor);
                }

                dialog = createAlertDialog(context)
                        .setTitle(getString(R.string.Label))
                        .setView(labelEdit)
                        .setPositiveButton(getString(R.string.OK),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only OK stores the edited text; Cancel leaves the label
                                        // as it was.
                                        alarm.setLabel(
                                                labelEdit.getText().toString());
                                        labelText.setText(alarm.getLabel());
                                    }
                                })
                        .setNegativeButton(getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_alarm, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a preview still looping when the screen closes by Save, Cancel or otherwise.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops a running preview before the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The design screen's result (request 101) triggers the colour and background refresh
            // in onActivityResult.
            case R.id.DesignApp_Add_Alarm:
                Intent intent = new Intent(context, DesignAddAlarm.class);
                startActivityForResult(intent, 101);
                break;

            default:
                break;

        }

        // Reports every item as handled, including ids that fall to default.
        return true;
    }


    @Override
    public void onPause() {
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

    /**
     * *******Listener***
     */

    /**
     * Called when time set in dialog
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    // The 24-hour picker delivers hours 0 to 23, stored without conversion.
                    timeText.setText(formatTime(hour, minute));

                    alarm.setHour(hour);
                    alarm.setMinute(minute);
                }
            };


    /**
     * Applies the configured background colour or gradient to the main layout.
     */
    @SuppressLint("NewApi")
    private void applyBackground() {

        // A two-colour gradient is used only when the preference asks for it and the device is at
        // Jelly Bean or later, where setBackground exists. Otherwise the first colour fills the
        // layout.
        boolean isColorBackgroundType2;

        int secondColor;
        int fristColor;

        GradientDrawable g_drawable;


        isColorBackgroundType2 = preferences.getBoolean(getString(R.string.is_Add_BackGroundType2), false);
        if (isColorBackgroundType2 && sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            secondColor = preferences.getInt(getString(R.string.color_Add_SecondColor), defaultBackgroundColor);
            fristColor = preferences.getInt(getString(R.string.color_Add_FristColor), defaultBackgroundColor);
            // With BOTTOM_TOP the first array entry is drawn at the bottom, so the second colour
            // sits at the bottom and the first at the top.
            int[] colors = {secondColor, fristColor};
            g_drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);

            g_drawable.setCornerRadius(0);

            mainLayout.setBackground(g_drawable);

        } else {
            fristColor = preferences.getInt(getString(R.string.color_Add_FristColor), defaultBackgroundColor);
            mainLayout.setBackgroundColor(fristColor);
            // On devices below Jelly Bean a stored gradient request is turned off in preferences,
            // so the solid colour is chosen directly from then on.
            if (isColorBackgroundType2) {
                if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    preferences.edit().putBoolean(
                            context.getString(R.string.is_Add_BackGroundType2), false).commit();


                }
            }
        }


    }


    /**
     * Switches which selection row is visible and copies the remembered pick for the chosen type
     * into the alarm's sound type, title and URI.
     */
    private void onSoundTypeChanged(int optionResId) {
        LinearLayout LLSelectRingTone = (LinearLayout) findViewById(R.id.LLSelectRingTone);
        LinearLayout LLSelectMusic = (LinearLayout) findViewById(R.id.LLSelectMusic);
        if (optionResId == R.id.RBSoundTypeMusic) {
            LLSelectRingTone.setVisibility(LinearLayout.GONE);
            LLSelectMusic.setVisibility(LinearLayout.VISIBLE);
            alarm.setSoundType(getString(R.string.SoundTypeMusic));
            alarm.setRingTone(musicChoice.title);
            alarm.setSoundUri(musicChoice.uri);
            musicText.setText(musicChoice.title);

        } else {
            LLSelectRingTone.setVisibility(LinearLayout.VISIBLE);
            LLSelectMusic.setVisibility(LinearLayout.GONE);
            alarm.setSoundType(getString(R.string.SoundTypeRingTone));
            // Building the dialog here can set ringToneChoice to its checked row, which is why the
            // copy into the alarm comes after it.
            if (ringToneDialog == null) {
                ringToneDialog = createRingToneDialog();
            }

            alarm.setRingTone(ringToneChoice.title);
            alarm.setSoundUri(ringToneChoice.uri);
        }
        soundTypeText.setText(alarm.getSoundType());
    }

    /**
     * *****Create Dialog*****
     */
    @SuppressLint("NewApi")
    private Dialog createSnoozeTimeDialog() {


        Dialog dialog;
        LayoutInflater Inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Reuses the snooze-duration layout; only the title and the value mapping differ.
        View getView = Inflater.inflate(R.layout.dialog_snooze_duration, (LinearLayout) findViewById(R.id.dialog_Duration_listview_LL));
        AlertDialog.Builder builder = createAlertDialog(context);

        builder.setPositiveButton(getString(R.string.OK), null);

        builder.setView(getView);

        dialog = builder.create();
        dialog.setTitle(R.string.SnoozeTime);
        final TextView TVSnoozeDurationDL = (TextView) getView.findViewById(R.id.TVSnoozeDurationDL);

        TVSnoozeDurationDL.setText(alarm.getSnoozeTime() + " " + getString(R.string.Minutes));
        SeekBar SBSnoozeDuration = (SeekBar) getView.findViewById(R.id.SBSnoozeDuration);
        // The maximum is set before the progress so a stored time up to 30 is not clipped.
        // Progress maps straight to minutes, so 0 is allowed: 10 shows as 10 minutes.
        SBSnoozeDuration.setMax(30);
        SBSnoozeDuration.setProgress(alarm.getSnoozeTime());
        SBSnoozeDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TVSnoozeDurationDL.setText(progress + " " + getString(R.string.Minutes));
                snoozeTimeText.setText(TVSnoozeDurationDL.getText());
                // Each drag writes straight into the alarm; the OK button has no listener and only
                // closes the dialog.
                alarm.setSnoozeTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return dialog;
    }

    /**
     * Builds the snooze-method picker. Button ids equal indexes into
     * snoozeMethodNames, and that index is stored as the method. The listener is attached after
     * the initial check, so picking an entry saves it, updates the problem rows and closes the
     * dialog.
     */
    @SuppressLint("NewApi")
    private Dialog createSnoozeMethodDialog() {

        Dialog dialog;
        RadioButton button;
        AlertDialog.Builder builder = createAlertDialog(context);
        final RadioGroup group = new RadioGroup(context);
        group.setPadding(20, 0, 0, 0);
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setTitle(getString(R.string.SnoozeMethod));
        builder.setView(group);
        dialog = builder.create();
        for (int i = 0; i < snoozeMethodNames.length; i++) {
            button = new RadioButton(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            button.setLayoutParams(layoutParams);
            button.setText(snoozeMethodNames[i]);
            button.setTextColor(textColor);
            // The button id is the array index, so the checked id can be stored directly as the
            // snooze method.
            button.setId(i);
            group.addView(button);
            if (alarm.getSnoozeMethod() == button.getId()) {
                group.check(button.getId());
            }


        }
        final Dialog finalDialog = dialog;
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                snoozeMethodText.setText(button.getText());
                alarm.setSnoozeMethod(checkedId);

                setProblemVisibility(alarm.getSnoozeMethod());
                finalDialog.dismiss();

            }
        });


        return dialog;
    }


    @SuppressLint("NewApi")
    private Dialog createNumberProblemDialog() {

        final Dialog dialog;
        RadioButton button;
        final RadioGroup group = new RadioGroup(context);

        // Five buttons for 1 to 5 problems. Their ids are generated, so the list position is used
        // instead.
        for (int i = 1; i < 6; i++) {
            button = new RadioButton(context);
            button.setText(i + " " + getString(R.string.Problems));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            button.setLayoutParams(layoutParams);
            button.setTextColor(textColor);
            group.addView(button);


        }
        AlertDialog.Builder builder = createAlertDialog(context);
        builder.setTitle(getString(R.string.Number_of_Problem));
        builder.setView(group);
        builder.setPositiveButton(getString(R.string.OK), null);


        dialog = builder.create();
        // Requires numberProblems to be between 1 and 5: for example, 3 selects child 2. The check
        // happens before the listener is attached, so opening the dialog does not dismiss it.
        group.check((group.getChildAt(alarm.getNumberProblems() - 1)).getId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup groupChild, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                numberProblemText.setText(button.getText());
                // Child index plus one gives the count: the fourth button stores 4.
                alarm.setNumberProblems(groupChild.indexOfChild(button) + 1);
                dialog.dismiss();

            }
        });
        return dialog;
    }

    @SuppressLint("NewApi")
    private Dialog createLevelProblemDialog() {

        final Dialog dialog;
        RadioButton button;
        final RadioGroup group = new RadioGroup(context);
        final AlertDialog.Builder builder = createAlertDialog(context);
        builder.setTitle(getString(R.string.LevelOfProblem));
        builder.setView(group);
        builder.setPositiveButton(getString(R.string.OK), null);


        dialog = builder.create();
        for (int i = 0; i < problemLevelNames.length; i++) {
            button = new RadioButton(context);
            button.setText(problemLevelNames[i]);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            button.setLayoutParams(layoutParams);
            button.setTextColor(textColor);
            // The id equals the index into problemLevelNames, so checkedId is stored directly as
            // the level in the listener below.
            button.setId(i);
            group.addView(button);
            if (button.getId() == alarm.getLevelProblem()) {
                group.check(button.getId());
            }

        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup groupChild, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                levelProblemText.setText(button.getText());
                alarm.setLevelProblem(checkedId);
                dialog.dismiss();

            }
        });
        return dialog;
    }


    @SuppressLint("NewApi")
    private Dialog createSnoozeDurationDialog() {

        Dialog dialog;
        LayoutInflater Inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View getView = Inflater.inflate(R.layout.dialog_snooze_duration, (LinearLayout) findViewById(R.id.dialog_Duration_listview_LL));
        AlertDialog.Builder builder = createAlertDialog(context);

        builder.setPositiveButton(getString(R.string.OK), null);

        builder.setView(getView);

        dialog = builder.create();
        dialog.setTitle(R.string.SnoozeDuration);
        final TextView TVSnoozeDurationDL = (TextView) getView.findViewById(R.id.TVSnoozeDurationDL);
        TVSnoozeDurationDL.setText(alarm.getSnoozeDuration() + " " + getString(R.string.Minutes));
        SeekBar SBSnoozeDuration = (SeekBar) getView.findViewById(R.id.SBSnoozeDuration);
        // The seek bar holds minutes minus one, so position 0 means 1 minute. A stored duration of
        // 10 starts at 9, and dragging to 4 stores 5.
        SBSnoozeDuration.setProgress(alarm.getSnoozeDuration() - 1);
        SBSnoozeDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TVSnoozeDurationDL.setText((progress + 1) + " " + getString(R.string.Minutes));
                snoozeDurationText.setText(TVSnoozeDurationDL.getText());

                alarm.setSnoozeDuration((progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return dialog;
    }


    @SuppressLint("NewApi")
    private Dialog createSoundTypeDialog() {

        Dialog dialog;
        LayoutInflater Inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View getView = Inflater.inflate(R.layout.dialog_sound_type, (LinearLayout) findViewById(R.id.dialog_SoundType_listview_LL));
        AlertDialog.Builder builder = createAlertDialog(context);

        builder.setView(getView);
        builder.setPositiveButton(getString(R.string.OK), null);

        final Dialog finalDialog = builder.create();
        dialog = finalDialog;
        dialog.setTitle(R.string.SoundType);

        RadioGroup soundTypeRG = (RadioGroup) getView.findViewById(R.id.RGSoundType);
        // The stored type is checked before the listener is attached, so opening the dialog does
        // not count as a change.
        if (alarm.getSoundType().compareTo(getString(R.string.SoundTypeMusic)) == 0) {
            soundTypeRG.check(R.id.RBSoundTypeMusic);

        } else {
            soundTypeRG.check(R.id.RBSoundTypeRingTone);

        }


        soundTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the radio button's resource id, the same value onSoundTypeChanged
                // tests against.
                onSoundTypeChanged(checkedId);
                finalDialog.dismiss();
            }
        });
        return dialog;
    }


    @SuppressLint("NewApi")
    private Dialog createRingToneDialog() {

        Dialog dialog = null;
        JSONArray jsonArray;
        JSONObject jsonObject;
        if (!preferences.getBoolean(getString(R.string.isCreateRingToneData), false)) {
            Log.d(logTag, "data NameFileSoundUri is null");
            Toast.makeText(context, getString(R.string.CreatingDialogWaittingASesonds), Toast.LENGTH_LONG).show();
            return null;

        }
        try {

            RadioButton button;
            final RadioGroup group = new RadioGroup(context);

            // The file is a JSON array of objects with "Name" for the row label and "Uri" for the
            // sound; row j and ringToneUris[j] come from the same entry.
            jsonArray = readJsonFile(getString(R.string.NameFileSoundUri));
            ringToneUris = new Uri[jsonArray.length()];
            for (int j = 0; j < jsonArray.length(); j++) {

                jsonObject = jsonArray.getJSONObject(j);

                button = new RadioButton(context);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                button.setLayoutParams(layoutParams);
                button.setText(jsonObject.getString("Name"));
                button.setTextColor(textColor);
                group.addView(button);
                ringToneUris[j] = Uri.parse(jsonObject.getString("Uri"));
            }
            // An empty list gives no dialog, so the field stays null and saving a ring-tone alarm
            // stays blocked.
            if (group.getChildCount() < 1) {
                Log.d(logTag, "-----Error------" + group.getChildCount());
                return null;

            }


            // Only alarms that are already stored look for their saved URI; the first row with an
            // equal URI string is checked.
            if (alarm.getAlarmId() >= 100) {
                for (int i = 0; i < ringToneUris.length; i++) {

                    if (alarm.getSoundUri().compareTo(ringToneUris[i].toString()) == 0) {

                        group.check(group.getChildAt(i).getId());
                        break;
                    }
                }

            }
            // If nothing matched, or the alarm is new, the first row is checked and its URI is
            // stored. The title comes from RingtoneManager, with a fixed fallback when that title
            // is null.
            if (group.getCheckedRadioButtonId() < 0) {
                group.check(group.getChildAt(0).getId());
                alarm.setSoundUri(ringToneUris[0].toString());
                Ringtone ringtone = RingtoneManager.getRingtone(context, ringToneUris[0]);

                String RingToneName = ringtone.getTitle(context);
                if (RingToneName == null) {
                    alarm.setRingTone("N/A Name");
                } else {
                    alarm.setRingTone(RingToneName);

                }


            }
            Log.d(logTag, "-----------" + group.getChildCount() + "-----------------------");
            Log.d(logTag, "-----------" + group.getCheckedRadioButtonId() + "-----------------------");

            // The checked row's label, not the RingtoneManager title, becomes
            // ringToneChoice.title, and onSoundTypeChanged later copies that label into the alarm.
            RadioButton bt = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
            Log.d(logTag, "-----------" + bt.getText() + "-----------------------");

            ringToneText.setText(bt.getText());
            ringToneChoice.title = bt.getText().toString();
            ringToneChoice.uri = ringToneUris[group.indexOfChild(bt)].toString();

            // Attached after the initial check, so building the dialog selects a row without
            // starting playback.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    Log.d(logTag, button.getText().toString());
                    try {
                        // The child position indexes ringToneUris. Any exception while updating or
                        // previewing is swallowed, and the selection so far is kept.
                        int radioButtonID = group.indexOfChild(button);


                        ringToneText.setText(button.getText());
                        alarm.setSoundUri(ringToneUris[radioButtonID].toString());
                        alarm.setRingTone(button.getText().toString());
                        ringToneChoice.title = button.getText().toString();
                        ringToneChoice.uri = ringToneUris[radioButtonID].toString();


                        // Starts a looping preview, which runs until another row is picked, OK,
                        // back or destroy.
                        playRingTone(ringToneUris[radioButtonID]);
                        Log.d(logTag, ringToneUris[radioButtonID].toString());

                    } catch (Exception e) {
                    }

                }
            });
            // Wrapping the group in a ScrollView lets a long ring-tone list scroll inside the
            // dialog.
            ScrollView scrollView = new ScrollView(context);
            scrollView.setLayoutParams
                    (new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.addView(group);
            AlertDialog.Builder builder = createAlertDialog(context);


            builder.setTitle(getString(R.string.RingTone));
            builder.setView(scrollView);
            builder.setPositiveButton(getString(R.string.OK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }

                        }
                    });
            // Returning false lets the back key still close the dialog after the preview is
            // released.
            builder.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }


                    }
                    return false;
                }
            });
            dialog = builder.create();
        } catch (Exception e) {
            // Any failure, such as a missing file, a malformed entry or a null title lookup,
            // clears the ready flag, shows a toast and closes this screen; the method then returns
            // null.
            e.printStackTrace();
            preferences.edit().putBoolean(getString(R.string.isCreateRingToneData), false).commit();
            Toast.makeText(context, getString(R.string.Loadingfault), Toast.LENGTH_LONG).show();
            finish();


        }
        return dialog;


    }

    /**
     * Releases any earlier preview and starts a new player. It sets the device's alarm stream to
     * the alarm's volume and plays only if that stream then reads above zero; with volume 0
     * nothing is played.
     */
    private void playRingTone(Uri DataPlayRingTone) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(context, DataPlayRingTone);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Log.d(logTag, "audiomanager.getStreamMaxVolume " + audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));

            Log.d(logTag, "mObjectAlarm.getVolume():  " + alarm.getVolume());
            // This changes the system alarm volume itself, using the stored volume directly as the
            // stream index.
            audioManager.setStreamVolume
                    (AudioManager.STREAM_ALARM,
                            alarm.getVolume(), AudioManager.FLAG_PLAY_SOUND);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

            if (volume != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Looping keeps the preview going until the player is released elsewhere.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
                Log.d(logTag, "mMediaplayer.start();" + DataPlayRingTone.toString());
            }


        } catch (IOException e) {
            // A source that cannot be opened or prepared is only logged; the new player stays
            // unstarted in the field.
            Log.d(logTag, "cannot play: " + DataPlayRingTone.toString());
        }

    }

}
