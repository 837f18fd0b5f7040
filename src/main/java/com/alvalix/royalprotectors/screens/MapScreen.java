/*
 * Runs the campaign map screen: a scrollable map sits under top and bottom control panels, and a
 * middle group holds at most one window while the stage holds the current dialog. Every UI change
 * goes through MapMessages. Buttons, the back key and the screen itself post typed messages, and
 * render hands one message per frame to processMessages once a short starting pause has passed.
 * processMessages turns map scrolling on or off, swaps the window or dialog through showWindow and
 * showDialog, and toggles the panels. Purchases and offer points add to the hero's free experience
 * and refresh the diamond count on the bottom panel.
 */
package com.alvalix.royalprotectors.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.Prices;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.misc.Saver;
import com.alvalix.royalprotectors.screens.actions.PlaySoundAction;
import com.alvalix.royalprotectors.screens.actions.ShowHelpAction;
import com.alvalix.royalprotectors.screens.dialogs.ExitDialog;
import com.alvalix.royalprotectors.screens.dialogs.IncompleteBattleDialog;
import com.alvalix.royalprotectors.screens.dialogs.InsufficientCrystals;
import com.alvalix.royalprotectors.screens.dialogs.IntroDialog;
import com.alvalix.royalprotectors.screens.dialogs.PlayDialog;
import com.alvalix.royalprotectors.screens.dialogs.RateMeDialog;
import com.alvalix.royalprotectors.screens.dialogs.SettingsDialog;
import com.alvalix.royalprotectors.screens.dialogs.ShopDialog;
import com.alvalix.royalprotectors.screens.dialogs.SimpleMessageDialog;
import com.alvalix.royalprotectors.screens.dialogs.common.CloseDialogInterface;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;
import com.alvalix.royalprotectors.screens.ui.BottomControlPanel;
import com.alvalix.royalprotectors.screens.ui.CampaignMap;
import com.alvalix.royalprotectors.screens.ui.InfoMessage;
import com.alvalix.royalprotectors.screens.ui.TopControlPanel;
import com.alvalix.royalprotectors.screens.ui.Upgradeable;
import com.alvalix.royalprotectors.screens.ui.actions.ClearChildrenAction;
import com.alvalix.royalprotectors.screens.ui.actions.CloseDialogAction;
import com.alvalix.royalprotectors.screens.ui.actions.ShowWindowAction;
import com.alvalix.royalprotectors.screens.windows.EnemiesWindow;
import com.alvalix.royalprotectors.screens.windows.HelpWindow;
import com.alvalix.royalprotectors.screens.windows.RewardsWindow;
import com.alvalix.royalprotectors.screens.windows.SkillsWindow;
import com.alvalix.royalprotectors.screens.windows.SpellsWindow;
import com.alvalix.royalprotectors.screens.windows.TutorialWindow;
import com.alvalix.royalprotectors.screens.windows.UnitsWindow;
import com.alvalix.royalprotectors.screens.windows.Window;

/**
 * Implements Upgradeable because the skills window is built with this screen and calls upgrade to
 * refresh the diamond count.
 */
public class MapScreen implements Screen, Upgradeable {

    private final TDGame game;
    private final Stage stage;

    private final CampaignMap map;

    private final TopControlPanel topControlPanel;
    private final BottomControlPanel bottomControlPanel;
    private final Group middleGroup;

    /**
     * These record what is open. The back key reads them to choose between EXIT_DIALOG and CLOSE,
     * and showWindow and showDialog read them to decide what to slide out or close first.
     */
    private Window currentWindow;
    private SimpleDialog currentDialog;

    /**
     * The first five windows are built once in the constructor and reused. spellsWindow and
     * unitsWindow stay null until first requested, because they are rebuilt on each request.
     */
    private Window rewardsWindow;
    private Window skillsWindow;
    private Window helpWindow;
    private Window enemiesWindow;
    private Window tutorialWindow;
    private Window spellsWindow;
    private Window unitsWindow;

