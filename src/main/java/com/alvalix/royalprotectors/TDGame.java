/*
 * Acts as the single application listener: it sets up rendering, data and the first screen, passes
 * the render loop to the current screen, and saves state when paused. create(handler) must run
 * before the framework calls create(), which loads Profile, Assets and the XML data and then shows
 * the splash screen. Battles are started fresh or reloaded by clearing the previous world and
 * mission map, loading World, applying the hero's skills and loading the mission's map image.
 * Screens are swapped through setScreen, which hides the old one before showing the new one.
 */
package com.alvalix.royalprotectors;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.misc.Saver;
import com.alvalix.royalprotectors.screens.GameScreen;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.MapScreen;
import com.alvalix.royalprotectors.screens.Screen;
import com.alvalix.royalprotectors.screens.SplashScreen;

public class TDGame implements ApplicationListener {

    public static final String APPLICATION_NAME = "Royal Protectors";
    /**
     * Shared scratch buffer used by several classes; each user resets its length before appending.
     */
    public static final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(100);
    private static TDGame instance = null;
    public static int SCREEN_RESOLUTION_X, SCREEN_RESOLUTION_Y;

    public boolean isPaused = false;
    private Batch batcher;
    private Screen screen;
    private final IActivityRequestHandler activityRequestHandler;

    private TDGame(IActivityRequestHandler activityRequestHandler) {
        this.activityRequestHandler = activityRequestHandler;
    }

    public static void create(IActivityRequestHandler activityRequestHandler) {
        // Only the first call creates the instance, and later calls leave the first handler in
        // place.
        if (instance == null) instance = new TDGame(activityRequestHandler);
    }

    public static TDGame getInstance() {
        return instance;
    }

    private void setScreen(Screen screen) {
        if (this.screen != null) this.screen.hide();
        this.screen = screen;
        // The new screen is shown after the field is set, so code run from show() already sees it
        // as current.
        screen.show();
    }

    public IActivityRequestHandler getActivityRequestHandler() {
        return activityRequestHandler;
    }

    @Override
    public void create() {
        batcher = new SpriteBatch();

        // always treat the longer side as the horizontal resolution
        SCREEN_RESOLUTION_X = Gdx.graphics.getWidth();
        SCREEN_RESOLUTION_Y = Gdx.graphics.getHeight();
        // On a 720x1280 portrait surface, X becomes 1280 and Y becomes 720.
        if (SCREEN_RESOLUTION_X < SCREEN_RESOLUTION_Y) {
            SCREEN_RESOLUTION_X = Gdx.graphics.getHeight();
            SCREEN_RESOLUTION_Y = Gdx.graphics.getWidth();
        }

        // Back-key presses reach the game rather than the system. The flag is set again in
        // resume().
        Gdx.input.setCatchBackKey(true);

        // Profile must exist first because the Assets constructor asks it for the control atlas
        // and campaign map file names.
        Profile.create();
        Assets.create();
        UnitData.loadXML();
        EnemyData.loadXML();
        EffectData.loadXML();
        ShotData.loadXML();
        SpellData.loadXML();

        setScreen(new SplashScreen(this, batcher));

        getActivityRequestHandler().log("create");
    }

    public void loadGame() {
        Campaign.load();
        Hero.load();
        Hero.i().skills.apply();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        // While paused, nothing is rendered even if a screen is set.
        if (!isPaused) {
            if (screen != null) {
                screen.render(Gdx.graphics.getDeltaTime());
            }
        }
    }

    @Override
    public void resume() {
        getActivityRequestHandler().log("resume");

        Gdx.input.setCatchBackKey(true);

        Assets.resume();
        // With no screen, for example if resume comes before any screen was set, the game goes to
        // the map screen.
        if (screen == null) {
            setMapScreen();
        } else {
            // The saved world is deleted only when resuming on the game screen.
            if (screen.getName().equals("game-screen")) deleteWorldSave();
            screen.resume();
            screen.show();
        }

        isPaused = false;
    }

    @Override
    public void pause() {
        getActivityRequestHandler().log("pause");

        if (screen != null) screen.pause();
        // World and Hero are saved only when they exist, but Options is always saved, and its
        // first use may create it.
        if (World.i() != null) World.i().save();
        Options.i().save();
        if (Hero.i() != null) Hero.i().save();

        isPaused = true;
    }

    @Override
    public void dispose() {
        if (screen != null) screen.hide();
        batcher.dispose();
        Assets.dispose();

        getActivityRequestHandler().log("disposed");
    }

    /* ------------------------------------------------------------ */

    public void beginBattle(String id, boolean normal) {
        // For id "m1" with normal false, this logs "begin m1 hard" and sends the event
        // "Start_m1_hard".
        sb.setLength(0);
        sb.append("begin ").append(id).append(" ").append(normal ? "normal" : "hard");
        getActivityRequestHandler().log(sb.toString());
        sb.setLength(0);
        sb.append("Start_").append(id).append("_").append(normal ? "normal" : "hard");
		activityRequestHandler.sendEvent(sb.toString());

        // The old world and mission map are cleared before the new world is loaded. Skills are
        // applied after World.load so they act on the new battle.
        deleteBattle();
        World.load(id, normal);
        Hero.i().skills.apply();
        Assets.loadMissionMap(id);
    }

    public void loadBattle() {
        getActivityRequestHandler().log("load");

        deleteBattle();
        // The mission id comes from the loaded world, so World.load must run before the map is
        // loaded.
        World.load();
        Hero.i().skills.apply();
        Assets.loadMissionMap(World.i().getMissionId());
    }

    public void deleteBattle() {
        if (World.i() != null) World.i().clear();
        Assets.disposeMissionMap();
    }

    public void deleteWorldSave() {
        Saver.deleteSavedWorld();
    }

    /* ------------------------------------------------------------ */

    public void setMapScreen() {
        setScreen(new MapScreen(this, batcher));
    }

    public void setMapScreen(final MapMessages.Type type) {
        setScreen(new MapScreen(this, batcher));
        // The message is sent after the new map screen has been shown.
        MapMessages.sendMessage(type);
    }

    public void setGameScreen(boolean fadeIn) {
        setScreen(new GameScreen(this, batcher, fadeIn));
    }

}
