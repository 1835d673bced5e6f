package com.melbebex.frontarmies;

public class TypeFlags {
    /**
     * Returns true if the given tile type code represents water, where ships sail.
     *
     * @param code tile type code to look up
     * @return true if the tile is water, false otherwise
     */
    public static boolean isWater(int code) {
        // Linear scan over every constant on each call. An unlisted code such as 8 returns false,
        // the same as a listed tile that is not water.
        for (TypeFlag flag : TypeFlag.values()) {
            if (flag.code == code) {
                return flag.water;
            }
        }
        return false;
    }

    /**
     * Returns true if the given tile type code represents a terrain feature.
     *
     * @param code tile type code to look up
     * @return true if the tile is terrain, false otherwise
     */
    public static boolean isTerrain(int code) {
        // Unlisted codes such as 0 or 8 fall through to false, just like a listed non-terrain code
        // such as 95.
        for (TypeFlag flag : TypeFlag.values()) {
            if (flag.code == code) {
                return flag.terrain;
            }
        }
        return false;
    }

    /**
     * Constructor order is (code, terrain, water), so TYPE_1 to TYPE_3 are terrain, not
     * water. No entry sets both flags, and many set neither.
     */
    public enum TypeFlag {
        TYPE_1(1, true, false),
        TYPE_2(2, true, false),
        TYPE_3(3, true, false),
        TYPE_4(4, false, true),
        TYPE_5(5, false, true),
        TYPE_6(6, false, true),
        TYPE_7(7, false, true),
        TYPE_9(9, false, true),
        TYPE_21(21, false, true),
        TYPE_22(22, false, true),
        TYPE_23(23, false, true),
        TYPE_24(24, false, true),
        TYPE_25(25, false, true),
        TYPE_37(37, false, true),
        TYPE_38(38, false, true),
        TYPE_39(39, false, true),
        TYPE_40(40, false, true),
        TYPE_41(41, false, true),
        TYPE_58(58, false, true),
        TYPE_59(59, false, true),
        TYPE_60(60, false, true),
        TYPE_61(61, false, true),
        TYPE_62(62, false, true),
        TYPE_63(63, false, true),
        TYPE_103(103, true, false),
        TYPE_16(16, true, false),
        TYPE_56(56, true, false),
        TYPE_57(57, true, false),
        TYPE_10(10, true, false),
        TYPE_11(11, true, false),
        TYPE_12(12, true, false),
        TYPE_95(95, false, false),
        TYPE_80(80, true, false),
        TYPE_96(96, true, false),
        TYPE_48(48, false, false),
        TYPE_142(142, true, false),
        TYPE_143(143, true, false),
        TYPE_144(144, true, false),
        TYPE_155(155, false, false),
        TYPE_171(171, false, false),
        TYPE_156(156, false, false),
        TYPE_172(172, false, false),
        TYPE_157(157, false, false),
        TYPE_173(173, false, false),
        TYPE_158(158, false, false),
        TYPE_174(174, false, false),
        TYPE_159(159, false, false),
        TYPE_118(118, false, false),
        TYPE_175(175, false, false),
        TYPE_160(160, false, false),
        TYPE_176(176, false, false),
        TYPE_177(177, false, false),
        TYPE_193(193, false, false),
        TYPE_178(178, false, false),
        TYPE_194(194, false, false),
        TYPE_179(179, false, false),
        TYPE_180(180, false, false),
        TYPE_181(181, false, false),
        TYPE_182(182, false, false),
        TYPE_183(183, false, false),
        TYPE_184(184, false, false),
        TYPE_185(185, false, false),
        TYPE_201(201, false, false),
        TYPE_186(186, false, false),
        TYPE_202(202, false, false),
        TYPE_187(187, false, false),
        TYPE_203(203, false, false),
        TYPE_188(188, false, false),
        TYPE_204(204, false, false),
        TYPE_189(189, false, false),
        TYPE_205(205, false, false),
        TYPE_190(190, false, false),
        TYPE_206(206, false, false),
        TYPE_191(191, false, false),
        TYPE_207(207, false, false),
        TYPE_112(112, false, false),
        TYPE_192(192, false, false),
        TYPE_208(208, false, false),
        TYPE_209(209, false, false),
        TYPE_225(225, false, false),
        TYPE_210(210, false, false),
        TYPE_226(226, false, false),
        TYPE_195(195, false, false),
        TYPE_196(196, false, false),
        TYPE_197(197, false, false),
        TYPE_198(198, false, false),
        TYPE_199(199, false, false),
        TYPE_200(200, false, false),
        TYPE_211(211, false, false),
        TYPE_227(227, false, false),
        TYPE_212(212, false, false),
        TYPE_228(228, false, false),
        TYPE_17(17, true, false),
        TYPE_18(18, true, false),
        TYPE_19(19, true, false),
        TYPE_33(33, false, false),
        TYPE_34(34, false, false),
        TYPE_35(35, false, false),
        TYPE_50(50, false, false),
        TYPE_20(20, false, false),
        TYPE_49(49, false, false),
        TYPE_51(51, false, false),
        TYPE_36(36, false, false),
        TYPE_52(52, false, false),
        TYPE_213(213, false, false),
        TYPE_229(229, false, false),
        TYPE_214(214, false, false),
        TYPE_230(230, false, false),
        TYPE_216(216, false, false),
        TYPE_232(232, false, false),
        TYPE_215(215, false, false),
        TYPE_231(231, false, false);

        /**
         * Each code appears once. Lookups return at the first match in declaration order, which is
         * not numeric, so a duplicate code would be shadowed.
         */
        public int code;
        public boolean terrain;
        public boolean water;

        /**
         * Swapping the terrain and water parameters here would flip both lookups for every
         * constant.
         */
        TypeFlag(int code, boolean terrain, boolean water) {
            this.code = code;
            this.terrain = terrain;
            this.water = water;
        }
    }
}
