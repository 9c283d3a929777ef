/*
 * Turns a selector document read from an XmlPullParser into a ColorStateList. createFromXml moves
 * the parser to the first start tag, createFromXmlInner requires that tag to be selector, and
 * inflate walks the selector's direct item children. For each item, inflate reads the color and
 * alpha through obtainAttributes, themed or not, and treats every other attribute as a state.
 * Colors and state specs grow in two parallel arrays, where index i pairs the ith item's state set
 * with its alpha-adjusted color. Both arrays are cut to the item count before the list is built,
 * and any failure reaches callers as an unchecked throwable.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a selector XML into a ColorStateList, resolving theme attributes when a theme is given
 * and applying an optional alpha multiplier to each item's color.
 */
final class AppCompatColorStateListInflater {
    // Throws any throwable without the caller having to declare it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast is erased and never checked, so checked exceptions pass through unchanged; the
        // method never returns, and its return type only lets callers write throw.
        throw (T) th;
    }

    /**
     * The alpha of color is multiplied by alphaMod and rounded; e.g. alpha 200 with alphaMod 0.5
     * gives 100, which replaces the color's alpha.
     */
    private static int modulateColorAlpha(int color, float alphaMod) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
    }

    /**
     * Every throwable, including the checked parser and IO exceptions, leaves this method
     * unchecked, so callers cannot tell the failure kinds apart by type.
     */
    public static ColorStateList createFromXml(Resources resources, XmlPullParser xmlPullParser, Resources.Theme theme) {
        try {
            // The attribute view reads from the same parser, so later attribute reads describe
            // whatever tag the parser is on at that moment.
            AttributeSet asAttributeSet = Xml.asAttributeSet(xmlPullParser);
            int type;
            // Skip ahead to the first start tag or the end of the document
            do {
                type = xmlPullParser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            // An empty document stops the loop at END_DOCUMENT and is reported as an error rather
            // than giving an empty list.
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            // The parser now sits on the root start tag, whose name createFromXmlInner checks.
            return createFromXmlInner(resources, xmlPullParser, asAttributeSet, theme);
        } catch (Throwable e) {
            // The XmlPullParserException thrown just above is caught here too and leaves as the
            // same object, not wrapped.
            throw rethrowUnchecked(e);
        }
    }

    private static ColorStateList createFromXmlInner(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = xmlPullParser.getName();
        // The comparison is exact, so any other root name, or selector in a different case, is
        // rejected with the parser's position in the message.
        if (!name.equals("selector")) {
            throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        return inflate(resources, xmlPullParser, attributeSet, theme);
    }

    /**
     * With no theme, attributes are read unthemed, so theme references in the XML are not
     * resolved.
     */
    private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    /**
     * Items land in document order, so when several state specs match, ColorStateList uses the
     * first of them and the order of items in the XML decides the result.
     */
    private static ColorStateList inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Items are the direct children of the selector, one level deeper than it.
        int innerDepth = xmlPullParser.getDepth() + 1;
        // Both lists start with room for 20 entries; append receives the list, its used size and
        // the new value, and its result replaces the list.
        int[][] stateSpecList = new int[20][];
        // colorList starts at the same length, so both arrays stay aligned by listSize.
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int type = xmlPullParser.next();
            // A document that ends before the selector closes still returns the items read so far.
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            // the end tag of the selector
            if (depth < innerDepth && type == XmlPullParser.END_TAG) {
                // Only the selector's own end tag stops the loop, because the end tags of items
                // sit at innerDepth and do not.
                break;
            }
            // Tags nested deeper than the items are passed over.
            if (type == XmlPullParser.START_TAG && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                // The attributes are read while the parser is on this item's start tag, so
                // attributeSet describes this item.
                TypedArray obtainAttributes = obtainAttributes(resources, theme, attributeSet, R.styleable.ColorStateListItem);
                // magenta marks an item without a color
                int color = obtainAttributes.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float f = 1.0f;
                // android:alpha takes precedence over the unprefixed alpha; with neither, 1.0
                // keeps the color's own alpha.
                if (obtainAttributes.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    f = obtainAttributes.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (obtainAttributes.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    f = obtainAttributes.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // The TypedArray goes back to the system pool here, which is why every read from
                // it comes first.
                obtainAttributes.recycle();
                int stateCount = 0;
                int attributeCount = attributeSet.getAttributeCount();
                // The array is sized for every attribute, so each excluded one leaves an unused
                // slot that is trimmed below.
                int[] stateSpec = new int[attributeCount];
                for (int index = 0; index < attributeCount; index++) {
                    int nameResource = attributeSet.getAttributeNameResource(index);
                    // The color and both alpha attributes are excluded, so they are never read as
                    // states.
                    if (nameResource != android.R.attr.color && nameResource != android.R.attr.alpha
                            && nameResource != R.attr.alpha) {
                        // every other attribute is a state; false states are stored negated
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            // For example, state_pressed="false" stores the negated resource ID,
                            // which requires that state to be absent.
                            nameResource = -nameResource;
                        }
                        stateSpec[stateCount] = nameResource;
                        stateCount++;
                    }
                }
                // An item with only color and alpha gets an empty spec, which matches every state,
                // so any items after it are never chosen.
                int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
                int modulatedColor = modulateColorAlpha(color, f);
                colorList = GrowingArrayUtils.append(colorList, listSize, modulatedColor);
                // Both appends use the same listSize, and listSize rises only after both, so index
                // i of each array belongs to the same item.
                stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, trimStateSet);
                listSize++;
            }
        }
        // The results are copied into exact-size arrays so that no unused trailing slots reach the
        // ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        // A selector with no items gives empty arrays here.
        return new ColorStateList(stateSpecs, colors);
    }
}
