package com.alvalix.royalprotectors.screens.panels;

import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;

/**
 * An enemy card: description, then lives, speed (tiles per second), damage to the barrier and
 * the gold it pays.
 */
public class EnemyPanel extends CardPanel {

    public EnemyPanel(EnemyId id, int index, PickScrollPane pane) {
        this(EnemyData.getData(id), index, pane);
    }

    private EnemyPanel(EnemyData data, int index, PickScrollPane pane) {
        super("enemy-screen", data.iconRegionName, data.title, index, pane);
        addInfo(data.description);
        addStat("icon-lifes", String.valueOf(data.lifes));
        addStat("icon-speed", hundredths(data.speed));
        addStat("icon-damage", String.valueOf(data.damage));
        addStat("icon-coins", String.valueOf(data.price));
    }
}
