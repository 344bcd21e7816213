/*
 * Twelve int IDs, 0 to 11 in declaration order, one per named entry of the blending group.
 */
package com.talvezo.icecreampie.maker.blending;

public interface blending {

	int BACK_FAR_03_ID = 0;
	int BACK_FAR_05_ID = 1;
	int BOWL_TABLE_ID = 2;
	int GRAHAM_CRAKERS_2_ID = 3;
	int KITCHEN_ID = 4;
	int MIXER_ID = 5;
	int PEANUT_2_ID = 6;
	int PEANUT_BUTTER_ID = 7;
	int PEANUT_BUTTER_1_ID = 8;
	int PEANUT_BUTTER_2_ID = 9;
	int SMALL_SPOON_ID = 10;
	int SUGAR_2_ID = 11;
}
