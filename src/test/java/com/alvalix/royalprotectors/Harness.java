/*
 * Sets up headless libGDX in three nested, once-per-JVM stages, gdx(), then assets(), then game(),
 * each calling the one before. It also gives tests helpers to build battles, reset singletons,
 * drive scene2d buttons and read enemy saves. One proxy handler answers both GL calls and the
 * activity request handler with fixed defaults. Textures are built from the image header alone, so
 * loading assets needs no native decoder or GPU.
 */
package com.alvalix.royalprotectors;

import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.enemies.Enemy;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.game.world.WorldListener;
import com.alvalix.royalprotectors.misc.Saver;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Headless libGDX for tests, with no native code: a no-op GL, preferences in a temp folder, and
 * textures that only know their size (read from the PNG/JPEG header). Every step runs once per JVM.
 */
public final class Harness {
    /**
     * Temp folder holding every preferences file; gdx() sets it before the application is built.
     */
    public static File prefsDir;
    /**
     * Once-only flags, each set before its stage runs, so a repeated call of a stage returns at
     * once.
     */
    private static boolean gdx, assets, game;

    /**
     * Answers any proxied method by its return type: false for boolean, 1 for int, zero for long
     * and float, an empty string, and null for everything else, void and object types included.
     */
    private static final InvocationHandler DEFAULTS = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 1;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == String.class) return "";
            return null;
        }
    };

    /** Gdx.app/files/audio/gl (no-op) and the 1280x800 screen size. */
    public static synchronized void gdx() {
        if (gdx) return;
        gdx = true;
        // Set before HeadlessApplication is built so that no native libraries are loaded.
        GdxNativesLoader.disableNativesLoading = true;
        try {
            prefsDir = Files.createTempDirectory("rp-prefs").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new HeadlessApplication(new ApplicationAdapter() {
        }) {
            // Caches one Preferences per name, so repeated lookups of a name share one object and
            // its unsaved values.
            final ObjectMap<String, Preferences> prefs = new ObjectMap<String, Preferences>();

            @Override
            public Preferences getPreferences(String name) {
                // A name such as "settings" maps to a file of that name inside prefsDir.
                if (!prefs.containsKey(name)) prefs.put(name, new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, name).getPath())));
                return prefs.get(name);
            }
        };
        // Gdx.gl and Gdx.gl20 both point at one proxy, so every GL call returns the DEFAULTS value
        // and draws nothing.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, DEFAULTS);
        TDGame.SCREEN_RESOLUTION_X = 1280;
        TDGame.SCREEN_RESOLUTION_Y = 800;
    }

    /** TDGame.create()'s steps without the SpriteBatch and the splash: all assets and data loaded. */
    public static synchronized void assets() {
        gdx();
        if (assets) return;
        assets = true;
        // The request handler is the same defaults proxy, so platform requests do nothing and any
        // int answer is 1.
        TDGame.create((IActivityRequestHandler) Proxy.newProxyInstance(Harness.class.getClassLoader(), new Class<?>[]{IActivityRequestHandler.class}, DEFAULTS));
        Profile.create();
        Assets.create();
        // Replaced before Assets.load(), so every texture it queues is built from its file header
        // alone.
        Assets.getManager().setLoader(Texture.class, new TextureLoader(new InternalFileHandleResolver()) {
            // There are no pixels to read off-thread; loadSync makes the whole texture.
            @Override
            public void loadAsync(AssetManager m, String name, FileHandle file, TextureParameter p) {
            }

            @Override
            public Texture loadSync(AssetManager m, String name, FileHandle file, TextureParameter p) {
                return texture(file);
            }
        });
        UnitData.loadXML();
        EnemyData.loadXML();
        EffectData.loadXML();
        ShotData.loadXML();
        SpellData.loadXML();
        Assets.load();
    }

    /** assets() plus TDGame.loadGame(): Campaign, Hero and the skills. */
    public static synchronized void game() {
        // Calling assets() first keeps the stages in order, so loadGame() finds the platform and
        // the data tables in place.
        assets();
        if (game) return;
        game = true;
        TDGame.getInstance().loadGame();
    }

    /** A WorldListener that does nothing; tests override what they watch. */
    public static class Listener implements WorldListener {
        public void achievement(Achievement a) { }
        public void loss(int experience) { }
        public void win(int stars, int experience) { }
        public void archerPriceChanged(int price) { }
        public void magePriceChanged(int price) { }
        public void goldChanged(int gold) { }
        public void lifesChanged(int lifes) { }
        public void barrierDead() { }
        public void startWave(int waveIndex, boolean autoPlay) { }
        public void endWave(int waveIndex) { }
        public void unitBoosted(Unit unit) { }
        public void unitDie(Unit unit) { }
        public void unitUpgraded(Unit unit) { }
    }

    /** A new battle on the mission's normal level, reporting to listener as GameScreen would. */
    public static World battle(String mission, WorldListener listener) {
        // World.i() is the world just loaded; the listener is attached afterwards and that same
        // instance is returned.
        World.load(mission, true);
        World.i().setListener(listener);
        return World.i();
    }

    /** Drops a singleton, so its next i() or load() builds it again from what is saved. */
    public static void forget(Class<?> c) throws Exception {
        // Requires a declared static field named instance (getDeclaredField throws
        // NoSuchFieldException otherwise); setting it to null is what makes i() or load() rebuild
        // it.
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A new player's hero. */
    public static void freshHero() throws Exception {
        // The empty map is saved first, so Hero.load() reads a save with no keys once forget has
        // dropped the old instance.
        Saver.save("hero", new HashMap<String, String>());
        forget(Hero.class);
        Hero.load();
    }

    /** What a tap does: every ClickListener of the actor (a Button's own first). */
    public static void click(Actor a) {
        // clicked is called directly with a null event at (0, 0), in getListeners() order, so the
        // listeners get no event object.
        for (EventListener l : a.getListeners()) if (l instanceof ClickListener) ((ClickListener) l).clicked(null, 0, 0);
    }

    /** The buttons under root, in tree order. */
    public static Array<Button> buttons(Actor root, Array<Button> out) {
        // Preorder: a Button is added before its children are searched, and because a Button is
        // itself a Group, buttons nested inside it are found too.
        if (root instanceof Button) out.add((Button) root);
        if (root instanceof Group) for (Actor c : ((Group) root).getChildren()) buttons(c, out);
        return out;
    }

    /** The first button under root with this skin style. */
    public static Button find(Actor root, String style) {
        // Styles are compared by identity with the skin's named style, so a button holding a copy
        // of that style does not match; null means no button matched.
        for (Button b : buttons(root, new Array<Button>())) if (b.getStyle() == Assets.getSkin().get(style, Button.ButtonStyle.class)) return b;
        return null;
    }

    /** What World.save writes of an enemy: place, lifes, slow, freeze, shock. */
    public static String saved(Enemy e) {
        // toXml's checked exception is rethrown unchecked, so callers can compare the text
        // directly.
        StringWriter w = new StringWriter();
        try {
            e.toXml(new XmlWriter(w));
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
        return w.toString();
    }

    /** One value of saved(e), such as "lifes" or "freeze". */
    public static float saved(Enemy e, String attribute) {
        // Parses the XML back and reads the attribute from the root element as a float.
        return new XmlReader().parse(saved(e)).getFloatAttribute(attribute);
    }

    /** A texture of the image's size with no pixels. */
    public static Texture texture(FileHandle file) {
        // Reads the whole file, but only the header bytes are examined.
        byte[] b = file.readBytes();
        int w = 0, h = 0;
        // A first byte of 0x89 picks the PNG branch, where width and height are 4-byte big-endian
        // values at offsets 16 and 20.
        if ((b[0] & 0xFF) == 0x89) {
            w = num(b, 16, 4);
            h = num(b, 20, 4);
        } else {
            // Otherwise the bytes are walked as JPEG segments from offset 2. Each step skips 2
            // marker bytes plus the segment's 2-byte length, so a length of 16 moves i on by 18.
            // The test i + 9 < b.length keeps every read in the body within bounds.
            for (int i = 2; i + 9 < b.length; i += 2 + num(b, i + 2, 2)) {
                int m = b[i + 1] & 0xFF;
                // The first marker in this range, minus the three excluded values, is taken as the
                // frame header, which holds height then width; if no such marker is found, both
                // stay 0.
                if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                    h = num(b, i + 5, 2);
                    w = num(b, i + 7, 2);
                    break;
                }
            }
        }
        // Final copies for the anonymous TextureData to capture.
        final int width = w, height = h;
        // The custom data always reports itself prepared and uploads nothing, so the Texture
        // carries only the size.
        return new Texture(new TextureData() {
            public TextureDataType getType() { return TextureDataType.Custom; }
            public boolean isPrepared() { return true; }
            public void prepare() { }
            public Pixmap consumePixmap() { return null; }
            public boolean disposePixmap() { return false; }
            public void consumeCustomData(int target) { }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
            public boolean useMipMaps() { return false; }
            public boolean isManaged() { return true; }
        });
    }

    /**
     * Reads n bytes as a big-endian unsigned value; for example, bytes 0x05 0x00 give 1280.
     */
    private static int num(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }
}
