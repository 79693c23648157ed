// Stand-in for the AdMob mediation adapter (not served here): only its class is used, as a key.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
