/*
 * Plays the whole ingredient step on the IngredientsScene singleton, reading its private sprites
 * by name. An out-of-turn shelf, a drop beside the bowl and a one-jump drag are tried before the
 * proper pours. The poured helper checks each pour's animation and layer and waits out its 700 ms.
 * Kneading then runs, and after about 3700 ms it has stopped and forward leads to heating.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four ingredients go into the bowl in order, each pour unlocking the next shelf (a
 * shelf out of turn does not answer, a drop outside the bowl stays draggable, a fast drag stays
 * bound to its item), then kneading loops six times and forward shows the heating.
 */
@RunWith(RobolectricTestRunner.class)
public class IngredientsTest {

    /**
     * Design coordinates of the bowl's centre; drops must land here to pour.
     */
    private static final float BOWL_X = 244, BOWL_Y = 544;

    private GameDriver game;
    /**
     * Fetched before the game starts; the asserts rely on it being the scene that Play later
     * shows.
     */
    private final IngredientsScene scene = IngredientsScene.getInstance();

    @Test
    public void ingredientsInOrderThenKneadingThenHeating() {
        game = GameDriver.startAtMainMenu();
        game.tap(GameDriver.<Sprite>field(MainMenu.getInstance(), "playButton"));

        // Sugar is the last shelf, so dragging it first must do nothing: the shelf stays and its
        // moving copy is never attached.
        game.drag(sprite("sugarShelf"), BOWL_X, BOWL_Y);
        assertTrue(sprite("sugarShelf").isVisible());
        assertFalse(sprite("sugarMove").hasParent());

        Sprite peanutButter = sprite("peanutButterMove");
        // Dropped at (420, 720), away from the bowl, the moving sprite stays where it was let go.
        // Its top-left at (360, 688) puts its centre on the drop point.
        game.drag(sprite("peanutButterShelf"), 420, 720);
        assertTrue(peanutButter.isVisible());
        assertEquals(360, peanutButter.getX(), 1);
        assertEquals(688, peanutButter.getY(), 1);

        float[] grip = GameDriver.centre(peanutButter);
        // One MOVE jumps straight to the bowl with no frame between, so the sprite must stay bound
        // to the finger and still pour.
        game.touch(MotionEvent.ACTION_DOWN, grip[0], grip[1]);
        game.touch(MotionEvent.ACTION_MOVE, BOWL_X, BOWL_Y);
        game.touch(MotionEvent.ACTION_UP, BOWL_X, BOWL_Y);
        game.idle(20);
        assertTrue(ResourceManager.getInstance().liquidPouring.isPlaying());
        float[] crackers = GameDriver.centre(sprite("crackerShelf"));
        // Dragging crackers mid-pour must not pick them up, since that shelf only unlocks when the
        // pour ends.
        game.drag(crackers[0], crackers[1], crackers[0], crackers[1] + 40);
        assertFalse(sprite("crackerMove").hasParent());
        poured("peanutButterAnimation", "peanutButter");
        assertFalse(ResourceManager.getInstance().liquidPouring.isPlaying());

        for (String[] step : new String[][] {{"crackerShelf", "crackerAnimation", "crackers"},
                {"peanutShelf", "peanutAnimation", "peanuts"}, {"sugarShelf", "sugarAnimation", "sugars"}}) {
            game.drag(sprite(step[0]), BOWL_X, BOWL_Y);
            poured(step[1], step[2]);
        }

        AnimatedSprite kneading = GameDriver.field(scene, "kneading");
        // After 3200 ms kneading is on loop 5 and forward is not yet attached.
        game.idle(3200);
        assertEquals(5, ResourceManager.getInstance().count);
        assertTrue(kneading.isAnimationRunning());
        assertTrue(ResourceManager.getInstance().kneadingM.isPlaying());
        assertFalse(sprite("forward").hasParent());

        // 500 ms more ends the sixth loop, stopping the animation and its sound.
        game.idle(500);
        assertFalse(kneading.isAnimationRunning());
        assertFalse(ResourceManager.getInstance().kneadingM.isPlaying());
        game.tap(sprite("forward"));
        assertTrue(game.scene() instanceof HeatingScene);
    }

    private Sprite sprite(String name) {
        return GameDriver.field(scene, name);
    }

    /**
     * Each pour must run its animation, attach its layer under bowlTable, make it opaque within
     * 500 ms and stop the animation within 700 ms.
     */
    private void poured(String animation, String layer) {
        AnimatedSprite pour = GameDriver.field(scene, animation);
        assertTrue(pour.isAnimationRunning());
        assertSame(sprite("bowlTable"), sprite(layer).getParent());
        game.idle(500);
        assertEquals(1, sprite(layer).getAlpha(), 0.01);
        game.idle(200);
        assertFalse(pour.isAnimationRunning());
    }
}
