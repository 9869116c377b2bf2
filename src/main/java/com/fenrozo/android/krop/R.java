package com.fenrozo.android.krop;

public final class R {

    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int KropView_krop_aspectX = 0;
        public static final int KropView_krop_aspectY = 1;
        public static final int KropView_krop_offset = 2;
        public static final int KropView_krop_overlayColor = 3;
        public static final int[] KropView = new int[]{
                R.attr.krop_aspectX,
                R.attr.krop_aspectY,
                R.attr.krop_offset,
                R.attr.krop_overlayColor
        };
    }

    public static final class attr {
        private attr() {
        }

        public static final int krop_aspectX = 2130968925;
        public static final int krop_aspectY = 2130968926;
        public static final int krop_offset = 2130968927;
        public static final int krop_overlayColor = 2130968928;
    }
}
