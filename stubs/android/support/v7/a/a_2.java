package android.support.v7.a;

import welrara.com.AlarmClockVersionPro.R;

/**
 * Stand-in for the support library's resource ids, under the shrunk names that
 * android.support.v7.b.a.a_2 reads: the ColorStateListItem styleable that res/values/attrs.xml
 * declares.
 */
public final class a_2 {
    public static final class a_3 {
        public static final int alpha = R.attr.alpha;
    }

    public static final class j {
        public static final int[] ColorStateListItem = R.styleable.ColorStateListItem;
        public static final int ColorStateListItem_android_color = R.styleable.ColorStateListItem_android_color;
        public static final int ColorStateListItem_android_alpha = R.styleable.ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_alpha = R.styleable.ColorStateListItem_alpha;
    }
}
