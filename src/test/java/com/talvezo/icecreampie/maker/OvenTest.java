/*
 * Plays the oven step by dropping the tray on the oven's centre and waiting out the bake. The drop
 * hides the tray and starts the door sound and the looping timer. At 4500 ms nothing has changed
 * yet. By 5200 ms the timer has stopped, baked is set, the open door shows with its sound and
 * forward is attached. Forward then leads to SelectFlavourScene.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tray dragged into the oven bakes to the timer music, then forward shows the flavours. */
@RunWith(RobolectricTestRunner.class)
public class OvenTest {

    @Test
    public void trayDroppedOnOvenBakesThenForwardShowsFlavours() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager resources = ResourceManager.getInstance();
        OvenScene scene = game.show(new OvenScene());
        Sprite tray = GameDriver.field(scene, "tray");
        Sprite forward = GameDriver.field(scene, "forward");
        float[] oven = GameDriver.centre(GameDriver.field(scene, "oven"));

        game.drag(tray, oven[0], oven[1]);
        assertFalse(tray.isVisible());
        assertTrue(resources.closeDoor.isPlaying());
        assertTrue(resources.timer.isPlaying());
        // The timer loops, so only the bake's end stops it.
        assertTrue(resources.timer.isLooping());
        // timerMusic is the flag other scenes check, and it must match the player.
        assertTrue(resources.timerMusic);

        // At 4500 ms the bake must still be running.
        game.idle(4500);
        assertFalse(resources.baked);
        assertFalse(resources.openDoor.isPlaying());
        assertFalse(forward.hasParent());
        // The extra 700 ms, 5200 ms in all, must be enough for the bake to end.
        game.idle(700);
        assertFalse(resources.timer.isPlaying());
        assertFalse(resources.timerMusic);
        assertTrue(resources.baked);
        assertTrue(resources.openDoor.isPlaying());
        assertTrue(GameDriver.<Sprite>field(scene, "ovenOpen").isVisible());
        assertTrue(forward.hasParent());

        game.tap(forward);
        assertTrue(game.scene() instanceof SelectFlavourScene);
    }
}
