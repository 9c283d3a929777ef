/*
 * Resolves a color state list or drawable by resource id. On API 23 and above, color state lists
 * come straight from the Context. Below that, lists inflated from XML are cached per Context, each
 * tagged with the Configuration current when it was stored, and a lookup under a different
 * configuration drops the entry. Plain color values and XML that fails to inflate fall through to
 * Resources.getColorStateList and are not cached. Drawables are handed to
 * AppCompatDrawableManager.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * Held by both the lookup and the insert, so removing a stale entry in one thread cannot
     * interleave with an append in another.
     */
    private static final Object sColorStateCacheLock = new Object();
    /**
     * Weak keys stop the cache from keeping a Context alive; every access is guarded by
     * sColorStateCacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
    /**
     * Each thread gets one TypedValue, created on first use, so isColorInt avoids allocating on
     * every call and threads do not overwrite each other's result.
     */
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();

    /**
     * Pairs a list with the Configuration captured when it was cached; getCachedColorStateList
     * compares that Configuration with the current one using equals.
     */
    private static class ColorStateListCacheEntry {
        final ColorStateList value;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.value = colorStateList;
            this.configuration = configuration;
        }
    }

    /**
     * Below 23 the order is cache, then inflation, then the framework. For example, a resource
     * holding a plain color makes inflateColorStateList return null, so every call goes to
     * Resources and nothing is cached for that id.
     */
    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, i);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        cachedColorStateList = inflateColorStateList(context, i);
        // Null here means the id is a plain color or its XML could not be parsed.
        if (cachedColorStateList == null) {
            return context.getResources().getColorStateList(i);
        }
        addColorStateListToCache(context, i, cachedColorStateList);
        return cachedColorStateList;
    }

    public static Drawable b(Context context, int i) {
        return AppCompatDrawableManager.get().getDrawable(context, i);
    }

    private static TypedValue getTypedValue() {
        TypedValue typedValue = TL_TYPED_VALUE.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        TL_TYPED_VALUE.set(typedValue);
        return typedValue;
    }

    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            // A Context whose array exists but is empty is treated the same as one never seen.
            if (sparseArray == null || sparseArray.size() <= 0) {
                return null;
            }
            ColorStateListCacheEntry cachedColorStateList = sparseArray.get(i);
            if (cachedColorStateList == null) {
                return null;
            } else if (cachedColorStateList.configuration.equals(context.getResources().getConfiguration())) {
                return cachedColorStateList.value;
            } else {
                // cached for another configuration
                sparseArray.remove(i);
                return null;
            }
        }
    }

    private static void addColorStateListToCache(Context context, int i, ColorStateList colorStateList) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                sColorStateCaches.put(context, sparseArray);
            }
            // SparseArray.append accepts any id and replaces an existing entry for the same id; it
            // only takes its faster path when the id exceeds every stored key.
            sparseArray.append(i, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList inflateColorStateList(Context context, int i) {
        ColorStateList createFromXml;
        // Checked first so that only resources that are not plain color values are opened with
        // getXml.
        if (isColorInt(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        // Any exception while parsing is logged and becomes null so the caller falls back to the
        // framework; the finally block closes the parser on both paths.
        try {
            createFromXml = AppCompatColorStateListInflater.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            createFromXml = null;
        } finally {
            xml.close();
        }
        return createFromXml;
    }

    // True when the resource is a plain color value rather than an XML file
    private static boolean isColorInt(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue obtainTypedValue = getTypedValue();
        // Passing true resolves references, so an id that aliases another color reports the type
        // of the final value.
        resources.getValue(i, obtainTypedValue, true);
        return obtainTypedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && obtainTypedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
