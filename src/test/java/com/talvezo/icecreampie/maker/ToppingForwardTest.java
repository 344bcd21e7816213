/*
 * Uses GameDriver.choose to pick items from ToppingScene's dialogs and checks that each choice
 * closes the dialog, stores its number in ResourceManager and reloads the matching atlas with one
 * image. Dialog indices count from 0 and stored numbers from 1, so add-on index 1 gives 2 and
 * 2.png, background index 2 gives 3 and 3.png. Toppings are then dragged, including onto the large
 * add-on and off again, and forward must rebuild them in EatingScene with the same images and
 * places while the cartoon atlas is unloaded.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing an add-on, a background and toppings on ToppingScene, then forward to EatingScene. */
@RunWith(RobolectricTestRunner.class)
public class ToppingForwardTest {

    private final GameDriver game = GameDriver.startAtMainMenu();
    private final ResourceManager rm = ResourceManager.getInstance();

    /** The choices are applied, toppings keep their slots and places (and drag off the add-on), and EatingScene shows them all; leaving releases the textures. */
    @Test
    public void choicesAndPlacedToppingsReachEatingScene() {
        rm.flavour = 2;
        ToppingScene scene = game.show(new ToppingScene());
        game.choose(scene, "adons", 1);
        assertFalse(scene.hasChildScene());
        assertEquals(2, rm.largeAdons);
        assertEquals(List.of("gfx/ToppingScene/largeAdons/2.png"), GameDriver.images(rm.largeAdonsTextureAtlas));
        game.choose(scene, "backgrounds", 2);
        assertFalse(scene.hasChildScene());
        assertEquals(3, rm.bgs);
        assertEquals(List.of("gfx/ToppingScene/bg/3.png"), GameDriver.images(rm.bgTextureAtlas));

        game.choose(scene, "toppings", 1);
        assertFalse(scene.hasChildScene());
        assertEquals(1, rm.toppingIndex);
        // The first placed topping, at index 0 of largeToppingsSprite, must be attached directly
        // to the scene.
        Sprite second = rm.largeToppingsSprite.get(0);
        assertSame(scene, second.getParent());
        game.drag(second, 330, 500);
        float[] addOn = GameDriver.centre(GameDriver.<Sprite>field(scene, "largeAdons"));
        // Dropping onto the add-on and then dragging to 330,500 again checks the topping can still
        // be moved off it.
        game.drag(second, addOn[0], addOn[1]);
        game.drag(second, 330, 500);
        game.choose(scene, "toppings", 2);
        // Topping indices 1 and 2 are stored as 2 and 3 in placing order; toppingIndex counts the
        // two placed.
        assertEquals(List.of(2, 3), rm.largeToppings);
        assertEquals(2, rm.toppingIndex);
        game.drag(rm.largeToppingsSprite.get(1), 420, 580);
        // Moving the second topping must not disturb the first, still at x 270 from its last drag.
        assertEquals(270, second.getX(), 0);

        // Captured before forward so the unload is checked on the same atlas object.
        BitmapTextureAtlas cartoon = rm.cartoonTextureAtlas;
        game.tap(GameDriver.<Sprite>field(scene, "forward"));
        EatingScene eating = (EatingScene) game.scene();
        assertFalse(cartoon.isLoadedToHardware());
        assertEquals(List.of("gfx/ToppingScene/bg/3.png"), GameDriver.images(rm.bgTextureAtlas));
        assertEquals(List.of("gfx/ToppingScene/largeAdons/2.png"), GameDriver.images(rm.largeAdonsTextureAtlas));
        // Both toppings sit the same (60, 48) left and up of where they were dropped: 330,500
        // gives 270,452 and 420,580 gives 360,532.
        assertTopping(eating.largeToppingsLocal.get(0), "topping_2.png", 270, 452);
        assertTopping(eating.largeToppingsLocal.get(1), "topping_3.png", 360, 532);
    }

    private static void assertTopping(Sprite topping, String image, float x, float y) {
        // The region's source names the packed image, so this checks which topping is drawn.
        assertEquals(image, ((TexturePackerTextureRegion) topping.getTextureRegion()).getSource());
        assertEquals(x, topping.getX(), 0);
        assertEquals(y, topping.getY(), 0);
    }
}
