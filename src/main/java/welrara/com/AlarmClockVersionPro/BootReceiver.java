/*
 * Re-registers every enabled alarm with AlarmManager when the broadcast arrives. onReceive stores
 * the application Context that all helpers read, clears the ongoing notification, and posts one
 * task. That task loads alarms from a JSON file in private storage, cancels and then reschedules
 * each enabled alarm, and shows the notification once. cancelAlarm and scheduleAlarm must derive
 * the same request codes: the alarm id for a one-shot alarm, and the id times ten plus a day
 * number from 1 to 7 for each repeat day.
 */
package welrara.com.AlarmClockVersionPro;

import com.google.gson.Gson;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import welrara.com.WeakUp.MainFragment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class BootReceiver extends BroadcastReceiver {
	private String TAG = "BootReceiver";
	/**
	 * Set in onReceive before the posted task runs; every helper reads it, so none may be called
	 * before onReceive.
	 */
	private Context context = null;

	/**
	 * Returns the hours and minutes from now until the given clock time, wrapping past midnight.
	 * Example: now 22:30 is 1350 minutes and an alarm at 06:15 is 375; 375 is smaller, so 375 +
	 * 1440 − 1350 = 465, giving 7 h 45 m. An alarm at the current minute yields 0 h 0 m, not a
	 * full day.
	 */
	private Time getTimeUntil(int newHour, int newMinute) {

		int hours, minutes;
		Time currentTime = new Time();

		// Get the time now
		Calendar now = Calendar.getInstance();
		int currentHour = now.get(Calendar.HOUR_OF_DAY);
		int currentMinute = now.get(Calendar.MINUTE);

		// Convert to just minutes
		currentHour *= 60;
		currentHour += currentMinute;
		newHour *= 60;
		newHour += newMinute;

		if (newHour >= currentHour)
			newHour -= currentHour;
		else {
			newHour += 24 * 60; // Add 24 hours
			newHour -= currentHour;
		}
		// Estimate the time till the alarm
		hours = newHour / 60;
		minutes = newHour % 60;

		currentTime.hour = hours;
		currentTime.minute = minutes;
		return currentTime;
	}

	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Posts a notification that opens MyAlarmClock when tapped. Its id is a string resource parsed
	 * with Integer.parseInt, which throws if the text is not numeric; cancelNotification parses
	 * the same resource, so both address one notification.
	 */
	private void showNotification() {

		// Getting the notification ID from the string resources.
		final int NOTIFICATION_ID = Integer.parseInt(context
				.getString(R.string.NotificationID));

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context,
				MyAlarmClock.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.notification)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setContentIntent(contentIntent).build();

		// These flags keep the notification from being swiped or cleared; only cancelNotification
		// removes it.
		notification.flags |= Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Cancels by request code: for id 3 that is 3 for the one-shot alarm and 31 through 37 for the
	 * repeat days. This intent carries no extras, and extras play no part when the system matches
	 * PendingIntents.
	 */
	private void cancelAlarm(Alarm mark) {
		Intent intent = new Intent(context, MainFragment.class);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent mAlarmSender;

		// cancel noneRepeating Alarm
		mAlarmSender = PendingIntent.getActivity(context, mark.getAlarmId(),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(mAlarmSender);

		// Cancel repeating Alarm
		// Sunday=1.... Saturday=7
		for (int day = 1; day < 8; ++day) {
			int alarmID = (mark.getAlarmId() * 10) + day;
			mAlarmSender = PendingIntent.getActivity(context, alarmID, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(mAlarmSender);
		}
	}

	private void cancelNotification() {

		int NOTIFICATION_ID = Integer.parseInt(getString(R.string.NotificationID));
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	private void scheduleAlarm(Alarm mark) {

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent mAlarmSender;
		Time onTime = getTimeUntil(mark.getHour(), mark.getMinute());

		Intent intent = new Intent(context, MainFragment.class);

		// Schedule the alarm!
		long triggerTime = (onTime.hour * 60 + onTime.minute) * 60000;
		Calendar calendar;
		// With no repeat days, the alarm fires once at the current minute with seconds cleared,
		// plus the wait from getTimeUntil. Example: at 22:30:41 the base is 22:30:00, and 465
		// minutes later gives 06:15:00 the next day. The product stays below 86,400,000, so the
		// int arithmetic cannot overflow.
		if (mark.getDayRepeat().size() == 0) {

			calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			intent.putExtra(getString(R.string.Object_ID), mark.getAlarmId());
			mAlarmSender = PendingIntent.getActivity(context,
					mark.getAlarmId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis() + triggerTime, mAlarmSender);

			Log.d("am.setRepeating ", triggerTime + " millisecond");

			Log.d(TAG, "Create alarmClock ID: " + mark.getAlarmId());

		} else {
			calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, mark.getHour());
			calendar.set(Calendar.MINUTE, mark.getMinute());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long firstTime = calendar.getTimeInMillis();
			Calendar calendarNow = Calendar.getInstance();

			Log.d(TAG, calendarNow.get(Calendar.MONTH) + " MONTH "
					+ calendarNow.get(Calendar.WEEK_OF_MONTH) + " WEEK_OF_MONTH "

					+ calendarNow.get(Calendar.DAY_OF_WEEK) + " DAY_OF_WEEK "
					+ calendarNow.get(Calendar.HOUR_OF_DAY) + " HOUR_OF_DAY "

					+ calendarNow.get(Calendar.MINUTE) + " MINUTE ");
			// Calendar: Sunday = 1 ... Saturday = 7
			// Repeat days are stored as Monday = 0 ... Sunday = 6
			for (int i = 0; i < mark.getDayRepeat().size(); ++i) {
				// Stored days run from Monday 0 to Sunday 6. Adding 2 gives Calendar values Monday
				// 2 through Saturday 7, and Sunday's 8 wraps to 1.
				int firstDay = mark.getDayRepeat().get(i) + 2;
				if (firstDay == 8)
					firstDay = 1;

				calendar.setTimeInMillis(firstTime);
				// Example: today is Wednesday (4) and the alarm is Monday (2), so delta is −2,
				// becomes 5, and the first firing is next Monday. On the same day, a time earlier
				// than now pushes the firing a full week, while a time equal to or later than now
				// fires today.
				int delta = firstDay - calendar.get(Calendar.DAY_OF_WEEK);
				if (delta < 0)
					delta += 7;
				else if (delta == 0 && (mark.getHour() * 60 + mark.getMinute()) < (calendarNow
						.get(Calendar.HOUR_OF_DAY) * 60 + calendarNow
						.get(Calendar.MINUTE))) {
					delta = 7;
				}
				calendar.add(Calendar.DATE, delta);
				// the alarm will be fired for each week(7 days)
				intent.putExtra(getString(R.string.Object_ID),
						firstDay + mark.getAlarmId() * 10);
				// The request code is the day plus ten times the alarm id, matching cancelAlarm;
				// the shared intent's extra is overwritten on each pass with that same code.
				mAlarmSender = PendingIntent.getActivity(context, firstDay
						+ mark.getAlarmId() * 10, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						android.text.format.DateUtils.WEEK_IN_MILLIS,
						mAlarmSender);
				calendar.add(Calendar.DATE, -delta);
			}

			Log.d(TAG, calendarNow.get(Calendar.HOUR_OF_DAY) - 24 + "/"
					+ mark.getHour());
			Log.d(TAG, "Minutes"
					+ calendar.get(Calendar.MINUTE)
					+ "/"
					+ (calendarNow.get(Calendar.MINUTE) % 60));
		}
	}

	/**
	 * Reads the whole data file, parses it as a JSON array and converts each element to an Alarm
	 * with Gson. A missing or unreadable file, or text that is not a JSON array, returns null, so
	 * nothing is scheduled. An element that fails to convert is logged and skipped while the rest
	 * are kept.
	 */
	private ArrayList<Alarm> loadAlarms() {

		ArrayList<Alarm> arrayAlarm = new ArrayList<Alarm>();
		JSONArray jrsArray;
		try {
			FileInputStream fileInputStream;
			fileInputStream = context.openFileInput(this
					.getString(R.string.NameFileData));
			byte[] input = new byte[fileInputStream.available()];
			fileInputStream.read(input);
			fileInputStream.close();
			String content = new String(input, "UTF-8");
			jrsArray = new JSONArray(content);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		Gson jsonUtil = new Gson();
		for (int i = 0; i < jrsArray.length(); i++) {
			try {
				Alarm aNew = jsonUtil.fromJson(jrsArray.getJSONObject(i)
						.toString(), Alarm.class);
				arrayAlarm.add(aNew);
			} catch (Exception e) {
				Log.d(TAG, "eroorrrrrr i = " + i);
				e.printStackTrace();
			}
		}
		return arrayAlarm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application Context outlives this receiver call, which matters because the helpers
		// run later inside the posted task.
		this.context = context.getApplicationContext();
		// Cleared first so the notification returns only when at least one enabled alarm is found.
		cancelNotification();

		// The Handler is bound to the calling thread's looper, so the task runs on that thread
		// after onReceive returns.
		final Handler handler = new Handler();

		handler.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<Alarm> arrayAlarm = loadAlarms();
				if (arrayAlarm != null) {
					boolean flagShowNotification = true;
					// Set the alarm here.
					for (int i = 0; i < arrayAlarm.size(); ++i) {
						// Is Enable ?.
						if (arrayAlarm.get(i).isEnabled()) {
							cancelAlarm(arrayAlarm.get(i));
							scheduleAlarm(arrayAlarm.get(i));
							// showNotification
							if (flagShowNotification) {
								showNotification();
								flagShowNotification = false;
							}
						}
					}
				}
			}
		});
	}
}
