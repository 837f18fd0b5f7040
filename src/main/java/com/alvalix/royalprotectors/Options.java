/*
 * Keeps user settings in one lazily created instance: sound and music switches, ads, UI language,
 * the rating-prompt flag, a last scroll position, a last points value and the ids of essences
 * already shown. The constructor reads them from the "options" map through Saver, and any missing
 * key falls back to a default. The setters change only memory, so nothing persists until save()
 * writes the whole map back.
 */
package com.alvalix.royalprotectors;

import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.misc.Saver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All state is held in the single instance that i() returns.
 */
public class Options {

	private static Options instance;

	private boolean music = true, sound = true;
    private boolean ads = true;
	private String language;
	private final Array<String> shownEssences;
    private boolean showRateMeDialog;
    private int lastX, lastY;
    private int lastTJP;

	private Options() {
		Map<String, String> map = Saver.load("options");
		String language = map.get("language");
		if (language == null) {
			// With no saved language, the locale picks one: "ru_RU" gives "ru"; "en_US" or "de_DE"
			// gives "en".
			this.language = Locale.getDefault().toString().startsWith("ru") ? "ru" : "en";
		} else {
			this.language = language;
		}
		this.music = loadBoolean(map, "music", true);
		this.sound = loadBoolean(map, "sound", true);
		this.ads = loadBoolean(map, "ads", true);
        this.showRateMeDialog = loadBoolean(map, "show-rate-me-dialog", true);

        // The defaults are 0 for x and 500 for y when no scroll position was saved.
        this.lastX = loadInt(map, "last-x", 0);
        this.lastY = loadInt(map, "last-y", 500);

        // Integer.valueOf throws NumberFormatException if a stored value is not a number.
        this.lastTJP = loadInt(map, "last-tjp", 0);

		this.shownEssences = new Array<>();

		// Essence ids are saved as one comma-joined string and split back into the list here.
		String es = map.get("shownEssences");
		if (es != null) {
			String[] essences = es.split(",");
			for (String essence : essences) {
				shownEssences.add(essence);
			}
		}
	}

	private boolean loadBoolean(Map<String, String> map, String name, boolean defaultValue) {
		String string = map.get(name);
		// Boolean.valueOf gives true only for "true", ignoring case, and false for any other
		// stored text.
		return string != null ? Boolean.valueOf(string) : defaultValue;
	}

    private int loadInt(Map<String, String> map, String name, int defaultValue) {
        String string = map.get(name);
        return string != null ? Integer.valueOf(string) : defaultValue;
    }

	/**
	 * Every static accessor goes through here, so the first use of Options loads the saved
	 * settings.
	 */
	public static Options i() {
		load();
		return instance;
	}

	public static void load() {
		if (instance == null) {
			instance = new Options();
		}
	}

	public boolean isMusicOn() {
		return music;
	}

	public boolean isSoundOn() {
		return sound;
	}

	public void musicOn() {
		music = true;
	}

	public void musicOff() {
		music = false;
	}

	public void soundOn() {
		sound = true;
	}

	public void soundOff() {
		sound = false;
	}

    public void setLastScrollXY(int x, int y) {
        this.lastX = x;
        this.lastY = y;
    }

    public int getLastScrollX() {
        return lastX;
    }

    public int getLastScrollY() {
        return lastY;
    }

    public int getLastTJP() {
        return lastTJP;
    }

    public void setLastTJP(int lastTJP) {
        this.lastTJP = lastTJP;
    }

	/**
	 * Writes every field, so the saved map always reflects the current in-memory values.
	 */
	public void save() {
		Map<String, String> map = new HashMap<>();

		map.put("language", language);
		map.put("music", String.valueOf(music));
		map.put("sound", String.valueOf(sound));
		map.put("ads", String.valueOf(ads));
        map.put("last-x", String.valueOf(lastX));
        map.put("last-y", String.valueOf(lastY));
        map.put("last-tjp", String.valueOf(lastTJP));

        map.put("show-rate-me-dialog", String.valueOf(showRateMeDialog));

		// Reuses the shared TDGame buffer, so it is cleared first; no other code may be building a
		// string in it during this call.
		TDGame.sb.setLength(0);
		for (int i = 0; i < shownEssences.size; i++) {
			TDGame.sb.append(shownEssences.get(i));
			// A comma goes only between items, so ["a","b"] becomes "a,b".
			if (i < shownEssences.size - 1) TDGame.sb.append(",");
		}

		map.put("shownEssences", TDGame.sb.toString());

		Saver.save("options", map);
	}

	public boolean isEssenceAlreadyShown(String id) {
		// With identity set to false, the lookup compares ids with equals.
		return shownEssences.contains(id, false);
	}

	public static String getLanguage() {
		return i().language;
	}

	public static void setLanguage(String l) {
		i().language = l;
	}

	public void setThatEssenceIsShown(String essenceData) {
		// There is no duplicate check, so the same id can be added more than once.
		shownEssences.add(essenceData);
	}

    public boolean showAds() {
        return ads;
    }

    public void turnOffAds() {
        ads = false;
    }

    public boolean showRateMeDialog() {
        return showRateMeDialog;
    }

    public void dontShowRateMeDialogAgain() {
        showRateMeDialog = false;
    }

}
