/*
 * Callbacks the world sends upward for battle results, gold, lives, waves and unit events. The
 * unit code shown checks that a listener is set before calling it.
 */
package com.alvalix.royalprotectors.game.world;

import com.alvalix.royalprotectors.game.hero.Achievement;
import com.alvalix.royalprotectors.game.units.Unit;

public interface WorldListener {
    void achievement(Achievement achievement);

    void loss(int experience);

    /**
     * stars is 1..3 on a normal level and -1 on a hard one.
     */
    void win(int stars, int experience);

    void archerPriceChanged(int price);

    void magePriceChanged(int price);

    void goldChanged(int gold);

    void lifesChanged(int lifes);

    void barrierDead();

    void startWave(int waveIndex, boolean autoPlay);

    void endWave(int waveIndex);

    void unitBoosted(Unit unit);

    void unitDie(Unit unit);

    void unitUpgraded(Unit unit);
}
