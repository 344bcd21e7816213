/*
 * Walks from ToppingScene through EatingScene to ShareScene by choosing the first topping and the
 * first share option, then checks the tray drag and the back button. The tray's topping child is
 * measured in scene coordinates before and after the drag, showing it moves by exactly the tray's
 * shift. A drag starting over the main-menu button must stay on the share screen, and the eating
 * texture pack is captured before back so its unload can be checked afterwards.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ShareScene's tray and back button. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The tray drags with the pie's topping on it, also from over a button, and back shows EatingScene, releasing the share screen's textures. */
    @Test
    public void trayDragsWithItsToppingAndBackShowsEating() {
        GameDriver game = GameDriver.startAtMainMenu();
        // ToppingScene needs a flavour in ResourceManager before it is built.
        ResourceManager.getInstance().flavour = 2;
        ToppingScene toppings = game.show(new ToppingScene());
        game.tap(GameDriver.<Sprite>field(toppings, "toppings"));
        game.tap(((DialogScene) toppings.getChildScene()).itemsList.get(0));
        game.tap(GameDriver.<Sprite>field(toppings, "forward"));
        EatingScene eating = (EatingScene) game.scene();
        game.tap(GameDriver.<Sprite>field(eating, "share"));
        game.tap(((DialogScene) eating.getChildScene()).itemsList.get(0));

        Sprite tray = GameDriver.field(game.scene(), "tray");
        Sprite topping = (Sprite) tray.getChildByIndex(0);
        // Scene position of the topping's origin, compared below against the tray's own
        // displacement.
        float[] before = topping.convertLocalToSceneCoordinates(0, 0);
        float[] centre = GameDriver.centre(tray);
        game.drag(tray, 240, 300);
        assertEquals(240, GameDriver.centre(tray)[0], 0.01);
        assertEquals(300, GameDriver.centre(tray)[1], 0.01);
        float[] after = topping.convertLocalToSceneCoordinates(0, 0);
        // If the tray centre moved from (cx, cy) to (240, 300), the topping must have moved by
        // (240 − cx, 300 − cy).
        assertEquals(240 - centre[0], after[0] - before[0], 0.01);
        assertEquals(300 - centre[1], after[1] - before[1], 0.01);
        float[] menu = GameDriver.centre(GameDriver.<Sprite>field(game.scene(), "mainMenu"));
        game.drag(tray, menu[0], menu[1]);
        // This drag starts where the tray now covers the main-menu button; it must move the tray
        // back to x 240 and not leave ShareScene.
        game.drag(menu[0], menu[1], 240, 300);
        assertTrue(game.scene() instanceof ShareScene);
        assertEquals(240, GameDriver.centre(tray)[0], 0.01);

        // Captured before back so the same TexturePack can be checked after the scene switch.
        TexturePack buttons = ResourceManager.getInstance().eatingTexture;
        game.tap(GameDriver.<Sprite>field(game.scene(), "back"));
        assertTrue(game.scene() instanceof EatingScene);
        // Not loaded to hardware means back unloaded the share screen's texture.
        assertFalse(buttons.getTexture().isLoadedToHardware());
    }
}
