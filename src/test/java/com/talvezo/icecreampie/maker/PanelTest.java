/*
 * Checks that EatingDialog closes only once no pixel differs between two captures. Two 48x80 PNGs
 * are written to "Ice Cream Pie" in external storage. "a" differs from "b" at pixels (4, 4) and
 * (43, 75). Touches are mapped from capture pixels onto the dialog's content view, so the dialog
 * must stay open after the first bite and close after the second.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel keeps the eating dialog open while a pixel of "a" still differs from "b". */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    @Test
    public void dialogClosesWhenTheLastDifferingPixelIsBitten() throws IOException {
        // The splash scene is enough, because the dialog only needs an activity.
        GameActivity activity = GameDriver.start().activity;
        File dir = new File(Environment.getExternalStorageDirectory(), "Ice Cream Pie");
        dir.mkdirs();
        Bitmap capture = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.WHITE);
        // "b" is written before the red pixels are set, so it stays all white.
        write(capture, new File(dir, "b.png"));
        capture.setPixel(4, 4, Color.RED);
        capture.setPixel(43, 75, Color.RED);
        write(capture, new File(dir, "a.png"));

        EatingDialog dialog = new EatingDialog(activity);
        dialog.show();
        // Idling lets the dialog lay out, so the panel has the size the touch mapping divides by.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        // This touch covers (4, 4), but (43, 75) still differs, so the dialog must stay.
        touch(panel, MotionEvent.ACTION_DOWN, 4, 4);
        assertTrue(dialog.isShowing());
        // A move onto the last differing pixel must close the dialog, without an up event.
        touch(panel, MotionEvent.ACTION_MOVE, 43, 75);
        assertFalse(dialog.isShowing());
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the pixels read back exactly as
            // set.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Touches the panel over the given pixel of the 48x80 captures. */
    private static void touch(View panel, int action, int x, int y) {
        // Down time and event time are both now, since each touch here stands alone.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                (x + 0.5f) * panel.getWidth() / 48, (y + 0.5f) * panel.getHeight() / 80, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
    }
}
