/*
 * Shows the Meteor, Acid and Freeze spell panels, in that order, in a centred horizontal scroll
 * pane that embedInto puts into a host group after clearing it.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.spells.SpellId;
import com.alvalix.royalprotectors.screens.panels.SpellPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

public class SpellsWindow implements Window
{
    private final PickScrollPane scrollPane;

    public SpellsWindow()
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        // Padding each side by half the screen minus half a panel lets the first and last panels
        // be scrolled to the screen centre; a screen of 800 and a panel of 300 give 250.
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        // Each panel gets its position 0, 1 or 2 along with the scroll pane it sits in.
        int i = 0;
        table.add(new SpellPanel(SpellId.Meteor, i++, scrollPane)).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        table.add(new SpellPanel(SpellId.Acid, i++, scrollPane)).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
        table.add(new SpellPanel(SpellId.Freeze, i++, scrollPane)).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();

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
