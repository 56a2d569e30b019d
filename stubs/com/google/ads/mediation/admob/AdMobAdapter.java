/*
 * Stand-in for AdMob's mediation adapter (an ad service, not rebuilt here): only its class names
 * the network extras of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
