/*
 * Keeps one process-wide holder, created on the first getInstance call, for a FirebaseRemoteConfig
 * reference that stays null until setConfig stores one.
 */
package com.cylebex.piano.configfirebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AppConfigs {

    private static AppConfigs instance;

    private FirebaseRemoteConfig config;

    public static AppConfigs getInstance() {
        if (instance == null) {
            instance = new AppConfigs();
        }
        return instance;
    }

    public FirebaseRemoteConfig getConfig() {
        return config;
    }

    public void setConfig(FirebaseRemoteConfig config) {
        this.config = config;
    }
}
