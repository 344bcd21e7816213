/*
 * Shared game helpers. They scale sizes and positions laid out for a 480 by 800 design to the
 * camera size held by ResourceManager, build looping entity animations, and save a scene snapshot
 * as a PNG under external storage. They also clear item lock flags in preferences, check network
 * state and request ads. Most methods are reached through the singleton from getInstance, while
 * save and isConnectingToInternet are static. The save result goes through CaptureCallbackWrapper,
 * which reports to the caller and detaches the capture entity.
 */
package com.talvezo.icecreampie.maker.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.talvezo.icecreampie.maker.ResourceManager;
import com.tls.dynamicads.TenlogixAds;

import java.io.File;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCubicInOut;

public class Utility {

    /**
     * The instance is created when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Utility INSTANCE = new Utility();

    public static Utility getInstance() {
        return INSTANCE;
    }

    /**
     * Scales an integer height from an 800-unit design to the camera height. Because designHeight
     * * 100 / 800 is integer division, the ratio is cut to whole hundredths before scaling: 100
     * gives 10000 / 800 = 12, then 0.12 * 800 = 96.
     */
    public int getHeight(int designHeight, float cameraHeight) {
        return (int) (designHeight * 100 / 800 / 100d * cameraHeight);
    }

    /**
     * Uses the same scheme against a 480-unit design width: 240 gives 24000 / 480 = 50, then 0.50
     * * 720 = 360, and the final cast to int drops any fraction.
     */
    public int getWidth(int designWidth, float cameraWidth) {
        return (int) (designWidth * 100 / 480 / 100d * cameraWidth);
    }

    /**
     * This position version multiplies a float, so the division keeps its fraction: 400 on a 1280
     * camera height gives 0.5 * 1280 = 640, and getX does the same against 480.
     */
    public float getY(float designY, float cameraHeight) {
        return (float) (designY * 100 / 800 / 100d * cameraHeight);
    }

    public float getX(float designX, float cameraWidth) {
        return (float) (designX * 100 / 480 / 100d * cameraWidth);
    }

    /**
     * Resizes a sprite from design units to camera units, starting from its current size truncated
     * to int. Each call scales again, so calling it twice on one sprite compounds the change.
     */
    public void setHeightAndWidth(Sprite sp) {
        sp.setHeight(Utility.getInstance().getHeight((int) sp.getHeight(), ResourceManager.getInstance().cameraHeight));
        sp.setWidth(Utility.getInstance().getWidth((int) sp.getWidth(), ResourceManager.getInstance().cameraWidth));
    }

