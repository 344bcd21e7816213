/*
 * Builds the pouring step, in which the player drags a bowl onto a tray; the drop plays a pour
 * animation and sound, fades in the top layer over the mixture, and then reveals a forward button
 * to the topping step. onLoadScene loads the pack textures through ResourceManager and a separate
 * hand atlas, sizes each sprite through Utility, and attaches them in draw order. The bowl's touch
 * handler and its animation listener drive the rest of the step. The back and forward buttons
 * register their touch areas when attached and pass control to SceneManager with a new scene.
 * onUnloadScene releases the pack resources and the hand atlas.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class PouringScene extends ManagedScene {

    /**
     * Shared instance returned by getInstance; the constructor is public, so the back and forward
     * buttons of other scenes may also build new instances.
     */
    private static final PouringScene INSTANCE = new PouringScene();
    /**
     * All of these are created in onLoadScene; the bowl's touch and animation callbacks also read
     * hand, tray, topIce and forward, so they must exist before any touch arrives.
     */
    private Sprite bgSprite, mixture, mixer, tray, back, forward, hand, bowlShelf, spoon, crackerShelf, sugarShelf, peanutButterShelf, peanutShelf, topIce;
    private AnimatedSprite bowlAnimation;
    /**
     * Hand atlas and region owned by this scene, freed in onUnloadScene.
     */
    BitmapTextureAtlas pointer;
    ITextureRegion mPointerRegion;
    /**
     * Scene coordinates of the latest bowl touch, overwritten on every event.
     */
    float[] coordinates;


    public static PouringScene getInstance() {
        return INSTANCE;
    }

    /**
     * With binding on down and move, the area pressed first keeps getting the move and up events,
     * so a fast drag is not lost when the finger outruns the bowl sprite.
     */
    public PouringScene() {
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
    }

    @Override
    public Scene onLoadingScreenLoadAndShown() {
        // Supplies no loading-screen scene.
        return null;
    }

    @Override
    public void onLoadingScreenUnloadAndHidden() {
    }

    @Override
    public void onLoadScene() {
        // The pack regions read below by index must be loaded before any sprite is built from
        // them.
        ResourceManager.getInstance().loadPouringRsources();

        // Hand texture
        pointer = new BitmapTextureAtlas(ResourceManager.getInstance().engine.getTextureManager(), 114, 133, TextureOptions.BILINEAR);
        // The region starts at atlas origin 0,0, and the 114 by 133 atlas has to be large enough
        // for hand.png.
        mPointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pointer, ResourceManager.getInstance().context.getAssets(), "gfx/hand.png", 0, 0);
        pointer.load();


        // Positions below pass a design value and the camera size to Utility.getX and getY.
        bgSprite = new Sprite(0, 0, ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(4), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(bgSprite);

        hand = new Sprite(0, 0, mPointerRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(hand);
        // The hand pulses from the start; its position is set later, in bowlShelf.onAttached.
        hand.registerEntityModifier(Utility.getInstance().zoomInOutModifier());

        // Built here but attached only when the bowl lands on the tray.
        bowlAnimation = new AnimatedSprite(
                Utility.getInstance().getX(200, ResourceManager.getInstance().cameraWidth),
                Utility.getInstance().getY(250, ResourceManager.getInstance().cameraHeight),
                ResourceManager.getInstance().bowlPouringAnimationTiledTextureRegion,
                ResourceManager.getInstance().engine.getVertexBufferObjectManager());

        Utility.getInstance().setHeightAndWidth(bowlAnimation);

        tray = new Sprite(Utility.getInstance().getX(100, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(540, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(6), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(tray);

        topIce = new Sprite(Utility.getInstance().getX(30, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIceTopTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(topIce);
        // Fully transparent until the pour starts and fades it in.
        topIce.setAlpha(0);

        // The draggable bowl; its three overrides carry the whole pouring interaction.
        bowlShelf = new Sprite(Utility.getInstance().getX(130, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(380, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mMixedBowlTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {
            @Override
            public void onAttached() {
                // Places the hand over the bowl's horizontal centre with its bottom at the bowl's
                // top; this works because hand is constructed and sized before the bowl is
                // attached.
                hand.setPosition(bowlShelf.getX() + bowlShelf.getWidth() / 2, bowlShelf.getY() - hand.getHeight());
                // The bowl is touchable only while it is attached to the scene.
                registerTouchArea(this);
                registerEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onAttached();
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(this);
                unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onDetached();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Converted to scene space because the bowl's parent is the scene, so setPosition
                // takes scene coordinates.
                coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

                // The sound plays on every press, including presses that end away from the tray.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    ResourceManager.getInstance().glass.play();
                }
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    hand.setVisible(false);
                    // Centres the bowl under the finger; for an 80 by 60 bowl and a finger at
                    // (300, 400), the bowl is placed at (260, 370).
                    this.setPosition(coordinates[0] - this.getWidth() / 2, coordinates[1] - this.getHeight() / 2);
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // Tests the bowl's top-left corner: X strictly within the tray's width, Y
                    // within one tray height above or below the tray's top. For a tray at (100,
                    // 540) sized 300 by 120, X must lie in (100, 400) and Y in (420, 660). A miss
                    // leaves the bowl where it was released, and the hand stays hidden.
                    if (this.getX() > tray.getX() && this.getX() < tray.getX() + tray.getWidth() && this.getY() > tray.getY() - tray.getHeight() && this.getY() < tray.getY() + tray.getHeight()) {
                        // Hiding the bowl, stopping its pulse and removing its touch area keeps a
                        // second drop from starting the pour again.
                        this.setVisible(false);
                        this.clearEntityModifiers();
                        unregisterTouchArea(this);
                        PouringScene.this.attachChild(bowlAnimation);
                        // 150 ms per frame and no looping, so onAnimationFinished fires once after
                        // the last frame.
                        bowlAnimation.animate(150, false, new AnimatedSprite.IAnimationListener() {
                            @Override
                            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                                ResourceManager.getInstance().liquidPouring.play();
                                // The pour sound loops until onAnimationFinished pauses it.
                                ResourceManager.getInstance().liquidPouring.setLooping(true);
                                // The top layer fades from 0 to 1 over 0.45 s, separately from the
                                // length of the animation.
                                topIce.registerEntityModifier(new AlphaModifier(0.45f, 0, 1));
                            }

                            @Override
                            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

                            }

                            @Override
                            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

                            }

                            @Override
                            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                                ResourceManager.getInstance().liquidPouring.pause();
                                bowlAnimation.setVisible(false);
                                // forward is attached only here, so the next step becomes
                                // reachable only after a pour finishes; attaching it runs its
                                // onAttached, which registers its touch area.
                                PouringScene.this.attachChild(forward);
                                hand.setVisible(true);
                                // The hand is flipped and turned 45 degrees, then centred on
                                // forward's left edge just below the button.
                                hand.setFlippedVertical(true);
                                hand.setRotation(45);
                                hand.setPosition(forward.getX() - hand.getWidth() / 2, forward.getY() + forward.getHeight());
                            }
                        });
                    }
                    return true;
                }
                // Every touch is reported as handled, so the press binds the drag to the bowl
                // even when the finger moves off it.
                return true;
            }
        };

        Utility.getInstance().setHeightAndWidth(bowlShelf);

        mixer = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(350, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(5), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(mixer);

        spoon = new Sprite(Utility.getInstance().getX(380, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(9), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(spoon);

        mixture = new Sprite(Utility.getInstance().getX(15, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(0, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(1), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(mixture);

        tray.attachChild(mixture);
        mixture.attachChild(topIce);

        peanutButterShelf = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(8), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(peanutButterShelf);

        crackerShelf = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(3), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(crackerShelf);

        peanutShelf = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(7), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(peanutShelf);

        sugarShelf = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(10), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        Utility.getInstance().setHeightAndWidth(sugarShelf);

        // Back button, attached for the whole step.
        back = new Sprite(Utility.getInstance().getX(0, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(0), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

            @Override
            public void onAttached() {
                registerTouchArea(back);
                back.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onAttached();
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(back);
                back.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onDetached();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {


                // Acts only on release.
                if (pSceneTouchEvent.isActionUp()) {
                    ResourceManager.getInstance().buttonSound.play();
                    // A pour still looping stops too, so it does not play on in the last step.
                    if (ResourceManager.getInstance().liquidPouring.isPlaying())
                        ResourceManager.getInstance().liquidPouring.pause();
                    // A new BlendingScene is built on each tap; SceneManager hides and unloads
                    // this scene during the switch.
                    SceneManager.getInstance().showScene(new BlendingScene());
                }
                return true;
            }
        };
        Utility.getInstance().setHeightAndWidth(back);

        forward = new Sprite(Utility.getInstance().getX(397, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mPouringTexturePackTextureRegionLibrary.get(2), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

            @Override
            public void onAttached() {
                registerTouchArea(forward);
                forward.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onAttached();
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(forward);
                forward.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
                super.onDetached();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    ResourceManager.getInstance().buttonSound.play();
                    // A new ToppingScene is built on each tap and shown the same way as in the
                    // back button.
                    SceneManager.getInstance().showScene(new ToppingScene());
                }
                return true;
            }
        };
        Utility.getInstance().setHeightAndWidth(forward);

        // Attach order is draw order: the background goes first and the hand after the shelves and
        // bowl, while bowlAnimation and forward, attached later, are drawn above the hand.
        attachChild(bgSprite);
        attachChild(tray);
        attachChild(peanutButterShelf);
        attachChild(crackerShelf);
        attachChild(peanutShelf);
        attachChild(sugarShelf);
        attachChild(back);
        attachChild(spoon);
        attachChild(mixer);
        attachChild(bowlShelf);
        attachChild(hand);
    }

    @Override
    public void onShowScene() {
    }

    @Override
    public void onHideScene() {
    }

    @Override
    public void onUnloadScene() {
        // The hand atlas is unloaded and its field cleared only when it is on the hardware.
        ResourceManager.getInstance().unloadPouringResources();
        if (pointer != null) {
            if (pointer.isLoadedToHardware()) {
                pointer.unload();
                pointer = null;
            }
        }
    }
}
