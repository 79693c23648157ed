/*
 * Application class that also calls MultiDex.install in onCreate, so classes can load from
 * secondary dex files.
 */
package com.dorderel.apt;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class GameApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
    }
}
