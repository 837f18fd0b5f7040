/*
 * Holds the state of one placed unit. At construction its stats are copied from the shared
 * UnitData. It tracks its tile and centre, loses lifes on hits, and is removed through the builder
 * at zero. toXml and loadUnit save and restore the per-unit stats. Subclasses implement update,
 * draw and drawTrench on top of angle, stateTime, state and enemy.
 */
package com.alvalix.royalprotectors.game.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.world.World;

import java.io.IOException;

/**
 * A unit on a tile. Its stats are copies of its UnitData, so boosters and skills change one unit.
 */
public abstract class Unit {
    /**
     * UnitData is shared by every unit of the same id. Per-unit changes go to the copied fields
     * below.
     */
    public UnitData unitData;
    public final IntPoint position = new IntPoint();
    public final Point center = new Point();
    /**
     * SimpleUnit reads range in hundredths of a tile and rate in milliseconds.
     */
    public int lifes, experience, range, rate, spec1, spec2, minDamage, maxDamage, price;
    public Property icon1, icon2;
    /** Degrees; 90 faces up. */
    public float angle = 90, stateTime;
    public UnitState state = UnitState.WAIT;
    public Enemy enemy;

    protected Unit(UnitId unitId) {
        unitData = UnitData.getData(unitId);
        lifes = unitData.lifes;
        minDamage = unitData.minDamage;
        maxDamage = unitData.maxDamage;
        range = unitData.range;
        rate = unitData.rate;
        spec1 = unitData.spec1;
        spec2 = unitData.spec2;
        icon1 = unitData.icon1;
        icon2 = unitData.icon2;
        price = unitData.price;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
        // Tile (3, 4) has its centre at (3.5, 4.5), the point used for targeting, aiming and
        // drawing.
        center.set(x + .5f, y + .5f);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setLifes(int lifes) {
        this.lifes = lifes;
    }

    public int getLifes() {
        return lifes;
    }

    public boolean isAlive() {
        return lifes > 0;
    }

    public void hit(float damage) {
        // A unit that is already dead ignores further hits, so killUnit and unitDie run once.
        if (lifes <= 0)
            return;
        // The float result is truncated toward zero when stored. For example, 10 lifes minus 2.7
        // leaves 7.
        lifes -= damage;
        if (lifes <= 0) {
            World w = World.i();
            w.builder.killUnit(this);
            if (w.getListener() != null)
                w.getListener().unitDie(this);
        }
    }

    /**
     * Writes the stats boosters change, so a restored boosted unit is not boosted again.
     */
    public void toXml(XmlWriter xml) throws IOException {
        // range, rate and icon1 are not written. loadUnit leaves them at the UnitData values set
        // by the constructor.
        xml.element("unit").attribute("id", unitData.unitId).attribute("x", position.x).attribute("y", position.y)
                .attribute("lifes", lifes).attribute("experience", experience).attribute("price", price)
                .attribute("min", minDamage).attribute("max", maxDamage).attribute("spec1", spec1)
                .attribute("spec2", spec2).attribute("icon2", icon2 == null ? "null" : icon2.name()).pop();
    }

    public void loadUnit(XmlReader.Element el) {
        setPosition(el.getIntAttribute("x"), el.getIntAttribute("y"));
        lifes = el.getIntAttribute("lifes");
        experience = el.getIntAttribute("experience");
        price = el.getIntAttribute("price");
        minDamage = el.getIntAttribute("min");
        maxDamage = el.getIntAttribute("max");
        spec1 = el.getIntAttribute("spec1");
        spec2 = el.getIntAttribute("spec2");
        String icon = el.getAttribute("icon2");
        // The literal "null" stands for no second icon, matching what toXml writes.
        icon2 = icon.equals("null") ? null : Property.valueOf(icon);
    }

    public abstract void update(float deltaTime);

    public abstract void draw(Batch batch);

    public abstract void drawTrench(Batch batch);
}
