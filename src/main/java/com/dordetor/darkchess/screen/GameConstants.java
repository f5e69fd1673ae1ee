/*
 * Declares a flat set of numbered public static final constants, mostly byte values, plus two
 * short values and the two three-element byte arrays GOAL_X and GOAL_Y. The class has no methods
 * and no instance state, so its fields are read through the class name.
 */
package com.dordetor.darkchess.screen;

public class GameConstants {
	
	//参数
	public static final byte CONSTANT_1 = 0;
	/**
	 * Each scalar here is a compile-time constant, so javac copies its value into every class that
	 * reads it; after a value is edited, those classes must be recompiled too.
	 */
	public static final byte CONSTANT_2 = 0;
	/**
	 * Equal values under different names, such as CONSTANT_3 and CONSTANT_20 both 104, are
	 * separate fields: changing one leaves the other as it is.
	 */
	public static final byte CONSTANT_3 = 104;
	public static final byte CONSTANT_4 = 12;
	public static final byte CONSTANT_5 = 1;
	public static final byte CONSTANT_6 = 0;
	public static final byte CONSTANT_7 = 116;
	public static final byte CONSTANT_8 = 0;
	public static final byte CONSTANT_9 = 56;
	public static final byte CONSTANT_10 = 0;
	public static final byte CONSTANT_11 = 3;
	public static final byte CONSTANT_12 = 2;
	public static final byte CONSTANT_13 = 116;
	public static final byte CONSTANT_14 = 3;
	public static final byte CONSTANT_15 = 2;
	public static final byte CONSTANT_16 = 0;
	public static final byte CONSTANT_17 = 115;
	public static final byte CONSTANT_18 = 116;
	public static final byte CONSTANT_19 = 115;
	public static final byte CONSTANT_20 = 104;
	public static final byte CONSTANT_21 = 12;
	public static final byte CONSTANT_22 = 1;
	public static final byte CONSTANT_23 = 115;
	/**
	 * Declared short because 128 is one past the byte maximum of 127; as a byte the literal would
	 * need a cast, which would turn it into -128.
	 */
	public static final short CONSTANT_24 = 128;
	public static final byte CONSTANT_25 = 0;
	public static final byte CONSTANT_26 = 1;
	public static final byte CONSTANT_27 = 118;
	public static final byte CONSTANT_28 = 1;
	public static final byte CONSTANT_29 = 116;
	public static final byte CONSTANT_30 = 103;
	public static final byte CONSTANT_31 = 116;
	public static final byte CONSTANT_32 = 14;
	public static final byte CONSTANT_33 = 46;
	public static final byte CONSTANT_34 = 12;
	public static final byte CONSTANT_35 = 3;
	/**
	 * Short for the same reason as CONSTANT_24: 128 does not fit in a byte.
	 */
	public static final short CONSTANT_36 = 128;
	public static final byte CONSTANT_37 = 116;
	public static final byte CONSTANT_38 = 12;
	public static final byte CONSTANT_39 = 67;
	public static final byte CONSTANT_40 = 15;
	public static final byte CONSTANT_41 = 70;
	public static final byte CONSTANT_42 = 41;
	public static final byte CONSTANT_43 = 100;
	public static final byte CONSTANT_44 = 15;
	public static final byte CONSTANT_45 = 86;
	public static final byte CONSTANT_46 = 14;
	public static final byte CONSTANT_47 = 53;
	public static final byte CONSTANT_48 = 86;
	public static final byte CONSTANT_49 = 14;
	public static final byte CONSTANT_50 = 85;
	public static final byte CONSTANT_51 = 99;
	public static final byte CONSTANT_52 = 14;
	public static final byte CONSTANT_53 = 37;
	public static final byte CONSTANT_54 = 37;
	public static final byte CONSTANT_55 = 54;
	public static final byte CONSTANT_56 = 36;
	public static final byte CONSTANT_57 = 40;
	public static final byte CONSTANT_58 = 41;
	public static final byte CONSTANT_59 = 16;
	public static final byte CONSTANT_60 = 39;
	public static final byte CONSTANT_61 = 40;
	public static final byte CONSTANT_62 = 16;
	public static final byte CONSTANT_63 = 48;
	public static final byte CONSTANT_64 = 14;
	public static final byte CONSTANT_65 = 26;
	public static final byte CONSTANT_66 = 14;
	public static final byte CONSTANT_67 = 7;
	public static final byte CONSTANT_68 = 1;
	public static final byte CONSTANT_69 = 12;
	public static final byte CONSTANT_70 = 3;
	public static final byte CONSTANT_71 = 26;
	public static final byte CONSTANT_72 = 14;
	public static final byte CONSTANT_73 = 12;
	public static final byte CONSTANT_74 = 3;
	public static final byte CONSTANT_75 = 26;
	public static final byte CONSTANT_76 = 14;
	public static final byte CONSTANT_77 = 58;
	public static final byte CONSTANT_78 = 117;
	public static final byte CONSTANT_79 = 27;
	public static final byte CONSTANT_80 = 117;
	public static final byte CONSTANT_81 = 71;
	public static final byte CONSTANT_82 = 117;
	public static final byte CONSTANT_83 = 28;
	public static final byte CONSTANT_84 = 11;
	public static final byte CONSTANT_85 = 3;
	public static final byte CONSTANT_86 = 4;
	public static final byte CONSTANT_87 = 35;
	public static final byte CONSTANT_88 = 31;
	public static final byte CONSTANT_89 = 11;
	public static final byte CONSTANT_90 = 2;
	public static final byte CONSTANT_91 = 25;
	public static final byte CONSTANT_92 = 10;
	public static final byte CONSTANT_93 = 36;
	public static final byte CONSTANT_94 = 19;
	/**
	 * Holds three elements, as many as GOAL_Y, so indexes 0 to 2 are valid in both and any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public static final byte[] GOAL_X = new byte[]{33, 41, 41};
	/**
	 * Like GOAL_X, this array is read at run time rather than copied into callers, and its
	 * three elements stay writable.
	 */
	public static final byte[] GOAL_Y = new byte[]{36, 31, 35};
	/**
	 * Numbering resumes at 97 after GOAL_X and GOAL_Y, so no field is named CONSTANT_95 or
	 * CONSTANT_96.
	 */
	public static final byte CONSTANT_97 = 35;
	public static final byte CONSTANT_98 = 71;
	public static final byte CONSTANT_99 = 44;
	public static final byte CONSTANT_100 = 87;
	public static final byte CONSTANT_101 = 61;
	public static final byte CONSTANT_102 = 88;
	public static final byte CONSTANT_103 = 71;
	/**
	 * Every byte literal in the class lies between 0 and 118, inside the byte range, so none needs
	 * a cast.
	 */
	public static final byte CONSTANT_104 = 87;

}
