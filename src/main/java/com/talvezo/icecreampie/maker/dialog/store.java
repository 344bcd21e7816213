/*
 * Eight int IDs, 0 to 7, one per named store entry.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface store {
	int ADONS_ID = 0;
	int BG_ID = 1;
	int BGS_ID = 2;
	int BUDDIES_ID = 3;
	int BUYALL_ID = 4;
	int FLAVOURS_ID = 5;
	int HEADER_ID = 6;
	int TOPPING_ID = 7;
}
