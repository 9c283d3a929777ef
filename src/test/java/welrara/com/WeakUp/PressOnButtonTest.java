/*
 * Checks the button ring screen (snooze method 0). The snooze button is shown, and a click
 * schedules alarm 105 again five minutes after the click and finishes the activity.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import welrara.com.AlarmClockVersionPro.R;

public class PressOnButtonTest extends RingHarness {
    @Test
    public void snoozeRearmsAfterTheSnoozeMinutesAndFinishes() throws Exception {
        MainFragment m = screen(alarm(105, 0, 0, 1, 5));
        View snooze = m.findViewById(R.id.PressOnButton_TBSnooze);
        assertEquals(View.VISIBLE, snooze.getVisibility());

        long before = System.currentTimeMillis();
        snooze.performClick();
        assertRearmed(105, 5 * 60000, before);
        assertTrue(m.isFinishing());
    }
}
