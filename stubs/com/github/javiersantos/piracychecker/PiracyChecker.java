// Stand-in for com.github.javiersantos.piracychecker (PiracyChecker library), which no package
// registry reachable here serves. Written from this app's calls only (MainActivity).
// It stands for a licence server that always refuses: start() always reports dontAllow.
package com.github.javiersantos.piracychecker;

import android.content.Context;

import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

public class PiracyChecker {
    private final Context context;
    private String preferencesName;
    private String preferenceKey;
    private PiracyCheckerCallback callback;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    // The checks below are accepted and not run: the outcome is always a refusal.
    public PiracyChecker enableDebugCheck() {
        return this;
    }

    public PiracyChecker enableEmulatorCheck(boolean deepCheck) {
        return this;
    }

    public PiracyChecker enableSigningCertificate(String signature) {
        return this;
    }

    /** Where start() stores its result, as a boolean (true = allowed). */
    public PiracyChecker saveResultToSharedPreferences(String preferencesName, String key) {
        this.preferencesName = preferencesName;
        this.preferenceKey = key;
        return this;
    }

    public PiracyChecker callback(PiracyCheckerCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Refuses, whatever was enabled: saves false and calls dontAllow. */
    public void start() {
        if (preferencesName != null && preferenceKey != null) {
            context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putBoolean(preferenceKey, false).apply();
        }
        if (callback != null) callback.dontAllow(PiracyCheckerError.NOT_LICENSED, null);
    }
}
