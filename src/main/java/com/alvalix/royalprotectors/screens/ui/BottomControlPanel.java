/*
 * Builds the map screen's bottom bar: four stat readouts (crowns, stars, gold, gems), a centred
 * row of four navigation buttons and two corner buttons, all placed once in the constructor as
 * child actors. Each button click plays a sound and posts a MapMessages message. The screen then
 * calls setButton, which enables the button of the page now shown and disables the others; the
 * four navigation listeners read that state to ignore clicks on the current page. draw paints an
 * opaque backdrop and frame beneath the children, and enable/disable tint every child to show
 * whether the bar is active.
 */
package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Colors;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Regions;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.game.hero.Hero;
import com.alvalix.royalprotectors.screens.MapMessages;

public class BottomControlPanel extends Group {
    /**
     * Left edge that centres the frame image horizontally on the screen width.
     */
    int ramkaX = (int) ((TDGame.SCREEN_RESOLUTION_X - Regions.ramka.getRegionWidth()) / 2f);

    Label labelCrowns;
    Label labelStars;
    Label labelGems;
    Label labelGold;

    Button buttonMap;
    Button buttonHelp;
    Button buttonSkills;
    Button buttonRewards;
    Button buttonShop;
    Button buttonFreeGems;

    public BottomControlPanel() {

        final TextureRegion statsToLeft = Assets.getRegion("stats-to-left");
        final TextureRegion statsToRight = Assets.getRegion("stats-to-right");

        // TDGame.sb is a shared builder, so it is cleared before each label text is built; crown
        // and star totals are shown against fixed maxima of 13 and 39.
        TDGame.sb.setLength(0);
        TDGame.sb.append(Hero.i().countCrowns()).append("/").append("13");
        labelCrowns = new Label(TDGame.sb.toString(), Assets.getSkin(), "medium", Colors.TEXT);
        labelCrowns.setAlignment(Align.left | Align.center, Align.left);
        TDGame.sb.setLength(0);
        TDGame.sb.append(Hero.i().countStars()).append("/").append("39");
        labelStars = new Label(TDGame.sb.toString(), Assets.getSkin(), "medium", Colors.TEXT);
        labelStars.setAlignment(Align.left | Align.center, Align.left);
        TDGame.sb.setLength(0);
        // The gems readout starts from the hero's free experience; setDiamonds later replaces this
        // text.
        TDGame.sb.append(Hero.i().getFreeExperience());
        labelGems = new Label(TDGame.sb.toString(), Assets.getSkin(), "medium", Colors.TEXT);
        labelGems.setAlignment(Align.right | Align.center, Align.right);
        TDGame.sb.setLength(0);
        // Gold shown is the sum of the hero's achievements gold and the campaign gold.
        TDGame.sb.append(Hero.i().achievements.getGold() + Campaign.i().gold);
        labelGold = new Label(TDGame.sb.toString(), Assets.getSkin(), "medium", Colors.TEXT);
        labelGold.setAlignment(Align.right | Align.center, Align.right);

        // Horizontal inset kept clear for a corner button: the free-gems image width plus two
        // thirds of a button gap, so the stat panels start inward of it on both sides.
        int tx = Assets.getRegion("button-free-gems-en").getRegionWidth() + (int) (Profile.MapScreen.$buttonInterval * 2f / 3f);
        // Crown and star panels stack at $y1 and $y2 on the left with the right-pointing
        // background; isLeft shifts their text past the icon.
        addStatsPanel(statsToRight, Profile.MapScreen.$panelInterval + tx, Profile.MapScreen.$y1, Assets.getRegion("hi-crowns"), Profile.MapScreen.$x1, labelCrowns, true);
        addStatsPanel(statsToRight, Profile.MapScreen.$panelInterval + tx, Profile.MapScreen.$y2, Assets.getRegion("hi-stars"), Profile.MapScreen.$x2, labelStars, true);

        // Gold and gem panels mirror them on the right: screen width minus the same inset minus
        // the panel width.
        addStatsPanel(statsToLeft, TDGame.SCREEN_RESOLUTION_X - Profile.MapScreen.$panelInterval - tx - statsToLeft.getRegionWidth(), Profile.MapScreen.$y1, Assets.getRegion("hi-price"), Profile.MapScreen.$x3, labelGold, false);
        addStatsPanel(statsToLeft, TDGame.SCREEN_RESOLUTION_X - Profile.MapScreen.$panelInterval - tx - statsToLeft.getRegionWidth(), Profile.MapScreen.$y2, Assets.getRegion("hi-gems"), Profile.MapScreen.$x4, labelGems, false);

        buttonMap = new Button(Assets.getSkin(), "button-map");
        buttonHelp = new Button(Assets.getSkin(), "button-help");
        buttonSkills = new Button(Assets.getSkin(), "button-skills");
        buttonRewards = new Button(Assets.getSkin(), "button-rewards");
        buttonShop = new Button(Assets.getSkin(), "button-shop");
        buttonFreeGems = new Button(Assets.getSkin(), "button-free-gems");

        buttonMap.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Navigation listeners act only while their button is disabled; setButton leaves
                // the current page's button enabled, so clicking it again does nothing.
                if (buttonMap.isDisabled()) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    MapMessages.sendMessage(MapMessages.Type.CLOSE, null, null);
                }
            }
        });
        buttonHelp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (buttonHelp.isDisabled()) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    MapMessages.sendMessage(MapMessages.Type.HELP, null, null);
                }
            }
        });
        buttonSkills.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (buttonSkills.isDisabled()) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    MapMessages.sendMessage(MapMessages.Type.SKILLS, null, null);
                }
            }
        });
        buttonRewards.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (buttonRewards.isDisabled()) {
                    Sounds.play(Sounds.BUTTON_PRESSED);
                    MapMessages.sendMessage(MapMessages.Type.REWARDS, null, null);
                }
            }
        });
        // setButton never touches the shop and free-gems buttons, so their clicks always post a
        // message.
        buttonShop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.SHOP, null, null);
            }
        });
        buttonFreeGems.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play(Sounds.BUTTON_PRESSED);
                MapMessages.sendMessage(MapMessages.Type.FREE_GEMS, null, null);
            }
        });

        float buttonWidth = Assets.getRegion("button-map-" + Options.getLanguage()).getRegionWidth();
        // Centres four buttons with three gaps, all measured with the map button's width for the
        // current language. For example, screen 800, button 150 and gap 20 give x = (800 - 600 -
        // 60) / 2 = 70, then 240, 410 and 580.
        float x = (TDGame.SCREEN_RESOLUTION_X - 4 * buttonWidth - 3 * Profile.MapScreen.$buttonInterval) / 2;
        float y = Profile.MapScreen.$buttonY2;

        buttonMap.setX(x);
        buttonMap.setY(y);
        addActor(buttonMap);
        x += Profile.MapScreen.$buttonInterval + buttonWidth;

        buttonSkills.setX(x);
        buttonSkills.setY(y);
        addActor(buttonSkills);
        x += Profile.MapScreen.$buttonInterval + buttonWidth;

        buttonRewards.setX(x);
        buttonRewards.setY(y);
        addActor(buttonRewards);
        x += Profile.MapScreen.$buttonInterval + buttonWidth;

        buttonHelp.setX(x);
        buttonHelp.setY(y);
        addActor(buttonHelp);

        y = Profile.MapScreen.$buttonY;
        // Corner buttons share the row at $buttonY: free gems sits $buttonX from the left edge and
        // shop the same inset from the right, measured with the free-gems width.
        buttonFreeGems.setX(Profile.MapScreen.$buttonX);
        buttonShop.setY(y);
        buttonShop.setX(TDGame.SCREEN_RESOLUTION_X - Profile.MapScreen.$buttonX - buttonFreeGems.getWidth());
        buttonFreeGems.setY(y);
        addActor(buttonFreeGems);
        addActor(buttonShop);

        // The starting state marks the map page as current: only buttonMap stays enabled, so its
        // click is ignored until another page opens.
        buttonSkills.setDisabled(true);
        buttonHelp.setDisabled(true);
        buttonRewards.setDisabled(true);

        // The group itself takes no hits, only its children; its bounds span the full width up to
        // the top of the shop button.
        setTouchable(Touchable.childrenOnly);
        setBounds(0, 0, TDGame.SCREEN_RESOLUTION_X, buttonShop.getY() + buttonShop.getPrefHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Background and frame are drawn with blending off as opaque fills. Blending is switched
        // back on before the children are drawn, so icons and text keep their transparency; the
        // frame sits right on top of the $panelHeight strip.
        batch.disableBlending();
        Regions.background.draw(batch, 0, 0, TDGame.SCREEN_RESOLUTION_X, Profile.MapScreen.$panelHeight);
        batch.draw(Regions.ramka, ramkaX, Profile.MapScreen.$panelHeight);
        batch.enableBlending();
        super.draw(batch, parentAlpha);
    }

    /**
     * Adds a panel image, an icon and the label as children. The icon sits iconX left of the panel
     * and is centred on it vertically: a 60 px icon on a 40 px panel goes 10 px lower. With isLeft
     * the label starts $textOffsetX inside the panel; otherwise it starts at the panel edge and
     * its right alignment pushes the text to the far end. In both cases it is $textOffsetX
     * narrower than the panel.
     */
    private void addStatsPanel(TextureRegion panel, float x, int y, TextureRegion icon, int iconX, Label label, boolean isLeft) {
        Image panelImage = new Image(panel);
        panelImage.setX(x);
        panelImage.setY(y);
        addActor(panelImage);

        Image iconImage = new Image(icon);
        iconImage.setX(x - iconX);
        iconImage.setY(y - (icon.getRegionHeight() - panel.getRegionHeight()) / 2f);
        addActor(iconImage);

        addActor(label);
        if (isLeft) {
            label.setBounds(Profile.MapScreen.$textOffsetX + x, Profile.MapScreen.$textOffsetY + y, panel.getRegionWidth() - Profile.MapScreen.$textOffsetX, panel.getRegionHeight());
        } else {
            label.setBounds(x, Profile.MapScreen.$textOffsetY + y, panel.getRegionWidth() - Profile.MapScreen.$textOffsetX, panel.getRegionHeight());
        }
    }

    /**
     * Resets the four navigation buttons to disabled, then enables the one for the page mt opens:
     * map for closing, purchase and free-gems messages, help for any help subpage. Unlisted types
     * such as SHOP leave all four disabled.
     */
    public void setButton(MapMessages.Type mt) {
        buttonMap.setDisabled(true);
        buttonSkills.setDisabled(true);
        buttonHelp.setDisabled(true);
        buttonRewards.setDisabled(true);
        switch (mt) {
            case CLOSE:
            case FAST_CLOSE:
            case PURCHASE:
            case TAP_JOY_POINTS:
            case FREE_GEMS:
                buttonMap.setDisabled(false);
                break;
            case REWARDS:
                buttonRewards.setDisabled(false);
                break;
            case SKILLS:
                buttonSkills.setDisabled(false);
                break;
            case SPELLS:
            case TUTORIAL:
            case UNITS:
            case ENEMIES:
            case HELP:
                buttonHelp.setDisabled(false);
                break;
        }
    }

    /**
     * Tints every child, stat images and labels included, back to white; disable uses light gray
     * to dim the whole bar. Neither changes whether the buttons accept clicks.
     */
    public void enable() {
        final SnapshotArray<Actor> array = getChildren();
        final int size = array.size;
        for (int i = 0; i < size; i++) {
            array.get(i).setColor(Colors.WHITE);
        }
    }

    public void disable() {
        final SnapshotArray<Actor> array = getChildren();
        final int size = array.size;
        for (int i = 0; i < size; i++) {
            array.get(i).setColor(Colors.LIGHT_GRAY);
        }
    }

    /**
     * Replaces only the gems readout text; the caller supplies it already formatted.
     */
    public void setDiamonds(String value) {
        labelGems.setText(value);
    }

}
