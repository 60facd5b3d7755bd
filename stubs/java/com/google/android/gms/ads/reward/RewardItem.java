/* Stand-in for AdMob's reward item; the ad service is not rebuilt and no caller reads it. */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
