/*
 * Nine int IDs, t1 to t9, numbered 0 to 8.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface smalltoppings {
	int t1_ID = 0;
	int t2_ID = 1;
	int t3_ID = 2;
	int t4_ID = 3;
	int t5_ID = 4;
	int t6_ID = 5;
	int t7_ID = 6;
	int t8_ID = 7;
	int t9_ID = 8;
}
