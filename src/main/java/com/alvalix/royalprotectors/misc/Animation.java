package com.alvalix.royalprotectors.misc;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Frames of one game-atlas animation. Timing is known from the data; the frames arrive later
 * through setFrames, once the atlas is loaded. Art faces up; sizes are frame px / 64 tiles.
 */
public class Animation {
    public float animationDuration;
    public int keyFrameIndex;
    public float frameDuration;
    public final String region;
    public final int frames;
    private final boolean looping;
    private TextureRegion[] keyFrames;

    public Animation(String region, int frames, float frameDuration, int keyFrameIndex, boolean looping) {
        this.region = region;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.keyFrameIndex = keyFrameIndex;
        this.looping = looping;
        this.animationDuration = frames * frameDuration;
    }

    public void setFrames(TextureRegion[] keyFrames) {
        this.keyFrames = keyFrames;
    }

    /**
     * Looping animations wrap; the others hold their last frame.
     */
    public TextureRegion getKeyFrame(float stateTime) {
        int i = stateTime <= 0 || frameDuration <= 0 ? 0 : (int) (stateTime / frameDuration);
        i = looping ? i % frames : Math.min(i, frames - 1);
        return keyFrames[i];
    }

    public TextureRegion getLastFrame() {
        return keyFrames[frames - 1];
    }

    public boolean isFinished(float stateTime) {
        return !looping && stateTime >= animationDuration;
    }

    /**
     * Draws the frame centred at (x, y) in tiles, rotated by rotation degrees counter-clockwise.
     */
    public void draw(Batch batch, float stateTime, float x, float y, float rotation) {
        TextureRegion r = getKeyFrame(stateTime);
        float w = r.getRegionWidth() / 64f, h = r.getRegionHeight() / 64f;
        batch.draw(r, x - w / 2, y - h / 2, w / 2, h / 2, w, h, 1, 1, rotation);
    }
}
