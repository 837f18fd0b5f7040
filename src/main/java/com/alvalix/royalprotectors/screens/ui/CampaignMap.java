/*
 * Builds a scroll pane over a Group that holds the campaign picture, scaled by SCALE, and one
 * marker Group per mission id from Campaign. Each marker is placed at the mission's map
 * coordinates, scaled the same way. Each marker reads the hero's mission state once, when it is
 * built. A tap on an open marker plays the button sound and sends a PLAY_DIALOG message carrying
 * the id. enable and disable switch touch on for the whole pane or off.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.game.hero.MyMissions;
import com.alvalix.royalprotectors.screens.MapMessages;

/**
 * The scrollable campaign picture, drawn a quarter larger than the screen, with one marker per
 * mission: locked, or open with its number, stars and crown. Tapping an open mission asks for its
 * play dialog.
 */
public class CampaignMap {

    /**
     * Applied both to the picture size and to the mission coordinates, so markers stay over their
     * spots on the enlarged picture.
     */
    private static final float SCALE = 1.25f;

    private final ScrollPane scrollPane;

    public CampaignMap(Stage stage, TDGame game) {
        Group content = new Group();
        Image picture = new Image(Assets.getCampaignMap());
        picture.setSize(picture.getWidth() * SCALE, picture.getHeight() * SCALE);
        content.addActor(picture);
        // The group takes the scaled picture's size, so the pane's scroll range is exactly the
        // enlarged picture.
        content.setSize(picture.getWidth(), picture.getHeight());

        for (String id : Campaign.i().missionIds) {
            Group marker = marker(id, Hero.i().missions);
            // Centres the marker on the scaled point: map point (400, 300) with an 80×80 marker
            // gives (460, 335), centred on (500, 375).
            marker.setPosition(Campaign.i().getMapX(id) * SCALE - marker.getWidth() / 2, Campaign.i().getMapY(id) * SCALE - marker.getHeight() / 2);
            content.addActor(marker);
        }

        scrollPane = new ScrollPane(content, Assets.getSkin());
        scrollPane.setBounds(0, 0, TDGame.SCREEN_RESOLUTION_X, TDGame.SCREEN_RESOLUTION_Y);
        // With overscroll off, the picture cannot be dragged past its edges.
        scrollPane.setOverscroll(false, false);
    }

    private static Group marker(final String id, MyMissions missions) {
        boolean open = missions.isEnabled(id);
        Group marker = new Group();
        Image base = new Image(Assets.getRegion(open ? "mission-open" : "mission-locked"));
        marker.setSize(base.getWidth(), base.getHeight());
        marker.addActor(base);
        if (!open) {
            // A locked marker shows only its base image and ignores touches, so it never sends a
            // message.
            marker.setTouchable(Touchable.disabled);
            return marker;
        }

        // Ids must be decimal strings and are shown one-based, so id "0" shows 1; a non-numeric id
        // makes parseInt throw.
        Label number = new Label(String.valueOf(Integer.parseInt(id) + 1), Assets.getSkin(), "big", Colors.TEXT);
        number.setBounds(0, 0, base.getWidth(), base.getHeight());
        number.setAlignment(Align.center);
        marker.addActor(number);

        int stars = missions.getStars(id);
        for (int i = 0; i < 3; i++) {
            Image star = new Image(Assets.getRegion(i < stars ? "map-star" : "map-star-empty"));
            // Offsets of -1.5, -0.5 and 0.5 star widths from the centre lay the three stars side
            // by side, centred under the base and hanging just below it.
            star.setPosition(base.getWidth() / 2 + (i - 1.5f) * star.getWidth(), -star.getHeight());
            marker.addActor(star);
        }
        if (missions.isHardLevelPassed(id)) {
            Image crown = new Image(Assets.getRegion("map-crown"));
            // The crown is centred horizontally and sits on top of the base.
            crown.setPosition((base.getWidth() - crown.getWidth()) / 2, base.getHeight());
            marker.addActor(crown);
        }

        marker.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.PLAY_DIALOG, id, null);
            }
        });
        return marker;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public void enable() {
        // Touch is switched on the whole pane, so a disabled map neither scrolls nor passes taps
        // to its markers.
        scrollPane.setTouchable(Touchable.enabled);
    }

    public void disable() {
        scrollPane.setTouchable(Touchable.disabled);
    }
}
