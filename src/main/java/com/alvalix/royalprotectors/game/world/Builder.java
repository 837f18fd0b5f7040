/*
 * Handles the player's building economy: checking whether a cell can be built on, buying archers
 * and mages, and selling, killing and upgrading units. Each purchase checks gold before placement,
 * then deducts the current price, raises that price, notifies the world listener and registers the
 * unit in both the world's unit list and its map through addUnit. Selling and killing both go
 * through removeUnit so list and map stay in step, and upgrades hand the old and new unit to an
 * Upgrade effect. Log text is built in the shared TDGame.sb buffer, which is cleared before each
 * use.
 */
package com.alvalix.royalprotectors.game.world;

import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.effects.Effect;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.effects.EffectId;
import com.alvalix.royalprotectors.game.effects.Upgrade;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;

public class Builder {
    private World world;

    public Builder(World world) {
        this.world = world;
    }

    /**
     * Cheap distance test first: an enemy whose center is farther than 1.5 plus its size from the
     * cell center is skipped without calling isHere, so an enemy of size 0.5 is checked exactly
     * only within 2.0 units.
     */
    private boolean isEnemyHere(int x, int y) {
        boolean r = false;
        for (int i = 0; i < World.i().enemies.size; i++) {
            Enemy enemy = World.i().enemies.get(i);
            float distanceToEnemyCenter = Point.distance(x + 0.5f, y + 0.5f, enemy.position.x, enemy.position.y);
            float safeDistance = 1.5f + enemy.size;
            if (distanceToEnemyCenter < safeDistance) {
                if (enemy.isHere(x, y)) {
                    r = true;
                    break;
                }
            }
        }
        return r;
    }

    /**
     * Any bottom-layer effect that reports itself at the cell counts, whatever its kind.
     */
    private boolean isSpiderEggHere(int x, int y) {
        boolean r = false;
        for (int i = 0; i < World.i().bottomEffects.size; i++) {
            Effect effect = World.i().bottomEffects.get(i);
            if (effect.isHere(x, y)) {
                r = true;
                break;
            }
        }
        return r;
    }

    public boolean canWeBuildHere(int x, int y) {
        Tile tile = World.i().map.getTile(x, y);
        // Because && binds tighter than ||, an empty tile is accepted at once; any other tile must
        // be off a busy way and free of enemies and bottom effects.
        return (tile.isEmpty() || !tile.isBusyWay() && !isEnemyHere(x, y) && !isSpiderEggHere(x, y));
    }

    public Unit buyArcherUnit(int x, int y) {
        Unit unit;
        int gold = world.getGold();
        // Gold is tested before placement, so a player short of gold gets the no-money feedback
        // even on a blocked cell.
        if (gold >= world.getArcherPrice()) {
            if (canWeBuildHere(x, y)) {
                unit = UnitData.createUnit(UnitId.Archer, x, y);
                // The price deducted is the one before incArcherPrice, so the next archer costs
                // more.
                gold -= world.getArcherPrice();
                world.setGold(gold);
                world.getListener().goldChanged(gold);
                world.incArcherPrice();
                world.getListener().archerPriceChanged(world.getArcherPrice());
                addUnit(unit);
                Hero.i().achievements.event("BUY-UNIT", 1);
                Sounds.play(Sounds.BUILD);
            } else {
                // Both failures show feedback at the cell and return null, leaving gold and price
                // unchanged.
                world.blockingHere(x, y);
                return null;
            }
        } else {
            world.noMoneyHere(x, y);
            return null;
        }

        return unit;
    }

    /**
     * Same flow as buyArcherUnit, using the mage price and its own listener event.
     */
    public Unit buyMageUnit(int x, int y) {
        Unit unit;
        int gold = world.getGold();
        if (gold >= world.getMagePrice()) {
            if (canWeBuildHere(x, y)) {
                unit = UnitData.createUnit(UnitId.Mage, x, y);
                gold -= world.getMagePrice();
                world.setGold(gold);
                world.getListener().goldChanged(gold);
                world.incMagePrice();
                world.getListener().magePriceChanged(world.getMagePrice());
                addUnit(unit);
                Hero.i().achievements.event("BUY-UNIT", 1);
                Sounds.play(Sounds.BUILD);
            } else {
                world.blockingHere(x, y);
                return null;
            }
        } else {
            world.noMoneyHere(x, y);
            return null;
        }

        return unit;
    }

