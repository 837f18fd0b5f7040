/*
 * Builds the map-screen dialog that starts a mission: normal and hard buttons, the gem reward for
 * three stars under each, and a start button. The chosen difficulty lives in the normal field. A
 * shared click listener sets it, and start reads it, discards any saved world, begins the battle
 * and switches to the game screen.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Mission start: the reward of each level, the choice of normal or hard (hard opens once the
 * normal level is passed) and the start button.
 */
public class PlayDialog extends SimpleDialog {

    /**
     * Normal is preselected, which matches the hard button being greyed below.
     */
    private boolean normal = true;

    public PlayDialog(final TDGame game, final String missionId) {
        super(null, Campaign.i().getTitle(missionId), false);

        final Button normalButton = new Button(Assets.getSkin(), "button-normal-level");
        final Button hardButton = new Button(Assets.getSkin(), "button-hard-level");
        content.add(normalButton).pad(PAD);
        content.add(hardButton).pad(PAD).row();
        content.add(text(reward(Hero.countExp(missionId, 3, true)), "medium", Colors.TEXT));
        content.add(text(reward(Hero.countExp(missionId, 3, false)), "medium", Colors.TEXT)).row();

        hardButton.setColor(Colors.LIGHT_GRAY);
        // With no stars on the mission the hard button ignores touches, so normal stays the only
        // choice, and a locked note spans both columns.
        if (Hero.i().missions.getStars(missionId) == 0) {
            hardButton.setTouchable(Touchable.disabled);
            content.add(text(Strings.get("STR_HARD_LOCKED"), "small", Colors.TEXT)).colspan(2).row();
        }
        ClickListener choose = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                // The clicked button decides the mode: the chosen one turns white and the other
                // light grey.
                normal = event.getListenerActor() == normalButton;
                normalButton.setColor(normal ? Colors.WHITE : Colors.LIGHT_GRAY);
                hardButton.setColor(normal ? Colors.LIGHT_GRAY : Colors.WHITE);
            }
        };
        normalButton.addListener(choose);
        hardButton.addListener(choose);

        addButton("button-start", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                game.deleteWorldSave();
                game.beginBattle(missionId, normal);
                game.setGameScreen(false);
            }
        });
    }

    /**
     * Replaces the ### placeholder in the reward text with the gem count; a count of 120 puts
     * "120" where ### stood.
     */
    private static String reward(int gems) {
        return Strings.get("STR_REWARD").replace("###", String.valueOf(gems));
    }
}
