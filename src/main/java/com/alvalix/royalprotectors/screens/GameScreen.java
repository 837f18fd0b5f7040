/*
 * Runs one level as a screen: it builds the scene2d stage with the map renderer, status panels and
 * menus, and registers itself as the World's listener. World callbacks and the back key do not
 * touch the menus or dialogs directly; they queue GameMessages, and render handles one message per
 * frame once the short starting delay has passed. While a dialog is open, render stops advancing
 * the World, so the dialog pauses the game until a CLOSE_DIALOG message clears currentDialog.
 */
package com.alvalix.royalprotectors.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.action;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.game.world.WorldListener;
import com.alvalix.royalprotectors.misc.help.Help;
import com.alvalix.royalprotectors.screens.dialogs.DefeatDialog;
import com.alvalix.royalprotectors.screens.dialogs.HelpDialog;
import com.alvalix.royalprotectors.screens.dialogs.NewEnemyDialog;
import com.alvalix.royalprotectors.screens.dialogs.NewUnitDialog;
import com.alvalix.royalprotectors.screens.dialogs.PauseDialog;
import com.alvalix.royalprotectors.screens.dialogs.WinDialog;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.screens.gameui.BuildMenu;
import com.alvalix.royalprotectors.screens.gameui.CancelBox;
import com.alvalix.royalprotectors.screens.gameui.ControlMenu;
import com.alvalix.royalprotectors.screens.gameui.GameRenderer;
import com.alvalix.royalprotectors.screens.gameui.IconPanel;
import com.alvalix.royalprotectors.screens.gameui.NewButtonsGroup;
import com.alvalix.royalprotectors.screens.gameui.SpellsMenu;
import com.alvalix.royalprotectors.screens.gameui.UnitMenu;
import com.alvalix.royalprotectors.screens.gameui.WaveInformer;
import com.alvalix.royalprotectors.screens.ui.actions.CloseDialogAction;

public class GameScreen implements Screen, WorldListener {
    /**
     * Filled by achievement() during the level and handed to the defeat and win dialogs, which
     * receive this same Array.
     */
    private final Array<Achievement> collectedAchievements = new Array<>(6);
    private final TDGame game;
    private final Stage stage;
    private final GameRenderer gameRenderer;
    private final CancelBox cancelBox;
    private final WaveInformer waveInformer;
    private final IconPanel panelGold;
    private final IconPanel panelLifes;
    private final ControlMenu controlMenu;
    private final BuildMenu buildMenu;
    private final SpellsMenu spellsMenu;
    private final NewButtonsGroup newButtonsGroup;
    private final UnitMenu unitMenu;
    private SimpleDialog currentDialog;
    /**
     * Seconds that render waits before it handles queued messages; render lowers it by each delta
     * until it drops below zero. Setting it to -1 in the constructor lets the pause dialog open on
     * the first frame.
     */
    private float startingPause = 0.5f;

    public GameScreen(TDGame game, Batch batch, boolean showPause) {
        this.game = game;
        // Back acts only when no message is queued, so repeated presses before render runs do not
        // stack messages. It opens the pause dialog when none is shown and closes the current
        // dialog otherwise, and the key still goes on to the stage.
        stage = new Stage(Profile.getViewport(), batch) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK)
                    if (!GameMessages.hasMessages()) {
                        if (currentDialog == null) {
                            GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
                        } else {
                            GameMessages.sendMessage(GameMessages.Type.CLOSE_DIALOG, null, null);
                        }
                    }

