/*
 * A scene2d action that plays one sound by id and returns true on its first act, so a sequence
 * moves straight on.
 */
package com.alvalix.royalprotectors.screens.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.alvalix.royalprotectors.assets.Sounds;

/**
 * Plays one sound and finishes at once.
 */
public class PlaySoundAction extends Action {

    private final int soundId;

    public PlaySoundAction(int soundId) {
        this.soundId = soundId;
    }

    @Override
    public boolean act(float delta) {
        Sounds.play(soundId);
        return true;
    }
}
