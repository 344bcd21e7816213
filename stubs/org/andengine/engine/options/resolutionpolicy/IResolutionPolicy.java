/* Stand-in for AndEngine's IResolutionPolicy (there is no surface to size here). */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
