/*
 * Loads each unit type's stats, texts, upgrade targets, shot settings and animations from unit XML
 * into a static table, then attaches a BoostCounter per type and computes its boost text.
 * Command.apply changes stats through applySkill, and the static factory methods build Unit
 * instances by id, either at a position or from saved XML. The call order is loadXML first, after
 * which getData, the booster calls and upgrade flags work.
 */
package com.alvalix.royalprotectors.game.units;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.assets.Animations;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.misc.Command;
import com.alvalix.royalprotectors.game.misc.Point;
import com.alvalix.royalprotectors.game.shots.ShotId;
import com.alvalix.royalprotectors.game.units.boosters.BoostCounter;
import com.alvalix.royalprotectors.game.units.boosters.DamageBooster;
import com.alvalix.royalprotectors.game.units.boosters.EmptyBooster;
import com.alvalix.royalprotectors.game.units.boosters.FreezeBooster;
import com.alvalix.royalprotectors.game.units.boosters.MortarBooster;
import com.alvalix.royalprotectors.game.units.boosters.SniperBooster;
import com.alvalix.royalprotectors.misc.Animation;
import com.alvalix.royalprotectors.misc.Saver;

public class UnitData {
    /**
     * One slot per UnitId, addressed by UnitId.index.
     */
    private static final UnitData[] array = new UnitData[UnitId.values().length];

    private boolean canUpgrade;
    /**
     * Stays null for types that loadXML gives no booster, and both boost methods then do nothing.
     */
    private BoostCounter booster = null;

    public final UnitId unitId;
    /**
     * Up to three unit types this one can become; unused slots stay null.
     */
    public final UnitId[] upgrade = {null, null, null};
    public String title, description, ability, boost,
            upgradeText;
    public int lifes, minDamage, maxDamage, range, rate, price, experienceMax, experienceGain, spec1, spec2;
    public Property icon1, icon2;
    public boolean hitEphemeral;
    public String damageString;
    public int soundFire;
    public ShotId shotId;
    public Point shotPosition;
    public String iconRegionName, smallIconRegionName;
    public Animation trenchAnimation, idleAnimation, attackAnimation;
    protected float attackAnimationDuration, sendShotStateTime;

    UnitData(UnitId unitId) {
        this.unitId = unitId;

        XmlReader.Element root = Saver.getUnitXML(unitId);

        //info
        XmlReader.Element info = root.getChildByName("info");
        title = info.getChildByName("title").get(Options.getLanguage());
        description = info.getChildByName("description").get(Options.getLanguage());
        ability = info.getChildByName("ability").get(Options.getLanguage());
        // Filled later by countBoostPrivate from the booster; remains null without one.
        boost = null;
        XmlReader.Element upgradeElement = info.getChildByName("upgrade");
        // The upgrade text is optional and is null when the element is absent.
        upgradeText = upgradeElement == null ? null : upgradeElement.get(Options.getLanguage());
        //data
        XmlReader.Element data = root.getChildByName("data");
        //unit data
        lifes = data.getInt("lifes");
        hitEphemeral = data.getBoolean("hit-ephemeral");
        minDamage = data.getInt("min-damage");
        maxDamage = data.getInt("max-damage");
        range = data.getInt("range");
        rate = data.getInt("rate");
        price = data.getInt("price");
        experienceMax = data.getInt("exp-max");
        experienceGain = data.getInt("exp-gain");
        spec1 = data.getInt("spec1");
        spec2 = data.getInt("spec2");
        // The literal text "null" marks an empty icon slot; any other value must name a Property
        // constant.
        String icon = data.get("icon1");
        if (icon.equals("null")) icon1 = null;
        else icon1 = Property.valueOf(icon);
        icon = data.get("icon2");
        if (icon.equals("null")) icon2 = null;
        else icon2 = Property.valueOf(icon);
        //other
        damageString = minDamage + " - " + maxDamage;
        // Children fill the upgrade slots in order, so the XML is expected to list at most three
        // units.
        Array<XmlReader.Element> upgrades = data.getChildByName("upgrade").getChildrenByName("unit");
        for (int i = 0; i < upgrades.size; i++)
            upgrade[i] = UnitId.valueOf(upgrades.get(i).getText());

        soundFire = Sounds.getIndex(root.getChildByName("sounds").get("fire"));

        shotId = ShotId.valueOf(root.getChildByName("shot").getText());
        //animation
        XmlReader.Element animation = root.getChildByName("animation");
        // Offsets are stored in hundredths: an x of 150 becomes 1.5.
        shotPosition = new Point((float) animation.getChildByName("shot-offset").getIntAttribute("x") / 100,
                (float) animation.getChildByName("shot-offset").getIntAttribute("y") / 100);
        iconRegionName = animation.get("icon");
        // The small icon region reuses the icon name with a "-small" suffix.
        smallIconRegionName = animation.get("icon") + "-small";
        trenchAnimation = Animations.register(animation.getChildByName("trench"), true);
        idleAnimation = Animations.register(animation.getChildByName("idle"), true);
        attackAnimation = Animations.register(animation.getChildByName("attack"), false);
        attackAnimationDuration = attackAnimation.animationDuration;
        // Time into the attack animation at which the shot is sent, taken as the start of the key
        // frame; keyFrameIndex 3 with frameDuration 0.1 gives 0.2.
        sendShotStateTime = (attackAnimation.keyFrameIndex - 1) * attackAnimation.frameDuration;
    }

