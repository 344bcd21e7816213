/*
 * Plays BlendingScene through GameDriver: pours from the shelf, taps the spoon to get the ice
 * spoon, then drags scoops and the mixer and checks when the blending Music starts. The
 * ResourceManager singleton holds the flavour and that Music across scenes, so back and a second
 * visit are checked against the same objects.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blending's scoop count, and back while the mixer blends. */
@RunWith(RobolectricTestRunner.class)
public class ScoopCountTest {

    private final GameDriver game = GameDriver.startAtMainMenu();
    private final ResourceManager rm = ResourceManager.getInstance();

    /** The mixer waits for the third scoop; back stops the blending and a new visit counts from the first scoop. */
    @Test
    public void mixerWaitsForTheThirdScoopAndBackStartsTheCountAgain() {
        // BlendingScene reads the flavour from ResourceManager, so it must be set before the scene
        // is built.
        rm.flavour = 2;
        BlendingScene scene = game.show(new BlendingScene());
        Sprite iceSpoon = pourAndTakeTheSpoon(scene);
        Sprite mixer = GameDriver.field(scene, "mixer");
        game.drag(iceSpoon, 150, 540);
        game.drag(iceSpoon, 150, 540);
        // With only two scoops, the mixer drag is expected to snap back to x 10 and leave blending
        // silent.
        game.drag(mixer, 132, 520);
        assertEquals(10, mixer.getX(), 0);
        assertFalse(rm.blending.isPlaying());

        game.drag(iceSpoon, 150, 540);
        game.drag(mixer, 132, 520);
        assertTrue(rm.blending.isPlaying());
        // A second of idling lets the blend run before back is pressed mid-blend.
        game.idle(1000);
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        assertTrue(game.scene() instanceof SelectFlavourScene);
        assertFalse(rm.blending.isPlaying());

        iceSpoon = pourAndTakeTheSpoon(game.show(new BlendingScene()));
        game.drag(iceSpoon, 150, 540);
        assertTrue(iceSpoon.isVisible());
        // A fresh BlendingScene counts from zero: after one scoop the spoon stays visible at x
        // 300.
        assertEquals(300, iceSpoon.getX(), 0);
    }

    private Sprite pourAndTakeTheSpoon(BlendingScene scene) {
        // The shelf is dropped at the pour spot and idled a second so the pour finishes before the
        // spoon is tapped.
        game.drag(GameDriver.<Sprite>field(scene, "peanutButterShelf"), 132, 544);
        game.idle(1000);
        game.tap(GameDriver.<Sprite>field(scene, "spoon"));
        return GameDriver.field(scene, "iceSpoon");
    }
}
