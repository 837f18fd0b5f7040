/*
 * Shows a scrolling row of skill section panels, one for each of the hero's spell sections and for
 * each unit section whose unit is enabled, in the hero's section order. The panel whose target is
 * "Archmage" is remembered, and showHelp scrolls to it and shows its callout once, gated by the
 * "skills" key in Options.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.SkillsSection;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.panels.SectionPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;
import com.alvalix.royalprotectors.screens.ui.Upgradeable;

public class SkillsWindow implements Window
{
    private static final String CALLOUT_KEY = "skills";

    private final PickScrollPane scrollPane;
    /**
     * Stays null when no included section targets "Archmage".
     */
    private SectionPanel archmagePanel;

    public SkillsWindow(Upgradeable parent)
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        for (int i = 0; i < Hero.i().skills.size(); i++)
        {
            SkillsSection section = Hero.i().skills.getSection(i);
            // The spell test comes first, so UnitId.valueOf runs only for unit sections, whose
            // target must be a UnitId constant name or valueOf throws.
            if (section.isSpell || Hero.i().isUnitEnabled(UnitId.valueOf(section.target)))
            {
                SectionPanel sp = new SectionPanel(section, parent);
                table.add(sp).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
                if (section.target.equals("Archmage"))
                {
                    archmagePanel = sp;
                }
            }
        }
        table.padRight(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);
    }

    @Override
    public void embedInto(Group group)
    {
        group.clearChildren();
        group.addActor(scrollPane);
    }

    @Override
    public void showHelp()
    {
        if (!Options.i().isEssenceAlreadyShown(CALLOUT_KEY))
        {
            scrollPane.scrollTo(archmagePanel.getX(), archmagePanel.getY(), archmagePanel.getWidth(), archmagePanel.getHeight());
            scrollPane.scrollToPicked();
            // Three 2-second updates let the scroll started above advance before the callout is
            // placed on the panel.
            scrollPane.act(2f);
            scrollPane.act(2f);
            scrollPane.act(2f);

            archmagePanel.showHelp();
            Options.i().setThatEssenceIsShown(CALLOUT_KEY);
        }
    }
}
