/*
 * Under Robolectric with the app's resources, checks that b.a for R.color.Green yields a list
 * whose default color is 0xFF00C853, and that b.b for R.drawable.notification yields a
 * BitmapDrawable.
 */
package android.support.v7.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrara.com.AlarmClockVersionPro.R;

/** The public calls hand back the colour list and the drawable of the app's own resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesByIdTest {
    @Test
    public void colourListAndDrawableById() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFF00C853, b.a(context, R.color.Green).getDefaultColor());
        Drawable icon = b.b(context, R.drawable.notification);
        assertTrue(icon instanceof BitmapDrawable);
        // Comparing against the width of the drawable the context loads itself ties the check to
        // the same resource without fixing a pixel size.
        assertEquals(context.getDrawable(R.drawable.notification).getIntrinsicWidth(), icon.getIntrinsicWidth());
    }
}
