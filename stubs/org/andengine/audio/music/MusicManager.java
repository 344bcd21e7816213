/* Stand-in for AndEngine's MusicManager: only passed to MusicFactory (no sound is made). */
package org.andengine.audio.music;

public class MusicManager {
}
