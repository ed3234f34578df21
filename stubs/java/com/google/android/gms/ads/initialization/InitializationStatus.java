// Stand-in for Google Mobile Ads' initialisation status, which is not served here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
