/* Stand-in for AndEngine's Engine: the update loop on the main looper, scene, camera and touch routing (no drawing). */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {

    private static final long TICK_MILLISECONDS = 16;

    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final MusicManager mMusicManager;
    private final SoundManager mSoundManager;

    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private Scene mScene;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, TICK_MILLISECONDS);
            long now = SystemClock.uptimeMillis();
            float secondsElapsed = (now - mLastTickMillis) / 1000f;
            mLastTickMillis = now;
            onUpdate(secondsElapsed);
        }
    };
    private boolean mRunning;
    private long mLastTickMillis;

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
        mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
        mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
    }

    /** Starts ticking on the main looper, about every 16 ms of SystemClock.uptimeMillis. */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLISECONDS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /** Throws IllegalStateException unless the engine options asked for music. */
    public MusicManager getMusicManager() {
        if (mMusicManager == null) {
            throw new IllegalStateException("Music was not enabled in the EngineOptions' AudioOptions.");
        }
        return mMusicManager;
    }

    /** Throws IllegalStateException unless the engine options asked for sound. */
    public SoundManager getSoundManager() {
        if (mSoundManager == null) {
            throw new IllegalStateException("Sound was not enabled in the EngineOptions' AudioOptions.");
        }
        return mSoundManager;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    /** Queued runnables, then the engine's update handlers, then the scene and the camera's HUD. */
    private void onUpdate(float pSecondsElapsed) {
        ArrayList<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        for (IUpdateHandler updateHandler : new ArrayList<>(mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        if (mCamera.hasHUD()) {
            mCamera.getHUD().onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Maps a touch on the surface (view pixels) onto the camera and hands it to the HUD, then, when the
     * HUD did not handle it, to the scene. Only the pointer that the MotionEvent's action is about is
     * passed on (the first pointer for a MOVE).
     */
    public void onTouch(MotionEvent pMotionEvent, int pSurfaceWidth, int pSurfaceHeight) {
        int action;
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                action = TouchEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                action = TouchEvent.ACTION_UP;
                break;
            case MotionEvent.ACTION_MOVE:
                action = TouchEvent.ACTION_MOVE;
                break;
            case MotionEvent.ACTION_CANCEL:
                action = TouchEvent.ACTION_CANCEL;
                break;
            default:
                return;
        }
        int pointerIndex = pMotionEvent.getActionIndex();
        TouchEvent touchEvent = new TouchEvent(pMotionEvent.getX(pointerIndex), pMotionEvent.getY(pointerIndex),
                action, pMotionEvent.getPointerId(pointerIndex));
        mCamera.convertSurfaceToSceneTouchEvent(touchEvent, pSurfaceWidth, pSurfaceHeight);
        if (mCamera.hasHUD() && mCamera.getHUD().onSceneTouchEvent(touchEvent)) {
            return;
        }
        if (mScene != null) {
            mScene.onSceneTouchEvent(touchEvent);
        }
    }
}
