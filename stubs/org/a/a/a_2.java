package org.a.a;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the XML pull parser under the shrunk names that android.support.v7.b.a.a_2 calls.
 */
public interface a_2 extends XmlPullParser {
    /** The depth, as getDepth(). */
    int a();

    /** The tag name, as getName(). */
    String b();

    /** The next event, as next(). */
    int d() throws b, IOException;
}
