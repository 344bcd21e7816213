package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper button captures c.png and sets the wallpaper from that file. Robolectric
 * 4.18.1's own WallpaperManager shadow cannot load on SDK 35 (it names the SDK 36
 * WallpaperDescription), so this test's shadow records the bitmap that the game sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {

    @Test
    public void wallpaperIsSetFromTheCaptureAndButtonsComeBack() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager.getInstance().flavour = 5;
        ShareScene scene = game.show(new ShareScene());

        game.tap(GameDriver.<Sprite>field(scene, "wallpaper"));
        game.idle(100);
        File c = new File(Environment.getExternalStorageDirectory(), "Ice Cream Pie/c.png");
        assertTrue(RecordingWallpaperManager.wallpaper.sameAs(BitmapFactory.decodeFile(c.getPath())));
        for (String button : new String[] {"wallpaper", "mainMenu", "makeMore", "back"}) {
            assertTrue(button, GameDriver.<Sprite>field(scene, button).isVisible());
        }
        assertFalse(scene.progressDialog.isShowing());
    }

    /** Keeps the bitmap set as the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }
}
