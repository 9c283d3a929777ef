/*
 * Each test loops over the three screens with alarm id 105, and screen overwrites the data file
 * each round. Most tests call ring.pause() last, to check whether leaving the activity schedules
 * anything. Colours and sizes come from the package-named SharedPreferences, with indexes chosen
 * so each view's expected values follow from its position.
 */
package welrara.com.WeakUp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import welrara.com.AlarmClockVersionPro.R;

/** Rules the three ring screens (snooze methods 0, 1, 2) share. */
public class RingScreensTest extends RingHarness {
    @Test
    public void leavingAnUnsolvedScreenRearmsItSecondsAheadAndFinishes() throws Exception {
        // Expected rearm delay in ms per method: 1 s for the button screen, 3 s for both puzzle
        // screens.
        int[] delay = {1000, 3000, 3000};
        for (int method = 0; method < 3; method++) {
            MainFragment m = screen(alarm(105, method, 0, 1, 5));
            long before = System.currentTimeMillis();
            // Pausing stands for the user leaving the unsolved screen.
            ring.pause();
            assertRearmed(105, delay[method], before);
            assertTrue(m.isFinishing());
        }
    }

    @Test
    public void dismissFinishesWithoutRearming() throws Exception {
        int[] dismiss = {R.id.PressOnButton_TBDismiss, R.id.EntryNumber_TBDismiss, R.id.SolveMarth_TBDismiss};
        for (int method = 0; method < 3; method++) {
            MainFragment m = screen(alarm(105, method, 0, 1, 5));
            // The puzzle screens are solved before their dismiss button is clicked.
            if (method > 0)
                solve(m, method);
            m.findViewById(dismiss[method]).performClick();
            assertTrue(m.isFinishing());
            // Pausing after dismiss must not bring back the rearm that an unsolved screen gets.
            ring.pause();
            assertTrue(alarms().isEmpty());
        }
    }

    @Test
    public void withoutSnoozeTimeThereIsNoSnooze() throws Exception {
        MainFragment m = screen(alarm(105, 0, 0, 1, 0));
        assertEquals(View.GONE, m.findViewById(R.id.PressOnButton_TBSnooze).getVisibility());
        for (int method = 1; method < 3; method++) {
            m = screen(alarm(105, method, 0, 1, 0));
            // With snooze time 0, a correct answer alone finishes the puzzle screens.
            solve(m, method);
            assertTrue(m.isFinishing());
            ring.pause();
            assertTrue(alarms().isEmpty());
        }
    }

    @Test
    public void screensApplyTheSavedColoursAndSizes() throws Exception {
        int[] colors = {R.string.color_Ring_Clock, R.string.color_Ring_Label, R.string.color_Ring_Number,
                R.string.color_Ring_QuestionSolved, R.string.color_Ring_NumberSolution};
        int[] sizes = {R.string.Size_Ring_Clock, R.string.Size_Ring_Label, R.string.Size_Ring_Number,
                R.string.Size_Ring_QuestionSolved, R.string.Size_Ring_NumberSolution};
        SharedPreferences.Editor e = c.getSharedPreferences(c.getPackageName(), 0).edit();
        for (int i = 0; i < 5; i++)
            e.putInt(c.getString(colors[i]), 0xFF000010 + i).putFloat(c.getString(sizes[i]), 20 + i);
        // commit writes synchronously, so the values are stored before the screen starts.
        e.putInt(c.getString(R.string.color_Ring_FristColor), 0xFF0000AA)
                .putInt(c.getString(R.string.color_Ring_SecondColor), 0xFF0000BB).commit();

        MainFragment m = screen(alarm(105, 0, 0, 1, 5));
        assertStyled(m.findViewById(R.id.PressOnButton_Clock), 0);
        // Without BackGroundType2 the background is a ColorDrawable of the first colour.
        assertEquals(0xFF0000AA, ((ColorDrawable) m.findViewById(R.id.MainFragment_LL).getBackground()).getColor());

        // The gradient background setting holds for both remaining screens.
        e.putBoolean(c.getString(R.string.is_Ring_BackGroundType2), true).commit();
        // One row per method: container, intro, number, counter, entry field; position i in a row
        // expects style i.
        int[][] views = {
                {R.id.Entry_Number_MainLL, R.id.EntryNumber_TV_Intro, R.id.EntryNumber_TV, R.id.TVNumberSolved, R.id.EntryNumber_ET},
                {R.id.SolveMarth_MainLL, R.id.SolveMarth_TV_Intro, R.id.SolveMarth_TV, R.id.SolveMarth_NumberProblem_TV, R.id.SolveMarth_ET}};
        for (int method = 1; method < 3; method++) {
            m = screen(alarm(105, method, 0, 1, 5));
            int[] ids = views[method - 1];
            // The container's first child is the clock, which expects style 0.
            assertStyled(((ViewGroup) m.findViewById(ids[0])).getChildAt(0), 0);
            for (int i = 1; i < 5; i++)
                assertStyled(m.findViewById(ids[i]), i);
            // Gradient colours run second colour first, then first colour.
            assertArrayEquals(new int[] {0xFF0000BB, 0xFF0000AA},
                    ((GradientDrawable) m.findViewById(R.id.MainFragment_LL).getBackground()).getColors());
        }
    }

    private void assertStyled(View v, int i) {
        TextView t = (TextView) v;
        assertEquals(0xFF000010 + i, t.getCurrentTextColor());
        // Sizes are stored in sp, so the pixel size is sp times scaledDensity: 20 sp at density 2
        // is 40 px.
        assertEquals((20 + i) * c.getResources().getDisplayMetrics().scaledDensity, t.getTextSize(), 0.01f);
    }
}
