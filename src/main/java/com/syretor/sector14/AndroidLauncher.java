/*
 * Hosts the libGDX game in a fragment and implements AdService so game code can query and show a
 * banner, an interstitial and a rewarded video ad. onCreate installs the fragment, hands it this
 * activity as its ad service, initializes the ads SDK and starts a first load for each ad kind. Ad
 * listener callbacks and UI-thread runnables update the boolean state fields that the AdService
 * getters read, while every show or hide is posted to the UI thread. Closing an interstitial or
 * rewarded ad starts a new load, and each kind retries a failed load once during the activity's
 * life, since the retry flags are never set back to true.
 */
package com.syretor.sector14;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.syretor.sector14.data.AdService;

public class AndroidLauncher extends FragmentActivity implements AndroidFragmentApplication.Callbacks, AdService {

	private static final String TAG = "AndroidLauncher";

	private AdView adView;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedVideoAd;

	private AdRewardedListener adRewardedListener;

	private boolean isShowingBanner = false;
	private boolean adBannerLoaded = false;
	private boolean adBannerTryAgain = true;

	private boolean adInterstitialLoaded = false;
	/**
	 * Result of asking the interstitial itself whether it is loaded, fetched on the UI thread by
	 * isInterstitialLoaded; both this and the listener flag must be true to report loaded.
	 */
	private boolean adInterstitialLoadedForReal = false;
	/**
	 * Set while a UI-thread query is pending, so repeated polling queues at most one query at a
	 * time.
	 */
	private boolean adInterstitialLoadedForRealInTest = false;
	private boolean adInterstitialTryAgain = true;

	private boolean adRewardedLoaded = false;
	private boolean adRewardedTryAgain = true;

	private GameFragment gameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		gameFragment = new GameFragment();
		gameFragment.setAdService(this);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.gameView, gameFragment);
		transaction.commit();

		MobileAds.initialize(this, getString(R.string.MY_AD_APP));
		setAdMobBanner();
		setAdMobInterstitial();
		setAdRewarded();
	}

	public void setAdMobBanner() {
		this.adView = (AdView) findViewById(R.id.adView);

		this.adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adBannerLoaded = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(adBannerTryAgain) {
					adBannerTryAgain = false;
					loadBannerAd();
				}
			}
		});

		this.loadBannerAd();
	}

	private void loadBannerAd() {
		this.adBannerLoaded = false;
		this.adView.loadAd(getAdRequest());
	}

	public void setAdMobInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.MY_AD_INTERSTITIAL));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adInterstitialLoaded = true;
				// A fresh load clears the confirmed state, forcing isInterstitialLoaded to query
				// the ad again.
				adInterstitialLoadedForReal = false;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(adInterstitialTryAgain) {
					// The flag is cleared first so a second failure does not trigger another load.
					adInterstitialTryAgain = false;
					loadInterstitialAd();
				}
			}

			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});

		loadInterstitialAd();
	}

	private void loadInterstitialAd() {
		this.adInterstitialLoaded = false;
		this.adInterstitialLoadedForReal = false;
		this.interstitialAd.loadAd(getAdRequest());
	}

	public void setAdRewarded() {
		this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				adRewardedLoaded = true;
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoStarted() {
			}

			@Override
			public void onRewardedVideoAdClosed() {
				if(adRewardedListener != null) {
					adRewardedListener.onClosed();
				}
				// Like the interstitial, a rewarded ad is shown once per load.
				loadRewardedAd();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {
				if(adRewardedTryAgain) {
					adRewardedTryAgain = false;
					loadRewardedAd();
				}
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				if(adRewardedListener != null) {
					adRewardedListener.onReward(rewardItem.getAmount(), rewardItem.getType());
				}
			}
		});

		loadRewardedAd();
	}

	private void loadRewardedAd() {
		this.adRewardedLoaded = false;
		this.rewardedVideoAd.loadAd(getString(R.string.MY_AD_REWARDED), getAdRequest());
	}

	/**
	 * Registers the emulator and one device as test devices and marks each request as designed for
	 * families.
	 */
	private AdRequest getAdRequest() {
		return new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("DC9D6A749ED195F66591F7215DFC8D1A")
				.setIsDesignedForFamilies(true)
				.build();
	}

	@Override
	public boolean isBannerLoaded() {
		return this.adBannerLoaded;
	}

	@Override
	public boolean isBannerVisible() {
		return this.isShowingBanner;
	}

	@Override
	public void showBanner() {
		if(!this.isShowingBanner) {
			// The flag changes at once on the calling thread while the view change happens later
			// on the UI thread, so isBannerVisible reports the request, not the view; the guard
			// keeps repeated calls from replaying the animation.
			this.isShowingBanner = true;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(AndroidLauncher.this, R.anim.slide_in_up);
					if(adView!=null) {
						adView.setVisibility(View.VISIBLE);
						adView.startAnimation(animation);
						adView.refreshDrawableState();
					}
				}
			});
		}
	}

	@Override
	public void hideBanner() {
		if(this.isShowingBanner) {
			this.isShowingBanner = false;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(AndroidLauncher.this, R.anim.slide_out_down);
					adView.startAnimation(animation);
					adView.setVisibility(View.GONE);
					adView.refreshDrawableState();
				}
			});
		}
	}

	@Override
	public boolean isInterstitialLoaded() {
		// The first poll usually returns false because the UI-thread query has not run yet; once
		// it confirms the ad, later polls return true without querying again until a new load
		// resets the flags.
		if(!adInterstitialLoadedForReal&&!adInterstitialLoadedForRealInTest) {
			adInterstitialLoadedForRealInTest = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adInterstitialLoadedForReal = interstitialAd.isLoaded();
					adInterstitialLoadedForRealInTest = false;
				}
			});
		}
		return this.adInterstitialLoaded&&this.adInterstitialLoadedForReal;
	}

	@Override
	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If no ad is ready the call shows nothing and only starts a load, so the caller
				// gets no ad this time.
				if(interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					loadInterstitialAd();
				}
			}
		});
	}

	@Override
	public boolean isRewardedLoaded() {
		return this.adRewardedLoaded;
	}

	@Override
	public void showRewarded() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As with the interstitial, an unready rewarded ad triggers a load instead of
				// being shown.
				if(rewardedVideoAd.isLoaded()) {
					rewardedVideoAd.show();
				} else {
					loadRewardedAd();
				}
			}
		});
	}

	/**
	 * Only one listener is kept; setting another replaces it, and it receives the reward amount
	 * and type plus a close notice.
	 */
	@Override
	public void setAdRewardedListener(AdRewardedListener listener) {
		this.adRewardedListener = listener;
	}

	@Override
	public void onPause() {
		// Ads are paused before the activity pauses and resumed after it resumes, mirroring the
		// lifecycle order.
		if (this.rewardedVideoAd != null) {
			this.rewardedVideoAd.pause();
		}
		if (this.adView != null) {
			this.adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.rewardedVideoAd != null) {
			this.rewardedVideoAd.resume();
		}
		if (this.adView != null) {
			this.adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (this.rewardedVideoAd != null) {
			this.rewardedVideoAd.destroy();
		}
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void exit() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the game fragment sees activity results that arrive at the hosting
		// activity.
		gameFragment.onActivityResult(requestCode, resultCode, data);
	}
}
