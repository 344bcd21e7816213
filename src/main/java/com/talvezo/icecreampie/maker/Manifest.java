/*
 * Holds the app's custom permission name as a string constant.
 */
package com.talvezo.icecreampie.maker;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.talvezo.icecreampie.maker.permission.C2D_MESSAGE";
	}
}
