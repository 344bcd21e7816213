/* Stand-in for AndEngine's HUD: the camera scene the engine updates and hands touches to before the main scene (no drawing). */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {

    public HUD() {
        setBackgroundEnabled(false);
    }
}
