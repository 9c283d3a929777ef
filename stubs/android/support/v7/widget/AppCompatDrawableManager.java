package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's drawable manager that android.support.v7.b.a.b calls: one
 * shared instance that hands on to the framework.
 */
public final class AppCompatDrawableManager {
    private static final AppCompatDrawableManager INSTANCE = new AppCompatDrawableManager();

    public static AppCompatDrawableManager get() {
        return INSTANCE;
    }

    /** The drawable of a resource id. */
    public Drawable getDrawable(Context context, int id) {
        // Plain framework lookup without a theme; the library version also inflates vector
        // drawables and applies AppCompat tints.
        return context.getResources().getDrawable(id);
    }
}
