// Stand-in for Google Mobile Ads' RewardItem (not served here); the project only logs it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
