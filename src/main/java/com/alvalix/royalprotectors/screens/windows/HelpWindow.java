/*
 * Lays out four image buttons in two staggered rows of two, each opening a help section by playing
 * the button sound and posting a map message of the matching type. The window only posts the
 * message; whatever listens to MapMessages does the switching. embedInto replaces a host group's
 * children with the single fill-parent table.
 */
package com.alvalix.royalprotectors.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.ui.CompositeButton;

public class HelpWindow implements Window
{
    private final Table table = new Table();

    public HelpWindow()
    {
        table.setFillParent(true);

        // Only the how-to-play region is measured, and its width sets the stagger for both rows;
        // int division drops a half pixel, so a width of 101 gives 50.
        int rw = Assets.getRegion("button-how-to-play").getRegionWidth();
        int rh = Assets.getRegion("button-how-to-play").getRegionHeight();

        Table top = new Table();
        Actor bTutorial = new CompositeButton("button-how-to-play");
        Actor bUnits = new CompositeButton("button-units");
        top.add(bTutorial);
        // Extra space right of the top row and left of the bottom row shifts the two rows sideways
        // against each other by half a button.
        top.add(bUnits).padRight(rw / 2);

        Table bottom = new Table();
        Actor bSpells = new CompositeButton("button-spells");
        Actor bEnemies = new CompositeButton("button-enemies");
        bottom.add(bSpells).padLeft(rw / 2);
        bottom.add(bEnemies);

        // Both cells are padded, so the gap between the rows is twice $helpDialogPad.
        table.add(top).padBottom(Profile.Common.$helpDialogPad);
        table.row();
        table.add(bottom).padTop(Profile.Common.$helpDialogPad);

        // Tutorial
        bTutorial.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The sound plays before the message is sent, the same order in all four
                // listeners.
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.TUTORIAL);
            }
        });

        // Units
        bUnits.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.UNITS);
            }
        });

        // Spells
        bSpells.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.SPELLS);
            }
        });

        // Enemies
        bEnemies.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.ENEMIES);
            }
        });

    }

    @Override
    public void showHelp()
    {
    }

    @Override
    public void embedInto(Group group)
    {
        // Clearing first leaves this table as the group's only child.
        group.clearChildren();
        group.addActor(table);
    }

}
