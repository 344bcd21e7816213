/*
 * Starts at the main menu, opens the store, then starts play, and checks the ad requests logged at
 * each step. Each scene shown asks for an interstitial, a dialog ad and an offer, in that order.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each scene change without a loading screen and each store opening asks for ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void sceneChangesAndStoreOpeningsAskForAdsForTheirScene() {
        GameDriver game = GameDriver.startAtMainMenu();
        assertEquals(ads("SplashScene", "MainMenu"), requested());

        ShadowLog.clear();
        // ShadowLog.clear before each step keeps earlier lines out of the comparison, so opening
        // the store must log StoreScene requests only.
        game.tap(GameDriver.<IEntity>field(MainMenu.getInstance(), "storeButton"));
        assertEquals(ads("StoreScene"), requested());

        ShadowLog.clear();
        // buyAll on the store's child scene is tapped before play; the play tap then logs
        // IngredientsScene requests.
        game.tap(GameDriver.<IEntity>field(MainMenu.getInstance().getChildScene(), "buyAll"));
        game.tap(GameDriver.<IEntity>field(MainMenu.getInstance(), "playButton"));
        assertEquals(ads("IngredientsScene"), requested());
    }

    private static List<String> requested() {
        return ShadowLog.getLogsForTag("TenlogixAds").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * For example, ads("A", "B") gives six messages: the three kinds for A, then the three for B.
     */
    private static List<String> ads(String... scenes) {
        return List.of(scenes).stream().flatMap(scene -> List.of("Interstitial requested for " + scene,
                "Dialog ad requested for " + scene, "Offer requested for " + scene).stream()).collect(Collectors.toList());
    }
}
