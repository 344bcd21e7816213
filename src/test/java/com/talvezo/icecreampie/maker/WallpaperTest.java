package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 4: the wallpaper button captures c.png and sets the wallpaper from that file. Robolectric
 * 4.18.1's WallpaperManager cannot load on SDK 35 (its shadow names the SDK 36 WallpaperDescription),
 * so the game's context records the bitmap that the game sets.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private Bitmap wallpaperSet;

    @Test
    public void wallpaperIsSetFromTheCaptureAndButtonsComeBack() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager.getInstance().flavour = 5;
        ShareScene scene = game.show(new ShareScene());
        ResourceManager.getInstance().context = new ContextWrapper(game.activity) {
            @Override
            public void setWallpaper(Bitmap bitmap) {
                wallpaperSet = bitmap;
            }
        };

        game.tap(GameDriver.<Sprite>field(scene, "wallpaper"));
        game.idle(100);
        File c = new File(Environment.getExternalStorageDirectory(), "Ice Cream Pie/c.png");
        assertTrue(wallpaperSet.sameAs(BitmapFactory.decodeFile(c.getPath())));
        for (String button : new String[] {"wallpaper", "mainMenu", "makeMore", "back"}) {
            assertTrue(button, GameDriver.<Sprite>field(scene, button).isVisible());
        }
        assertFalse(scene.p.isShowing());
    }
}
