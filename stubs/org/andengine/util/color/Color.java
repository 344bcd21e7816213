/* Stand-in for AndEngine's Color: an RGBA value (no drawing, so only kept by the entity). */
package org.andengine.util.color;

public class Color {

    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private final float mRed;
    private final float mGreen;
    private final float mBlue;
    private final float mAlpha;

    private Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }
}
