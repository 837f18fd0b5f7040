/*
 * Shows five reward tiers, rookie to commander, as centred panels in a horizontal scroll pane. The
 * panels are kept in an array so showHelp can reach the first one; it shows a callout there only
 * while the "rewards" key is unmarked in Options, then marks it.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.screens.panels.TierPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

public class RewardsWindow implements Window
{
    private static final String CALLOUT_KEY = "rewards";

    private final PickScrollPane scrollPane;
    /**
     * Index is the tier number minus one: panels[0] holds tier 1 and panels[4] holds tier 5.
     */
    private final TierPanel[] panels = new TierPanel[5];

    public RewardsWindow()
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        // Half the screen width minus half a panel width, so the edge panels can be scrolled to
        // the centre; the same amount pads the right side.
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        panels[0] = new TierPanel(1, Strings.get("TIER_ROOKIE"), "icon-rookie");
        table.add(panels[0]).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        panels[1] = new TierPanel(2, Strings.get("TIER_ADEPT"), "icon-adept");
        table.add(panels[1]).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        panels[2] = new TierPanel(3, Strings.get("TIER_VETERAN"), "icon-veteran");
        table.add(panels[2]).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        panels[3] = new TierPanel(4, Strings.get("TIER_WARMASTER"), "icon-warmaster");
        table.add(panels[3]).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        panels[4] = new TierPanel(5, Strings.get("TIER_COMMANDER"), "icon-commander");
        table.add(panels[4]).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();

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
            panels[0].showHelp();
            // Marked after the callout is shown, so any later call with the key already marked
            // does nothing.
            Options.i().setThatEssenceIsShown(CALLOUT_KEY);
        }
    }
}
