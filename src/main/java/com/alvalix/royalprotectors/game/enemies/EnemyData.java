/*
 * Loads one stats record per enemy kind from the enemies XML into an array indexed by
 * EnemyId.index, and hands out pooled Enemy objects built from those records. loadXML must run
 * before getData or any create call, because both read the array. Enemies are released through
 * free, whose pooled flag turns a second release of the same object into a no-op.
 */
package com.alvalix.royalprotectors.game.enemies;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.assets.Animations;
import com.alvalix.royalprotectors.misc.Animation;
import com.alvalix.royalprotectors.misc.Saver;

/**
 * Stats of one enemy type from data/enemies.xml, plus the enemy pool. speed is in hundredths of
 * a tile per second, rate in milliseconds between attacks, size the body diameter in tiles.
 */
public class EnemyData {
    /**
     * Slots follow EnemyId.index; an id absent from the file leaves its slot null.
     */
    private static final EnemyData[] array = new EnemyData[EnemyId.values().length];
    private static final Pool<Enemy> pool = new Pool<Enemy>() {
        @Override
        protected Enemy newObject() {
            return new Enemy();
        }
    };

    public final EnemyId enemyId;
    public final String title, description, iconRegionName, eventName;
    public final int lifes, speed, price, damage, rate;
    public final float size;
    public final EnemySize abstractSize;
    public final boolean ephemeral;
    public final Animation moveAnimation, dieAnimation;

    private EnemyData(XmlReader.Element el) {
        enemyId = EnemyId.valueOf(el.getAttribute("id"));
        title = el.getChildByName("title").get(Options.getLanguage());
        description = el.getChildByName("description").get(Options.getLanguage());
        iconRegionName = el.getAttribute("icon");
        eventName = el.getAttribute("event");
        lifes = el.getIntAttribute("lifes");
        speed = el.getIntAttribute("speed");
        price = el.getIntAttribute("price");
        damage = el.getIntAttribute("damage");
        rate = el.getIntAttribute("rate");
        // Read in hundredths of a tile, so an attribute of 150 gives a size of 1.5.
        size = el.getIntAttribute("size") / 100f;
        // Both attributes are optional: a missing abstract-size means SMALL and a missing
        // ephemeral means false.
        abstractSize = EnemySize.valueOf(el.getAttribute("abstract-size", "SMALL"));
        ephemeral = el.getBooleanAttribute("ephemeral", false);
        moveAnimation = Animations.register(el.getChildByName("move"), true);
        dieAnimation = Animations.register(el.getChildByName("die"), false);
    }

    public EnemyBehavior getMoveBehavior() {
        return EnemyBehavior.MOVE;
    }

    public static void loadXML() {
        for (XmlReader.Element el : Saver.getXML("data/enemies.xml").getChildrenByName("enemy")) {
            EnemyData d = new EnemyData(el);
            array[d.enemyId.index] = d;
        }
    }

    public static EnemyData getData(EnemyId id) {
        return array[id.index];
    }

    /**
     * Centred at (x,y) in tiles.
     */
    public static Enemy createEnemy(EnemyId id, float x, float y) {
        Enemy e = pool.obtain();
        // Cleared on each obtain and set again by free, so each obtained enemy is released at most
        // once.
        e.pooled = false;
        e.init(getData(id), x, y);
        return e;
    }

    /**
     * (x,y) is a tile for SMALL enemies and a 2x2 block point for HUGE ones.
     */
    public static Enemy createEnemyInIntPosition(EnemyId id, int x, int y) {
        // SMALL enemies go to the tile centre, so tile (3,4) becomes (3.5,4.5); HUGE ones stay on
        // the grid point, which is the centre of their 2x2 block.
        float o = getData(id).abstractSize == EnemySize.HUGE ? 0 : .5f;
        return createEnemy(id, x + o, y + o);
    }

    public static Enemy loadEnemyFromXMLElement(XmlReader.Element el) {
        Enemy e = createEnemy(EnemyId.valueOf(el.getAttribute("id")), el.getFloatAttribute("x"), el.getFloatAttribute("y"));
        e.load(el);
        return e;
    }

    public static void free(Enemy e) {
        // A repeated free of the same enemy is skipped, so the pool never holds it twice.
        if (!e.pooled) {
            e.pooled = true;
            pool.free(e);
        }
    }
}
