/* Stand-in for AndEngine's ScreenOrientation (nothing is rotated here). */
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED,
    PORTRAIT_FIXED
}
