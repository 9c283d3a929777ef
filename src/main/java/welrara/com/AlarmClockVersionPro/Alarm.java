/*
 * Holds one alarm's time, repeat days, on/off state and its own ring settings (snooze, volume,
 * problems, vibration, sound) as a plain bean that Gson turns to and from JSON. Each field's JSON
 * key comes from its @SerializedName, so a saved list stays readable only while those keys are
 * kept as written. Getters and setters do no checking or copying.
 */
package welrara.com.AlarmClockVersionPro;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Alarm {
	/**
	 * The list screen passes this id, not the alarm's list position, to the editing screen to pick
	 * the alarm.
	 */
	@SerializedName("ID")
	private int alarmId;

	@SerializedName("Hour")
	private int hour;
	@SerializedName("Minute")
	private int minute;
	@SerializedName("Label")
	private String label = null;
	/**
	 * Holds Integer day values; getDayRepeat returns this same list, so changes made through it
	 * change the alarm itself.
	 */
	@SerializedName("DayRepeat")
	private List<Integer> dayRepeat = null;
	@SerializedName("Enable")
	private boolean enabled;

	// following parameters are stored like an setting object per alarm
	@SerializedName("SnoozeDuration")
	private int snoozeDuration;
	@SerializedName("SnoozeTime")
	private int snoozeTime;
	@SerializedName("Volume")
	private int volume;
	@SerializedName("NumberProblems")
	private int numberProblems;
	@SerializedName("LevelProblem")
	private int levelProblem;
	@SerializedName("SnoozeMethod")
	private int snoozeMethod;
	@SerializedName("Vibrate")
	private boolean vibrate;
	@SerializedName("SoundType")
	private String soundType = null;
	/**
	 * Stored JSON matches this field by the key SoundUir, so changing the key to match the field
	 * name would stop existing saved JSON from filling it.
	 */
	@SerializedName("SoundUir")
	private String soundUri = null;
	@SerializedName("RingTone")
	private String ringTone = null;

	public int getNumberProblems() {
		return numberProblems;
	}

	public void setNumberProblems(int numberProblems) {
		this.numberProblems = numberProblems;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDayRepeat(List<Integer> dayRepeat) {
		this.dayRepeat = dayRepeat;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getLevelProblem() {
		return levelProblem;
	}

	public void setLevelProblem(int levelProblem) {
		this.levelProblem = levelProblem;
	}

	public void setSoundUri(String soundUri) {
		this.soundUri = soundUri;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public void setRingTone(String ringTone) {
		this.ringTone = ringTone;
	}

	public int getHour() {
		return hour;
	}

	public void setSoundType(String soundType) {
		this.soundType = soundType;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSnoozeDuration() {
		return snoozeDuration;
	}

	public void setSnoozeDuration(int snoozeDuration) {
		this.snoozeDuration = snoozeDuration;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String getLabel() {
		return label;
	}

	public void setSnoozeMethod(int snoozeMethod) {
		this.snoozeMethod = snoozeMethod;
	}

	public List<Integer> getDayRepeat() {
		return dayRepeat;
	}

	public void setSnoozeTime(int snoozeTime) {
		this.snoozeTime = snoozeTime;
	}

	public int getSnoozeMethod() {
		return snoozeMethod;
	}

	public String getSoundUri() {
		return soundUri;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getRingTone() {
		return ringTone;
	}

	public String getSoundType() {
		return soundType;
	}

	public int getSnoozeTime() {
		return snoozeTime;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	/**
	 * The constructor replaces the null initializer with an empty list, so a new alarm has no
	 * repeat days rather than a null list; Gson calls this no-argument constructor too, so JSON
	 * without a DayRepeat key also yields an empty list.
	 */
	public Alarm() {
		// start with an empty list of repeat days
		dayRepeat = new ArrayList<Integer>();
	}
}