    /**
     * Seconds that render counts down by delta before any message is handled, so messages queued
     * in show, such as the intro or the incomplete battle, wait about half a second.
     */
    private float startingPause = 0.5f;

    public MapScreen(TDGame game, Batch batch) {
        this.game = game;
        // This stage subclass intercepts the back key: with nothing open it posts EXIT_DIALOG,
        // otherwise it posts CLOSE. The key still goes on to the stage afterwards.
        this.stage = new Stage(Profile.getViewport(), batch) {

            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    if (currentDialog == null && currentWindow == null) {
                        MapMessages.sendMessage(MapMessages.Type.EXIT_DIALOG);
                    } else {
                        MapMessages.sendMessage(MapMessages.Type.CLOSE);
                    }
                }
                return super.keyDown(keyCode);
            }

        };

        // Input is taken over at construction, not in show, so building this screen takes input
        // away from whatever stage held it before.
        Gdx.input.setInputProcessor(stage);

        map = new CampaignMap(stage, game);
        stage.addActor(map.getScrollPane());

        topControlPanel = new TopControlPanel();
        bottomControlPanel = new BottomControlPanel();

        // middleGroup spans from the top of the bottom panel up to the screen top, minus the
        // reserved ad height, which SplashScreen sets to zero when ads are off. childrenOnly lets
        // touches on its empty area reach the map added beneath it.
        middleGroup = new Group();
        stage.addActor(middleGroup);
        middleGroup.setBounds(0, bottomControlPanel.getHeight(), TDGame.SCREEN_RESOLUTION_X,
                TDGame.SCREEN_RESOLUTION_Y - bottomControlPanel.getHeight() - Profile.Common.$adMobSize);
        middleGroup.setTouchable(Touchable.childrenOnly);

        // The panels are added after middleGroup, so they draw over a window while it slides down
        // out of view.
        stage.addActor(topControlPanel);
        stage.addActor(bottomControlPanel);

        currentWindow = null;
        currentDialog = null;

        rewardsWindow = new RewardsWindow();
        skillsWindow = new SkillsWindow(this);
        helpWindow = new HelpWindow();
        enemiesWindow = new EnemiesWindow();
        tutorialWindow = new TutorialWindow();

        map.enable();
    }

    @Override
    public void show() {
        // Drops messages left over from an earlier visit before new ones are posted below.
        MapMessages.clear();
        game.getActivityRequestHandler().initBilling();

        // The layout must run before the saved scroll position is set, so the pane knows its
        // content size. The repeated act calls with a large delta move the pane straight to that
        // position instead of animating there.
        map.getScrollPane().layout();
        map.getScrollPane().setScrollX(Options.i().getLastScrollX());
        map.getScrollPane().setScrollY(Options.i().getLastScrollY());

        for (int i = 0; i < 5; i++) {
            map.getScrollPane().act(5);
        }

        Assets.stopGameMusic();
        Assets.playMenuMusic();

        // The intro is queued before the incomplete-battle message, so it is handled first when
        // both apply.
        if (showIntroDialog()) {
            MapMessages.sendMessage(MapMessages.Type.INTRO, null, null);
        }

        if (Saver.isSavedWorldExist()) {
            MapMessages.sendMessage(MapMessages.Type.INCOMPLETE);
        }
    }

    @Override
    public void hide() {
        // The scroll position is saved here and in pause so that show can restore it. The stage is
        // disposed here, so the screen cannot draw after being hidden.
        Options.i().setLastScrollXY((int) map.getScrollPane().getScrollX(), (int) map.getScrollPane().getScrollY());
        stage.dispose();
    }

    /**
     * Returns true only once per saved state: the "intro" key is written before returning, so
     * every later call finds it and returns false.
     */
    private boolean showIntroDialog() {
        boolean showIntroDialog;

        if (Saver.loadKey("intro") == null) {
            Saver.saveKey("intro", "yes");
            showIntroDialog = true;
        } else {
            showIntroDialog = false;
        }

        return showIntroDialog;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Never reset, so after the first half second it stays negative and the check below no
        // longer holds messages back.
        startingPause -= delta;

        // Only one message is taken per frame, so a burst of messages is handled over consecutive
        // frames.
        if (MapMessages.hasMessages() && startingPause < 0) {
            processMessages();
        }

        stage.draw();
        stage.act(delta);
    }

    /**
     * Handles one queued message. Map scrolling is enabled for closing, purchase and points
     * messages and disabled for every other type, including the types that open windows.
     */
    private void processMessages() {
        MapMessages.Message message = MapMessages.getMessage();

        if (message.type == MapMessages.Type.CLOSE ||
                message.type == MapMessages.Type.FAST_CLOSE ||
                message.type == MapMessages.Type.PURCHASE ||
                message.type == MapMessages.Type.PURCHASE_SUCCESS ||
                message.type == MapMessages.Type.FREE_GEMS ||
                message.type == MapMessages.Type.TAP_JOY_POINTS) {

            map.enable();
        } else {
            map.disable();
        }

        switch (message.type) {
            case CLOSE:
                // The dialog slides off to the right in 0.15 s, then CloseDialogAction finishes
                // it. currentDialog is cleared at once, so the next message sees no dialog open.
                if (currentDialog != null) {
                    currentDialog.addAction(Actions.sequence(
                            Actions.moveTo(TDGame.SCREEN_RESOLUTION_X, currentDialog.getY(), 0.15f),
                            Actions.action(CloseDialogAction.class).setDialog(currentDialog)
                    ));
                    currentDialog = null;
                }

                // Passing null slides out any open window without opening another.
                showWindow(null);
                InfoMessage.close();

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case FAST_CLOSE:
                ((Actor) message.object1).remove();
                showWindow(null);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            // Window messages keep both panels enabled so the player can switch straight to
            // another window. showWindow slides the previous window out first.
            case REWARDS:
                showWindow(rewardsWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case SKILLS:
                showWindow(skillsWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case HELP:
                showWindow(helpWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case ENEMIES:
                showWindow(enemiesWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case UNITS:
                // Skills are applied and the window is built again, so its cards show the current
                // values.
                Hero.i().skills.apply();
                unitsWindow = new UnitsWindow();
                showWindow(unitsWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case TUTORIAL:
                showWindow(tutorialWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case SPELLS:
                Hero.i().skills.apply();
                spellsWindow = new SpellsWindow();
                showWindow(spellsWindow);

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            // Dialog messages disable both panels until a later message, such as CLOSE, enables
            // them again.
            case SETTINGS:
                showDialog(new SettingsDialog(game));

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case SHOP:
                game.getActivityRequestHandler().sendEvent("Shop");
                showDialog(new ShopDialog(game));

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case FREE_GEMS:
                // If the offer wall is available, menu music is paused while it is shown.
                // Otherwise a SHOP_ERROR message is queued and handled on a later frame.
                game.getActivityRequestHandler().sendEvent("FreeGemsButton");

                if (game.getActivityRequestHandler().isTapJoyAvailable()) {
                    Assets.pauseMenuMusic();
                    game.getActivityRequestHandler().showOfferWall();
                } else {
                    MapMessages.sendMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_UNAVAILABLE");
                }

                bottomControlPanel.enable();
                topControlPanel.enable();

                break;
            case INTRO:
                showDialog(new IntroDialog());

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case RATE_ME:
                // The rate dialog is shown only when no dialog is open and the option still allows
                // it. The option is switched off before showing, so it is offered once. Its close
                // callback clears both current references and re-enables the panels and the map
                // directly.
                if (currentDialog == null && Options.i().showRateMeDialog()) {
                    Options.i().dontShowRateMeDialogAgain();

                    showDialog(new RateMeDialog(game, new CloseDialogInterface() {
                        @Override
                        public void close() {
                            currentDialog = null;
                            currentWindow = null;
                            bottomControlPanel.enable();
                            topControlPanel.enable();
                            map.enable();
                        }
                    }));

                    bottomControlPanel.disable();
                    topControlPanel.disable();

                    break;
                }

                // When the dialog is skipped, this re-enables the map that was disabled above, and
                // nothing else changes.
                map.enable();

                break;
            case INSUFFICIENT_CRYSTALS:
                showDialog(new InsufficientCrystals());

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case INCOMPLETE:
                showDialog(new IncompleteBattleDialog(game));

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case PLAY_DIALOG:
                showDialog(new PlayDialog(game, (String) message.object1));

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case EXIT_DIALOG:
                showDialog(new ExitDialog());

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case PURCHASE:
                // object1 is an index into the price table's sku array. The SKU name is logged as
                // an event, then the index starts the platform purchase.
                int skuIndex = (Integer) message.object1;
                game.getActivityRequestHandler().sendEvent("BuyButton_" + Prices.i().sku[skuIndex]);
                game.getActivityRequestHandler().buyButtonPressed(skuIndex);

                break;
            case SHOP_ERROR:
                // object1 and object2 are the two strings given with the message, passed to the
                // dialog as its title and text, as in the FREE_GEMS error path.
                showDialog(new SimpleMessageDialog("icon-shop", (String) message.object1, (String) message.object2));

                bottomControlPanel.disable();
                topControlPanel.disable();

                break;
            case PURCHASE_SUCCESS:
                addGems(message);
                break;
            case TAP_JOY_POINTS:
                addTJP(message);
                break;
            default:
                break;
        }

        // Runs for every type, including the types the switch ignores, so the bottom panel can
        // update its buttons for this message.
        bottomControlPanel.setButton(message.type);
    }


    /**
     * object1 is the purchased SKU. Its gem count replaces "###" in the success text and is added
     * as free experience; for example, a SKU worth 500 shows "500". Any successful purchase also
     * switches ads off, both in the options and in the platform handler.
     */
    private void addGems(MapMessages.Message message) {
        String text = Strings.get("STR_PURCHASE_SUCCESSFUL");
        String sku = (String) message.object1;

        int gemsCount = Prices.i().getGemsBySku(sku);
        text = text.replace("###", String.valueOf(gemsCount));

        showTextMessage(text);

        Hero.i().addExperience(gemsCount);
        Options.i().turnOffAds();
        game.getActivityRequestHandler().turnOffAds();

        bottomControlPanel.setDiamonds(String.valueOf(Hero.i().getFreeExperience()));

        bottomControlPanel.enable();
        topControlPanel.enable();
    }

    /**
     * object1 is the current running total of offer points, and only the rise over the stored
     * total is credited. For example, with 30 stored, a report of 45 stores 45 and credits 15,
     * while a report of 20 credits nothing and keeps 30.
     */
    private void addTJP(MapMessages.Message message) {
        int currentTJP = (Integer) message.object1;
        int lastTJP = Options.i().getLastTJP();

        if (currentTJP > lastTJP) {
            Options.i().setLastTJP(currentTJP);

            Hero.i().addExperience(currentTJP - lastTJP);
            bottomControlPanel.setDiamonds(String.valueOf(Hero.i().getFreeExperience()));

            String text = Strings.get("STR_PURCHASE_SUCCESSFUL");
            text = text.replace("###", String.valueOf(currentTJP - lastTJP));

            showTextMessage(text);
        }

        bottomControlPanel.enable();
        topControlPanel.enable();
    }

    /**
     * Shows a centered toast just above the bottom panel. A black copy, offset one pixel right and
     * down, acts as a drop shadow. Each label fades in, stays five seconds, fades out and removes
     * itself, and the shadow also plays the sell sound.
     */
    private void showTextMessage(String text) {
        Label shadow = new Label(text, Assets.getSkin(), "medium", Color.BLACK);

        int textWidth = (int) shadow.getTextBounds().width;
        // Centers the text horizontally; for example, a width of 800 and text 200 wide gives x =
        // 400 - 100 = 300.
        int x = TDGame.SCREEN_RESOLUTION_X / 2 - textWidth / 2;
        int fontHeight = (int) Assets.getSkin().getFont("medium").getLineHeight();
        int y = (int) (bottomControlPanel.getHeight() - fontHeight + Profile.Common.$smallInterval * 3);

        // The shadow is added before the white label, so the label draws on top of it.
        stage.addActor(shadow);
        shadow.setPosition(x + 1, y - 1);
        shadow.setColor(1f, 1f, 1f, 0f);
        shadow.addAction(Actions.sequence(
                new PlaySoundAction(Sounds.SELL),
                Actions.alpha(1f, 0.4f),
                Actions.delay(5f),
                Actions.alpha(0, 0.4f),
                Actions.removeActor()
        ));

        Label label = new Label(text, Assets.getSkin(), "medium", Colors.WHITE);
        stage.addActor(label);
        label.setPosition(x, y);
        label.setColor(1f, 1f, 1f, 0f);
        label.addAction(Actions.sequence(
                Actions.alpha(1f, 0.5f),
                Actions.delay(5f),
                Actions.alpha(0, 0.5f),
                Actions.removeActor()
        ));
    }

    /**
     * Builds one sequence on middleGroup. If a window is open, the group slides below the screen
     * in 0.1 s and is emptied. Then the new window is shown in it, given the bottom panel's height
     * as y, and its help follows. Because the steps run in order, the old window is gone before
     * the new one appears. With no window open and null passed, no action is added. currentWindow
     * changes at once, before the animation ends.
     */
    private void showWindow(Window window) {
        SequenceAction sequenceAction = Actions.sequence();

        if (currentWindow != null) {
            sequenceAction.addAction(Actions.moveTo(0, -middleGroup.getHeight(), 0.1f));
            sequenceAction.addAction(Actions.action(ClearChildrenAction.class).setGroup(middleGroup));
        }

        if (window != null) {
            sequenceAction.addAction(Actions.action(ShowWindowAction.class).setWindow(window).setGroup(middleGroup).setY(bottomControlPanel.getHeight()));
            sequenceAction.addAction(Actions.action(ShowHelpAction.class).setWindow(window));
        }

        if (sequenceAction.getActions().size > 0) {
            middleGroup.addAction(sequenceAction);
        }

        currentWindow = window;
    }

    /**
     * Any open window slides away as in showWindow. An existing dialog is closed directly, then
     * the new one is added on top of the stage and becomes current.
     */
    private void showDialog(SimpleDialog dialog) {
        if (currentWindow != null) {
            middleGroup.addAction(Actions.sequence(
                    Actions.moveTo(0, -middleGroup.getHeight(), 0.1f),
                    Actions.action(ClearChildrenAction.class).setGroup(middleGroup)
            ));
            currentWindow = null;
        }

        if (currentDialog != null) {
            currentDialog.close();
        }

        stage.addActor(dialog);
        currentDialog = dialog;
    }

    @Override
    public void resume() {
        // Asks the platform handler to refresh the offer points on resume. Points are credited
        // only when the points message reaches processMessages.
        game.getActivityRequestHandler().updateTapPoints();
    }

    @Override
    public void pause() {
        // Saves the scroll position as hide does, so that show can restore it.
        Options.i().setLastScrollXY((int) map.getScrollPane().getScrollX(), (int) map.getScrollPane().getScrollY());
    }

    @Override
    public String getName() {
        return "map-screen";
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public void upgrade() {
        bottomControlPanel.setDiamonds(String.valueOf(Hero.i().getFreeExperience()));
    }

}
