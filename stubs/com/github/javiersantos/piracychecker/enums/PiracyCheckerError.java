// Stand-in for com.github.javiersantos.piracychecker (PiracyChecker library), which no package
// registry reachable here serves. Written from this app's calls only (MainActivity).
package com.github.javiersantos.piracychecker.enums;

/** Why a check refused. */
public enum PiracyCheckerError {
    NOT_LICENSED
}
