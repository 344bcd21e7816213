/* Stand-in for AndEngine's Music: keeps the playing, looping and volume state of a track (no sound is made). */
package org.andengine.audio.music;

public class Music {

    private boolean mPlaying;
    private boolean mLooping;
    private float mVolume = 1;

    Music() {
    }

    /** Plays from the start, or from where it was paused. */
    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = true;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setLooping(boolean pLooping) {
        mLooping = pLooping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setVolume(float pVolume) {
        mVolume = pVolume;
    }
}
