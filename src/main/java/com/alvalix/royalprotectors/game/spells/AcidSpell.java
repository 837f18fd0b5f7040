/*
 * Casting plays a sound, adds a bottom effect at the cast point and sets time to that effect's
 * animation length. Spell.update then calls act every frame until time runs out.
 */
package com.alvalix.royalprotectors.game.spells;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.world.World;

/**
 * A pool of acid that deals value damage per second to the enemies in the splash while its
 * bottom effect lasts.
 */
public class AcidSpell extends Spell {
    private final Array<Enemy> hit = new Array<Enemy>();

    public AcidSpell() {
        super(SpellId.Acid);
    }

    @Override
    protected void start() {
        Sounds.play(Sounds.ACID);
        // Tying time to the animation length ends the damage when the pool's animation ends.
        time = EffectData.getData(data().effectId).animation.animationDuration;
        World.i().addBottomEffect(x, y, data().effectId);
    }

    @Override
    public void loadFromXml(XmlReader.Element el) {
        super.loadFromXml(el);
        if (time > 0)
            World.i().addBottomEffect(x, y, data().effectId).stateTime = EffectData.getData(data().effectId).animation.animationDuration - time;
    }

    @Override
    protected void act(float dt) {
        for (Enemy e : enemiesInSplash(hit))
            e.hit(data().value * dt);
    }
}
