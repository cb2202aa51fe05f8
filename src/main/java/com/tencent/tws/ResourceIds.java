/*
 * Holds Android-style integer resource ids for drawables, layouts and views as public static
 * fields in three nested holder classes. The fields are static but not final, so they are not
 * compile-time constants. That means they cannot serve as switch case labels, and any code can
 * overwrite them at runtime, so readers see whatever value was last assigned. There are no
 * methods; other code only reads these fields.
 */
package com.tencent.tws;

public final class ResourceIds {

    /**
     * The drawable ids run consecutively: 2130837504 for drawable01 up to 2130837517 for
     * drawable14. That makes 14 values. toastBackground follows them, at 2130837518.
     */
    public static final class DrawableIds {

        public static int drawable01 = 2130837504;
        public static int drawable02 = 2130837505;
        public static int drawable03 = 2130837506;
        public static int drawable04 = 2130837507;
        public static int drawable05 = 2130837508;
        public static int drawable06 = 2130837509;
        public static int drawable07 = 2130837510;
        public static int drawable08 = 2130837511;
        public static int drawable09 = 2130837512;
        public static int drawable10 = 2130837513;
        public static int drawable11 = 2130837514;
        public static int drawable12 = 2130837515;
        public static int drawable13 = 2130837516;
        public static int drawable14 = 2130837517;
        /**
         * Keeping toastBackground one past drawable14's 2130837517 makes the drawable ids an
         * unbroken run from 2130837504 to 2130837518, 15 values in all.
         */
        public static int toastBackground = 2130837518;
    }

    /**
     * Five layout ids in an unbroken run: layout01 is 2130968576 and each next field adds one, so
     * layout05 is 2130968580.
     */
    public static final class LayoutIds {

        public static int layout01 = 2130968576;
        public static int layout02 = 2130968577;
        public static int layout03 = 2130968578;
        public static int layout04 = 2130968579;
        public static int layout05 = 2130968580;
    }

    /**
     * The 68 view ids fill the run 2131230720 to 2131230787 exactly once each, with no gaps or
     * duplicates, but field order does not follow value order. For example, viewId12 holds the
     * lowest value, viewId01 the next one (2131230721), and viewId57 the highest.
     */
    public static final class ViewIds {

        /**
         * Numbers in the field names do not track the values: counted from 2131230720, viewId01 is
         * offset 1, viewId04 offset 8 and viewId14 offset 26.
         */
        public static int viewId01 = 2131230721;
        public static int viewId14 = 2131230746;
        public static int viewId11 = 2131230737;
        public static int viewId04 = 2131230728;
        public static int viewId05 = 2131230760;
        public static int viewId06 = 2131230780;
        public static int viewId07 = 2131230781;
        public static int viewId08 = 2131230783;
        public static int viewId09 = 2131230747;
        public static int viewId10 = 2131230754;
        /**
         * viewId11Alt (2131230753) and viewId11 (2131230737) are distinct ids, as are viewId14Alt
         * (2131230752) and viewId14 (2131230746), so code comparing against one will not match the
         * other.
         */
        public static int viewId11Alt = 2131230753;
        public static int viewId12 = 2131230720;
        public static int viewId13 = 2131230757;
        public static int viewId14Alt = 2131230752;
        public static int viewId15 = 2131230751;
        public static int viewId16 = 2131230758;
        public static int viewId17 = 2131230756;
        public static int viewId18 = 2131230759;
        public static int viewId19 = 2131230755;
        public static int viewId20 = 2131230725;
        public static int viewId21 = 2131230724;
        public static int viewId22 = 2131230736;
        public static int viewId23 = 2131230749;
        public static int viewId24 = 2131230750;
        public static int viewId25 = 2131230748;
        public static int viewId26 = 2131230761;
        public static int viewId27 = 2131230775;
        public static int viewId28 = 2131230778;
        public static int viewId29 = 2131230763;
        public static int viewId30 = 2131230764;
        public static int viewId31 = 2131230779;
        public static int viewId32 = 2131230782;
        public static int viewId33 = 2131230777;
        public static int viewId34 = 2131230769;
        public static int viewId35 = 2131230765;
        public static int viewId36 = 2131230772;
        public static int viewId37 = 2131230766;
        public static int viewId38 = 2131230774;
        public static int viewId39 = 2131230773;
        public static int viewId40 = 2131230762;
        public static int viewId41 = 2131230768;
        public static int viewId42 = 2131230776;
        public static int viewId43 = 2131230770;
        public static int viewId44 = 2131230771;
        public static int viewId45 = 2131230767;
        public static int viewId46 = 2131230745;
        public static int viewId47 = 2131230732;
        public static int viewId48 = 2131230744;
        public static int viewId49 = 2131230722;
        public static int viewId50 = 2131230723;
        public static int viewId51 = 2131230729;
        public static int viewId52 = 2131230730;
        public static int viewId53 = 2131230731;
        public static int viewId54 = 2131230785;
        public static int viewId55 = 2131230784;
        public static int viewId56 = 2131230786;
        public static int viewId57 = 2131230787;
        public static int viewId58 = 2131230735;
        public static int viewId59 = 2131230733;
        public static int viewId60 = 2131230743;
        public static int viewId61 = 2131230742;
        public static int viewId62 = 2131230741;
        public static int viewId63 = 2131230739;
        public static int viewId64 = 2131230738;
        public static int viewId65 = 2131230740;
        public static int viewId66 = 2131230727;
        public static int viewId67 = 2131230726;
        public static int viewId68 = 2131230734;
    }
}
