package android.support.v4.a;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Stand-in for the support library's context helper, under the shrunk name that
 * android.support.v7.b.a.b calls: hands on to the framework.
 */
public final class a_2 {
    /** The colour state list of a resource id, by the call every SDK has (b calls it below 23). */
    public static ColorStateList b(Context context, int id) {
        return context.getResources().getColorStateList(id);
    }
}
