/*
 * Plays a missed drop in the oven step and then a back tap during baking. The tray, dropped at
 * (150, 400) beside the oven, must stay there visible, with no sound, timer or bake even after
 * 6000 ms. Dropped on the oven's centre, it starts the timer. Back must then stop the timer and
 * its flag and show HeatingScene.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A drop beside the oven does not bake; back stops the timer and shows the heating step. */
@RunWith(RobolectricTestRunner.class)
public class OvenMissedDropTest {

    @Test
    public void dropBesideOvenLeavesTrayDraggableAndBackShowsHeating() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager resources = ResourceManager.getInstance();
        OvenScene scene = game.show(new OvenScene());
        Sprite tray = GameDriver.field(scene, "tray");
        float[] oven = GameDriver.centre(GameDriver.field(scene, "oven"));

        game.drag(tray, 150, 400);
        // 6000 ms is longer than a bake takes, so a started bake would have finished.
        game.idle(6000);
        assertTrue(tray.isVisible());
        // The tray's centre must stay where it was dropped, within a unit.
        assertEquals(150, GameDriver.centre(tray)[0], 1);
        assertEquals(400, GameDriver.centre(tray)[1], 1);
        assertFalse(resources.closeDoor.isPlaying());
        assertFalse(resources.timerMusic);
        assertFalse(resources.baked);
        assertFalse(GameDriver.<Sprite>field(scene, "forward").hasParent());

        game.drag(tray, oven[0], oven[1]);
        assertTrue(resources.timerMusic);
        // Back is tapped while the timer runs, so it must stop the timer itself.
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        assertFalse(resources.timer.isPlaying());
        assertFalse(resources.timerMusic);
        assertTrue(game.scene() instanceof HeatingScene);
    }
}