                return super.keyDown(keyCode);
            }
        };
        // The stage takes all input, and catching Back keeps Android from leaving the app, so the
        // override above can handle it.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        gameRenderer = new GameRenderer(this);
        cancelBox = new CancelBox();
        waveInformer = new WaveInformer(Campaign.i().getTotalWavesForLoadedLevel());
        // The three panels stack down from the top-right corner, each one panel height plus an
        // interval lower than the last: the wave informer at H - panelHeight - border, gold at H -
        // 2*panelHeight - interval - border, lives at H - 3*panelHeight - 2*interval - border.
        waveInformer.setX(TDGame.SCREEN_RESOLUTION_X - Profile.Game.$panelWidth - Profile.Game.$intervalFromBorder);
        waveInformer.setY(TDGame.SCREEN_RESOLUTION_Y - Profile.Game.$panelHeight - Profile.Game.$intervalFromBorder);
        waveInformer.setTouchable(Touchable.disabled);

        panelGold = new IconPanel("icon-coins", Colors.GOLD);
        panelGold.setX(TDGame.SCREEN_RESOLUTION_X - Profile.Game.$panelWidth - Profile.Game.$intervalFromBorder);
        panelGold.setTouchable(Touchable.disabled);
        panelGold.setY(TDGame.SCREEN_RESOLUTION_Y - Profile.Game.$panelHeight * 2 - Profile.Game.$panelInterval - Profile.Game.$intervalFromBorder);

        panelLifes = new IconPanel("icon-barrier-lifes", Colors.BARRIER);
        panelLifes.setTouchable(Touchable.disabled);
        panelLifes.setX(TDGame.SCREEN_RESOLUTION_X - Profile.Game.$panelWidth - Profile.Game.$intervalFromBorder);
        panelLifes.setY(TDGame.SCREEN_RESOLUTION_Y - Profile.Game.$panelHeight * 3 - Profile.Game.$panelInterval * 2 - Profile.Game.$intervalFromBorder);

        controlMenu = new ControlMenu(gameRenderer);
        buildMenu = new BuildMenu(gameRenderer, cancelBox);
        spellsMenu = new SpellsMenu(gameRenderer, cancelBox);
        newButtonsGroup = new NewButtonsGroup();

        unitMenu = new UnitMenu(gameRenderer);
        unitMenu.setX(TDGame.SCREEN_RESOLUTION_X - unitMenu.getWidth() - Profile.Game.$intervalFromBorder);
        // Starts just below the bottom edge; OPEN_UNIT_MENU slides it up into view.
        unitMenu.setY(-unitMenu.getHeight());

        // Actors are drawn in the order they are added, so the map renderer lies underneath and
        // the cancel box is on top. Dialogs added later by showDialog appear above all of these.
        stage.addActor(gameRenderer);
        stage.addActor(waveInformer);
        stage.addActor(panelGold);
        stage.addActor(panelLifes);
        stage.addActor(controlMenu);
        stage.addActor(buildMenu);
        stage.addActor(spellsMenu);
        stage.addActor(unitMenu);
        stage.addActor(newButtonsGroup);
        stage.addActor(cancelBox);

        unitMenu.setUnit(null);
        // Normal speed, and the callbacks below start to arrive once this screen is the World's
        // listener.
        World.i().setSpeed(1);
        World.i().setListener(this);
        currentDialog = null;

        waveInformer.update();
        // Drops messages left from an earlier screen before the optional pause message is queued.
        GameMessages.clear();
        if (showPause) {
            GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
            startingPause = -1;
        }
    }

    @Override
    public void render(float delta) {
        startingPause -= delta;
        // Only one message is handled per frame, so a chain such as CLOSE_DIALOG followed by its
        // queued CLOSE_UNIT_MENU spreads over several frames.
        if (startingPause < 0 && GameMessages.hasMessages()) {
            processMessages();
        }
        // An open dialog freezes the game world, although the stage still runs its actions.
        if (currentDialog == null) {
            World.i().update(delta);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
        stage.act(delta);
    }

    private void processMessages() {
        GameMessages.Message msg = GameMessages.getMessage();
        switch (msg.type) {
            case OPEN_UNIT_MENU:
                unitMenu.setUnit((Unit) msg.object1);
                // Opening slides the unit menu up in 0.25s while the build and spell menus slide
                // below the screen in 0.15s. Only the unit menu gets a new unit, so re-sending
                // this message for the shown unit refreshes its contents.
                unitMenu.addAction(sequence(
                        visible(true),
                        moveTo(unitMenu.getX(), Profile.Game.$intervalFromBorder, 0.25f)));
                buildMenu.addAction(sequence(moveTo(buildMenu.getX(), -buildMenu.getHeight(), 0.15f), visible(true)));
                spellsMenu.addAction(sequence(moveTo(spellsMenu.getX(), -spellsMenu.getHeight(), 0.15f), visible(true)));
                break;
            case CLOSE_UNIT_MENU:
                unitMenu.setUnit(null);
                // Reverses the open animation: the unit menu slides away and is hidden, and the
                // build and spell menus return.
                unitMenu.addAction(sequence(moveTo(unitMenu.getX(), -unitMenu.getHeight(), 0.15f), visible(false)));
                buildMenu.addAction(sequence(visible(true), moveTo(buildMenu.getX(), Profile.Game.$intervalFromBorder, 0.25f)));
                spellsMenu.addAction(sequence(visible(true), moveTo(spellsMenu.getX(), Profile.Game.$intervalFromBorder, 0.25f)));
                break;
            case CLOSE_DIALOG:
                if (currentDialog != null) {
                    // The dialog slides out past the right edge, and then CloseDialogAction is
                    // given the dialog to act on.
                    currentDialog.addAction(sequence(moveTo(TDGame.SCREEN_RESOLUTION_X, currentDialog.getY(), 0.15f),
                            action(CloseDialogAction.class).setDialog(currentDialog)));
                }
                // Cleared at once, so the World resumes on the next frame while the slide-out
                // still plays. The drag object and selection are dropped, and the build menus come
                // back through a queued message.
                currentDialog = null;
                gameRenderer.setDragObject(null);
                gameRenderer.setSelectedUnit(null);
                GameMessages.sendMessage(GameMessages.Type.CLOSE_UNIT_MENU, null, null);
                break;
            case PAUSE_DIALOG:
                game.getActivityRequestHandler().log("pause");
                showDialog(new PauseDialog(game));
                break;
            case LOSS_DIALOG:
                game.getActivityRequestHandler().log("loss");
                // object1 is the experience boxed by loss().
                showDialog(new DefeatDialog((Integer) msg.object1, collectedAchievements, game));
                break;
            case WIN_DIALOG:
                game.getActivityRequestHandler().log("win");
                // object1 is stars and object2 is experience, matching the order in win().
                showDialog(new WinDialog((Integer) msg.object1, (Integer) msg.object2, collectedAchievements, game, false));
                break;
            case FINAL_VICTORY_DIALOG:
                showDialog(new WinDialog((Integer) msg.object1, (Integer) msg.object2, collectedAchievements, game, true));
                break;
            case HELP_DIALOG:
                // Help messages carry a dialog that is already built, unlike the others, which are
                // built here from ids.
                showDialog((SimpleDialog) msg.object1);
                break;
            case ENEMY_DIALOG:
                showDialog(new NewEnemyDialog((EnemyId) msg.object1));
                break;
            case UNIT_DIALOG:
                showDialog(new NewUnitDialog((UnitId) msg.object1));
                break;
        }
    }

    /**
     * Setting currentDialog is what pauses World updates in render; only the newest dialog is
     * tracked.
     */
    private void showDialog(SimpleDialog dialog) {
        currentDialog = dialog;
        stage.addActor(dialog);
    }

    @Override
    public void show() {
        // A help dialog is queued only for missions that Help provides one for, in the current
        // mode.
        if (currentDialog == null) {
            HelpDialog helpDialog = Help.getHelpDialog(World.i().getMissionId(), World.i().isNormal);
            if (helpDialog != null)
                GameMessages.sendMessage(GameMessages.Type.HELP_DIALOG, helpDialog, null);
        }

        for (EnemyId id : Campaign.i().getNewEnemies(World.i().getMissionId())) {
            // Each new enemy or unit gets a button only the first time it is met. Its toString key
            // is then marked in Options, so later visits to this or any other mission skip it.
            if (!Options.i().isEssenceAlreadyShown(id.toString())) {
                newButtonsGroup.addEnemy(id);
                Options.i().setThatEssenceIsShown(id.toString());
            }
        }
        for (UnitId id : Campaign.i().getNewUnits(World.i().getMissionId())) {
            if (!Options.i().isEssenceAlreadyShown(id.toString())) {
                newButtonsGroup.addUnit(id);
                Options.i().setThatEssenceIsShown(id.toString());
            }
        }

        Assets.stopMenuMusic();
        Assets.playGameMusic();
    }

    @Override
    public void hide() {
        // The batch was passed into the Stage constructor, so disposing the stage leaves that
        // batch alone.
        stage.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Coming back from the background drops pending messages and reopens the pause dialog
        // unless a dialog is already up.
        GameMessages.clear();
        if (currentDialog == null) {
            GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
        }
    }

    @Override
    public String getName() {
        return "game-screen";
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public void achievement(Achievement achievement) {
        collectedAchievements.add(achievement);
    }

    @Override
    public void loss(int experience) {
        // TDGame.sb is a shared builder, reset before each use. For mission 3 on normal this
        // yields "Loss_3_normal".
        TDGame.sb.setLength(0);
        TDGame.sb.append("Loss_").append(World.i().getMissionId()).append("_").append(World.i().isNormal ? "normal" : "hard");
        game.getActivityRequestHandler().sendEvent(TDGame.sb.toString());

        GameMessages.sendMessage(GameMessages.Type.LOSS_DIALOG, experience, null);
    }

    @Override
    public void win(int stars, int experience) {
        TDGame.sb.setLength(0);
        TDGame.sb.append("Win_").append(World.i().getMissionId()).append("_").append(World.i().isNormal ? "normal" : "hard");
        game.getActivityRequestHandler().sendEvent(TDGame.sb.toString());

        // Mission "12" in hard mode gets the final-victory variant of the win dialog.
        if (World.i().getMissionId().equals("12") && !World.i().isNormal) {
            GameMessages.sendMessage(GameMessages.Type.FINAL_VICTORY_DIALOG, stars, experience);
        } else {
            GameMessages.sendMessage(GameMessages.Type.WIN_DIALOG, stars, experience);
        }
    }

    @Override
    public void archerPriceChanged(int newPrice) {
        buildMenu.setArcherPrice(newPrice);
    }

    @Override
    public void magePriceChanged(int newPrice) {
        buildMenu.setMagePrice(newPrice);
    }

    @Override
    public void goldChanged(int newGold) {
        // The shared builder is passed straight to the panel, so no new String is made for each
        // gold change.
        TDGame.sb.setLength(0);
        TDGame.sb.append(newGold);
        panelGold.setValue(TDGame.sb);

        // The build and unit menus also get the raw amount, presumably to update what is
        // affordable.
        buildMenu.goldChanged(newGold);
        unitMenu.changeGold(newGold);
    }

    @Override
    public void lifesChanged(int newLifes) {
        TDGame.sb.setLength(0);
        TDGame.sb.append(newLifes);
        panelLifes.setValue(TDGame.sb);
    }

    @Override
    public void barrierDead() {
        // Once the barrier falls, the lives panel switches icon and turns red.
        panelLifes.setIcon("icon-lifes");
        panelLifes.setColor(Colors.RED);
    }

    @Override
    public void startWave(int waveIndex, boolean autoPlay) {
        waveInformer.update();
        // The start sound plays only for waves started with autoPlay set.
        if (autoPlay)
            Sounds.play(Sounds.WAVE_START);
    }

    @Override
    public void endWave(int waveIndex) {
        waveInformer.update();
    }

    @Override
    public void unitBoosted(Unit changedUnit) {
        if (unitMenu.isVisible()) {
            // The shown unit is matched by grid position rather than identity. Re-sending
            // OPEN_UNIT_MENU reloads the boosted unit into the menu.
            if (unitMenu.getUnit() != null && changedUnit.position.equals(unitMenu.getUnit().position)) {
                GameMessages.sendMessage(GameMessages.Type.OPEN_UNIT_MENU, changedUnit, null);
            }
        }
    }

    @Override
    public void unitDie(Unit deadUnit) {
        if (unitMenu.isVisible()) {
            // If the unit at the shown position dies, the menu is closed rather than left showing
            // it.
            if (unitMenu.getUnit() != null && deadUnit.position.equals(unitMenu.getUnit().position)) {
                GameMessages.sendMessage(GameMessages.Type.CLOSE_UNIT_MENU, null, null);
            }
        }
    }

    @Override
    public void unitUpgraded(Unit upgradedUnit) {
        if (unitMenu.isVisible()) {
            if (unitMenu.getUnit() != null && upgradedUnit.position.equals(unitMenu.getUnit().position)) {
                GameMessages.sendMessage(GameMessages.Type.OPEN_UNIT_MENU, upgradedUnit, null);
            }
        }
    }
}
