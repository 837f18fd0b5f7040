/*
 * loadXML turns each <effect> of data/effects.xml into one EffectData stored at its id's ordinal
 * and registers its animation, which Animations.load later fills with frames. getEffect takes an
 * effect from that id's pool, and free returns it to the pool of the data it was made with. Pooled
 * effects are reused as they are, so callers set them up again with init.
 */
package com.alvalix.royalprotectors.game.effects;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.assets.Animations;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.misc.Animation;
import com.alvalix.royalprotectors.misc.Saver;

/**
 * Per-effect animation from data/effects.xml, the enemy a spawn effect creates, and a pool per id.
 */
public class EffectData {
    /**
     * Slots for ids missing from the XML stay null, and getEffect then fails for them.
     */
    private static final EffectData[] array = new EffectData[EffectId.values().length];

    public final EffectId id;
    public final Animation animation;
    public final EnemyId enemyId;
    private final Pool<Effect> pool = new Pool<Effect>() {
        @Override
        protected Effect newObject() {
            // The Upgrade id's pool makes Upgrade instances, so effects taken from it can be cast
            // to Upgrade.
            return id == EffectId.Upgrade ? new Upgrade(EffectData.this) : new Effect(EffectData.this);
        }
    };

    private EffectData(XmlReader.Element el) {
        id = EffectId.valueOf(el.getAttribute("id"));
        animation = Animations.register(el, el.getBooleanAttribute("loop", false));
        String enemy = el.getAttribute("enemy", null);
        // The enemy attribute is optional; when present it must name an EnemyId constant.
        enemyId = enemy == null ? null : EnemyId.valueOf(enemy);
    }

    public static void loadXML() {
        for (XmlReader.Element el : Saver.getXML("data/effects.xml").getChildrenByName("effect")) {
            EffectData d = new EffectData(el);
            // A repeated id replaces the earlier entry.
            array[d.id.ordinal()] = d;
        }
    }

    public static EffectData getData(EffectId id) {
        return array[id.ordinal()];
    }

    public static Effect getEffect(EffectId id) {
        return getData(id).pool.obtain();
    }

    public static void free(Effect e) {
        e.data.pool.free(e);
    }
}
