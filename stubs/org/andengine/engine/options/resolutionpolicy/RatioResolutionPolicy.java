/* Stand-in for AndEngine's RatioResolutionPolicy (there is no surface to size, so the ratio is not used). */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
    }
}
