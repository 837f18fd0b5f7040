/*
 * Builds a map-screen shop dialog with one row per store item in Prices: gem icon, gem count,
 * localized store price and a buy button. Buying posts two map messages in order: FAST_CLOSE
 * carrying this dialog, then PURCHASE carrying the row's index.
 */
package com.alvalix.royalprotectors.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Prices;
import com.alvalix.royalprotectors.Strings;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectors.screens.dialogs.common.SimpleDialog;

/**
 * The gem packs with their store prices. Buying closes the shop at once and asks for the purchase.
 */
public class ShopDialog extends SimpleDialog {

    public ShopDialog(TDGame game) {
        super("icon-shop", Strings.get("TITLE_SHOP"), false);
        final Prices prices = Prices.i();
        // sku[i] and gems[i] describe the same pack, and the loop assumes gems has at least as
        // many entries as sku.
        for (int i = 0; i < prices.sku.length; i++) {
            // A separate boxed copy is made for each row, so each listener posts its own index,
            // for example 2 for the third pack.
            final Integer index = i;
            content.add(new Image(Assets.getRegion("hi-gems"))).pad(PAD / 2);
            content.add(new Label(String.valueOf(prices.gems[i]), Assets.getSkin(), "big", Colors.DIAMOND)).left().width(160);
            content.add(new Label(prices.getPrice(prices.sku[i]), Assets.getSkin(), "medium", Colors.TEXT)).width(160);
            Button buy = new Button(new Button.ButtonStyle(Assets.getDrawable("button-blank"), Assets.getDrawable("button-blank-pressed"), null));
            buy.add(new Label(Strings.get("BUTTON_BUY"), Assets.getSkin(), "medium", Colors.TEXT));
            buy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    MapMessages.sendMessage(MapMessages.Type.FAST_CLOSE, ShopDialog.this, null);
                    MapMessages.sendMessage(MapMessages.Type.PURCHASE, index, null);
                }
            });
            content.add(buy).pad(PAD / 2).row();
        }
    }
}
