/*
 * Builds the top-left row of pause, speed toggle, next-wave button and bonus label, laid out left
 * to right with gaps of 10. Pause clears any drag and posts PAUSE_DIALOG, and the speed toggle
 * sets world speed 2 when checked, else 1. Each frame act polls the world: next wave is disabled
 * while the pause between waves is negative, and the early-start gold is shown as +N, with the
 * label rewritten only when the amount changes.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.GameMessages;

/**
 * Top-left battle controls: pause, speed x1/x2 and the early start of the next wave with its gold
 * bonus.
 */
public class ControlMenu extends Group {
    private static final float GAP = 10;
    private final Button nextWave;
    private final Label bonus;
    /**
     * Starts at -1 so the first act call writes the label for any non-negative bonus.
     */
    private int shownBonus = -1;

    public ControlMenu(final GameRenderer gameRenderer) {
        Button pause = new Button(Assets.getSkin(), "button-pause");
        final Button speed = new Button(new Button.ButtonStyle(Assets.getDrawable("speed-x1"), null, Assets.getDrawable("speed-x2")));
        nextWave = new Button(Assets.getSkin(), "button-start");
        bonus = new Label("", Assets.getSkin(), "medium", Colors.GOLD);
        pause.setPosition(0, 0);
        speed.setPosition(pause.getWidth() + GAP, 0);
        nextWave.setPosition(speed.getX() + speed.getWidth() + GAP, 0);
        bonus.setPosition(nextWave.getX() + nextWave.getWidth() + GAP, (nextWave.getHeight() - bonus.getHeight()) / 2);
        // The width leaves 60 past the bonus label's left edge for its text.
        setSize(bonus.getX() + 60, Math.max(pause.getHeight(), nextWave.getHeight()));
        setPosition(Profile.Game.$intervalFromBorder, TDGame.SCREEN_RESOLUTION_Y - getHeight() - Profile.Game.$intervalFromBorder);
        addActor(pause);
        addActor(speed);
        addActor(nextWave);
        addActor(bonus);

        pause.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                gameRenderer.setDragObject(null);
                GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
            }
        });
        speed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                World.i().setSpeed(speed.isChecked() ? 2 : 1);
            }
        });
        nextWave.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled scene2d Button still delivers clicks to added listeners, so this
                // check stops a wave start while none is waiting.
                if (!nextWave.isDisabled()) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    World.i().startWave();
                }
            }
        });
    }

    /**
     * Gold paid for starting the next wave now: none while a wave runs or before the first wave.
     */
    public static int earlyStartGold(float pauseBetweenWaves, int currentWave) {
        // The pause is rounded after adding 0.25, so 1.3 gives index 2 and 0.2 gives 0. An index
        // past the table's end uses its last entry.
        int index = Math.round(pauseBetweenWaves + .25f);
        if (index < 0 || currentWave < 0)
            return 0;
        return World.GOLD_BY_PAUSE[Math.min(index, World.GOLD_BY_PAUSE.length - 1)];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        World world = World.i();
        nextWave.setDisabled(world.getPauseBetweenWaves() < 0);
        // Reuses the disabled flag set just above, so no bonus is computed while no wave is
        // waiting.
        int gold = nextWave.isDisabled() ? 0 : earlyStartGold(world.getPauseBetweenWaves(), world.getCurrentWave());
        if (gold != shownBonus) {
            shownBonus = gold;
            // The shared builder is cleared and reused rather than making a new string; a zero
            // bonus leaves it empty, which blanks the label.
            TDGame.sb.setLength(0);
            if (gold > 0)
                TDGame.sb.append('+').append(gold);
            bonus.setText(TDGame.sb);
        }
    }
}
