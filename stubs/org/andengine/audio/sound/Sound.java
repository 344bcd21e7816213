/* Stand-in for AndEngine's Sound: a short effect that can be played (no sound is made). */
package org.andengine.audio.sound;

public class Sound {

    Sound() {
    }

    public void play() {
    }
}
