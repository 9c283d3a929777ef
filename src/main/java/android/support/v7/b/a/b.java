package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.h;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Loads color state lists from XML below API 23 and caches them per Context.
 */
public final class b {
    private static final Object c = new Object();
    /**
     * Weak keys stop the cache from keeping a Context alive; every access is guarded by c.
     */
    private static final WeakHashMap<Context, SparseArray<a_2>> b = new WeakHashMap<>(0);
    /**
     * One TypedValue per thread, reused across lookups.
     */
    private static final ThreadLocal<TypedValue> a = new ThreadLocal<>();

    private static class a_2 {
        final ColorStateList a;
        final Configuration b;

        a_2(ColorStateList colorStateList, Configuration configuration) {
            this.a = colorStateList;
            this.b = configuration;
        }
    }

    public static ColorStateList a(Context context, int i) {
        // From API 23 the framework resolves themed color state lists itself.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList cachedColorStateList = d(context, i);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        cachedColorStateList = c(context, i);
        if (cachedColorStateList == null) {
            // Reached for plain colors and for XML that failed to parse.
            return android.support.v4.a.a_2.b(context, i);
        }
        a(context, i, cachedColorStateList);
        return cachedColorStateList;
    }

    public static Drawable b(Context context, int i) {
        return h.a().a(context, i);
    }

    private static TypedValue a() {
        TypedValue typedValue = a.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a.set(typedValue);
        return typedValue;
    }

    private static ColorStateList d(Context context, int i) {
        synchronized (c) {
            SparseArray<a_2> sparseArray = b.get(context);
            if (sparseArray == null || sparseArray.size() <= 0) {
                return null;
            }
            a_2 cachedColorStateList = sparseArray.get(i);
            if (cachedColorStateList == null) {
                return null;
            } else if (cachedColorStateList.b.equals(context.getResources().getConfiguration())) {
                ColorStateList colorStateList = cachedColorStateList.a;
                return colorStateList;
            } else {
                // cached for another configuration
                sparseArray.remove(i);
                return null;
            }
        }
    }

    private static void a(Context context, int i, ColorStateList colorStateList) {
        synchronized (c) {
            SparseArray<a_2> sparseArray = b.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                b.put(context, sparseArray);
            }
            sparseArray.append(i, new a_2(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList c(Context context, int i) {
        ColorStateList createFromXml;
        if (e(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            createFromXml = android.support.v7.b.a.a_2.a(resources, (org.a.a.a_2) xml, context.getTheme());
        } catch (Exception e) {
            // Parse errors are logged, not thrown; the null result leads to the framework
            // fallback.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            createFromXml = null;
        } finally {
            xml.close();
        }
        return createFromXml;
    }

    // True when the resource is a plain color value rather than an XML file
    private static boolean e(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue obtainTypedValue = a();
        resources.getValue(i, obtainTypedValue, true);
        // 28 to 31 is TypedValue's range of color int types.
        return obtainTypedValue.type >= 28 && obtainTypedValue.type <= 31;
    }
}
