/*
 * Shows twelve help pages from Help.getHelp() as panels in a horizontal scroll pane, which
 * embedInto places into a host group as its only child.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.misc.help.Help;
import com.alvalix.royalprotectors.screens.panels.HelpPanel;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

public class TutorialWindow implements Window
{
    private final PickScrollPane scrollPane;

    public TutorialWindow()
    {
        Table table = new Table();

        scrollPane = new PickScrollPane(table, Profile.Stats.$statsPanelInterval);
        scrollPane.setFillParent(true);
        // The same centring padding as the other scroll windows, applied on both ends.
        table.padLeft(TDGame.SCREEN_RESOLUTION_X / 2 - Profile.Stats.$statsPanelWidth / 2);

        // Reads the first 12 entries only; a shorter array throws ArrayIndexOutOfBoundsException,
        // and a longer one has its extra entries left out. getHelp() is called on each pass.
        for (int i = 0; i < 12; i++)
        {
            HelpPanel hp = new HelpPanel(Help.getHelp()[i]);
            table.add(hp).spaceRight(Profile.Stats.$statsPanelInterval).spaceLeft(Profile.Stats.$statsPanelInterval).center();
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
