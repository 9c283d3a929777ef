package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

/**
 * Parses a selector XML into a ColorStateList, resolving theme attributes when a theme is given
 * and applying an optional alpha multiplier to each item's color.
 */
final class a_2 {
    // Throws any throwable without the caller having to declare it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast is erased and never checked, so checked exceptions pass through unchanged; the
        // method never returns, and its return type only lets callers write throw.
        throw (T) th;
    }

    /**
     * The alpha of i is multiplied by f and rounded; e.g. alpha 200 with f 0.5 gives 100, which is
     * passed with i to b.
     */
    private static int a(int i, float f) {
        return android.support.v4.b.a_2.b(i, Math.round(((float) Color.alpha(i)) * f));
    }

    /**
     * Every throwable, including the checked parser and IO exceptions, leaves this method
     * unchecked, so callers cannot tell the failure kinds apart by type.
     */
    public static ColorStateList a(Resources resources, org.a.a.a_2 xmlPullParser, Resources.Theme theme) {
        try {
            AttributeSet asAttributeSet = Xml.asAttributeSet(xmlPullParser);
            int type;
            // Skip ahead to the first start tag (2) or the end of the document (1)
            do {
                type = xmlPullParser.d();
            } while (type != 2 && type != 1);
            if (type != 2) {
                throw new org.a.a.b("No start tag found");
            }
            return a(resources, xmlPullParser, asAttributeSet, theme);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    private static ColorStateList a(Resources resources, org.a.a.a_2 xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws org.a.a.b, IOException {
        String name = xmlPullParser.b();
        if (!name.equals("selector")) {
            throw new org.a.a.b(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        return b(resources, xmlPullParser, attributeSet, theme);
    }

    /**
     * With no theme, attributes are read unthemed, so theme references in the XML are not
     * resolved.
     */
    private static TypedArray a(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    private static ColorStateList b(Resources resources, org.a.a.a_2 xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws org.a.a.b, IOException {
        // Items are the direct children of the selector, one level deeper than it.
        int innerDepth = xmlPullParser.a() + 1;
        // Both lists start with room for 20 entries; c.a receives the list, its used size and the
        // new value, and its result replaces the list.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int type = xmlPullParser.d();
            // 1 = end of document
            if (type == 1) {
                break;
            }
            int depth = xmlPullParser.a();
            // 3 = end tag of the selector
            if (depth < innerDepth && type == 3) {
                break;
            }
            // Tags nested deeper than the items are passed over.
            if (type == 2 && depth <= innerDepth && xmlPullParser.b().equals("item")) {
                TypedArray obtainAttributes = a(resources, theme, attributeSet, android.support.v7.a.a_2.j.ColorStateListItem);
                // magenta marks an item without a color
                int color = obtainAttributes.getColor(android.support.v7.a.a_2.j.ColorStateListItem_android_color, -65281);
                float f = 1.0f;
                // android:alpha takes precedence over the unprefixed alpha; with neither, 1.0
                // keeps the color's own alpha.
                if (obtainAttributes.hasValue(android.support.v7.a.a_2.j.ColorStateListItem_android_alpha)) {
                    f = obtainAttributes.getFloat(android.support.v7.a.a_2.j.ColorStateListItem_android_alpha, 1.0f);
                } else if (obtainAttributes.hasValue(android.support.v7.a.a_2.j.ColorStateListItem_alpha)) {
                    f = obtainAttributes.getFloat(android.support.v7.a.a_2.j.ColorStateListItem_alpha, 1.0f);
                }
                obtainAttributes.recycle();
                int stateCount = 0;
                int attributeCount = attributeSet.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                for (int index = 0; index < attributeCount; index++) {
                    int nameResource = attributeSet.getAttributeNameResource(index);
                    // The color and both alpha attributes are excluded, so they are never read as
                    // states.
                    if (nameResource != android.R.attr.color && nameResource != android.R.attr.alpha
                            && nameResource != android.support.v7.a.a_2.a_3.alpha) {
                        // every other attribute is a state; false states are stored negated
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            nameResource = -nameResource;
                        }
                        stateSpec[stateCount] = nameResource;
                        stateCount++;
                    }
                }
                int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
                int modulatedColor = a(color, f);
                if (listSize != 0 && trimStateSet.length == 0) {
                }
                colorList = c.a(colorList, listSize, modulatedColor);
                stateSpecList = c.a(stateSpecList, listSize, trimStateSet);
                listSize++;
            }
        }
        // The results are copied into exact-size arrays so that no unused trailing slots reach the
        // ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
