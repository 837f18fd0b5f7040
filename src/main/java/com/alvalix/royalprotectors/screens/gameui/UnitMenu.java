/*
 * setUnit rebuilds the whole table for one unit: a header with icon, stats and a close button,
 * then an actions row. It also refills the button and price arrays that changeGold uses to grey
 * out upgrades the player can't afford. The last gold amount is kept so a fresh rebuild is greyed
 * at once. act polls the unit's lives each frame and rewrites only that label. Closing, selling
 * and a paid upgrade all go through closeMenu, which clears the renderer's selection and sends
 * CLOSE_UNIT_MENU.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.GameMessages;
import com.alvalix.royalprotectors.screens.ui.StatsPanel;

/**
 * Panel of the selected unit: its stats, an upgrade button per available upgrade with its price,
 * and a sell button with the refund. The archmage is shown but can be neither sold nor upgraded.
 */
public class UnitMenu extends Table {
    private final GameRenderer gameRenderer;
    /**
     * upgradePrices holds, at index i, the price of upgradeButtons at index i; both are filled and
     * cleared together.
     */
    private final Array<Button> upgradeButtons = new Array<>(3);
    private final Array<Integer> upgradePrices = new Array<>(3);
    private Label lifes;
    /**
     * The value last written to the lives label; act compares against it so the text is only reset
     * when lives change.
     */
    private int shownLifes;
    private Unit unit;
    /**
     * The last amount passed to changeGold, reapplied at the end of setUnit to the newly built
     * buttons.
     */
    private int gold;

    public UnitMenu(GameRenderer gameRenderer) {
        this.gameRenderer = gameRenderer;
        setBackground(Assets.getDrawable("menu-background"));
        // A Table takes touches on its children only; taps on the menu's empty part must not reach the battlefield.
        setTouchable(Touchable.enabled);
        setSize(480, 180);
        pad(10);
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
        // Clearing first means a null unit leaves an empty menu with no stale buttons or prices.
        clearChildren();
        upgradeButtons.clear();
        upgradePrices.clear();
        if (unit == null)
            return;
        UnitData data = unit.unitData;
        Table head = new Table();
        head.add(new Image(Assets.getRegion(data.iconRegionName))).size(64).padRight(10);
        Table info = new Table();
        info.add(label(data.title, "medium", Colors.TEXT)).left().colspan(8).row();
        shownLifes = unit.getLifes();
        // The stats come back as icon/value pairs. The first pair is lives, and its label is kept
        // for live updates.
        Array<String> stats = StatsPanel.unitStats(shownLifes, unit.minDamage, unit.maxDamage, unit.range, unit.rate, unit.icon1, unit.spec1, unit.icon2, unit.spec2);
        lifes = stat(info, stats.get(0), stats.get(1));
        for (int i = 2; i < stats.size; i += 2) {
            // Index 8 is the fifth pair, so lives plus the next three stats fill the first line
            // and the rest wrap onto a second.
            if (i == 8) info.row();
            stat(info, stats.get(i), stats.get(i + 1));
        }
        head.add(info).expandX().left();
        Button close = new Button(Assets.getSkin(), "button-close");
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                closeMenu();
            }
        });
        head.add(close).top();
        add(head).expandX().fillX().row();

        Table actions = new Table();
        if (data.unitId != UnitId.Archmage) {
            if (data.canUpgrade()) {
                for (final UnitId target : data.upgrade) {
                    // Null or hero-disabled targets are skipped without leaving an empty cell.
                    if (target == null || !Hero.i().isUnitEnabled(target))
                        continue;
                    final int price = UnitData.getData(target).price;
                    Button b = button(UnitData.getData(target).smallIconRegionName, price, Colors.GOLD);
                    b.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Success is judged by a change in gold: when the call leaves gold as
                            // it was, the menu stays open on the same unit.
                            int before = World.i().getGold();
                            World.i().builder.updateUnitTo(UnitMenu.this.unit, target, price);
                            if (World.i().getGold() != before)
                                closeMenu();
                        }
                    });
                    upgradeButtons.add(b);
                    upgradePrices.add(price);
                    actions.add(b).padRight(10);
                }
            }
            // The refund shown is computed by the same sellPrice that describes the payout.
            Button sell = button("icon-sell", sellPrice(unit.price), Colors.TEXT);
            sell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    World.i().builder.sellUnit(UnitMenu.this.unit);
                    closeMenu();
                }
            });
            actions.add(sell).expandX().right();
        }
        add(actions).expand().fill().bottom();
        // Applies the remembered gold so the new upgrade buttons are tinted before the next gold
        // change arrives.
        changeGold(gold);
    }

    /**
     * Refund of a sale, as Builder.sellUnit pays it.
     */
    static int sellPrice(int price) {
        // The cast truncates toward zero: with a factor of 0.5, a price of 75 gives 37.5, shown as
        // 37.
        return (int) (price * World.UNIT_SELL_PERCENT);
    }

    private void closeMenu() {
        gameRenderer.setSelectedUnit(null);
        GameMessages.sendMessage(GameMessages.Type.CLOSE_UNIT_MENU, null, null);
    }

    private static Label label(String text, String font, Color color) {
        return new Label(text, Assets.getSkin(), font, color);
    }

    private static Label stat(Table table, String icon, String value) {
        Label label = label(value, "small", Colors.TEXT);
        table.add(new Image(Assets.getRegion(icon))).size(24).padRight(4);
        table.add(label).left().padRight(12);
        return label;
    }

    private static Button button(String icon, int value, Color color) {
        Button b = new Button(new Button.ButtonStyle(Assets.getDrawable("unit-button"), Assets.getDrawable("unit-button-pressed"), null));
        b.add(new Image(Assets.getRegion(icon))).size(32).padRight(6);
        b.add(label(String.valueOf(value), "medium", color));
        return b;
    }

    public void changeGold(int newGold) {
        gold = newGold;
        for (int i = 0; i < upgradeButtons.size; i++)
            upgradeButtons.get(i).setColor(gold >= upgradePrices.get(i) ? Color.WHITE : Color.GRAY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (unit != null && unit.getLifes() != shownLifes) {
            shownLifes = unit.getLifes();
            lifes.setText(String.valueOf(shownLifes));
        }
    }
}
