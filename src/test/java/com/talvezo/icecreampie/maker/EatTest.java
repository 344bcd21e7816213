/*
 * Drives EatingScene's eat button with flavour 3. First each capture path is blocked by a
 * directory of the same name, so that capture fails to save. The scene must then close its
 * progress dialog and show the pie and buttons again without opening EatingDialog. With both paths
 * free, one tap writes both files and opens the dialog, whose content view is a Panel.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "eat" writes the two captures and opens the eating dialog, whose panel is bitten until
 * it closes; the hidden eat, share and back buttons then no longer answer. A capture that cannot
 * be written closes the progress dialog and brings the pie and buttons back instead.
 */
@RunWith(RobolectricTestRunner.class)
public class EatTest {

    @Test
    public void eatCapturesTwiceThenPanelIsBittenUntilDialogCloses() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager.getInstance().flavour = 3;
        EatingScene scene = game.show(new EatingScene());
        File a = new File(Environment.getExternalStorageDirectory(), "Ice Cream Pie/a.png");
        File b = new File(Environment.getExternalStorageDirectory(), "Ice Cream Pie/b.png");
        Sprite eating = GameDriver.field(scene, "eating");
        for (File unwritable : new File[] {a, b}) {
            // mkdirs puts a directory where the capture file should go, so writing that capture
            // fails.
            assertTrue(unwritable.mkdirs());
            game.tap(eating);
            game.idle(100);
            assertFalse(scene.progressDialog.isShowing());
            assertTrue(eating.isVisible());
            assertTrue(GameDriver.<Sprite>field(scene, "share").isVisible());
            assertTrue(GameDriver.<Sprite>field(scene, "tray").isVisible());
            assertFalse(ShadowDialog.getLatestDialog() instanceof EatingDialog);
            assertTrue(unwritable.delete());
        }

        game.tap(eating);
        game.idle(100);
        assertTrue(a.length() > 0);
        assertTrue(b.length() > 0);
        assertFalse(scene.progressDialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EatingDialog);
        assertTrue(dialog.isShowing());
        View panel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(panel instanceof Panel);

        // A single touch at the centre must close the dialog. This holds only if, after one bite
        // with a radius of one eighth of the image width, no pixel of capture a still differs from
        // capture b.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, panel.getWidth() / 2f, panel.getHeight() / 2f, 0);
        panel.dispatchTouchEvent(down);
        assertFalse(dialog.isShowing());
        // After the dialog closes, tapping each hidden button opens no dialog, no child scene and
        // no other scene.
        for (String hidden : new String[] {"eating", "share", "back"}) {
            game.tap(GameDriver.<Sprite>field(scene, hidden));
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertFalse(scene.hasChildScene());
            assertSame(scene, game.scene());
        }
    }
}