    public void setBooster(BoostCounter booster) {
        this.booster = booster;
    }

    /**
     * Recomputes the boost text from the current stats, so it must run again after stats change.
     */
    private void countBoostPrivate() {
        if (booster != null)
            boost = booster.countBoost(this);
    }

    /**
     * Applies this type's boost to one unit instance; without a booster the unit is left
     * unchanged.
     */
    public void boostUnit(Unit unit) {
        if (booster != null)
            booster.boostUnit(unit);
    }

    public boolean canUpgrade() {
        return canUpgrade;
    }

    /**
     * Only the listed stats change, and neither boost nor damageString is recomputed here; calling
     * countBoost afterwards refreshes boost texts. Bad numbers throw NumberFormatException.
     */
    public void applySkill(Command.Variable variable, String value) {
        switch (variable) {
            case RATE:
                rate = Integer.parseInt(value);
                break;
            case RANGE:
                range = Integer.parseInt(value);
                break;
            case MIN_DAMAGE:
                minDamage = Integer.parseInt(value);
                break;
            case MAX_DAMAGE:
                maxDamage = Integer.parseInt(value);
                break;
            case SPEC1:
                spec1 = Integer.parseInt(value);
                break;
            case SPEC2:
                spec2 = Integer.parseInt(value);
                break;
            case ICON1:
                if (value.equals("null")) icon1 = null;
                else icon1 = Property.valueOf(value);
                break;
            case ICON2:
                if (value.equals("null")) icon2 = null;
                else icon2 = Property.valueOf(value);
                break;
            case EXPERIENCE:
                experienceMax = Integer.parseInt(value);
                break;
            default:
        }
    }

    //---Static---
    public static void loadXML() {
        // All entries must exist before boosters are attached, because getData reads the filled
        // table.
        for (UnitId unitId : UnitId.values())
            array[unitId.index] = new UnitData(unitId);

        getData(UnitId.Archmage).setBooster(new EmptyBooster());
        getData(UnitId.Archer).setBooster(new DamageBooster(20));
        getData(UnitId.Mage).setBooster(new DamageBooster(20));
        getData(UnitId.Longbowman).setBooster(new DamageBooster(15));
        getData(UnitId.Catapult).setBooster(new DamageBooster(15));
        getData(UnitId.FireMage).setBooster(new DamageBooster(15));
        // Coefficients for damage, slow and freeze in FreezeBooster's formula.
        getData(UnitId.IceMage).setBooster(new FreezeBooster(0.03f, 0.09f, 0));
        getData(UnitId.Sniper).setBooster(new SniperBooster());
        getData(UnitId.Mortar).setBooster(new MortarBooster());
        getData(UnitId.FireballMage).setBooster(new DamageBooster(10));
        getData(UnitId.FrostMage).setBooster(new FreezeBooster(0.02f, 0.06f, 1.1f));

        // Runs last so every attached booster sees the loaded stats.
        countBoost();
    }

    /**
     * Clears canUpgrade for every unit type; enableUpgrade then sets it per type.
     */
    public static void disableAllUnits() {
        for (UnitId unitId : UnitId.values())
            getData(unitId).canUpgrade = false;
    }

    public static void enableUpgrade(UnitId unitId) {
        getData(unitId).canUpgrade = true;
    }

    public static void countBoost() {
        for (UnitId unitId : UnitId.values())
            getData(unitId).countBoostPrivate();
    }

    public static UnitData getData(UnitId unitId) {
        return array[unitId.index];
    }

    /**
     * Only the ten listed ids produce a unit; any other id, Archmage included, yields null, so
     * callers must pass one of these.
     */
    private static Unit createUnit(UnitId unitId) {
        SimpleUnit unit = null;
        switch (unitId) {
            case Archer:
                unit = new Archer();
                break;
            case Mage:
                unit = new Mage();
                break;
            case Longbowman:
                unit = new Longbowman();
                break;
            case FireMage:
                unit = new FireMage();
                break;
            case Catapult:
                unit = new Catapult();
                break;
            case IceMage:
                unit = new IceMage();
                break;
            case Sniper:
                unit = new Sniper();
                break;
            case FireballMage:
                unit = new FireballMage();
                break;
            case FrostMage:
                unit = new FrostMage();
                break;
            case Mortar:
                unit = new Mortar();
                break;
            default:
                break;
        }
        return unit;
    }

    public static Unit createUnit(UnitId unitId, int x, int y) {
        Unit unit = createUnit(unitId);
        // The position is set right after creation, before the unit is returned.
        unit.setPosition(x, y);
        return unit;
    }

    public static Unit loadUnit(XmlReader.Element unitElement) {
        // The saved element's id attribute picks the unit type, and the unit then restores its own
        // state from that element.
        UnitId unitId = UnitId.valueOf(unitElement.getAttribute("id"));
        Unit unit = createUnit(unitId);
        unit.loadUnit(unitElement);
        return unit;
    }
}
