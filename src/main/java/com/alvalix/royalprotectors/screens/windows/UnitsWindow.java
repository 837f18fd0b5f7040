/*
 * Shows a panel for each unit the hero has enabled, in UnitId declaration order, inside a
 * horizontal scroll pane that embedInto swaps into a host group.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.screens.panels.UnitPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

public class UnitsWindow implements Window
{
    private final PickScrollPane scrollPane;

    public UnitsWindow()
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        // Advances only when a panel is added, so indices stay 0, 1, 2 even when some units are
        // disabled; if the second unit is off, the third gets index 1.
        int i = 0;
        for (UnitId id : UnitId.values())
        {
            if (Hero.i().isUnitEnabled(id))
            {
                table.add(new UnitPanel(id, i++, scrollPane)).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
            }
        }
        table.padRight(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);
    }


    @Override
    public void embedInto(Group group)
    {
        // Clearing first drops whatever the group held before.
        group.clearChildren();
        group.addActor(scrollPane);
    }

    @Override
    public void showHelp()
    {
    }

}
