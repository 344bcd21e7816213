/* Stand-in for AndEngine's SurfaceScrollDetector: the scroll detector as the game uses it (the camera never moves here, so scene units serve). */
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {

    public SurfaceScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
        super(pScrollDetectorListener);
    }
}
