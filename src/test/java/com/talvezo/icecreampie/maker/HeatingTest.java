/*
 * Plays the heating step by dragging the bowl onto the tray at (256, 600) and then using either
 * arrow. The first HeatingScene pours to the end, about 700 ms, before forward leads to the oven.
 * A second scene is left mid-pour by back, which must lead to the ingredients and stop the pour
 * sound.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bowl dragged onto the tray pours, forward shows the oven, back (even mid-pour, silencing it) the ingredients. */
@RunWith(RobolectricTestRunner.class)
public class HeatingTest {

    @Test
    public void bowlPoursOnTrayThenForwardToOvenAndBackToIngredients() {
        GameDriver game = GameDriver.startAtMainMenu();
        HeatingScene heating = game.show(new HeatingScene());
        Sprite mixture = GameDriver.field(heating, "mixture");
        Sprite forward = GameDriver.field(heating, "forward");

        game.drag(GameDriver.<Sprite>field(heating, "bowlShelf"), 256, 600);
        assertTrue(GameDriver.<AnimatedSprite>field(heating, "bowlAnimation").isAnimationRunning());
        assertTrue(ResourceManager.getInstance().liquidPouring.isPlaying());
        // Forward is only attached once the pour ends, so it has no parent while pouring.
        assertFalse(forward.hasParent());
        game.idle(700);
        // After 700 ms the mixture must be fully opaque.
        assertEquals(1, mixture.getAlpha(), 0.01);
        assertFalse(ResourceManager.getInstance().liquidPouring.isPlaying());
        game.tap(forward);
        assertTrue(game.scene() instanceof OvenScene);

        heating = game.show(new HeatingScene());
        // No idle follows this drag, so back is tapped while the pour is still running.
        game.drag(GameDriver.<Sprite>field(heating, "bowlShelf"), 256, 600);
        game.tap(GameDriver.<Sprite>field(heating, "back"));
        assertTrue(game.scene() instanceof IngredientsScene);
        assertFalse(ResourceManager.getInstance().liquidPouring.isPlaying());
    }
}
