package com.alvalix.royalprotectors;

import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.units.UnitData;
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Headless libGDX for tests, with no native code: a no-op GL, preferences in a temp folder, and
 * textures that only know their size (read from the PNG/JPEG header). Every step runs once per JVM.
 */
public final class Harness {
    /** Calls made on the test IActivityRequestHandler, e.g. "sendEvent[Start_0_normal]". */
    public static final Array<String> calls = new Array<String>();
    public static File prefsDir;
    private static boolean gdx, assets, game;

    private static final InvocationHandler DEFAULTS = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getDeclaringClass() == IActivityRequestHandler.class) calls.add(m.getName() + Arrays.toString(args));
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
        GdxNativesLoader.disableNativesLoading = true;
        try {
            prefsDir = Files.createTempDirectory("rp-prefs").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new HeadlessApplication(new ApplicationAdapter() {
        }) {
            final ObjectMap<String, Preferences> prefs = new ObjectMap<String, Preferences>();

            @Override
            public Preferences getPreferences(String name) {
                if (!prefs.containsKey(name)) prefs.put(name, new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, name).getPath())));
                return prefs.get(name);
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, DEFAULTS);
        TDGame.SCREEN_RESOLUTION_X = 1280;
        TDGame.SCREEN_RESOLUTION_Y = 800;
    }

    /** TDGame.create()'s steps without the SpriteBatch and the splash: all assets and data loaded. */
    public static synchronized void assets() {
        gdx();
        if (assets) return;
        assets = true;
        TDGame.create((IActivityRequestHandler) Proxy.newProxyInstance(Harness.class.getClassLoader(), new Class<?>[]{IActivityRequestHandler.class}, DEFAULTS));
        Profile.create();
        Assets.create();
        Assets.getManager().setLoader(Texture.class, new TextureLoader(new InternalFileHandleResolver()) {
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
        assets();
        if (game) return;
        game = true;
        TDGame.getInstance().loadGame();
    }

    /** A texture of the image's size with no pixels. */
    public static Texture texture(FileHandle file) {
        byte[] b = file.readBytes();
        int w = 0, h = 0;
        if ((b[0] & 0xFF) == 0x89) {
            w = num(b, 16, 4);
            h = num(b, 20, 4);
        } else {
            for (int i = 2; i + 9 < b.length; i += 2 + num(b, i + 2, 2)) {
                int m = b[i + 1] & 0xFF;
                if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                    h = num(b, i + 5, 2);
                    w = num(b, i + 7, 2);
                    break;
                }
            }
        }
        final int width = w, height = h;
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

    private static int num(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }
}
