/*
 * Declares the ad calls a platform layer provides: showing and hiding a banner, showing
 * interstitial and rewarded ads, checking whether each is loaded, and a listener told of rewards
 * and closing.
 */
package com.syretor.sector14.data;

public interface AdService {
    public void showBanner();

    public void hideBanner();

    public boolean isBannerLoaded();

    public boolean isBannerVisible();

    public void showInterstitial();
    
    public boolean isInterstitialLoaded(); 

    public void showRewarded();
    
    public boolean isRewardedLoaded();
    
    public void setAdRewardedListener(AdRewardedListener listener);

    public interface AdRewardedListener {
        void onReward(int amount, String type);

        void onClosed();
    }
}
