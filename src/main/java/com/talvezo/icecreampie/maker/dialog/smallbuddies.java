/*
 * Nine int IDs, sb1 to sb9, numbered 0 to 8 in order.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface smallbuddies {
	int sb1_ID = 0;
	int sb2_ID = 1;
	int sb3_ID = 2;
	int sb4_ID = 3;
	int sb5_ID = 4;
	int sb6_ID = 5;
	int sb7_ID = 6;
	int sb8_ID = 7;
	int sb9_ID = 8;
}
