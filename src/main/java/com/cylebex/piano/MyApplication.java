/*
 * Wires Firebase Remote Config into the shared AppConfigs holder at process start, installs the
 * XML defaults and starts an asynchronous fetch whose values are activated only when it succeeds.
 * Activities read their ad flags through AppConfigs, so until that fetch completes they see the
 * defaults or earlier activated values.
 */
package com.cylebex.piano;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cylebex.piano.configfirebase.AppConfigs;

public class MyApplication extends Application {

    /**
     * Cache lifetime passed to fetch: values younger than 3600 seconds, or one hour, are reused
     * instead of refetched.
     */
    private static final long CONFIG_EXPIRE_SECOND = 3600; // second

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        AppConfigs.getInstance().setConfig(firebaseRemoteConfig);

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(settings);
        firebaseRemoteConfig.setDefaults(R.xml.default_config);

        // Developer mode is switched off just above, so this evaluates to CONFIG_EXPIRE_SECOND.
        long expireSecond = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : CONFIG_EXPIRE_SECOND;
        firebaseRemoteConfig.fetch(expireSecond)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            AppConfigs.getInstance().getConfig().activateFetched();
                        }
                    }
                });
    }
}
