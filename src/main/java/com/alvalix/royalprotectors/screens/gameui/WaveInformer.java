/*
 * Formats "wave / total" into the shared TDGame.sb builder and hands it to setValue, which copies
 * the text.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Shows "current wave / total waves".
 */
public class WaveInformer extends IconPanel {
    private final int totalWaves;

    public WaveInformer(int totalWaves) {
        super("icon-wave", Colors.TEXT);
        this.totalWaves = totalWaves;
    }

    public void update() {
        // Shows the current wave plus one, clamped to 0..totalWaves: with 10 waves, 3 shows "4 /
        // 10" and 12 shows "10 / 10".
        int wave = Math.min(Math.max(World.i().getCurrentWave() + 1, 0), totalWaves);
        TDGame.sb.setLength(0);
        TDGame.sb.append(wave).append(" / ").append(totalWaves);
        setValue(TDGame.sb);
    }
}
