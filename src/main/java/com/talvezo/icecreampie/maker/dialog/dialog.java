/*
 * Eight int IDs, 0 to 7, one per named dialog entry.
 */
package com.talvezo.icecreampie.maker.dialog;

public interface dialog {
	
	int ADON_ID = 0;
	int BUDDY_ID = 1;
	int CROSS_03_ID = 2;
	int DIALOUGE_BACK_ID = 3;
	int LOCK_ID = 4;
	int SHELF_ID = 5;
	int TOPPING_ID = 6;
	int WALLPAPER_ID = 7;
}
