package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.misc.Animation;

/**
 * Registry of every animation the data declares. An element gives region="NAME", frames="N"
 * (default 1), duration="ms per frame" (default 100) and key-frame="K" (1-based, default 1);
 * frames are game-atlas regions NAME, or NAME with index 0..N-1.
 */
public class Animations {
    private static final Array<Animation> animations = new Array<Animation>();

    public static Animation register(XmlReader.Element el, boolean looping) {
        Animation a = new Animation(el.getAttribute("region"), el.getIntAttribute("frames", 1),
                el.getIntAttribute("duration", 100) / 1000f, el.getIntAttribute("key-frame", 1), looping);
        animations.add(a);
        return a;
    }

    /**
     * Resolves the frames of every registered animation again, into the same objects.
     */
    public static void load() {
        TextureAtlas atlas = Assets.getManager().get("data/game.packfile", TextureAtlas.class);
        for (Animation a : animations) {
            TextureRegion[] frames = new TextureRegion[a.frames];
            for (int i = 0; i < a.frames; i++) {
                frames[i] = a.frames == 1 ? atlas.findRegion(a.region) : atlas.findRegion(a.region, i);
                if (frames[i] == null) throw new GdxRuntimeException("No game region: " + a.region + (a.frames == 1 ? "" : " " + i));
            }
            a.setFrames(frames);
        }
    }
}
