/*
 * Plays the pouring step by touch with flavour 2 set in ResourceManager. A drop at (250, 300)
 * misses the tray, and a one-jump drag to (250, 580) pours. After 1000 ms the sound stops and
 * topIce is fully opaque. Forward then leads to ToppingScene, and back on a second scene during
 * its pour leads to BlendingScene with the sound stopped.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pouring, played by touch with the blended flavour 2. */
@RunWith(RobolectricTestRunner.class)
public class PouringTest {

    /** The bowl, dragged even faster than it follows, pours only when dropped on the tray; forward shows ToppingScene and back, mid-pour too, BlendingScene. */
    @Test
    public void bowlDroppedOnTheTrayPoursAndForwardShowsToppings() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager rm = ResourceManager.getInstance();
        rm.flavour = 2;
        PouringScene scene = game.show(new PouringScene());
        Sprite bowl = GameDriver.field(scene, "bowlShelf");
        // Dropped off the tray, the bowl stays visible and nothing is poured.
        game.drag(bowl, 250, 300);
        assertTrue(bowl.isVisible());
        assertFalse(rm.liquidPouring.isPlaying());

        float[] grip = GameDriver.centre(bowl);
        game.touch(MotionEvent.ACTION_DOWN, grip[0], grip[1]);
        // One MOVE with no frame between must still carry the bowl onto the tray.
        game.touch(MotionEvent.ACTION_MOVE, 250, 580);
        game.touch(MotionEvent.ACTION_UP, 250, 580);
        game.idle(20);
        assertFalse(bowl.isVisible());
        assertTrue(GameDriver.<AnimatedSprite>field(scene, "bowlAnimation").isAnimationRunning());
        assertTrue(rm.liquidPouring.isPlaying());
        game.idle(1000);
        assertFalse(rm.liquidPouring.isPlaying());
        // A delta of 0 means topIce must be exactly opaque.
        assertEquals(1, GameDriver.<Sprite>field(scene, "topIce").getAlpha(), 0);
        game.tap(GameDriver.<Sprite>field(scene, "forward"));
        assertTrue(game.scene() instanceof ToppingScene);

        scene = game.show(new PouringScene());
        game.drag(GameDriver.<Sprite>field(scene, "bowlShelf"), 250, 580);
        // Back comes straight after the drop, during the pour, so it must stop the sound itself.
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        assertTrue(game.scene() instanceof BlendingScene);
        assertFalse(rm.liquidPouring.isPlaying());
    }
}
