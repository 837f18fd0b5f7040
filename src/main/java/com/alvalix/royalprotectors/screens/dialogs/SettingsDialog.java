/*
 * Builds a map-screen settings dialog with music and sound toggles and one flag button per
 * language. Both toggles share one listener that reads both checked states on each click, applies
 * them to Options, starts or stops the menu music and saves. Choosing another language saves the
 * options and hero progress. It then reloads all game data, localized assets and game state, and
 * reopens the map.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.effects.EffectData;
import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.shots.ShotData;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * Music and sound switches and the language. A new language reloads the art and texts and opens
 * the map again.
 */
public class SettingsDialog extends SimpleDialog {

    /**
     * Each code names a lang- drawable, and the count sets the colspan of the toggle rows, so each
     * toggle spans the flag columns.
     */
    private static final String[] LANGUAGES = {"en", "ru"};

    public SettingsDialog(final TDGame game) {
        super("button-settings", Strings.get("TITLE_SETTINGS"), false);

        final Button music = toggle("STR_MUSIC", Options.i().isMusicOn());
        final Button sound = toggle("STR_SOUND", Options.i().isSoundOn());
        ClickListener switches = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sound is applied before the click sound plays, so switching sound on is heard
                // and switching it off is silent.
                if (sound.isChecked())
                    Options.i().soundOn();
                else
                    Options.i().soundOff();
                Sounds.play(Sounds.BUTTON_PRESSED);
                if (music.isChecked()) {
                    Options.i().musicOn();
                    Assets.playMenuMusic();
                } else {
                    Options.i().musicOff();
                    Assets.stopMenuMusic();
                }
                Options.i().save();
            }
        };
        music.addListener(switches);
        sound.addListener(switches);

        content.add(text(Strings.get("STR_LANGUAGE"), "medium", Colors.TEXT)).left().pad(PAD / 2);
        for (final String language : LANGUAGES) {
            Button b = new Button(Assets.getDrawable("lang-" + language));
            b.setColor(language.equals(Options.getLanguage()) ? Colors.WHITE : Colors.LIGHT_GRAY);
            b.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    // Clicking the current language only plays the sound; nothing is reloaded.
                    if (!language.equals(Options.getLanguage())) changeLanguage(game, language);
                }
            });
            content.add(b).pad(PAD / 2);
        }
    }

    private Button toggle(String key, boolean on) {
        // Checked shows the toggle-on drawable and unchecked the toggle-off one. The label takes
        // the first column and the toggle spans the language columns before the row ends.
        Button b = new Button(new Button.ButtonStyle(Assets.getDrawable("toggle-off"), null, Assets.getDrawable("toggle-on")));
        b.setChecked(on);
        content.add(text(Strings.get(key), "medium", Colors.TEXT)).left().pad(PAD / 2);
        content.add(b).colspan(LANGUAGES.length).pad(PAD / 2).row();
        return b;
    }

    /**
     * Texts, data and the art of a language are read at load time, so they are loaded again, on
     * the next frame.
     */
    private static void changeLanguage(final TDGame game, String language) {
        Options.setLanguage(language);
        Options.i().save();
        Hero.i().save();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Game data is reloaded before Assets.changeLanguage and the game load, and the
                // map screen is set last, so the new screen is built from the new texts.
                UnitData.loadXML();
                EnemyData.loadXML();
                EffectData.loadXML();
                ShotData.loadXML();
                SpellData.loadXML();
                Assets.changeLanguage();
                game.loadGame();
                game.setMapScreen();
            }
        });
    }
}
