package com.nf.shushu;

public final class R {
    public static final class integer {
        /**
         * Read in ShuShuManager.initSdk through AppInfo.getInt to choose the auto-track mode.
         */
        public static final int autoTrackModeId = 2131427328;

        private integer() {
        }
    }

    public static final class string {
        /**
         * The private constructor blocks instances, and the class declares no members.
         */
        private string() {
        }
    }

    /**
     * Holds fixed arrays of attribute ids, each listed in ascending order; keep that order when adding
     * ids. Only the fields are final, not the arrays, so writing an element changes it for every
     * reader.
     */
    public static final class styleable {
        /**
         * Where an array is read by position, inserting or removing an entry shifts every later index,
         * so index constants tied to that array must move in step.
         */
        public static final int[] attrsSet01 = new int[]{2130968683, 2130968690, 2130968691, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968932, 2130968950, 2130968951, 2130968982, 2130969086, 2130969093, 2130969099, 2130969100, 2130969104, 2130969124, 2130969145, 2130969267, 2130969371, 2130969419, 2130969427, 2130969428, 2130969544, 2130969548, 2130969674, 2130969687};
        public static final int[] attrsSet02 = new int[]{16842931};
        public static final int[] attrsSet03 = new int[]{16843071};
        /**
         * attrsSet04 and attrsSet11 both have length zero, so reading any index of either throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] attrsSet04 = new int[]{};
        public static final int[] attrsSet05 = new int[]{2130968683, 2130968690, 2130968825, 2130969086, 2130969548, 2130969687};
        public static final int[] attrsSet06 = new int[]{2130969004, 2130969130};
        public static final int[] attrsSet07 = new int[]{16842994, 2130968744, 2130968745, 2130969255, 2130969256, 2130969367, 2130969484, 2130969499};
        /**
         * attrsSet08 and attrsSet40 hold the same six ids in the same order but are separate arrays.
         * Editing one leaves the other unchanged.
         */
        public static final int[] attrsSet08 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] attrsSet09 = new int[]{16842960, 16843161};
        public static final int[] attrsSet10 = new int[]{16843161, 16843849, 16843850, 16843851};
        public static final int[] attrsSet11 = new int[0];
        public static final int[] attrsSet12 = new int[]{16843033, 2130969519, 2130969672, 2130969673};
        public static final int[] attrsSet13 = new int[]{16843074, 2130969668, 2130969669, 2130969670};
        public static final int[] attrsSet14 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] attrsSet15 = new int[]{16842804, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968986, 2130969034, 2130969065, 2130969074, 2130969171, 2130969248, 2130969589, 2130969644};
        public static final int[] attrsSet16 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968658, 2130968659, 2130968660, 2130968661, 2130968676, 2130968719, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968747, 2130968748, 2130968774, 2130968783, 2130968838, 2130968839, 2130968840, 2130968842, 2130968843, 2130968844, 2130968845, 2130968862, 2130968864, 2130968875, 2130968903, 2130968947, 2130968948, 2130968949, 2130968953, 2130968958, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130969099, 2130969118, 2130969251, 2130969252, 2130969253, 2130969254, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969396, 2130969397, 2130969398, 2130969418, 2130969420, 2130969436, 2130969438, 2130969439, 2130969440, 2130969464, 2130969465, 2130969466, 2130969467, 2130969510, 2130969511, 2130969555, 2130969612, 2130969614, 2130969615, 2130969616, 2130969618, 2130969619, 2130969620, 2130969621, 2130969632, 2130969633, 2130969690, 2130969691, 2130969693, 2130969694, 2130969726, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749};
        public static final int[] attrsSet17 = new int[]{2130968662};
        public static final int[] attrsSet18 = new int[]{2130969435, 2130969476};
        public static final int[] attrsSet19 = new int[]{16843016, 2130968771, 2130968772, 2130968773};
        public static final int[] attrsSet20 = new int[]{16843173, 16843551, 16844359, 2130968663, 2130969167};
        public static final int[] attrsSet21 = new int[]{16843015, 2130968742, 2130968749, 2130968750};
        public static final int[] attrsSet22 = new int[]{2130968672, 2130968673, 2130968700, 2130968837, 2130968967, 2130969079, 2130969509, 2130969656};
        public static final int[] attrsSet23 = new int[]{2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072};
        public static final int[] attrsSet24 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969064, 2130969073, 2130969074, 2130969075, 2130969719};
        public static final int[] attrsSet25 = new int[]{16842755, 16842960, 16842961};
        /**
         * attrsSet26 is attrsSet25 without its middle id, and the two are kept as independent arrays.
         */
        public static final int[] attrsSet26 = new int[]{16842755, 16842961};
        public static final int[] attrsSet27 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrsSet28 = new int[]{16843173, 16844052};
        public static final int[] attrsSet29 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968951, 2130968956, 2130969322, 2130969480};
        public static final int[] attrsSet30 = new int[]{16842931, 16842996, 16842997, 16843137};
        public static final int[] attrsSet31 = new int[]{16843436, 16843437};
        public static final int[] attrsSet32 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] attrsSet33 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968664, 2130968887, 2130969110, 2130969111, 2130969378, 2130969478, 2130969696};
        public static final int[] attrsSet34 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969425, 2130969538};
        public static final int[] attrsSet35 = new int[]{16843126, 16843465, 2130969386};
        public static final int[] attrsSet36 = new int[]{2130969527};
        public static final int[] attrsSet37 = new int[]{2130969388, 2130969394};
        public static final int[] attrsSet38 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968818, 2130968878, 2130968941, 2130969081, 2130969113, 2130969172, 2130969433, 2130969434, 2130969462, 2130969463, 2130969543, 2130969552, 2130969732};
        public static final int[] attrsSet39 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969419};
        public static final int[] attrsSet40 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        /**
         * This single id is also the first entry of attrsSet10, and each array keeps its own copy.
         */
        public static final int[] attrsSet41 = new int[]{16843161};
        public static final int[] attrsSet42 = new int[]{16843044, 16843045, 16843074, 2130969483, 2130969513, 2130969553, 2130969554, 2130969556, 2130969662, 2130969663, 2130969664, 2130969701, 2130969708, 2130969709};
        public static final int[] attrsSet43 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969065, 2130969074, 2130969589, 2130969644};
        public static final int[] attrsSet44 = new int[]{16842927, 16843072, 2130968743, 2130968826, 2130968827, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130969267, 2130969268, 2130969309, 2130969324, 2130969368, 2130969369, 2130969419, 2130969544, 2130969546, 2130969547, 2130969674, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969685, 2130969686};
        public static final int[] attrsSet45 = new int[]{16842752, 16842970, 2130969390, 2130969393, 2130969654};
        public static final int[] attrsSet46 = new int[]{16842964, 2130968692, 2130968693};
        public static final int[] attrsSet47 = new int[]{16842960, 16842994, 16842995};

        /**
         * The private constructor keeps the class from being instantiated, since it serves only its
         * static arrays.
         */
        private styleable() {
        }
    }
}
