/*
 * Loads one record per shot kind from the shots XML into an array indexed by ShotId.index, and
 * hands out Shot objects from two pools. Kinds marked lightning are served from a pool of
 * Lightning instances. free sends each shot back to its own pool by its runtime class, so loadXML
 * must run before any shot is requested.
 */
package com.alvalix.royalprotectors.game.shots;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.assets.Animations;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.misc.Funnel;
import com.alvalix.royalprotectors.misc.Animation;
import com.alvalix.royalprotectors.misc.Saver;

/**
 * Shot kinds from data/shots.xml; speed and splash are in hundredths of a tile, freeze-time in ms.
 */
public class ShotData {
    private static final ShotData[] array = new ShotData[ShotId.values().length];
    private static final Pool<Shot> shots = new Pool<Shot>() {
        @Override
        protected Shot newObject() {
            return new Shot();
        }
    };
    /**
     * A separate pool keeps Lightning instances apart from plain shots, so every reuse gets the
     * right subclass.
     */
    private static final Pool<Shot> lightnings = new Pool<Shot>() {
        @Override
        protected Shot newObject() {
            return new Lightning();
        }
    };

    public final float speed, splash, freezeTime;
    public final boolean lightning, slow, freeze, shock, headshot;
    public final Funnel.Type funnel;
    public final Animation animation;
    private final String hitSoundName;
    /**
     * A value of -2 marks a sound index that has not been looked up yet.
     */
    private int hitSound = -2;

    private ShotData(ShotId id, XmlReader.Element el) {
        speed = el.getInt("speed", 0) / 100f;
        splash = el.getInt("splash", 0) / 100f;
        // An XML value of 1500 gives 1.5 seconds; speed 500 gives 5 tiles per second.
        freezeTime = el.getInt("freeze-time", 0) / 1000f;
        String effects = el.get("effects", "");
        // Effects are found by substring, so a value such as "slow,freeze" turns on both flags.
        lightning = effects.contains("lightning");
        slow = effects.contains("slow");
        freeze = effects.contains("freeze");
        shock = effects.contains("shock");
        headshot = effects.contains("headshot");
        String f = el.get("funnel", null);
        // With no funnel attribute, hits leave no crater.
        funnel = f == null ? null : Funnel.Type.valueOf(f);
        hitSoundName = el.get("hit", "null");
        // Lightning animations get the same false flag as enemy death animations; both are checked
        // with isFinished to see when they end.
        animation = Animations.register(el, !lightning);
    }

    /**
     * Sounds load after the data, so the index is found on the first hit.
     */
    int getHitSound() {
        if (hitSound == -2)
            hitSound = Sounds.getIndex(hitSoundName);
        return hitSound;
    }

    public static void loadXML() {
        Array<XmlReader.Element> list = Saver.getXML("data/shots.xml").getChildrenByName("shot");
        for (int i = 0; i < list.size; i++) {
            ShotId id = ShotId.valueOf(list.get(i).get("id"));
            array[id.index] = new ShotData(id, list.get(i));
        }
    }

    public static ShotData getData(ShotId id) {
        return array[id.index];
    }

    public static Shot getShot(ShotId id) {
        ShotData d = getData(id);
        // The pool is chosen by the lightning flag, and data is assigned here because reset leaves
        // it alone.
        Shot shot = d.lightning ? lightnings.obtain() : shots.obtain();
        shot.data = d;
        return shot;
    }

    public static void free(Shot shot) {
        // The pool is chosen by runtime class, matching the way getShot chose it.
        if (shot instanceof Lightning)
            lightnings.free(shot);
        else
            shots.free(shot);
    }
}
