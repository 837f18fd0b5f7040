/*
 * Builds the bottom-left group of two unit icons, archer then mage, each above its gold price
 * label. Each icon gets the renderer's drag listener for its unit, and both share one cancel box.
 * The group keeps the last gold and both prices; each setter stores its value and recolours the
 * icons, white when affordable and grey otherwise.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;

/**
 * Bottom-left menu: drag the archer or the mage onto a tile to build it. Icons are greyed out
 * while the current price is more than the gold.
 */
public class BuildMenu extends Group {
    /**
     * Icons are 80 square with a 12 gap, so the menu is 172 wide and 108 high including the
     * 28-high price row below.
     */
    static final float ICON = 80, GAP = 12, LABEL = 28;
    private final Image archer, mage;
    private final Label archerPrice, magePrice;
    /**
     * All start at 0 and the constructor does not recolour, so both icons stay white until the
     * first setter call.
     */
    private int gold, archerCost, mageCost;

    public BuildMenu(GameRenderer gameRenderer, CancelBox cancelBox) {
        archer = icon(UnitId.Archer, 0);
        mage = icon(UnitId.Mage, ICON + GAP);
        archerPrice = price(0);
        magePrice = price(ICON + GAP);
        archer.addListener(gameRenderer.createDragListener(UnitId.Archer, cancelBox));
        mage.addListener(gameRenderer.createDragListener(UnitId.Mage, cancelBox));
        setSize(ICON * 2 + GAP, ICON + LABEL);
        setPosition(Profile.Game.$intervalFromBorder, Profile.Game.$intervalFromBorder);
    }

    private Image icon(UnitId id, float x) {
        Image image = new Image(Assets.getRegion(UnitData.getData(id).iconRegionName));
        image.setBounds(x, LABEL, ICON, ICON);
        addActor(image);
        return image;
    }

    private Label price(float x) {
        Label label = new Label("", Assets.getSkin(), "medium", Colors.GOLD);
        label.setBounds(x, 0, ICON, LABEL);
        label.setAlignment(Align.center);
        addActor(label);
        return label;
    }

    public void setArcherPrice(int price) {
        archerCost = price;
        archerPrice.setText(String.valueOf(price));
        refresh();
    }

    public void setMagePrice(int price) {
        mageCost = price;
        magePrice.setText(String.valueOf(price));
        refresh();
    }

    public void goldChanged(int newGold) {
        gold = newGold;
        refresh();
    }

    private void refresh() {
        // Equal gold is enough: with 50 gold and a 50 price the archer is white, with 49 it turns
        // grey.
        archer.setColor(gold >= archerCost ? Color.WHITE : Color.GRAY);
        mage.setColor(gold >= mageCost ? Color.WHITE : Color.GRAY);
    }
}
