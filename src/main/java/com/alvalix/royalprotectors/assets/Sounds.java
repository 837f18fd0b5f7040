/*
 * Loads and plays the game's sound effects by index, along with two music tracks for the end of a
 * level. create must run first: it reads the newline-separated name list in data/sounds/list and
 * queues each name's .ogg file with the AssetManager. load runs once the manager has finished,
 * takes every Sound out in list order and fills the public index constants. play passes an index
 * straight into the loaded array, so a constant's value is its name's position in the list file.
 */
package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.TDGame;

public class Sounds {

    public static int BUILD;
    public static int SELL;
    public static int BOOST;
    public static int FREEZE;
    public static int ACID;
    public static int METEOR1;
    public static int METEOR2;
    public static int BLOCKING;
    public static int UPGRADE;
    public static int BUTTON_PRESSED;
    public static int UNIT_DIE;
    public static int SPELL_READY;
    public static int DING;
    public static int WAVE_START;
    public static int DONG;
    public static int COIN;
    public static int ENEMY_FREEZING;
    private static Sounds instance;
    public static Music defeat;
    public static Music victory;
    /**
     * Names in the order read from the list file; a name's position here is the index used by play
     * and getIndex.
     */
    private Array<String> soundsList = new Array<String>();
    private MySound[] sounds;
    /**
     * Names that were requested but are not in the list file; each gets an index past the end of
     * sounds so play can tell them apart.
     */
    private Array<String> tempList = new Array<String>();

    public static void create(AssetManager manager) {
        instance = new Sounds(manager);
    }

    private Sounds(AssetManager manager) {
        FileHandle handle = Gdx.files.internal("data/sounds/list");
        // The pattern accepts both Unix and Windows line ends; each trimmed line is one sound
        // name.
        String[] lines = new String(handle.readBytes()).split("\\r?\\n");
        for (String s : lines) {
            s = s.trim();
            // TDGame.sb is a shared builder, so it is emptied before every path is built.
            TDGame.sb.setLength(0);
            manager.load(TDGame.sb.append("data/sounds/").append(s).append(".ogg").toString(), Sound.class);
            soundsList.add(s);
        }
    }

    public static void load(AssetManager manager) {
        instance.load0(manager);
    }

    private void load0(AssetManager manager) {
        defeat = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/defeat.mp3"));
        defeat.setLooping(false);
        defeat.setVolume(1);
        victory = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/victory.mp3"));
        victory.setLooping(false);
        victory.setVolume(1);

        // Filled in the same order as soundsList, so the array index and the list index agree.
        sounds = new MySound[soundsList.size];
        for (int i = 0; i < soundsList.size; i++) {
            String name = soundsList.get(i);
            TDGame.sb.setLength(0);
            TDGame.sb.append("data/sounds/").append(name).append(".ogg");
            // AssetManager.get fails if the asset has not finished loading, so this must run after
            // create has queued it and loading has completed.
            sounds[i] = new MySound(manager.get(TDGame.sb.toString(), Sound.class));
        }

        // These lookups must come after the array is filled, because getIndex0 uses sounds.length
        // to number unknown names.
        BLOCKING = getIndex0("blocking");
        BUILD = getIndex0("upgrade");
        SELL = getIndex0("sell");
        UPGRADE = getIndex0("upgrade");
        BUTTON_PRESSED = getIndex0("button-pressed");
        BOOST = getIndex0("boost");
        METEOR1 = getIndex("meteor-fly");
        METEOR2 = getIndex0("hit-catapult");
        FREEZE = getIndex0("freeze");
        ACID = getIndex0("acid");
        UNIT_DIE = getIndex0("unit-die");
        DING = getIndex0("ding");
        WAVE_START = getIndex0("wave-start");
        DONG = getIndex0("dong");
        COIN = getIndex0("coin");
        ENEMY_FREEZING = getIndex0("freezing");
        SPELL_READY = getIndex0("spell-ready");
    }

    public static int getIndex(String name) {
        return instance.getIndex0(name);
    }

    private int getIndex0(String name) {
        int idx = soundsList.indexOf(name, false);
        // An unknown name gets an index past the loaded sounds, while the name "null" keeps -1,
        // which play skips silently. With 20 loaded sounds, the first unknown name becomes
        // tempList entry 0 and gets 20 + 1 - 1 = 20.
        if (idx == -1 && !name.equals("null")) {
            tempList.add(name);
            idx = sounds.length + tempList.size - 1;
        }
        return idx;
    }

    public static void play(int which) {
        play(which, 1);
    }

    public static void play(int which, float volume) {
        // A negative index, including -1 from "null", or a muted sound option makes this do
        // nothing.
        if (Options.i().isSoundOn() && which >= 0) instance.play0(which, volume);
    }

    private void play0(int which, float volume) {
        // Indices from sounds.length upward belong to tempList names and never reach the array;
        // which - sounds.length gives the position in tempList.
        if (which >= sounds.length) {
            TDGame.sb.setLength(0);
            TDGame.sb.append("Can't find sound '").append(tempList.get(which - sounds.length)).append("'");
            return;
        }

        sounds[which].play(volume);
    }
}
