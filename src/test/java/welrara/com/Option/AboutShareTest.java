/*
 * Drives MyAlarmClock and the About screen through Robolectric, then checks the intents they start
 * and the dialogs they show. The share and rating prompts are timed by two long values in the
 * shared preferences. The tests seed both with 1, a time long past, so the prompts are due. They
 * then read the values back through assertAhead to see how far each button moved the next showing.
 * prompt finds a showing dialog by its title. prefs, s and idle come from DesignScreensTest.
 */
package welrara.com.Option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static welrara.com.Option.DesignScreensTest.idle;
import static welrara.com.Option.DesignScreensTest.prefs;
import static welrara.com.Option.DesignScreensTest.s;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import welrara.com.AlarmClockVersionPro.MyAlarmClock;
import welrara.com.AlarmClockVersionPro.R;

/** About, share and the timed share and rating prompts of the list. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {
    /**
     * Preference keys holding the next due time, in milliseconds, of the share prompt and of the
     * rating prompt.
     */
    static final String SHARE_DATE = "TIMEDISPLAY", RATE_DATE = "SendDialog";

    @Test
    public void about() {
        prefs().edit().putString(s(R.string.Text_NickName), "Bob").commit();
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        // The first child of MyAlarm_LL_Main holds, at index 1, the view whose click opens the
        // popup menu containing About.
        ViewGroup top = (ViewGroup) ((ViewGroup) list.findViewById(R.id.MyAlarm_LL_Main)).getChildAt(0);
        top.getChildAt(1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The About item is chosen by calling the popup's own click listener directly with that
        // item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.about));
        // The About activity is built from the intent the list actually started.
        About about = Robolectric.buildActivity(About.class, shadowOf(list).getNextStartedActivity()).setup().get();

        ViewGroup lines = about.findViewById(R.id.About_LL_Tv);
        int[] texts = {R.string.about, R.string.AppNameVersion, R.string.WithThisAppWeHopeThat,
                R.string.IfYouLikeThisApp, R.string.IfYouHaveAnyQuestion, R.string.email};
        // The first six lines of About_LL_Tv must show these strings in this order. The seventh
        // line adds the stored nickname, "Bob".
        for (int i = 0; i < texts.length; i++)
            assertEquals(about.getString(texts[i]), ((TextView) lines.getChildAt(i)).getText().toString());
        assertEquals("Design by: Bob", ((TextView) lines.getChildAt(texts.length)).getText().toString());

        // In the parent of the text lines, index 1 opens the more-apps link and index 2 the rating
        // link, each as an ACTION_VIEW intent.
        ViewGroup screen = (ViewGroup) lines.getParent();
        int[] links = {R.string.linkMoreApps, R.string.linkRateApps};
        for (int i = 0; i < links.length; i++) {
            screen.getChildAt(i + 1).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(about.getString(links[i])), view.getData());
        }
    }

    @Test
    public void shareAndPrompts() {
        // Both dates at 1 make both prompts due when this list starts.
        prefs().edit().putLong(SHARE_DATE, 1).putLong(RATE_DATE, 1).commit();
        MyAlarmClock list = Robolectric.buildActivity(MyAlarmClock.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.Share);
        assertSharesText(shadowOf(list).getNextStartedActivity());

        // The share prompt's positive button shares the same text as the menu item. It also moves
        // the next share 12 months ahead.
        prompt(R.string.ShareFacbookTitleHelp).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets the work posted by the click run before the started intent
        // and the stored date are read.
        idle();
        assertSharesText(shadowOf(list).getNextStartedActivity());
        assertAhead(Calendar.MONTH, 12, SHARE_DATE);

        // The rating prompt's positive button opens the rating link and moves the next rating 9
        // years ahead.
        prompt(R.string.RatingTitle).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent rate = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(s(R.string.linkRateApps)), rate.getData());
        assertAhead(Calendar.YEAR, 9, RATE_DATE);
    }

    /** First run sets both dates; not due or not connected shows nothing; Later and Never store their dates. */
    @Test
    public void promptDates() {
        // Both runs must leave the share date 15 days ahead and the rating date 3 days ahead,
        // within a minute. On the second run the dates left by the first are not yet due, so no
        // prompt shows.
        for (int run = 0; run < 2; run++) {
            Robolectric.buildActivity(MyAlarmClock.class).setup();
            assertNull(prompt(R.string.ShareFacbookTitleHelp));
            assertNull(prompt(R.string.RatingTitle));
            assertAhead(Calendar.DATE, 15, SHARE_DATE);
            assertAhead(Calendar.DATE, 3, RATE_DATE);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, due prompts stay hidden and the seeded dates remain exactly 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        prefs().edit().putLong(SHARE_DATE, 1).putLong(RATE_DATE, 1).commit();
        Robolectric.buildActivity(MyAlarmClock.class).setup();
        assertNull(prompt(R.string.ShareFacbookTitleHelp));
        assertNull(prompt(R.string.RatingTitle));
        assertEquals(1, prefs().getLong(SHARE_DATE, 0));
        assertEquals(1, prefs().getLong(RATE_DATE, 0));

        // Putting the saved network info back lets the prompts show again.
        shadowOf(cm).setActiveNetworkInfo(connected);
        // Each row lists a button, then the calendar field and amount expected for the share date,
        // then those for the rating date. The neutral button gives 2 months and 7 days; the
        // negative button gives 12 months for both.
        int[][] buttons = {{AlertDialog.BUTTON_NEUTRAL, Calendar.MONTH, 2, Calendar.DATE, 7},
                {AlertDialog.BUTTON_NEGATIVE, Calendar.MONTH, 12, Calendar.MONTH, 12}};
        for (int[] b : buttons) {
            prefs().edit().putLong(SHARE_DATE, 1).putLong(RATE_DATE, 1).commit();
            Robolectric.buildActivity(MyAlarmClock.class).setup();
            prompt(R.string.ShareFacbookTitleHelp).getButton(b[0]).performClick();
            prompt(R.string.RatingTitle).getButton(b[0]).performClick();
            idle();
            assertAhead(b[1], b[2], SHARE_DATE);
            assertAhead(b[3], b[4], RATE_DATE);
        }
    }

    /**
     * Expects a chooser that wraps a plain-text ACTION_SEND whose text is the ShareFacbooklink
     * string.
     */
    static void assertSharesText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(s(R.string.ShareFacbooklink), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Compares the stored value with now plus amount of field, for example 12 of Calendar.MONTH,
     * allowing 60000 ms for the time between the app storing it and this call. A missing key reads
     * as 0 and fails.
     */
    static void assertAhead(int field, int amount, String key) {
        Calendar due = Calendar.getInstance();
        due.add(field, amount);
        assertEquals(due.getTimeInMillis(), prefs().getLong(key, 0), 60000);
    }

    /** The showing prompt with this title, or null. */
    static AlertDialog prompt(int title) {
        // If several showing dialogs carry the title, the last in getShownDialogs order is
        // returned. Null means none with that title is showing.
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog
                    && s(title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                found = (AlertDialog) d;
        return found;
    }
}
