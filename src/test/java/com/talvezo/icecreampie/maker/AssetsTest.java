/*
 * Checks that every loader named in PACKS fills its TexturePack field with every region the scenes
 * read, for each numbered choice from 0 to 9. It then checks that loadMusicAndSounds fills each
 * listed audio field. Loaders and fields are looked up by name through reflection from the rows of
 * PACKS.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertNotNull;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every pack, image and sound loads through ResourceManager's loaders over every number. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /** Loader, the TexturePack field it fills, and the regions the scenes read (ids 0 to n-1). */
    private static final String[] PACKS = {
        "loadSplashResources splashLoader 1", "loadSplashResources mainMenuTexture 4",
        "loadIngredientsRsources ingredientsTexture 20", "loadIngredientsRsources crackersAnimationTexture 1",
        "loadIngredientsRsources peanutAnimationTexture 1", "loadIngredientsRsources peanutButterAnimationTexture 1",
        "loadIngredientsRsources sugarAnimationTexture 1", "loadIngredientsRsources kneadingAnimationTexture 1",
        "loadHeatingRsources heatingTexture 12", "loadHeatingRsources bowlPouringAnimationTexture 1",
        "loadOvenRsources ovenTexture 6", "loadSelectionResources selectionTexture 5",
        "loadFlavoursResources flavourTexture 8", "loadBlendingRsources blendingTexture 12",
        "loadBlendingRsources iceCreamAnimationTexture 2", "loadPouringRsources pouringTexture 11",
        "loadPouringRsources bowlPouringAnimationTexture 1", "loadToppingResources toppingTexture 6",
        "loadLargeToppingsResources largeToppingsTexture 9", "loadEatingResources eatingTexture 5",
        "loadDialogResources dialogTexture 8", "loadsmallAdonsResources smallAdonsTexture 9",
        "loadsmallBuddiesResources smallBuddiesTexture 9", "loadsmallToppingsResources smallToppingsTexture 9",
        "loadsmallBgsResources smallBgsTexture 9", "loadStoreResources storeTexture 8",
    };

    @Test
    public void everyAssetLoadsForEveryNumber() throws Exception {
        GameDriver.start();
        ResourceManager resources = ResourceManager.getInstance();
        for (int n = 0; n <= 9; n++) {
            // flavour is clamped to 1..8, cartoon and largeAdons are kept at 1 or more, and bgs
            // takes n as is. So n = 0 gives flavour 1, bgs 0, cartoon 1 and largeAdons 1, while n
            // = 9 gives flavour 8.
            resources.flavour = Math.max(1, Math.min(n, 8));
            resources.bgs = n;
            resources.cartoon = Math.max(1, n);
            resources.largeAdons = Math.max(1, n);
            for (String pack : PACKS) {
                String[] row = pack.split(" ");
                // The field is cleared first so that only this call can have filled it.
                // bowlPouringAnimationTexture, for example, is filled by two different loaders.
                ResourceManager.class.getField(row[1]).set(resources, null);
                ResourceManager.class.getMethod(row[0]).invoke(resources);
                TexturePack loaded = (TexturePack) ResourceManager.class.getField(row[1]).get(resources);
                assertNotNull(pack + " at " + n, loaded);
                TexturePackTextureRegionLibrary library = loaded.getTexturePackTextureRegionLibrary();
                // The loop runs to the larger of the listed count and the library's mapping size.
                // A pack with fewer regions than listed therefore fails, and so does a pack with a
                // gap in its ids.
                for (int id = 0; id < Math.max(Integer.parseInt(row[2]), library.getIDMapping().size()); id++) {
                    assertNotNull(pack + " at " + n + ": region " + id, library.get(id));
                }
            }
        }
        // Audio is loaded once, after all the packs, and each listed field must be non-null.
        resources.loadMusicAndSounds();
        for (Object audio : new Object[] {resources.mainMenuBgMusic, resources.gamePlayMusic, resources.blending,
                resources.timer, resources.liquidPouring, resources.sprinkle, resources.kneadingM,
                resources.buttonSound, resources.openDoor, resources.closeDoor, resources.positive,
                resources.poing, resources.negative, resources.glass}) {
            assertNotNull(audio);
        }
    }
}
