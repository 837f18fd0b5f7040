/*
 * Builds a horizontal scroll pane of enemy panels, one for each new enemy of each campaign mission
 * the hero has enabled, in mission order; embedInto puts it into a host group after clearing that
 * group.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.screens.panels.EnemyPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

public class EnemiesWindow implements Window
{
    private final PickScrollPane scrollPane;

    public EnemiesWindow()
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        // Padding of half the screen minus half a panel lets an end panel scroll to the centre: a
        // screen of 800 and a panel of 300 give 250, so that panel spans 250 to 550.
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        // Grows only when a panel is added, so indices run 0, 1, 2 with no gaps for disabled
        // missions.
        int i = 0;
        for (String mission : Campaign.i().missionIds)
        {
            if (Hero.i().missions.isEnabled(mission))
            {
                for (EnemyId e : Campaign.i().getNewEnemies(mission))
                {
                    table.add(new EnemyPanel(e, i++, scrollPane)).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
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
    }

}
