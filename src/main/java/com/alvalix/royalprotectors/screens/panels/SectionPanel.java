/*
 * The constructor builds the header from the SpellData or UnitData named by section.target, an
 * inner rows table and a reset button, and fill builds one row per skill. Upgrade and reset both
 * end in changed, which saves the hero, notifies the parent Upgradeable and rebuilds the rows.
 * That way values, prices and button visibility always follow the skills' current state.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.Skill;
import com.alvalix.royalprotectors.game.hero.SkillsSection;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.ui.InfoMessage;
import com.alvalix.royalprotectors.screens.ui.Upgradeable;
import com.alvalix.royalprotectors.screens.ui.ValuesGroup;

/**
 * The skills of one unit or spell: each with its current and next value, the gem price of the
 * next level and an upgrade button; one reset button gives back the gems of the whole section.
 */
public class SectionPanel extends Table {

    private final SkillsSection section;
    private final Upgradeable parent;
    private final Table rows = new Table();

    public SectionPanel(SkillsSection section, Upgradeable parent) {
        this.section = section;
        this.parent = parent;
        setBackground(new TextureRegionDrawable(new TextureRegion(Assets.getTexture("play-dialog"))));
        pad(CardPanel.PAD).top();
        if (section.isSpell) {
            // section.target must be an enum constant name; valueOf throws
            // IllegalArgumentException for any other string.
            SpellData data = SpellData.getData(SpellId.valueOf(section.target));
            add(CardPanel.header(data.iconRegionName, data.title)).left().row();
        } else {
            UnitData data = UnitData.getData(UnitId.valueOf(section.target));
            add(CardPanel.header(data.iconRegionName, data.title)).left().row();
        }
        add(rows).expand().top().row();
        Button reset = new Button(Assets.getSkin(), "button-reset");
        reset.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.SELL);
                // Every skill in the section is reset before a single save and rebuild.
                for (Skill skill : SectionPanel.this.section.skills) skill.reset();
                changed();
            }
        });
        add(reset).padTop(CardPanel.PAD);
        fill();
    }

    private void fill() {
        rows.clearChildren();
        for (final Skill skill : section.skills) {
            // With 3 levels, index 2 is the last; a last skill shows no next value, no price and
            // no upgrade button.
            boolean last = skill.getIndex() >= skill.getTotalLevels() - 1;
            Table texts = new Table();
            texts.add(new Label(Strings.get(skill.title), Assets.getSkin(), "medium", Colors.TEXT)).left().colspan(2).row();
            ValuesGroup values = new ValuesGroup();
            values.setValues(Strings.get(skill.getCurrentTitle()), last ? null : Strings.get(skill.getNextTitle()));
            // The values cell gets a fixed width of 120 and the height of the group's first child.
            texts.add(values).left().height(values.getChildren().first().getHeight()).width(120);
            if (!last) {
                texts.add(new Image(Assets.getRegion("hi-gems"))).padLeft(CardPanel.PAD);
                texts.add(new Label(String.valueOf(skill.getPrice()), Assets.getSkin(), "medium", Colors.DIAMOND));
            }
            rows.add(new Image(Assets.getRegion(skill.iconName))).pad(CardPanel.PAD / 4);
            rows.add(texts).left().expandX();
            Button upgrade = new Button(Assets.getSkin(), "button-upgrade");
            upgrade.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (upgrade(skill, Hero.i().getFreeExperience())) {
                        Sounds.play(Sounds.UPGRADE);
                        changed();
                    } else {
                        Sounds.play(Sounds.BUTTON_PRESSED);
                        // The button is hidden at the last level, so a false from upgrade here
                        // comes from the price check.
                        MapMessages.sendMessage(MapMessages.Type.INSUFFICIENT_CRYSTALS);
                    }
                }
            });
            // Hiding keeps the cell, so the rows stay aligned in the column.
            upgrade.setVisible(!last);
            rows.add(upgrade).row();
        }
    }

    // Raises the skill if it has a next level and the gems pay for it.
    static boolean upgrade(Skill skill, int freeGems) {
        // With a price of 30 and 25 free gems this refuses; at index 1 of 3 levels with 40 free
        // gems it upgrades.
        if (skill.getIndex() >= skill.getTotalLevels() - 1 || freeGems < skill.getPrice()) return false;
        skill.upgrade();
        return true;
    }

    private void changed() {
        // Saved before the parent is told and the rows are rebuilt from the new skill state.
        Hero.i().save();
        parent.upgrade();
        fill();
    }

    public void showHelp() {
        Stage stage = getStage();
        // Does nothing while the panel is not on a stage.
        if (stage != null) InfoMessage.show(stage, stage.getWidth() / 3, stage.getHeight() / 2, "skills-help");
    }

    @Override
    public float getPrefWidth() {
        return Profile.Stats.$statsPanelWidth;
    }
}
