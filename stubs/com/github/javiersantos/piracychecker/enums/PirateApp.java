// Stand-in for com.github.javiersantos.piracychecker (PiracyChecker library), which no package
// registry reachable here serves. Written from this app's calls only (MainActivity).
package com.github.javiersantos.piracychecker.enums;

/** An installed app that a check found to be a piracy tool. */
public class PirateApp {
    private final String name;
    private final String packageName;

    public PirateApp(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