    /**
     * Pulses an entity for Integer.MAX_VALUE loops. Each loop shrinks it to 90% over half a second
     * with a cubic ease, then grows it back to full size over half a second with a bounce. The
     * listeners do nothing.
     */
    public LoopEntityModifier zoomInOutModifier() {
        return new LoopEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                    }
                }, Integer.MAX_VALUE,
                new LoopEntityModifier.ILoopEntityModifierListener() {
                    @Override
                    public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }

                    @Override
                    public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }
                }, new SequenceEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.90f, EaseCubicInOut.getInstance()),
                new ScaleModifier(0.5f, 0.90f, 1.0f, EaseBounceOut.getInstance())));

    }

    /**
     * Shakes an entity along X for 15 loops. Each loop moves it from pFromX to pToX and back, 0.2
     * seconds each way, so the effect lasts 15 * 0.4 = 6 seconds and ends at pFromX.
     */
    public LoopEntityModifier blenderModifier(float pFromX, float pToX) {
        return new LoopEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                    }
                }, 15,
                new LoopEntityModifier.ILoopEntityModifierListener() {
                    @Override
                    public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }

                    @Override
                    public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }
                }, new SequenceEntityModifier(new MoveXModifier(0.2f, pFromX, pToX), new MoveXModifier(0.2f, pToX, pFromX)));
    }

    /**
     * Wobbles an entity by turning it +5, -5, -5 and +5 degrees, 0.1 seconds per step. The steps
     * sum to zero, so each 0.4-second loop leaves the rotation where it began.
     */
    public LoopEntityModifier rotateModifier() {
        return new LoopEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                    }
                }, Integer.MAX_VALUE,
                new LoopEntityModifier.ILoopEntityModifierListener() {
                    @Override
                    public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }

                    @Override
                    public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }
                }, new SequenceEntityModifier(
                new RotationByModifier(0.1f, 5.0f),
                new RotationByModifier(0.1f, -5.0f),
                new RotationByModifier(0.1f, -5.0f),
                new RotationByModifier(0.1f, 5.0f)));

    }

    /**
     * Spins an entity one full turn per loop. Here speed is the duration of a turn in seconds, so
     * a larger value spins more slowly: 2 gives 180 degrees per second.
     */
    public LoopEntityModifier rotationModifier(float speed) {
        return new LoopEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                    }
                }, Integer.MAX_VALUE,
                new LoopEntityModifier.ILoopEntityModifierListener() {
                    @Override
                    public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }

                    @Override
                    public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    }
                }, new SequenceEntityModifier(new RotationByModifier(speed, 360)));
    }

    /**
     * Saves a viewWidth by viewHeight snapshot as fName plus .png in a folder under external
     * storage. The capture object is an entity, so it is attached to the scene first. The wrapper
     * detaches it again after success or failure and reports to pCaptureListener on the UI thread.
     */
    public static void save(final Scene pScene, final BaseGameActivity pContext, int viewWidth, int viewHeight, final ScreenCapture.IScreenCaptureCallback pCaptureListener, String fName) {
        final ScreenCapture screenCapture = new ScreenCapture();
        pScene.attachChild(screenCapture);

        String pDirectoryName = "Ice Cream Pie";

        // The folder is created before the capture starts so the PNG has somewhere to go. An
        // existing folder is left as it is.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + pDirectoryName + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = Environment.getExternalStorageDirectory() + "/" + pDirectoryName + "/" + fName + ".png";

        screenCapture.capture(viewWidth, viewHeight, fileName, new CaptureCallbackWrapper(pContext, pCaptureListener, pScene, screenCapture));
    }

    /**
     * Writes false to the lock flags for add-ons 4 to 9 and then calls commit once after all six
     * writes. Items 1 to 3 are not touched here.
     */
    public void buyAddons() {
        SharedPrefManager.putBoolean("ADDONS_4_LOCKED", false);
        SharedPrefManager.putBoolean("ADDONS_5_LOCKED", false);
        SharedPrefManager.putBoolean("ADDONS_6_LOCKED", false);
        SharedPrefManager.putBoolean("ADDONS_7_LOCKED", false);
        SharedPrefManager.putBoolean("ADDONS_8_LOCKED", false);
        SharedPrefManager.putBoolean("ADDONS_9_LOCKED", false);
        SharedPrefManager.commit();
    }

    /**
     * Follows the same pattern for toppings 4 to 9.
     */
    public void buyToppings() {
        SharedPrefManager.putBoolean("TOPPING_4_LOCKED", false);
        SharedPrefManager.putBoolean("TOPPING_5_LOCKED", false);
        SharedPrefManager.putBoolean("TOPPING_6_LOCKED", false);
        SharedPrefManager.putBoolean("TOPPING_7_LOCKED", false);
        SharedPrefManager.putBoolean("TOPPING_8_LOCKED", false);
        SharedPrefManager.putBoolean("TOPPING_9_LOCKED", false);
        SharedPrefManager.commit();
    }

    /**
     * Flavours stop at 8, so only five flags are cleared before the commit.
     */
    public void buyFlavours() {
        SharedPrefManager.putBoolean("FLAVOUR_4_LOCKED", false);
        SharedPrefManager.putBoolean("FLAVOUR_5_LOCKED", false);
        SharedPrefManager.putBoolean("FLAVOUR_6_LOCKED", false);
        SharedPrefManager.putBoolean("FLAVOUR_7_LOCKED", false);
        SharedPrefManager.putBoolean("FLAVOUR_8_LOCKED", false);
        SharedPrefManager.commit();
    }

    public void buyCartoons() {
        SharedPrefManager.putBoolean("CARTOON_4_LOCKED", false);
        SharedPrefManager.putBoolean("CARTOON_5_LOCKED", false);
        SharedPrefManager.putBoolean("CARTOON_6_LOCKED", false);
        SharedPrefManager.putBoolean("CARTOON_7_LOCKED", false);
        SharedPrefManager.putBoolean("CARTOON_8_LOCKED", false);
        SharedPrefManager.putBoolean("CARTOON_9_LOCKED", false);
        SharedPrefManager.commit();
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is CONNECTED. A missing
     * service, a null or empty list, or no connected entry all give false.
     */
    public static boolean isConnectingToInternet(Context appContext) {
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears the background lock flags 4 to 9 with one commit, like the other groups.
     */
    public void buyBackgrounds() {
        SharedPrefManager.putBoolean("BACKGROUND_4_LOCKED", false);
        SharedPrefManager.putBoolean("BACKGROUND_5_LOCKED", false);
        SharedPrefManager.putBoolean("BACKGROUND_6_LOCKED", false);
        SharedPrefManager.putBoolean("BACKGROUND_7_LOCKED", false);
        SharedPrefManager.putBoolean("BACKGROUND_8_LOCKED", false);
        SharedPrefManager.putBoolean("BACKGROUND_9_LOCKED", false);
        SharedPrefManager.commit();
    }

    /**
     * Clears every group's flags in turn. Each helper commits on its own, so this makes five
     * commits rather than one.
     */
    public void buyAll() {
        Utility.getInstance().buyAddons();
        Utility.getInstance().buyToppings();
        Utility.getInstance().buyFlavours();
        Utility.getInstance().buyCartoons();
        Utility.getInstance().buyBackgrounds();
    }

    /**
     * Logs the call, then requests an interstitial, a dialog ad and an offer for the same
     * placement, all tied to the activity that ResourceManager holds.
     */
    public void callAds(String placement) {
        Log.e("AngelFairyDressup", "Ads called !");
        TenlogixAds.getInterestitial(placement, ResourceManager.getInstance().activity);
        TenlogixAds.getDialogAd(placement, ResourceManager.getInstance().activity);
        TenlogixAds.getOffer(placement, ResourceManager.getInstance().activity);
    }
}
