/* Stand-in for AndEngine's BaseGameActivity: builds the engine, shows a blank surface view and runs the game's create steps. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {

    protected Engine mEngine;

    /**
     * Builds the engine from onCreateEngineOptions, sets a blank view whose touches go to the engine,
     * runs onCreateResources, onCreateScene (its scene becomes the engine's scene unless one is set
     * already) and onPopulateScene, each when the previous one reports back, then starts the engine.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        setContentView(new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent pMotionEvent) {
                mEngine.onTouch(pMotionEvent, getWidth(), getHeight());
                return true;
            }
        });
        onCreateResources(() -> onCreateScene(pScene -> {
            if (mEngine.getScene() == null) {
                mEngine.setScene(pScene);
            }
            onPopulateScene(pScene, () -> { });
        }));
        mEngine.start();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public Engine getEngine() {
        return mEngine;
    }

    /** Runs the runnable at the start of the engine's next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
