/*
 * Puts a Panel, built from the game activity and this dialog, in a translucent full-screen Android
 * dialog with no title bar that the back key cannot dismiss.
 */
package com.talvezo.icecreampie.maker;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Full-screen, non-cancelable dialog that shows the eating panel.
 */
public class EatingDialog extends Dialog {

	public EatingDialog(BaseGameActivity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content is set after the window feature request, because Android rejects feature
		// requests once content exists.
		setContentView(new Panel(activity, this));
		setCancelable(false);
	}

 }
