/* Stand-in for AndEngine's SoundManager: only passed to SoundFactory (no sound is made). */
package org.andengine.audio.sound;

public class SoundManager {
}