    public void sellUnit(Unit unit) {
        TDGame.getInstance().getActivityRequestHandler().log("sell unit");
        if (unit != null) {
            TDGame.sb.setLength(0);
            TDGame.sb.append(unit.unitData.unitId).append(" ").append(unit.position);
            TDGame.getInstance().getActivityRequestHandler().log(TDGame.sb.toString());
            // The Archmage cannot be sold; for it the call only logs.
            if (unit.unitData.unitId != UnitId.Archmage) {
                // Refund is the unit's accumulated price times the sell factor, truncated toward
                // zero, so a product of 67.5 pays 67.
                int price = (int) (unit.price * World.UNIT_SELL_PERCENT);
                world.setGold(world.getGold() + price);
                world.getListener().goldChanged(world.getGold());
                Hero.i().achievements.event("SELL-UNIT", 1);
                removeUnit(unit);
                Sounds.play(Sounds.SELL);
            }
        }
    }

    /**
     * Unlike selling, no gold is returned; the unit is removed and a death effect is spawned at
     * its center.
     */
    public void killUnit(Unit unit) {
        TDGame.getInstance().getActivityRequestHandler().log("kill unit");
        if (unit != null) {
            TDGame.sb.setLength(0);
            TDGame.sb.append(unit.unitData.unitId).append(" ").append(unit.position);
            TDGame.getInstance().getActivityRequestHandler().log(TDGame.sb.toString());
            removeUnit(unit);
            Hero.i().achievements.event("LOSE-UNIT", 1);
            World.i().addEffect(unit.center.x, unit.center.y, EffectId.UnitDie);
            Sounds.play(Sounds.UNIT_DIE);
        }
    }

    public void updateUnitTo(Unit unit, UnitId upgradeToUnit, int price) {
        TDGame.getInstance().getActivityRequestHandler().log("upgrade unit");
        int gold = world.getGold();
        if (unit != null) {
            TDGame.sb.setLength(0);
            TDGame.sb.append(unit.unitData.unitId).append(" ").append(unit.position).append(" to ").append(upgradeToUnit);
            TDGame.getInstance().getActivityRequestHandler().log(TDGame.sb.toString());
            if (gold >= price) {
                // Read before the new unit is created, because the new unit's price builds on what
                // was already paid.
                float currentPrice = unit.price;
                Unit newUnit = UnitData.createUnit(upgradeToUnit, unit.position.x, unit.position.y);
                // Proceeds only if the old unit is still in the world and the target type could be
                // created; otherwise nothing changes and no gold is spent.
                if (world.units.indexOf(unit, true) != -1 && newUnit != null) {
                    Upgrade effect = (Upgrade) EffectData.getEffect(EffectId.Upgrade);
                    // The old unit is not removed here; both units are handed to the Upgrade
                    // effect, which is placed at the cell center on the top layer.
                    effect.setData(unit, newUnit);
                    effect.init(newUnit.position.x + 0.5f, newUnit.position.y + 0.5f);
                    World.i().addTopEffect(effect);
                    Sounds.play(Sounds.UPGRADE);
                    gold -= price;
                    world.setGold(gold);
                    world.getListener().goldChanged(gold);
                    Hero.i().achievements.event("UPGRADE-UNIT", 1);
                    // Price accumulates: a unit worth 100 upgraded to a type listed at 150 is
                    // valued at 250 for later refunds.
                    newUnit.setPrice((int) (currentPrice + UnitData.getData(upgradeToUnit).price));
                    // Upgrading to a Sniper switches on the world's targeting flag.
                    if (upgradeToUnit == UnitId.Sniper)
                        World.i().isTargetEnable = true;
                }
            } else {
                world.noMoneyHere(unit.position.x, unit.position.y);
            }
        }
    }

    private void addUnit(Unit unit) {
        world.units.add(unit);
        world.map.addUnit(unit.position.x, unit.position.y, unit);
    }

    private void removeUnit(Unit unit) {
        // Lifes are zeroed before the unit leaves the list and map, so anything still holding it
        // sees zero lifes.
        unit.setLifes(0);
        world.units.removeValue(unit, true);
        world.map.removeUnit(unit.position.x, unit.position.y);
    }
}
