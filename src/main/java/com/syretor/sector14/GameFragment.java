/*
 * Runs the game as a libGDX fragment whose main listener is built with whatever ad service was
 * stored beforehand; the field is read only when the view is created, so setAdService must come
 * first or the game gets null.
 */
package com.syretor.sector14;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.syretor.sector14.data.AdService;

/**
 * Fragment that runs the game inside AndroidLauncher's layout and hands it the launcher's ads.
 */
public class GameFragment extends AndroidFragmentApplication {

	private AdService adService;

	public void setAdService(AdService adService) {
		this.adService = adService;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		return initializeForView(new Sector14Main(adService), config);
	}
}
