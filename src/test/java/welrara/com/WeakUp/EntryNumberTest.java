/*
 * Checks the entry-number challenge on the ring screen. A mistyped answer shows the wrong-number
 * message, and solved problems are counted as "1/2 Problems". Snooze is hidden after the first of
 * two problems, and dismiss is visible after the second. Clicking snooze reschedules alarm 105 and
 * finishes the screen. A second test checks that the answer length follows the level given as
 * alarm's third argument: 4, 7 and 9 digits for levels 0 to 2.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import welrara.com.AlarmClockVersionPro.R;

public class EntryNumberTest extends RingHarness {
    @Test
    public void retypedNumbersCountUntilSnoozeRearmsTheAlarm() throws Exception {
        MainFragment m = screen(alarm(105, 1, 0, 2, 5));
        type(m, R.id.EntryNumber_ET, wrongDigit(answer(m, 1)));
        assertEquals(c.getString(R.string.EnterWrongNumber), text(m, R.id.TVCorrect));
        solve(m, 1);
        assertEquals("1/2 " + c.getString(R.string.Problems), text(m, R.id.TVNumberSolved));
        assertEquals(View.GONE, m.findViewById(R.id.EntryNumber_TBSnooze).getVisibility());
        solve(m, 1);
        assertEquals(View.VISIBLE, m.findViewById(R.id.EntryNumber_TBDismiss).getVisibility());

        // before is read ahead of the click so assertRearmed can bound the new time from below. 5
        // * 60000 is five minutes in milliseconds.
        long before = System.currentTimeMillis();
        m.findViewById(R.id.EntryNumber_TBSnooze).performClick();
        assertRearmed(105, 5 * 60000, before);
        assertTrue(m.isFinishing());
    }

    @Test
    public void numberLengthFollowsTheLevel() throws Exception {
        // Index i is the level passed as alarm's third argument.
        int[] digits = {4, 7, 9};
        for (int level = 0; level < 3; level++)
            assertEquals(digits[level], answer(screen(alarm(105, 1, level, 1, 5)), 1).length());
    }
}
