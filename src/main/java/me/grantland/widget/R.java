package me.grantland.widget;

/**
 * The resource ids of the autofittextview library (its R.txt), in the app's shared id table: the
 * library's AutofitTextView reads its attributes through R.styleable.
 */
public final class R {
    public static final class attr {
        public static final int minTextSize = 0x7f010000;
        public static final int precision = 0x7f010001;
        public static final int sizeToFit = 0x7f010002;
    }
    public static final class styleable {
        public static final int[] AutofitTextView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
    }
}
