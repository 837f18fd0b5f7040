/*
 * Holds asset file names and layout numbers for the one 1280x800 layout. create() must run before
 * the filename getters, which return null until then. The nested classes group public static pixel
 * values by screen.
 */
package com.alvalix.royalprotectors.assets;

import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvalix.royalprotectors.TDGame;

/**
 * Screen-size dependent file names and layout values in screen pixels; the one profile is made for
 * 1280x800 and is fitted to other screens by the viewport.
 */
public class Profile {

    private static String controls, campaignMap, splashAtlas, splash, font;

    public static void create() {
        controls = "data/controls.atlas";
        campaignMap = "data/campaign-map.jpg";
        splashAtlas = "data/splash.atlas";
        splash = "data/splash.jpg";
        font = "dejavu-sans-15";
        // Same value as the field's initialiser.
        Common.$adMobSize = 50;
    }

    public static Viewport getViewport() {
        // Each call builds a new viewport that keeps the fixed world size and its aspect ratio,
        // leaving bars on screens of another shape.
        return new FitViewport(TDGame.SCREEN_RESOLUTION_X, TDGame.SCREEN_RESOLUTION_Y);
    }

    public static String getControlsFilename() {
        return controls;
    }

    public static String getCampaignMapFilename() {
        return campaignMap;
    }

    /**
     * Base name of data/fonts/<name>.fnt and of its page region; every size uses the same font.
     */
    public static String getFontFilename(String name) {
        // The name argument is ignored.
        return font;
    }

    public static String getSplashAtlasFilename() {
        return splashAtlas;
    }

    public static String getSplashFilename() {
        return splash;
    }

    /**
     * The $-prefixed fields are public and mutable, in pixels of the 1280x800 layout.
     */
    public static class Common {
        public static int $adMobSize = 50;
        public static int $splashWidth = 1280, $splashHeight = 800;
        public static int $bigInterval = 30, $smallInterval = 10;
        public static int $progressBarX = 0, $progressBarY = -70;
        public static int $imageDoneX = 0, $imageDoneY = -130;
        public static int $progressTextOffset = 30;
        public static int $helpDialogPad = 20;
    }

    public static class Game {
        public static int $panelWidth = 150, $panelHeight = 40;
        public static int $panelInterval = 10, $intervalFromBorder = 10;
    }

    public static class MapScreen {
        public static int $buttonInterval = 20;
        public static int $buttonX = 20, $buttonY = 10, $buttonY2 = 10;
        public static int $panelHeight = 140, $panelInterval = 60;
        public static int $x1 = 34, $x2 = 34, $x3 = 34, $x4 = 34;
        public static int $y1 = 104, $y2 = 74;
        public static int $textOffsetX = 10, $textOffsetY = 0;
    }

    public static class Skills {
        public static int $arrowY = 0, $interval = 8;
    }

    public static class Stats {
        public static int $statsPanelWidth = 320, $statsPanelInterval = 20;
        public static int $statsIconOffset = 24, $statsTextOffsetX = 50, $statsTextOffsetY = 0;
    }
}
