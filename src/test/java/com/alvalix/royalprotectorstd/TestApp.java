package com.alvalix.royalprotectorstd;

import android.app.Application;

import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Test application: libGDX's natives stay unloaded, so the Android backend runs on any JVM.
 */
public class TestApp extends Application {
    static {
        GdxNativesLoader.disableNativesLoading = true;
    }
}
