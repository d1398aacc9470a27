// Stand-in for the AdMob SDK's load error (stubs/: the SDK is not served here).
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
