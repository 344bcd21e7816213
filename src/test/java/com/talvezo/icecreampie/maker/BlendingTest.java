/*
 * Plays BlendingScene by touch with flavour 2. It checks that the flavour-numbered images are
 * loaded and that each step's sound starts and stops. It also checks that the table's layers
 * change alpha as the steps go. Finally it checks that forward leads to PouringScene and back to
 * SelectFlavourScene.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blending, played by touch after flavour 2 is chosen. */
@RunWith(RobolectricTestRunner.class)
public class BlendingTest {

    /** Peanut butter pours, three scoops go in, the mixer blends for 6 s, and forward shows PouringScene; back mid-pour silences the pour. */
    @Test
    public void blendsTheChosenFlavourAndGoesOnToPouring() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager rm = ResourceManager.getInstance();
        rm.flavour = 2;
        BlendingScene scene = game.show(new BlendingScene());
        // Every image comes from the folder numbered by rm.flavour, here 2.
        assertEquals(List.of("gfx/Blending/scoop/2.png"), GameDriver.images(rm.scoop));
        assertEquals(List.of("gfx/Blending/emptyBowl/2.png"), GameDriver.images(rm.bowlTexture));
        assertEquals(List.of("gfx/Blending/iceCreamSpoons/2.png"), GameDriver.images(rm.scoopSpoon));
        assertEquals(List.of("gfx/Blending/mixFlavour/2.png"), GameDriver.images(rm.mixture));
        assertEquals("ice_cream_2_1.png",
                rm.iceCreamAnimationTexture.getTexturePackTextureRegionLibrary().get(0).getSource());

        Sprite table = GameDriver.field(scene, "bowlTable");
        // Dropping the shelf at 132,544 starts the pour. After 1000 ms the pour sound has ended
        // and table layer 1 is fully opaque.
        game.drag(GameDriver.<Sprite>field(scene, "peanutButterShelf"), 132, 544);
        assertTrue(GameDriver.<AnimatedSprite>field(scene, "peanutButterAnimation").isAnimationRunning());
        assertTrue(rm.liquidPouring.isPlaying());
        game.idle(1000);
        assertFalse(rm.liquidPouring.isPlaying());
        assertEquals(1, table.getChildByIndex(1).getAlpha(), 0);

        game.tap(GameDriver.<Sprite>field(scene, "spoon"));
        Sprite iceSpoon = GameDriver.field(scene, "iceSpoon");
        // Each of three drags adds one child to the table, giving 3, 4 and then 5 children, and
        // sends the spoon back to 300,410. After the third drag the spoon is hidden.
        for (int scoops = 1; scoops <= 3; scoops++) {
            game.drag(iceSpoon, 150, 540);
            assertEquals(2 + scoops, table.getChildCount());
            assertEquals(300, iceSpoon.getX(), 0);
            assertEquals(410, iceSpoon.getY(), 0);
        }
        assertFalse(iceSpoon.isVisible());

        game.drag(GameDriver.<Sprite>field(scene, "mixer"), 132, 520);
        assertTrue(rm.blending.isPlaying());
        assertTrue(rm.blending.isLooping());
        // At 3000 ms forward is still detached and layer 0 is about half faded in. By 6100 ms
        // layer 0 is opaque, layers 1 to 4 are at alpha 0 and the blending sound has stopped.
        game.idle(3000);
        Sprite forward = GameDriver.field(scene, "forward");
        assertFalse(forward.hasParent());
        assertEquals(0.5, table.getChildByIndex(0).getAlpha(), 0.05);
        game.idle(3100);
        assertTrue(forward.hasParent());
        assertFalse(rm.blending.isPlaying());
        assertEquals(1, table.getChildByIndex(0).getAlpha(), 0);
        for (int layer = 1; layer <= 4; layer++) {
            assertEquals(0, table.getChildByIndex(layer).getAlpha(), 0);
        }

        game.tap(forward);
        assertTrue(game.scene() instanceof PouringScene);

        // A fresh scene is used to check that back during a pour stops liquidPouring before the
        // pour ends by itself.
        scene = game.show(new BlendingScene());
        game.drag(GameDriver.<Sprite>field(scene, "peanutButterShelf"), 132, 544);
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        assertTrue(game.scene() instanceof SelectFlavourScene);
        assertFalse(rm.liquidPouring.isPlaying());
    }
}
