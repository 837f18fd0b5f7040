/*
 * Callbacks the game makes into its host platform: analytics events, logging, rating prompt,
 * purchases, ads, offer wall and points.
 */
package com.alvalix.royalprotectors;

public interface IActivityRequestHandler {

    void sendEvent(String event);

    void log(String string);

    void showRateMeDialog();

    void buyButtonPressed(int index);

    void initBilling();

    void createAd(int code);

    void turnOffAds();

    void showOfferWall();

    void updateTapPoints();

    boolean isTapJoyAvailable();

}
