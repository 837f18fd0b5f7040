/*
 * Shows the splash image and logos while the asset manager loads, with a progress bar tracking the
 * load. render polls the manager every frame. Once loading is done, render runs the finishing
 * steps a single time, shows a done mark, starts the menu music and makes a tap on the splash
 * image open the map screen. The atlas, texture and font are loaded directly in the constructor,
 * so they are ready before the manager finishes, and hide disposes them along with the stage. show
 * also decides whether an ad is created or the ad height is set to zero, and MapScreen uses that
 * height for its layout.
 */
package com.alvalix.royalprotectors.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.alvalix.royalprotectors.Options;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.assets.Profile;
import com.alvalix.royalprotectors.assets.Sounds;
import com.alvalix.royalprotectors.screens.ui.ProgressBar;

public class SplashScreen implements Screen {

    boolean isLoaded = false;
    boolean buttonClicked = false;

    private TDGame game;

    private final TextureAtlas atlas;

    private final Texture splashTexture;

    private final BitmapFont font;

    private Stage stage;
    private Image splashImage;

    private ProgressBar progressBar;
    private Image imageDone;

    public SplashScreen(TDGame game, Batch batch) {
        this.game = game;

        this.atlas = new TextureAtlas(Gdx.files.internal(Profile.getSplashAtlasFilename()));

        this.splashTexture = new Texture(Gdx.files.internal(Profile.getSplashFilename()));
        this.splashTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.font = new BitmapFont(Gdx.files.internal("data/fonts/" + Profile.getFontFilename("small") + ".fnt"));
        this.font.setUseIntegerPositions(false);
        this.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);

        // The back key exits the app at once instead of reaching the stage; other keys pass
        // through.
        this.stage = new Stage(Profile.getViewport(), batch) {

            @Override
            public boolean keyDown(int keyCode) {
                boolean b;

                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.exit();
                    b = true;
                } else {
                    b = super.keyDown(keyCode);
                }

                return b;
            }

        };

        Gdx.input.setInputProcessor(this.stage);

        // Only the top-left $splashWidth by $splashHeight part of the texture is used. It is
        // centered and scaled to fit the screen while keeping its proportions.
        TextureRegion textureRegion = new TextureRegion(splashTexture, 0, 0, Profile.Common.$splashWidth, Profile.Common.$splashHeight);

        splashImage = new Image(textureRegion);
        splashImage.setBounds(0, 0, TDGame.SCREEN_RESOLUTION_X, TDGame.SCREEN_RESOLUTION_Y);
        splashImage.setAlign(Align.center);
        splashImage.setScaling(Scaling.fit);

        stage.addActor(splashImage);

        TextureRegion topLogo = atlas.findRegion("top");
        TextureRegion middleLogo = atlas.findRegion("middle-" + Options.getLanguage());
        TextureRegion bottomLogo = atlas.findRegion("bottom");

        // The logos stack top, middle and bottom in the top-right corner, one big interval in from
        // the right and top edges. x and y are the stack's bottom-left corner. For example, with a
        // screen height of 480, logo heights of 50, 40 and 30 and an interval of 10, y = 350, so
        // the middle logo sits at 380 and the top logo at 420.
        float x = TDGame.SCREEN_RESOLUTION_X - topLogo.getRegionWidth() - Profile.Common.$bigInterval;
        float y = TDGame.SCREEN_RESOLUTION_Y - topLogo.getRegionHeight() - middleLogo.getRegionHeight() - bottomLogo.getRegionHeight() - Profile.Common.$bigInterval;

        Image topLogoImage = new Image(topLogo);
        topLogoImage.setScaling(Scaling.none);
        topLogoImage.setX(x);
        topLogoImage.setY(bottomLogo.getRegionHeight() + y + middleLogo.getRegionHeight());
        stage.addActor(topLogoImage);

        Image middleLogoImage = new Image(middleLogo);
        middleLogoImage.setScaling(Scaling.none);
        middleLogoImage.setX(x);
        middleLogoImage.setY(bottomLogo.getRegionHeight() + y);
        stage.addActor(middleLogoImage);

        Image bottomLogoImage = new Image(bottomLogo);
        bottomLogoImage.setScaling(Scaling.none);
        bottomLogoImage.setX(x);
        bottomLogoImage.setY(y);
        stage.addActor(bottomLogoImage);

        // The progress bar and done mark are placed by profile offsets from the stack's corner.
        // The done mark stays hidden until loading finishes.
        progressBar = new ProgressBar(atlas, font, Profile.Common.$progressBarX + x, Profile.Common.$progressBarY + y);
        stage.addActor(progressBar);

        imageDone = new Image(atlas.findRegion("done"));
        imageDone.setScaling(Scaling.none);
        imageDone.setX(Profile.Common.$imageDoneX + x);
        imageDone.setY(Profile.Common.$imageDoneY + y);
        imageDone.setVisible(false);
        stage.addActor(imageDone);
    }

    @Override
    public void show() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font;
        textButtonStyle.fontColor = Color.LIGHT_GRAY;

        // A small text link in the bottom-right corner opens a web page when tapped.
        TextButton copyright = new TextButton("2014 \u00A9 Sample Studio", textButtonStyle);
        stage.addActor(copyright);
        copyright.setX(TDGame.SCREEN_RESOLUTION_X - copyright.getPrefWidth() - Profile.Common.$smallInterval * 2);
        copyright.setY(Profile.Common.$smallInterval);
        copyright.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buttonClicked = true;
                Gdx.net.openURI("http://www.samplestudio.example/");
            }
        });

        // Setup admobs
        if (Options.i().showAds()) {
            // Creating the ad is left to the platform handler. With ads off, the shared ad height
            // is set to zero, so MapScreen's middle group takes the full height.
            game.getActivityRequestHandler().createAd(TDGame.SCREEN_RESOLUTION_X);
        } else {
            Profile.Common.$adMobSize = 0;
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        // update returns true once every queued asset has loaded. Until then the bar shows the
        // manager's loaded fraction.
        if (Assets.getManager().update()) {
            progressBar.setProgress(1f);

            // Runs once, after the manager finishes. The tap listener is added only now, so
            // tapping the splash before loading is done does nothing.
            if (!isLoaded) {
                Assets.load();
                game.loadGame();

                isLoaded = true;
                imageDone.setVisible(true);
                Assets.playMenuMusic();

                splashImage.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Sounds.play(Sounds.BUTTON_PRESSED);
                        game.setMapScreen();
                    }
                });
            }
        } else {
            progressBar.setProgress(Assets.getManager().getProgress());
        }
    }

    @Override
    public void hide() {
        // Releases everything the constructor created, so the screen cannot be shown again after
        // hide.
        stage.dispose();

        atlas.dispose();
        splashTexture.dispose();
        font.dispose();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public String getName() {
        return "splash";
    }

    @Override
    public Stage getStage() {
        return stage;
    }

}
