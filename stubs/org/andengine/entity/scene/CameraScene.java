/* Stand-in for AndEngine's CameraScene: a scene tied to a camera (no drawing, so the camera is only kept). */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

public class CameraScene extends Scene {

    private Camera mCamera;

    public CameraScene() {
    }

    public CameraScene(Camera pCamera) {
        mCamera = pCamera;
    }

    public void setCamera(Camera pCamera) {
        mCamera = pCamera;
    }
}
