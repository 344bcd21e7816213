/*
 * Opens the store from MainMenu as a child scene and checks it is modal: a tap on the play button
 * does nothing and the menu's update handlers do not run. Drags then check the scroll box's
 * limits, 0 at the top and -700 at the bottom, and that a drag begun on a row buys nothing.
 * Finally a tap on the cartoons row goes through RecordingBilling to IabHelper's unpaid answer,
 * which closes the store and leaves the cartoon item locked.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.talvezo.icecreampie.maker.inapp.IabHelper;
import com.talvezo.icecreampie.maker.utility.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store opens modal over the menu, scrolls within its bounds and starts purchases. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void storeScrollsWithinBoundsAndATapBuysItsRowUnpaid() {
        GameDriver game = GameDriver.startAtMainMenu();
        RecordingBilling billing = new RecordingBilling(game.activity);
        ResourceManager.getInstance().mHelper = billing;
        MainMenu menu = MainMenu.getInstance();
        game.tap(GameDriver.<IEntity>field(menu, "storeButton"));
        StoreScene store = (StoreScene) menu.getChildScene();

        // One-element array so the anonymous handler can increment the count.
        int[] menuUpdates = {0};
        menu.registerUpdateHandler(new IUpdateHandler() {
            public void onUpdate(float seconds) { menuUpdates[0]++; }
            public void reset() { }
        });
        game.tap(GameDriver.<IEntity>field(menu, "playButton"));
        assertSame(menu, game.scene());
        assertSame(store, menu.getChildScene());
        // No update may reach the menu while the store sits over it.
        assertEquals(0, menuUpdates[0]);

        // Dragging down from the top must leave the box at y 0, its upper limit.
        game.drag(240, 300, 240, 600);
        assertEquals(0f, store.scrollBox.getY(), 0f);
        // A drag begun on the flavours row scrolls by more than 300 and must not start a purchase.
        game.drag(GameDriver.<IEntity>field(store, "buyFlavours"), 240, 100);
        assertTrue(billing.skus.isEmpty());
        assertSame(store, menu.getChildScene());
        assertTrue(store.scrollBox.getY() < -300);
        IEntity cartoons = GameDriver.field(store, "buyCartoons");
        // Pulling 500 further up overshoots and is expected to clamp at -700.
        game.drag(cartoons, 240, GameDriver.centre(cartoons)[1] - 500);
        assertEquals(-700f, store.scrollBox.getY(), 0f);

        game.tap(cartoons);
        assertEquals(List.of("unlock_characters"), billing.skus);
        // 10005 is the request code the game passes; IabHelper prints it in its log line, which
        // ToppingDialogsTest checks.
        assertEquals(10005, billing.requestCode);
        // The listener must be the activity's own, the one PurchaseRulesTest drives.
        assertSame(game.activity.mPurchaseFinishedListener, billing.listener);
        assertFalse(menu.hasChildScene());
        // getBoolean with default true reads true when the key is missing or still true, so the
        // unpaid answer unlocked nothing.
        assertTrue(SharedPrefManager.getBoolean("CARTOON_4_LOCKED", true));
    }

    /** Records each purchase asked for, then lets the stand-in answer it unpaid. */
    private static final class RecordingBilling extends IabHelper {
        final List<String> skus = new ArrayList<>();
        /**
         * Together with listener, holds the arguments of the most recent call only.
         */
        int requestCode;
        OnIabPurchaseFinishedListener listener;

        RecordingBilling(Context context) {
            super(context);
        }

        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                OnIabPurchaseFinishedListener listener, String extraData) {
            skus.add(sku);
            this.requestCode = requestCode;
            this.listener = listener;
            // Calling super keeps IabHelper's behaviour: the log line and the failed result handed
            // to the listener.
            super.launchPurchaseFlow(act, sku, requestCode, listener, extraData);
        }
    }
}
