package com.talvezo.icecreampie.maker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvezo.icecreampie.maker.utility.SharedPrefManager;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.Shape;
import org.robolectric.Robolectric;

/**
 * Plays the game as a user does: GameActivity started by Robolectric, touches as MotionEvents on
 * its content view, given in the 480x800 design coordinates of the camera, and looper time
 * passing between them. Each test class starts the game once (the game's singletons keep the
 * engine they first saw).
 */
final class GameDriver {

    final GameActivity activity;
    private long downTime;

    private GameDriver(GameActivity activity) {
        this.activity = activity;
    }

    /** Starts GameActivity; the splash scene is showing. */
    static GameDriver start() {
        return new GameDriver(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    /** Starts the game and lets the splash run into the main menu. */
    static GameDriver startAtMainMenu() {
        GameDriver game = start();
        game.idle(2200);
        return game;
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ManagedScene scene() {
        return SceneManager.getInstance().mCurrentScene;
    }

    /** Shows a scene the way the game's buttons do, then lets a frame pass. */
    <T extends ManagedScene> T show(T scene) {
        SceneManager.getInstance().showScene(scene);
        idle(50);
        return scene;
    }

    private View surface() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    void touch(int action, float x, float y) {
        View view = surface();
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action,
                x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    /** Taps the middle of an entity that is a direct child of the scene or of a child at (0, 0). */
    void tap(IEntity entity) {
        float[] centre = centre(entity);
        tap(centre[0], centre[1]);
    }

    static float[] centre(IEntity entity) {
        Shape shape = (Shape) entity;
        return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
    }

    /** Drags in steps of at most 8 units, as a finger moves, and lifts at the end. */
    void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        idle(20);
        int steps = (int) Math.ceil(Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 8f);
        for (int i = 1; i <= Math.max(steps, 1); i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
            idle(20);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        idle(20);
    }

    /** Drags an entity by its middle so that its middle ends at (toX, toY). */
    void drag(IEntity entity, float toX, float toY) {
        float[] centre = centre(entity);
        drag(centre[0], centre[1], toX, toY);
    }

    /** The asset paths of the images a BitmapTextureAtlas holds now, as the stand-in keeps them. */
    static java.util.List<String> images(Object atlas) {
        return field(atlas, "mSourceAssetPaths");
    }

    /** Opens a scene's item dialog with one of its buttons and taps an item of the list. */
    void choose(ManagedScene scene, String button, int item) {
        tap(GameDriver.<Shape>field(scene, button));
        tap(((DialogScene) scene.getChildScene()).itemsList.get(item));
    }

    /** The numbers 1 to 9 of a lock group (such as "FLAVOUR_") that are unlocked, e.g. "123". */
    static String unlocked(String group) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            if (!SharedPrefManager.getBoolean(group + i + "_LOCKED", true)) {
                items.append(i);
            }
        }
        return items.toString();
    }

    /** Reads a scene's private field, such as a button that the scene keeps. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("No field " + name + " in " + owner.getClass());
    }
}
