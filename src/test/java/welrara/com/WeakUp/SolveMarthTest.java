/*
 * Tests the sum screen (method 2). A wrong digit shows the wrong-number message, and each correct
 * sum advances the "n/total Problems" counter. Snooze stays hidden until every problem is solved,
 * then rearms after snoozeTime minutes. The addend count is level plus 2.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import welrara.com.AlarmClockVersionPro.R;

public class SolveMarthTest extends RingHarness {
    @Test
    public void solvedSumsCountUntilSnoozeRearmsTheAlarm() throws Exception {
        MainFragment m = screen(alarm(105, 2, 0, 2, 5));
        type(m, R.id.SolveMarth_ET, wrongDigit(answer(m, 2)));
        assertEquals(c.getString(R.string.EnterWrongNumber), text(m, R.id.TVCorrect_SolveMarth));
        solve(m, 2);
        assertEquals("1/2 " + c.getString(R.string.Problems), text(m, R.id.SolveMarth_NumberProblem_TV));
        assertEquals(View.GONE, m.findViewById(R.id.SolveMarth_TBSnooze).getVisibility());
        solve(m, 2);
        assertEquals(View.VISIBLE, m.findViewById(R.id.SolveMarth_TBDismiss).getVisibility());

        long before = System.currentTimeMillis();
        m.findViewById(R.id.SolveMarth_TBSnooze).performClick();
        assertRearmed(105, 5 * 60000, before);
        assertTrue(m.isFinishing());
    }

    @Test
    public void addendCountFollowsTheLevel() throws Exception {
        for (int level = 0; level < 3; level++) {
            MainFragment m = screen(alarm(105, 2, level, 1, 5));
            // Level 0 gives 2 addends, level 2 gives 4.
            assertEquals(level + 2, text(m, R.id.SolveMarth_TV).split("\\+").length);
        }
    }
}
