/*
 * Nine int IDs, s1 to s9, numbered 0 to 8.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface smalladons {
	int s1_ID = 0;
	int s2_ID = 1;
	int s3_ID = 2;
	int s4_ID = 3;
	int s5_ID = 4;
	int s6_ID = 5;
	int s7_ID = 6;
	int s8_ID = 7;
	int s9_ID = 8;
}
