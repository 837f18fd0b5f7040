package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.audio.Sound;

/**
 * A Sound owned by the AssetManager; repeats within MIN_INTERVAL ms are dropped so a burst of equal
 * events plays once.
 */
public class MySound {
    private static final long MIN_INTERVAL = 50;
    private final Sound sound;
    private long lastPlayed;

    public MySound(Sound sound) {
        this.sound = sound;
    }

    public void play(float volume) {
        long now = System.currentTimeMillis();
        if (now - lastPlayed < MIN_INTERVAL) return;
        lastPlayed = now;
        sound.play(volume);
    }
}
