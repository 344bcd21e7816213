/* Stand-in for AndEngine's Sound: a short effect that can be played (no sound is made); it keeps whether it was played. */
package org.andengine.audio.sound;

public class Sound {

    private boolean mPlaying;

    Sound() {
    }

    public void play() {
        mPlaying = true;
    }

    /** True once played: an effect has no length here, so it does not end by itself. */
    public boolean isPlaying() {
        return mPlaying;
    }
}
