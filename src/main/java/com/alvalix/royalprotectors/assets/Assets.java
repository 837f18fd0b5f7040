/*
 * Owns every loaded asset through a single instance built around a libGDX AssetManager. The
 * constructor only queues the atlases and textures. load() blocks until they are done, then builds
 * the skin from the control atlas, registers textures and fonts in it, loads Regions, Animations,
 * Sounds and music. The static getters read the single instance, so create() and load() must run
 * first. The mission map texture and the music are created outside the manager and freed by hand,
 * while everything queued in the manager is freed by manager.dispose().
 */
package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.misc.help.Help;
import com.alvalix.royalprotectors.misc.help.HelpEntry;

public class Assets {

    private static final String FONT_CHARACTERS = "\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044fabcdefghijklmnopqrstuvwxyz\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042fABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"\u00b4`'<>\u00a9";
    /**
     * Null before create() and again after dispose(), which is how resume() knows to rebuild.
     */
    private static Assets assets;
    private Music musicMenu, musicGame;
    private Texture textureMissionMap;
    private TextureAtlas gameAtlas, controlAtlas;
    private TextureRegion regionMissionMap;
    private Skin skin;
    private AssetManager manager;

    private TextureRegion regionCampaignMap;
    private Texture textureCampaignMap;

    private Assets() {
        manager = new AssetManager();
        // Lets libGDX reload managed textures through this manager.
        Texture.setAssetManager(manager);

        manager.load("data/game.packfile", TextureAtlas.class);
        manager.load(Profile.getControlsFilename(), TextureAtlas.class);
        manager.load(Profile.getCampaignMapFilename(), Texture.class);

        manager.load("data/frame-background.png", Texture.class);
        manager.load("data/help/enemy-background.png", Texture.class);
        manager.load("data/help/units-background.jpg", Texture.class);

        // Help images are queued for the current language, for example "data/help/ru/<image>.jpg".
        // Options.getLanguage creates Options if needed.
        for (HelpEntry h : Help.getHelp()) manager.load("data/help/" + Options.getLanguage() + "/" + h.image + ".jpg", Texture.class);
    }

    public static void create() {
        assets = new Assets();

        // Sounds receives the manager just set on the line above, so this order must hold.
        Sounds.create(getManager());
    }

    public static void load() {
        // Blocks until every queued asset is in memory; all the gets below depend on it.
        assets.manager.finishLoading();
        // The skin comes first because textures and fonts are added into it and fonts take their
        // glyph pages from its regions.
        assets.createSkin();

        assets.loadTextures();
        assets.loadFonts();

        Regions.load();
        Animations.load();

        Sounds.load(getManager());
        assets.loadMusic();
    }

    /**
     * After Options.setLanguage: the help images of the new language replace the old ones, and the
     * skin, its language regions and the fonts are built again over the same atlases, so regions
     * looked up earlier stay valid. Runs after the data is read again, so its animations get frames.
     */
    public static void changeLanguage() {
        // Each old image is found through the current skin by its image name, so the unloads must
        // run before createSkin replaces that skin.
        for (HelpEntry h : Help.getHelp()) {
            assets.manager.unload(assets.manager.getAssetFileName(getTexture(h.image)));
            assets.manager.load("data/help/" + Options.getLanguage() + "/" + h.image + ".jpg", Texture.class);
        }
        assets.manager.finishLoading();
        assets.createSkin();
        assets.loadTextures();
        assets.loadFonts();
        Animations.load();
    }

    public static void resume() {
        if (assets == null) {
            // After dispose(), a full rebuild; otherwise the call only waits for queued loads to
            // finish.
            create();
            load();
        } else {
            assets.manager.finishLoading();
        }
    }

    public static void dispose() {
        assets.gameAtlas = null;
        assets.controlAtlas = null;
        assets.skin = null;

        // Disposing the manager also frees the atlases and the campaign map texture it loaded, so
        // those fields need no separate dispose.
        if (assets.manager != null) assets.manager.dispose();
        if (assets.textureMissionMap != null) assets.textureMissionMap.dispose();

        if (assets.musicMenu != null) assets.musicMenu.dispose();
        if (assets.musicGame != null) assets.musicGame.dispose();

        assets = null;
    }

    /* AUDIO */
    private void loadMusic() {
        // Both tracks loop at volume 0.9 and are created outside the manager, so dispose() frees
        // them itself.
        musicMenu = Gdx.audio.newMusic(Gdx.files.internal("data/music-menu.mp3"));
        musicMenu.setLooping(true);
        musicMenu.setVolume(0.9f);
        musicGame = Gdx.audio.newMusic(Gdx.files.internal("data/music-game.mp3"));
        musicGame.setLooping(true);
        musicGame.setVolume(0.9f);
    }

    /* TEXTURES */
    private void loadTextures() {
        textureCampaignMap = manager.get(Profile.getCampaignMapFilename(), Texture.class);
        // The campaign map region is the top-left 1280x800 area of its texture.
        regionCampaignMap = new TextureRegion(textureCampaignMap, 0, 0, 1280, 800);

        Texture texture = manager.get("data/frame-background.png", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skin.add("play-dialog", texture, Texture.class);

        texture = manager.get("data/help/enemy-background.png", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skin.add("enemy-screen", texture, Texture.class);

        texture = manager.get("data/help/units-background.jpg", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skin.add("units-screen", texture, Texture.class);

        // Each help image is registered under its image name, which is the key getTexture and
        // changeLanguage use.
        for (HelpEntry h : Help.getHelp()) {
            texture = manager.get("data/help/" + Options.getLanguage() + "/" + h.image + ".jpg", Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            skin.add(h.image, texture, Texture.class);
        }
    }

    private void loadFonts() {
        BitmapFont font = loadFont("big");
        skin.add("big", font, BitmapFont.class);
        font = loadFont("medium");
        skin.add("medium", font, BitmapFont.class);
        font = loadFont("small");
        skin.add("small", font, BitmapFont.class);

        // "default" is the same font object as "small".
        skin.add("default", font, BitmapFont.class);
    }

    private BitmapFont loadFont(String name) {
        String filename = Profile.getFontFilename(name);

        // The glyph page is a skin region with the same name as the .fnt file, so fonts can load
        // only after createSkin.
        BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal("data/fonts/" + filename + ".fnt"), skin.getRegion(filename));
        // Turning off integer positions allows text to be drawn at fractional coordinates.
        bitmapFont.setUseIntegerPositions(false);
        return bitmapFont;
    }

    private void createSkin() {
        gameAtlas = manager.get("data/game.packfile", TextureAtlas.class);
        controlAtlas = manager.get(Profile.getControlsFilename(), TextureAtlas.class);

        // With language "ru", the suffix is "-ru", so the map button uses the region
        // "button-map-ru".
        String lang = "-" + Options.getLanguage();

        // A new Skin is built on each call, and styles below resolve their drawables from the
        // control atlas regions.
        skin = new Skin(controlAtlas);
        // The default scroll pane style and button style have no drawables.
        skin.add("default", new ScrollPane.ScrollPaneStyle(null, null, null, null, null), ScrollPane.ScrollPaneStyle.class);

        Button.ButtonStyle style = new Button.ButtonStyle();
        skin.add("default", style, Button.ButtonStyle.class);

        addButtonStyle("button-map", "button-map" + lang, "button-map" + lang, null, "button-map-gray" + lang);
        addButtonStyle("button-help", "button-help" + lang, "button-help" + lang, null, "button-help-gray" + lang);
        addButtonStyle("button-skills", "button-skills" + lang, "button-skills" + lang, null, "button-skills-gray" + lang);
        addButtonStyle("button-rewards", "button-rewards" + lang, "button-rewards" + lang, null, "button-rewards-gray" + lang);
        addButtonStyle("button-shop", "button-shop" + lang, "button-shop-pressed" + lang);
        addButtonStyle("button-free-gems", "button-free-gems" + lang, "button-free-gems-pressed" + lang);
        addButtonStyle("button-settings", "button-settings", "button-settings-pressed");
        addButtonStyle("button-hack", "hack", "hack");
        addButtonStyle("button-close", "button-close", "button-close-pressed");
        addButtonStyle("button-ok", "button-ok", "button-ok-pressed");
        addButtonStyle("button-start", "button-attack", "button-attack-pressed", null, "button-attack-disabled");
        addButtonStyle("button-normal-level", "normal-level", null);
        addButtonStyle("button-hard-level", "hard-level", null);

        // Info and stats show the gray region normally and the colored one when checked.
        addButtonStyle("button-info", "button-info-gray", null, "button-info", null);
        addButtonStyle("button-stats", "button-stats-gray", null, "button-stats", null);
        addButtonStyle("button-upgrade", "button-upgrade", "button-upgrade-pressed");
        addButtonStyle("button-reset", "button-reset", "button-reset-pressed");
        addButtonStyle("button-left", "button-left", "button-left-pressed", null, "button-left-passive");
        addButtonStyle("button-right", "button-right", "button-right-pressed", null, "button-right-passive");

        addButtonStyle("button-resume", "button-resume" + lang, "button-resume-pressed" + lang);
        addButtonStyle("button-map-2", "button-map-2" + lang, "button-map-pressed-2" + lang);
        addButtonStyle("button-restart", "button-restart" + lang, "button-restart-pressed" + lang);
        addButtonStyle("button-pause", "pause", "pause-pressed");

        addButtonStyle("button-new-enemy", "newenemy-" + Options.getLanguage(), null);
        addButtonStyle("button-new-unit", "newunit-" + Options.getLanguage(), null);
    }

    public static AssetManager getManager() {
        return assets.manager;
    }

    public static void loadMissionMap(String name) {
        assets.loadMissionMap0(name);
    }

    private void loadMissionMap0(String name) {
        // The previous mission texture is freed before it is replaced, because the manager does
        // not track it.
        if (textureMissionMap != null) textureMissionMap.dispose();

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Passing true generates mipmaps. On desktop the file comes from a different root and
            // both filters are Nearest.
            textureMissionMap = new Texture(Gdx.files.internal("/royalprotectors/campaign/" + name + "/map.jpg"), true);
            textureMissionMap.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        } else {
            textureMissionMap = new Texture(Gdx.files.internal("campaign/" + name + "/map.jpg"), true);
            textureMissionMap.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Nearest);
        }

        // The mission region is the top-left 1536x1024 area of the map image.
        regionMissionMap = new TextureRegion(textureMissionMap, 0, 0, 1536, 1024);
    }

    public static void disposeMissionMap() {
        if (assets.textureMissionMap != null) {
            assets.textureMissionMap.dispose();
            // The field is cleared so dispose() and a later load do not free the same texture
            // again.
            assets.textureMissionMap = null;
        }
    }

    public static void stopGameMusic() {
        assets.musicGame.stop();
    }

    public static void stopMenuMusic() {
        assets.musicMenu.stop();
    }

    public static void pauseMenuMusic() {
        assets.musicMenu.pause();
    }

    public static void playMenuMusic() {
        // Music plays only when the option is on, while the stop and pause calls apply regardless.
        if (Options.i().isMusicOn()) assets.musicMenu.play();
    }

    public static void playGameMusic() {
        if (Options.i().isMusicOn()) assets.musicGame.play();
    }

    /* DRAWABLES */
    private void addDrawable(String name) {
        skin.add(name, new TextureRegionDrawable(getRegion(name)), Drawable.class);
    }

    private void addButtonStyle(String name, String up, String down) {
        addButtonStyle(name, up, down, null, null);
    }

    /**
     * Null state names leave those button states unset.
     */
    private void addButtonStyle(String name, String up, String down, String checked, String disabled) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        if (up != null) style.up = getDrawable(up);
        if (down != null) style.down = getDrawable(down);
        if (checked != null) style.checked = getDrawable(checked);
        if (disabled != null) style.disabled = getDrawable(disabled);
        skin.add(name, style, Button.ButtonStyle.class);
    }

    private void addNinePatch(String name, int i) {
        // The same inset is used for all four sides of the nine-patch.
        addNinePatch(name, i, i, i, i);
    }

    private void addNinePatch(String name, int left, int right, int top, int bottom) {
        NinePatch ninePatch = new NinePatch(assets.controlAtlas.findRegion(name), left, right, top, bottom);
        assets.skin.add(name, ninePatch, NinePatch.class);
    }

    public static Drawable getDrawable(String name) {
        // Skin.getDrawable throws if nothing is registered or found under the name.
        return assets.skin.getDrawable(name);
    }

    public static TextureRegion getGameRegion(String name) {
        // findRegion returns null when the game atlas has no region with that name.
        return assets.gameAtlas.findRegion(name);
    }

    public static TextureRegion getMissionMap() {
        return assets.regionMissionMap;
    }

    public static TextureRegion getRegion(String name) {
        return assets.skin.getRegion(name);
    }

    public static TiledDrawable getTiledDrawable(String name) {
        return assets.skin.getTiledDrawable(name);
    }

    public static Skin getSkin() {
        return assets.skin;
    }

    public static Texture getTexture(String name) {
        Texture texture = assets.skin.get(name, Texture.class);
        if (texture == null) {
            throw new GdxRuntimeException("No Texture found with name: " + name);
        }
        return texture;
    }

    public static TextureRegion getCampaignMap() {
        return assets.regionCampaignMap;
    }

}
