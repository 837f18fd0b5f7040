/*
 * Abstract base that subclasses fill through addInfo and addStat after calling super. The
 * constructor lays out a header row and a Stack holding the info and stats tables, only one of
 * them visible. Below them sit two toggle buttons, plus an optional tap listener that asks the
 * PickScrollPane to pick this card's index. header, wrapped and hundredths are static helpers that
 * the other panels reuse.
 */
package com.alvalix.royalprotectors.screens.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.screens.ui.PickScrollPane;
import com.alvalix.royalprotectors.screens.ui.StatsPanel;

/**
 * A card of a help strip: background, icon and title, then either its texts (info) or its values
 * (stats), switched by the info/stats toggles. A tap on the card centres it in the strip.
 */
abstract class CardPanel extends Table {

    static final float PAD = 14;

    private final Table info = new Table();
    private final Table stats = new Table();

    CardPanel(String background, String iconRegion, String title, final int index, final PickScrollPane pane) {
        setBackground(new TextureRegionDrawable(new TextureRegion(Assets.getTexture(background))));
        setTouchable(Touchable.enabled);
        pad(PAD).top();
        add(header(iconRegion, title)).colspan(2).left().row();

        info.top();
        stats.top();
        // Info shows first, matching bInfo being checked below.
        stats.setVisible(false);
        Stack body = new Stack();
        body.add(info);
        body.add(stats);
        add(body).colspan(2).expand().fill().pad(PAD / 2).row();

        final Button bInfo = new Button(Assets.getSkin(), "button-info");
        final Button bStats = new Button(Assets.getSkin(), "button-stats");
        // A default ButtonGroup allows exactly one checked button, so checking one unchecks the
        // other. A listener on bStats alone is enough, because its state decides both
        // visibilities.
        new ButtonGroup(bInfo, bStats);
        bInfo.setChecked(true);
        bStats.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                stats.setVisible(bStats.isChecked());
                info.setVisible(!bStats.isChecked());
            }
        });
        add(bInfo).right().padRight(PAD / 2);
        add(bStats).left().padLeft(PAD / 2);

        // With a null pane the card is not tappable into the centre.
        if (pane != null) addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pane.pick(index);
            }
        });
    }

    static Table header(String iconRegion, String title) {
        Table header = new Table();
        if (iconRegion != null) header.add(new Image(Assets.getRegion(iconRegion))).padRight(PAD);
        header.add(new Label(title, Assets.getSkin(), "big", Colors.TEXT));
        return header;
    }

    static Label wrapped(String text) {
        Label label = new Label(text, Assets.getSkin(), "medium", Colors.TEXT);
        label.setWrap(true);
        return label;
    }

    void addInfo(String text) {
        // Null or empty texts add nothing; each text wraps at the panel width minus three
        // paddings.
        if (text != null && text.length() > 0) info.add(wrapped(text)).width(Profile.Stats.$statsPanelWidth - 3 * PAD).padBottom(PAD / 2).row();
    }

    // Two columns; a tap on an icon explains the value.
    void addStat(String iconRegion, String value) {
        stats.add(new StatsPanel(iconRegion, value, StatsPanel.Type.SMALL)).pad(PAD / 4);
        // The cell count after the add decides the break: the second, fourth and later even stats
        // end a row, so four stats make two rows of two.
        if (stats.getCells().size % 2 == 0) stats.row();
    }

    // Hundredths as a short decimal: 250 → "2.5", 100 → "1".
    static String hundredths(int value) {
        String s = String.valueOf(value / 100f);
        // Only a trailing ".0" is stripped, so values like 333 keep every digit the float prints.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    @Override
    public float getPrefWidth() {
        // A fixed width whatever the content, so all cards in a strip match.
        return Profile.Stats.$statsPanelWidth;
    }
}
