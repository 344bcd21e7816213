/*
 * Nine int IDs, b1 to b9, numbered 0 to 8.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface smallbgs {
	int b1_ID = 0;
	int b2_ID = 1;
	int b3_ID = 2;
	int b4_ID = 3;
	int b5_ID = 4;
	int b6_ID = 5;
	int b7_ID = 6;
	int b8_ID = 7;
	int b9_ID = 8;
}
