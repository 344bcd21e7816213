/* Stand-in for AndEngine's EaseCubicInOut: cubic ease in the first half, cubic ease out in the second. */
package org.andengine.util.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {

    private static final EaseCubicInOut INSTANCE = new EaseCubicInOut();

    private EaseCubicInOut() {
    }

    public static EaseCubicInOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = pSecondsElapsed / pDuration;
        if (t < 0.5f) {
            return 4 * t * t * t;
        }
        float u = 2 - 2 * t;
        return 1 - u * u * u / 2;
    }
}
