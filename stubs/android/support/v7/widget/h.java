package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's drawable manager, under the shrunk name that
 * android.support.v7.b.a.b calls: one shared instance that hands on to the framework.
 */
public final class h {
    private static final h INSTANCE = new h();

    public static h a() {
        return INSTANCE;
    }

    /** The drawable of a resource id. */
    public Drawable a(Context context, int id) {
        return context.getResources().getDrawable(id);
    }
}
