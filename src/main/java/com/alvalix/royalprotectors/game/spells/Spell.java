/*
 * Base class for spells. cast starts the spell and a reload countdown, update lowers both timers
 * each frame, and subclasses react in start and act. Stats are read from SpellData on each use.
 * The timers and the cast point are saved by toXml and restored by loadFromXml.
 */
package com.alvalix.royalprotectors.game.spells;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.world.World;

import java.io.IOException;

/**
 * A spell reloads for SpellData.reloadTime seconds after each cast. Values are read from SpellData
 * when used, since skills change them. time counts down an effect still running at (x,y).
 */
public abstract class Spell {
    public final SpellId id;
    protected float reload, x, y, time;

    protected Spell(SpellId id) {
        this.id = id;
    }

    protected SpellData data() {
        return SpellData.getData(id);
    }

    public boolean isReady() {
        return data().isEnabled && reload <= 0;
    }

    /**
     * 0 right after a cast, 1 when ready.
     */
    public float getReloadProgress() {
        int total = data().reloadTime;
        // With reloadTime 20 and 5 seconds left, this gives 0.75; a reloadTime of zero or less
        // counts as ready, which avoids dividing by zero.
        return reload <= 0 || total <= 0 ? 1 : 1 - reload / total;
    }

    public boolean cast(float x, float y) {
        if (!isReady())
            return false;
        // reload is set before start, so start and act see the spell as already reloading.
        reload = data().reloadTime;
        this.x = x;
        this.y = y;
        start();
        return true;
    }

    public boolean update(float dt) {
        if (reload > 0) {
            reload -= dt;
            // The ready sound plays only on the frame reload crosses zero, and only if the spell
            // is enabled.
            if (reload <= 0 && data().isEnabled)
                Sounds.play(Sounds.SPELL_READY);
        }
        if (time > 0) {
            // time is lowered before act, so act sees the remaining time after this frame.
            time -= dt;
            act(dt);
        }
        return true;
    }

    protected abstract void start();

    protected void act(float dt) {
    }

    /**
     * The live enemies within the splash radius of (x,y).
     */
    protected Array<Enemy> enemiesInSplash(Array<Enemy> out) {
        // The caller's array is cleared and refilled on every call, so results from an earlier
        // call are not kept.
        out.clear();
        // splash is stored in hundredths of a tile; 150 means a radius of 1.5.
        float r = data().splash / 100f;
        Array<Enemy> enemies = World.i().enemies;
        for (int i = 0; i < enemies.size; i++) {
            Enemy e = enemies.get(i);
            if (e.isAlive() && e.inRange(x, y, r))
                out.add(e);
        }
        return out;
    }

    public void draw(Batch batch) {
    }

    public void toXml(XmlWriter xml) throws IOException {
        xml.element("spell").attribute("id", id.name()).attribute("reload", reload)
                .attribute("x", x).attribute("y", y).attribute("time", time).pop();
    }

    public void loadFromXml(XmlReader.Element el) {
        // Missing attributes default to zero, which leaves the spell ready with no effect running.
        reload = el.getFloatAttribute("reload", 0);
        x = el.getFloatAttribute("x", 0);
        y = el.getFloatAttribute("y", 0);
        time = el.getFloatAttribute("time", 0);
    }
}
