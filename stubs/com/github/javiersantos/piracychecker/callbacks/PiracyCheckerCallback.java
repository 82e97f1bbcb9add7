// Stand-in for com.github.javiersantos.piracychecker (PiracyChecker library), which no package
// registry reachable here serves. Written from this app's calls only (MainActivity).
package com.github.javiersantos.piracychecker.callbacks;

import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;

/** The outcome of PiracyChecker.start(). */
public interface PiracyCheckerCallback {
    void allow();

    void dontAllow(PiracyCheckerError error, PirateApp app);

    void onError(PiracyCheckerError error);
}
