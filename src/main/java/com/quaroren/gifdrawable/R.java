package com.quaroren.gifdrawable;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        /**
         * @attr ref com.quaroren.gifdrawable.R.styleable#GifTextureView_gifSource
         */
        public static final int gifSource=0x7f0100a9;
        /**
         * @attr ref com.quaroren.gifdrawable.R.styleable#GifTextureView_isOpaque
         */
        public static final int isOpaque=0x7f0100aa;
        /**
         * @attr ref com.quaroren.gifdrawable.R.styleable#GifView_freezesAnimation
         */
        public static final int freezesAnimation=0x7f0100ab;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020098;
    }
    public static final class string {
        public static final int app_name=0x7f06000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a GifTextureView.
         * @see #GifTextureView_gifSource
         * @see #GifTextureView_isOpaque
         */
        public static final int[] GifTextureView = {
            0x7f0100a9, 0x7f0100aa
        };
        /**
          <p>This symbol is the offset where the {@link com.quaroren.gifdrawable.R.attr#gifSource}
          attribute's value can be found in the {@link #GifTextureView} array.
          @attr name com.quaroren.gifdrawable:gifSource
        */
        public static final int GifTextureView_gifSource = 0;
        /**
          <p>This symbol is the offset where the {@link com.quaroren.gifdrawable.R.attr#isOpaque}
          attribute's value can be found in the {@link #GifTextureView} array.
          @attr name com.quaroren.gifdrawable:isOpaque
        */
        public static final int GifTextureView_isOpaque = 1;
        /** Attributes that can be used with a GifView.
         * @see #GifView_freezesAnimation
         */
        public static final int[] GifView = {
            0x7f0100ab
        };
        /**
          <p>This symbol is the offset where the {@link com.quaroren.gifdrawable.R.attr#freezesAnimation}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.quaroren.gifdrawable:freezesAnimation
        */
        public static final int GifView_freezesAnimation = 0;
    };
}
