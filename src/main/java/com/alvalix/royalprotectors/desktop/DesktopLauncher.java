package com.alvalix.royalprotectors.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.alvalix.royalprotectors.IActivityRequestHandler;
import com.alvalix.royalprotectors.TDGame;

/**
 * Desktop start: the game in a 1280x800 window. The desktop has no ads, billing or offer wall,
 * so those requests do nothing; events and log lines go to the libGDX log.
 */
public class DesktopLauncher implements IActivityRequestHandler {
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = TDGame.APPLICATION_NAME;
        config.width = 1280;
        config.height = 800;
        TDGame.create(new DesktopLauncher());
        new LwjglApplication(TDGame.getInstance(), config);
    }

    @Override
    public void sendEvent(String event) {
        Gdx.app.log("Event", event);
    }

    @Override
    public void log(String string) {
        Gdx.app.log(TDGame.APPLICATION_NAME, string);
    }

    @Override
    public void showRateMeDialog() {
    }

    @Override
    public void buyButtonPressed(int index) {
    }

    @Override
    public void initBilling() {
    }

    @Override
    public void createAd(int code) {
    }

    @Override
    public void turnOffAds() {
    }

    @Override
    public void showOfferWall() {
    }

    @Override
    public void updateTapPoints() {
    }

    @Override
    public boolean isTapJoyAvailable() {
        return false;
    }
}
