/*
 * Loads the bundled configuration when the app process starts, then points the shared socket at
 * the configured "swarmUrl" before any screen sends a request.
 */
package com.renbevia.casino;

import android.app.Application;

import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.network.network.socket.types.SwarmSocket;

public class CasinoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigUtils.getInstance().loadConfig(this);
        SwarmSocket.getInstance().setUrl(ConfigUtils.getInstance().getMainJson().optString("swarmUrl"));
    }
}
