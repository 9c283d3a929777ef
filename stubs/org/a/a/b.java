package org.a.a;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the XML pull parser's exception under the shrunk name that
 * android.support.v7.b.a.a_2 throws.
 */
public class b extends XmlPullParserException {
    public b(String message) {
        super(message);
    }
}
