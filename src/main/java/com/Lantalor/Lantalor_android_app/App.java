package com.Lantalor.Lantalor_android_app;

import android.app.Application;

/**
 * Loads the config before any screen reads it.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LINK.load(this);
    }
}
