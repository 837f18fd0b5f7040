/*
 * Builds one stat row: a background image sized by Type, an icon on its left and a value label,
 * all children of the group. The shorter constructors supply Colors.TEXT and turn the icon's info
 * popup on. unitStats produces a flat list of icon-name and value pairs for a unit.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.units.Property;

public class StatsPanel extends Group {

    /**
     * Adds no children; it only takes the BIG background's size.
     */
    public StatsPanel() {
        setWidth(Type.BIG.region.getRegionWidth());
        setHeight(Type.BIG.region.getRegionHeight());
    }

    public StatsPanel(String iconName, String value, Type type) {
        // Defaults to the standard text colour and, through the next constructor, to showing the
        // info popup.
        this(iconName, value, type, Colors.TEXT);
    }

    public StatsPanel(final String iconName, String value, Type type, Color color) {
        this(iconName, value, type, color, true);
    }

    public StatsPanel(final String iconName, String value, Type type, Color color, boolean showInfoMessage) {
        Image background = new Image(type.region);
        setWidth(type.region.getRegionWidth());
        setHeight(type.region.getRegionHeight());
        addActor(background);

        TextureRegion icon = Assets.getRegion(iconName);
        Image iconImage = new Image(icon);
        // The group is still at 0,0 here, so positions are local. The icon is centred horizontally
        // on $statsIconOffset and vertically on the background: a 50 px icon on a 30 px row sits
        // 10 px lower.
        iconImage.setPosition(getX() + Profile.Stats.$statsIconOffset - icon.getRegionWidth() / 2, getY() - (icon.getRegionHeight() - type.region.getRegionHeight()) / 2f);
        addActor(iconImage);
        if (showInfoMessage) {
            // Tapping the icon plays a click and opens InfoMessage at the tap's stage position,
            // keyed by the icon's region name.
            iconImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    InfoMessage.show(event.getStage(), event.getStageX(), event.getStageY(), iconName);
                }
            });
        }
        Label values = new Label(value, Assets.getSkin(), "medium", color);
        // The label is as wide as the background, and its text starts $statsTextOffsetX in from
        // the left.
        values.setWidth(type.region.getRegionWidth());
        values.setAlignment(Align.left);
        addActor(values);
        values.setX(getX() + Profile.Stats.$statsTextOffsetX);
        values.setY(getY() + Profile.Stats.$statsTextOffsetY);

    }

    /**
     * A unit's stats as icon and value pairs: lives, damage, range in tiles, seconds between shots,
     * then each special stat it has, in percent.
     */
    public static Array<String> unitStats(int lifes, int minDamage, int maxDamage, int range, int rate, Property icon1, int spec1, Property icon2, int spec2) {
        // Each value follows its icon name, so the array always holds an even count: 8 entries,
        // plus 2 for each non-null special. Range is divided by 100 and rate by 1000, so 250 and
        // 1500 give "2.5" and "1.5".
        Array<String> stats = new Array<String>();
        stats.addAll(Property.LIFES.iconRegionName, String.valueOf(lifes), Property.DAMAGE.iconRegionName, minDamage + " - " + maxDamage,
                Property.RANGE.iconRegionName, String.valueOf(range / 100f), Property.RATE.iconRegionName, String.valueOf(rate / 1000f));
        if (icon1 != null) stats.addAll(icon1.iconRegionName, spec1 + "%");
        if (icon2 != null) stats.addAll(icon2.iconRegionName, spec2 + "%");
        return stats;
    }

    public enum Type {
        /**
         * Regions are fetched from Assets when Type is first used, so the atlas must be loaded by
         * then.
         */
        BIG(Assets.getRegion("stats-big")),
        MEDIUM(Assets.getRegion("stats-medium")),
        SMALL(Assets.getRegion("stats-small"));

        public final TextureRegion region;

        Type(TextureRegion region) {
            this.region = region;
        }
    }

}
