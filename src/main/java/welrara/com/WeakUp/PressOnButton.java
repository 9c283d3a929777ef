/*
 * Dismiss screen for the plain-button method, added by the ringing activity. It shows a clock
 * styled from preferences and a dismiss button. When the alarm's snooze time is positive, it also
 * shows a snooze button that reschedules the same alarm that many minutes ahead. A timer closes
 * the screen after the snooze duration. If the fragment pauses before any of these exits, it
 * reschedules the alarm one second ahead and closes the screen, so leaving the screen does not end
 * the alarm.
 */
package welrara.com.WeakUp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DigitalClock;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

import java.util.Calendar;

public class PressOnButton extends Fragment {
    /**
     * Set by every exit path so the timer and onPause() do nothing once the alarm has been handled.
     */
    private boolean dismissed = false;
    private Context context = null;


 /**
  * Converts minutes to milliseconds; for example, 5 gives 300000 ms, and 0 closes the screen on
  * the next handler pass.
  */
 private void scheduleAutoDismiss(final int minutes) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!dismissed) {
                    dismissed = true;
                    getActivity().finish();
                }
            }

        }, minutes * 60000);
    }








private Alarm alarm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.press_on_button, container, false);
        alarm = ((MainFragment) getActivity()).getAlarm();
         context = getActivity().getApplicationContext();

        SharedPreferences p = ((MainFragment) getActivity()).getPreferences();
        DigitalClock digitalClock = (DigitalClock) v.findViewById(R.id.PressOnButton_Clock);
        // -1 is the default, meaning not set, which leaves the layout's own colour or text size.
        int Color = p.getInt(getString(R.string.color_Ring_Clock), -1);
        Float Size = p.getFloat(getString(R.string.Size_Ring_Clock), -1);
        if (Color!=-1)
        digitalClock.setTextColor(Color);
        if (Size!=-1)
            digitalClock.setTextSize(Size);

        Button dismiss = (Button) v.findViewById(R.id.PressOnButton_TBDismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissed = true;
                getActivity().finish();
            }

        });

        if (alarm.getSnoozeTime() >0) {
            Button snooze = (Button) v.findViewById(R.id.PressOnButton_TBSnooze);
            snooze.setVisibility(View.VISIBLE);
            snooze.setText(getString(R.string.Snooze) + " " + alarm.getSnoozeTime() + " " + getString(R.string.Minutes));
            snooze.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                    Intent alarmIntent = new Intent(context, MainFragment.class);
                    Calendar calendar = Calendar.getInstance();
                    alarmIntent.putExtra(getString(R.string.Object_ID), alarm.getAlarmId());
                    // The alarm ID is both the request code and the extra, so MainFragment loads
                    // the same alarm when it fires. FLAG_CANCEL_CURRENT replaces any earlier
                    // pending intent for that ID.
                    PendingIntent mAlarmSender = PendingIntent.getActivity(context, alarm.getAlarmId(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // The snooze time is in minutes, so 10 schedules the alarm 600000 ms from now.
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + alarm.getSnoozeTime() * 60000, mAlarmSender);

                    // Set before finish so the onPause that follows skips its own rescheduling.
                    dismissed = true;
                    getActivity().finish();
                }

            });
        }

        scheduleAutoDismiss(alarm.getSnoozeDuration());
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
	public void onPause() {
		super.onPause();
		// Still false only when the screen is left by other means, such as the home key or the
		// screen turning off.
		if (!dismissed) {
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            Intent alarmIntent = new Intent(context, MainFragment.class);
            Calendar calendar = Calendar.getInstance();
            alarmIntent.putExtra(getString(R.string.Object_ID), alarm.getAlarmId());
            PendingIntent mAlarmSender = PendingIntent.getActivity(context, alarm.getAlarmId(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // One second ahead, so the ringing screen returns almost at once.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1 * 1000, mAlarmSender);
            dismissed = true;
            getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
