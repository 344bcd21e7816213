package com.talvezo.icecreampie.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Content of the eating dialog. It shows capture "b" (the scene without the pie) and over it
 * capture "a" (the scene with the pie), both scaled to the view. Every touch bites a round piece
 * out of "a", so "b" shows through; once nothing of the pie is left the dialog is dismissed.
 */
public class Panel extends View {

	private final EatingDialog dialog;
	private final Bitmap plate;
	private final Bitmap pie;
	private final int[] platePixels;
	private final int[] piePixels;
	private final int imageWidth;
	private final int imageHeight;
	/** Pixels of the pie image that still differ from the plate image. */
	private int remaining;
	private final Rect bounds = new Rect();

	public Panel(BaseGameActivity activity, EatingDialog dialog) {
		super(activity);
		this.dialog = dialog;
		// The two captures that EatingScene saved through Utility.save.
		String directory = Environment.getExternalStorageDirectory() + "/Ice Cream Pie/";
		plate = BitmapFactory.decodeFile(directory + "b.png");
		Bitmap withPie = BitmapFactory.decodeFile(directory + "a.png");
		imageWidth = withPie.getWidth();
		imageHeight = withPie.getHeight();
		pie = withPie.copy(Bitmap.Config.ARGB_8888, true);
		piePixels = new int[imageWidth * imageHeight];
		platePixels = new int[imageWidth * imageHeight];
		pie.getPixels(piePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		plate.getPixels(platePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		for (int i = 0; i < piePixels.length; i++) {
			if (piePixels[i] != platePixels[i]) {
				remaining++;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(plate, null, bounds, null);
		canvas.drawBitmap(pie, null, bounds, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			bite((int) (event.getX() * imageWidth / getWidth()), (int) (event.getY() * imageHeight / getHeight()));
			invalidate();
			if (remaining == 0) {
				dialog.dismiss();
			}
		}
		return true;
	}

	/** Replaces the pie image by the plate image within a circle around the given image point. */
	private void bite(int centreX, int centreY) {
		int radius = imageWidth / 8;
		for (int y = Math.max(0, centreY - radius); y <= Math.min(imageHeight - 1, centreY + radius); y++) {
			for (int x = Math.max(0, centreX - radius); x <= Math.min(imageWidth - 1, centreX + radius); x++) {
				int i = y * imageWidth + x;
				if ((x - centreX) * (x - centreX) + (y - centreY) * (y - centreY) <= radius * radius
						&& piePixels[i] != platePixels[i]) {
					piePixels[i] = platePixels[i];
					remaining--;
				}
			}
		}
		pie.setPixels(piePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
	}
}
