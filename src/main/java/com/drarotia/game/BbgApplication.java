/*
 * Creates one ad module, a ToponAdModule given this Application, and one TraceModule at app start.
 * They are kept in static fields so that activities and tests can read them later.
 */
package com.drarotia.game;

import android.app.Application;

import com.drarotia.game.ad.AdModule;
import com.drarotia.game.ad.ToponAdModule;
import com.drarotia.game.trace.TraceModule;

public class BbgApplication extends Application {

    public static AdModule adModule;
    public static TraceModule traceModule;

    @Override
    public void onCreate() {
        super.onCreate();
        adModule = new ToponAdModule(this);
        traceModule = new TraceModule();
    }
}
