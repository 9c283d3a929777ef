/*
 * Opens the three design screens, for the list, the add screen and the ring screen, from the menus
 * of MyAlarmClock and AddAlarm. It changes colours, text sizes and switches through their dialogs,
 * seek bars and toggles. It then checks both the views and the values written to the app's shared
 * preferences. The helpers at the end are shared with AboutShareTest. prefs opens the preferences
 * file named after the package, s turns a string resource into its key, and idle drains the main
 * looper. A colour choice passes through two dialogs: chooseEntry answers the saved-colour list,
 * and pickBlack goes on to the colour picker. ColorOptions.selectedColors is static and outlives
 * each test, so it is emptied before every one.
 */
package welrara.com.Option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import welrara.com.AlarmClockVersionPro.AddAlarm;
import welrara.com.AlarmClockVersionPro.MyAlarmClock;
import welrara.com.AlarmClockVersionPro.R;

/** The three design screens, opened from the menus, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DesignScreensTest {
    /**
     * ARGB values. THIN is entry 0 of the saved-colour list on a fresh run, BLACK is what
     * pickBlack yields, and RED and BLUE are only seeded values.
     */
    static final int THIN = 0xFF555555, BLACK = 0xFF000000, RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    @Before
    public void emptySavedColours() {
        ColorOptions.selectedColors.clear();
    }

    @Test
    public void designListScreen() {
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.DesignApp);
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The design screen is started for a result with request code 101, and receiveResult below
        // answers that same request.
        assertEquals(101, request.requestCode);
        DesignMyAlarmClock d = Robolectric.buildActivity(DesignMyAlarmClock.class, request.intent).setup().get();
        TextView time = d.findViewById(R.id.Desig_MyAL_TVItem_Time), label = d.findViewById(R.id.Desig_MyAL_TVItem_Label);
        time.performClick();
        // Entry 0 of the saved-colour list is THIN, so the time text turns THIN.
        chooseEntry(0);
        label.performClick();
        // The label goes through the picker instead and ends BLACK, which also adds BLACK to
        // selectedColors.
        pickBlack();
        // letGo sets progress 30 and then ends the drag, which is when the size is stored as the
        // float Size_Time.
        letGo(d, R.id.Desig_MyAL_Time_Sb, 30);
        // These three clicks flip switches: nickname shown ends true, while alarm shown and
        // background type 2 end false, as asserted below.
        d.findViewById(R.id.Desig_MyAL_TVShowNickname).performClick();
        d.findViewById(R.id.Desig_MyAL_TVShowAlarm).performClick();
        d.findViewById(R.id.Desig_MyAL_changeBackGroundType_TV).performClick();
        d.findViewById(R.id.Desig_MyAL_TVChangeNickname).performClick();
        // The nickname dialog's view is an EditText, and its positive button stores the typed
        // text.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Bob");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(THIN, time.getCurrentTextColor());
        assertEquals(BLACK, label.getCurrentTextColor());
        assertEquals(THIN, prefs().getInt(s(R.string.color_Time), 0));
        assertEquals(BLACK, prefs().getInt(s(R.string.color_Label), 0));
        assertTrue(ColorOptions.selectedColors.contains(BLACK));
        assertEquals(30f, prefs().getFloat(s(R.string.Size_Time), 0), 0);
        assertEquals("Bob", prefs().getString(s(R.string.Text_NickName), null));
        assertTrue(prefs().getBoolean(s(R.string.isShowNickName), false));
        assertFalse(prefs().getBoolean(s(R.string.isShowAlarm), true));
        assertFalse(prefs().getBoolean(s(R.string.is_myAl_BackGroundType2), true));

        // Answering request 101 makes the list apply the stored values. It shows the nickname
        // found by its tag, hides the first child of the top row, and uses a single ColorDrawable
        // background.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        ViewGroup main = list.findViewById(R.id.MyAlarm_LL_Main);
        TextView nick = main.findViewWithTag("color_NickName");
        assertEquals("Bob", nick.getText().toString());
        assertEquals(View.VISIBLE, nick.getVisibility());
        assertEquals(View.GONE, ((ViewGroup) main.getChildAt(0)).getChildAt(0).getVisibility());
        assertTrue(main.getBackground() instanceof ColorDrawable);

        // Each key written above must be removed by both restore paths.
        restoresDefaults(d, R.id.DMA_setDeaultf, R.string.color_Time, R.string.color_Label, R.string.Size_Time,
                R.string.Text_NickName, R.string.isShowNickName, R.string.isShowAlarm, R.string.is_myAl_BackGroundType2);
    }

    @Test
    public void designAddScreen() {
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.DesignApp_Add_Alarm);
        // From the list, the add design screen is a plain start. From AddAlarm below, it is
        // started for a result with code 101.
        assertEquals(DesignAddAlarm.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // AddAlarm is built on its own, not from any intent the list started.
        AddAlarm add = Robolectric.buildActivity(AddAlarm.class).setup().get();
        shadowOf(add).clickMenuItem(R.id.DesignApp_Add_Alarm);
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        DesignAddAlarm d = Robolectric.buildActivity(DesignAddAlarm.class, request.intent).setup().get();
        TextView big = d.findViewById(R.id.Desig_AddAlarm_TVTime_big), save = d.findViewById(R.id.Desig_AddAlarm_btSave);
        big.performClick();
        chooseEntry(0);
        save.performClick();
        pickBlack();
        letGo(d, R.id.Desig_AddAlarm_SB_BigWord, 30);
        d.findViewById(R.id.Desig_AddAlarm_TV_changeBackGroundType).performClick();

        assertEquals(THIN, big.getCurrentTextColor());
        assertEquals(BLACK, save.getCurrentTextColor());
        assertEquals(THIN, prefs().getInt(s(R.string.color_Add_BigWord), 0));
        assertEquals(BLACK, prefs().getInt(s(R.string.color_Add_Save), 0));
        assertEquals(30f, prefs().getFloat(s(R.string.Size_Add_BigWord), 0), 0);
        assertFalse(prefs().getBoolean(s(R.string.is_Add_BackGroundType2), true));

        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, null);
        ViewGroup main = add.findViewById(R.id.Add_MainLL);
        TextView title = main.findViewWithTag("color_Add_BigWord");
        assertEquals(THIN, title.getCurrentTextColor());
        // The stored size is in sp, so the pixel size is 30 times scaledDensity, for example 30 px
        // at 1.0. The 0.01 tolerance covers float rounding.
        assertEquals(30 * add.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        assertEquals(BLACK, ((TextView) main.findViewWithTag("color_Add_Save")).getCurrentTextColor());

        restoresDefaults(d, R.id.Add_setDeaultf, R.string.color_Add_BigWord, R.string.color_Add_Save,
                R.string.Size_Add_BigWord, R.string.is_Add_BackGroundType2);
    }

    @Test
    public void designRingScreens() {
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.DesignAppRing);
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        DesignRing d = Robolectric.buildActivity(DesignRing.class, request.intent).setup().get();
        TextView label = d.findViewById(R.id.Ring_TV_Label), clock = d.findViewById(R.id.Ring_Clock);
        label.performClick();
        chooseEntry(0);
        clock.performClick();
        pickBlack();
        letGo(d, R.id.Ring_SB_Clock, 30);
        d.findViewById(R.id.Ring_TV_changeBackGroundType).performClick();
        // Clicking the Correct view shows the Unchangeable toast checked just below.
        d.findViewById(R.id.Ring_TV_Correct).performClick();

        assertEquals(d.getString(R.string.Unchangeable), ShadowToast.getTextOfLatestToast());
        assertEquals(THIN, label.getCurrentTextColor());
        assertEquals(BLACK, clock.getCurrentTextColor());
        assertEquals(THIN, prefs().getInt(s(R.string.color_Ring_Label), 0));
        assertEquals(BLACK, prefs().getInt(s(R.string.color_Ring_Clock), 0));
        assertEquals(30f, prefs().getFloat(s(R.string.Size_Ring_Clock), 0), 0);
        assertFalse(prefs().getBoolean(s(R.string.is_Ring_BackGroundType2), true));

        restoresDefaults(d, R.id.Ring_setDeaultf, R.string.color_Ring_Label, R.string.color_Ring_Clock,
                R.string.Size_Ring_Clock, R.string.is_Ring_BackGroundType2);
    }

    /** Loaded once from the stored keys (each colour once), swapped by value, never listed twice. */
    @Test
    public void savedColourList() {
        // Time and Label are both stored RED and SubLine BLUE, so RED is stored twice.
        prefs().edit().putInt(s(R.string.color_Time), RED).putInt(s(R.string.color_Label), RED)
                .putInt(s(R.string.color_SubLine), BLUE).commit();
        DesignMyAlarmClock d = Robolectric.buildActivity(DesignMyAlarmClock.class).setup().get();
        d.findViewById(R.id.Desig_MyAL_TVItem_Time).performClick();
        // RED shows once. The list holds THIN first and then the distinct stored colours.
        assertEquals(Arrays.asList(THIN, RED, BLUE), entries());
        pickBlack();
        // The time's old colour RED is removed and BLACK is appended: [THIN, RED, BLUE] becomes
        // [THIN, BLUE, BLACK].
        assertEquals(Arrays.asList(THIN, BLUE, BLACK), ColorOptions.selectedColors);
        d.findViewById(R.id.Desig_MyAL_TVItem_Label).performClick();
        // The label's list shows the static list as it now stands; the RED still stored under the
        // label's key does not reappear.
        assertEquals(Arrays.asList(THIN, BLUE, BLACK), entries());
        pickBlack();
        // BLACK is already present, so picking it again leaves the list unchanged.
        assertEquals(Arrays.asList(THIN, BLUE, BLACK), ColorOptions.selectedColors);
    }

    /** Stored true is the gradient, false the single colour, on every start of each screen. */
    @Test
    public void backgroundTypeKeepsItsMeaningAcrossRestarts() {
        // Each row holds the activity class, the boolean key, the toggle view, the second-colour
        // view shown only for a gradient, and the view whose background is checked.
        Object[][] screens = {
                {DesignMyAlarmClock.class, R.string.is_myAl_BackGroundType2, R.id.Desig_MyAL_changeBackGroundType_TV,
                        R.id.Desig_MyAL_SecondColor_TV, R.id.Desig_MyAL_LL_BackGround},
                {DesignAddAlarm.class, R.string.is_Add_BackGroundType2, R.id.Desig_AddAlarm_TV_changeBackGroundType,
                        R.id.Desig_AddAlarm_TV_SecondColor, R.id.Desig_AddAlarm_LL_BackGround},
                {DesignRing.class, R.string.is_Ring_BackGroundType2, R.id.Ring_TV_changeBackGroundType,
                        R.id.Ring_TV_SecondColor, R.id.Ring_MainLL}};
        for (Object[] screen : screens) {
            // The expected value alternates true, false, true because each pass clicks the toggle
            // before the next start, and each start must read what the previous click stored.
            for (boolean gradient : new boolean[] {true, false, true}) {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
                // The default passed is the opposite of the expected value, so an absent key
                // fails. On the first pass the screen's own start must already have written true.
                assertEquals(gradient, prefs().getBoolean(s((Integer) screen[1]), !gradient));
                assertEquals(gradient ? View.VISIBLE : View.GONE, a.findViewById((Integer) screen[3]).getVisibility());
                assertEquals(gradient, a.findViewById((Integer) screen[4]).getBackground() instanceof GradientDrawable);
                a.findViewById((Integer) screen[2]).performClick();
            }
        }
    }

    /** A screen left and reopened keeps its line colours and still redraws a line given a new one. */
    @Test
    public void linesKeepAndTakeColoursAfterLeavingAndReturning() {
        ActivityController<DesignAddAlarm> add = Robolectric.buildActivity(DesignAddAlarm.class).setup();
        // The same line view is kept across the lifecycle cycle below, because the activity is
        // stopped and restarted, not recreated.
        View line = add.get().findViewById(R.id.Desig_AddAlarm_LLButtonline1);
        line.performClick();
        chooseEntry(0);
        // After stop and restart the line must still carry the THIN it was given before.
        add.pause().stop().restart().start().resume();
        assertEquals(THIN, ((ColorDrawable) line.getBackground()).getColor());

        ActivityController<DesignMyAlarmClock> list = Robolectric.buildActivity(DesignMyAlarmClock.class).setup();
        View sub = list.get().findViewById(R.id.Desig_MyAL_SubLine_LL);
        // The list screen is cycled before any change is made, then must still apply BLACK to its
        // sub line.
        list.pause().stop().restart().start().resume();
        sub.performClick();
        pickBlack();
        assertEquals(BLACK, ((ColorDrawable) sub.getBackground()).getColor());
        // the drawable reaches its view, which redraws on the change
        assertSame(sub, sub.getBackground().getCallback());
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("welrara.com.AlarmClockVersionPro", 0);
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void idle() {
        // Runs every task already due on the paused main looper; tasks scheduled later than the
        // current clock stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewGroup colourGroup() {
        // The latest dialog's custom view holds the colour entries as TextViews in its first
        // child. Each entry shows its colour as its text colour.
        return (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
    }

    static List<Integer> entries() {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < colourGroup().getChildCount(); i++)
            colours.add(((TextView) colourGroup().getChildAt(i)).getCurrentTextColor());
        return colours;
    }

    /** Answers the saved-colour list with its entry i, which closes it. */
    static void chooseEntry(int i) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is captured before the click so the check applies to the list itself, which
        // must have closed.
        colourGroup().getChildAt(i).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the colour picker from the saved-colour list, drags to black and presses OK. */
    static void pickBlack() {
        // The list's positive button opens the picker, which exists only after the looper runs, so
        // the latest dialog is read again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // The down event lands at the square's far corner, at its full width and height, the point
        // that gives the BLACK the assertions expect.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), square.getHeight(), 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void letGo(Activity a, int id, int size) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(size);
        // setProgress does not end a drag, so the listener's end-of-drag handler is called
        // directly with the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** The button, then the menu item, each remove the keys and reopen the screen. */
    static void restoresDefaults(Activity a, int menuId, int... keys) {
        ArrayList<View> found = new ArrayList<>();
        // The restore button is found by its displayed text before any restart. Round 1 instead
        // uses the menu on the same, already finishing, activity.
        a.getWindow().getDecorView().findViewsWithText(found, "Restore defaults", View.FIND_VIEWS_WITH_TEXT);
        for (int round = 0; round < 2; round++) {
            SharedPreferences.Editor e = prefs().edit();
            // Seeding every key with true lets removal show as contains turning false, whatever
            // type the key normally holds.
            for (int k : keys) e.putBoolean(s(k), true);
            e.commit();
            if (round == 0) found.get(0).performClick();
            else shadowOf(a).clickMenuItem(menuId);
            for (int k : keys) assertFalse(s(k), prefs().contains(s(k)));
            // Each restore path must start the same screen class again and finish this one.
            assertEquals(a.getClass().getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
