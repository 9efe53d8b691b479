/*
 * Runs the game's libGDX application lifecycle. It owns the shared sprite batch, a 1080x1920
 * y-down camera, the assets, the input handler and the background music, and it hosts one
 * BaseScreen at a time. Screen changes are only requested through loadScreen. The next render
 * disposes the current screen, builds the new one, then rebinds input and music through resume.
 * Each frame updates the screen, draws it inside one batch begin/end and keeps music in step with
 * the settings. Failures in any phase go to treatException, which falls back to the home screen
 * once and exits the process on the next failure.
 */
package com.syretor.sector14;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.syretor.sector14.analytics.GA;
import com.syretor.sector14.data.AdService;
import com.syretor.sector14.data.Assets;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.ScrSplash;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.FacebookController;
import com.syretor.sector14.utils.Playability;
import com.syretor.sector14.utils.SpecificHandler;
import com.syretor.sector14.utils.Util;
import com.syretor.sector14.utils.Visual;

public class Sector14Main extends ApplicationAdapter {
	
	public enum Screens { Splash, Home, Multiplayer, About, Game }
	/**
	 * lastScreen holds the screen requested before the current one and stays null until a second
	 * request is made.
	 */
	private Screens screen, lastScreen;
	public Screens getLastScreen(){ return lastScreen; }
	
	// Requests a screen change; the screen is loaded on the next render
	public void loadScreen(Screens screen){
		// Only a non-null previous request is recorded, so the first Splash request leaves
		// lastScreen null.
		if(this.screen != null) lastScreen = this.screen;
		this.screen = screen;
		this.screenChanged = true;
	}
	
	// An exception will show this scene only once. If there's another one, then the app closes
	private boolean exception = false;
	
	// Global objects
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private Viewport viewport;
	private Playability playability;
	private Assets assets;
	private AdService adService;
	/**
	 * The ad service may be null; load checks for that before showing or hiding banners.
	 */
	public Sector14Main(AdService adService) { super(); this.adService = adService; }
	public AdService getAdService(){ return adService; }
	public Playability getPlayability(){ return playability; }
	// Could be null, specific classes must be handled
	private SpecificHandler specificHandler;
	/**
	 * Each platform hook is forwarded only when a handler has been set; otherwise the call does
	 * nothing.
	 */
	public void showNotification(String title, String text, long time){
		if (specificHandler != null) specificHandler.showNotification(title, text, time);
	}
	public void cancelNotifications(){
		if (specificHandler != null) specificHandler.cancelNotifications();
	}
	public void openStore(){
		if (specificHandler != null) specificHandler.openStore();
	}
	public void setSpecificHandler(SpecificHandler specificHandler){ this.specificHandler = specificHandler; }
	public Assets getAssets(){ return assets; }

	// Dimensions
	private float delta;
	/**
	 * These are scale factors against a 1920 by 1080 reference: widthDelta is the width divided by
	 * 1920, heightDelta is the height divided by 1080, and delta is their mean. For a 1080x1920
	 * window that gives 0.5625, about 1.778 and about 1.170.
	 */
	private float widthDelta, heightDelta;
	private int pxWidth, pxHeight, pxSmaller, pxBigger;
	public int getPixelWidth(){ return pxWidth; }
	/**
	 * The derived values use whatever height is stored at this moment. resize sets the width first
	 * and the height second, so the pass in the height setter is the one that sees both new
	 * values.
	 */
	private void setPixelWidth(int pxWidth){ 
		this.pxWidth = pxWidth; 
		this.widthDelta = (float)(pxWidth) / 1920f;
		this.delta = (this.heightDelta + this.widthDelta) / 2f;
		this.pxSmaller = pxWidth < this.pxHeight ? pxWidth : this.pxHeight;
		this.pxBigger = pxWidth <= this.pxHeight ? this.pxHeight : pxWidth; 
	}
	public int getPixelHeight(){ return pxHeight; }
	private void setPixelHeight(int pxHeight){ 
		this.pxHeight = pxHeight; 
		this.heightDelta = (float)getPixelHeight() / 1080f;
		this.delta = (this.heightDelta + this.widthDelta) / 2f;
		// Ties behave as in the width setter: when both sides are equal, smaller and bigger hold
		// the same number.
		this.pxSmaller = this.pxWidth >= pxHeight ? pxHeight : this.pxWidth;
		this.pxBigger = this.pxWidth > pxHeight ? this.pxWidth : pxHeight; 
	}
	public float getWidthDelta() { return widthDelta; }
	public float getHeightDelta() { return heightDelta; }
	public float getDelta() { return delta; }
	public int getPxBigger() { return pxBigger; }
	public int getPxSmaller() { return pxSmaller; }
	
	// Libgdx Control
	private BaseScreen active;
	private int musicLoopIndex = 0;
	/**
	 * When a loop track ends, a new index is drawn with Util.randInt(1) and stored in
	 * musicLoopIndex before the track plays, so pause, resume and render all address the track now
	 * playing. The listener attaches itself to the new track so the chain continues.
	 */
	private Music.OnCompletionListener onCompletionListener = new Music.OnCompletionListener() {
		@Override
		public void onCompletion (Music music) {
			music.stop();
			Music newMusic = getAssets().sounds.getMusLoop(musicLoopIndex = Util.randInt(1));
			newMusic.setOnCompletionListener(this);
			newMusic.play();
		}
	};
	private FacebookController facebookController;
	public FacebookController getFacebookController(){ return facebookController; }
	
	@Override
	public void create () {
		// Objects
		this.batch = new SpriteBatch();
		this.camera = new OrthographicCamera();
		// The world is a fixed 1080 by 1920 portrait area stretched to any window.
		// setToOrtho(true) makes y grow downward, and the camera is centred on that area.
		this.viewport = new StretchViewport(1080f, 1920f, camera);
		this.viewport.apply();
		this.camera.setToOrtho(true, camera.viewportWidth, camera.viewportHeight);
		this.camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);
		// The Visual singletons are started here, before the first render builds any screen;
		// dispose tears them down.
		Visual.Lang.startInstance(); Visual.Text.startInstance(); Visual.Shaders.startInstance();
		
		// Start Screen
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		// This only flags the Splash request. Nothing is built until the first render, so the
		// assets created on the next line already exist by then.
		loadScreen(Screens.Splash);
		assets = new Assets();
	}
	
	@Override
	public void pause () {
		try {
			if (this.active != null) this.active.pause();
			// musicLoopIndex picks the same track that the completion listener last started.
			Music music = getAssets().sounds.getMusLoop(musicLoopIndex);
			if(music.isPlaying()) music.pause();
		} catch(Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":pause"); }
	}

	@Override
	public void resume () {
		try {
			if (this.active != null) active.resumeProcess();
			// The input handler is reused while its size matches the larger screen side and is
			// rebuilt only when that dimension has changed. An existing handler is registered
			// again if input was cleared.
			if (this.playability != null && playability.getSize() == this.getPxBigger()) {
				if (Gdx.input.getInputProcessor() == null) Gdx.input.setInputProcessor(this.playability);
			} else {
				this.playability = new Playability(this.getPxBigger());
				Gdx.input.setInputProcessor(this.playability);
			}
			Music music = getAssets().sounds.getMusLoop(musicLoopIndex);
			// The completion listener is attached on each resume so the loop chain carries on from
			// this track.
			music.setOnCompletionListener(onCompletionListener);
			if(Configurations.isMusicOn()) music.play();
			Visual.Lang.getInstance().setLang();
		} catch(Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":resume"); }
		// This sits outside the try, so pending notifications are cancelled even when resuming
		// fails.
		cancelNotifications();
	}

	@Override
	public void dispose () {
		try {
			if (this.active != null) this.active.dispose();
			Visual.Lang.getInstance().dispose(); Visual.Text.getInstance().dispose(); Visual.Shaders.getInstance().dispose();
			getAssets().dispose();
			GA.getInstance().end();
		} catch (Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":dispose"); }
		System.exit(0);
	}
	
	@Override
	public void resize (int width, int height) {
		// The viewport keeps its 1080 by 1920 world; only the real pixel sizes, and the scale
		// factors derived from them, follow the window.
		this.viewport.update(width, height);
		this.camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);
		this.setPixelWidth(width);
		this.setPixelHeight(height);
	}
	
	@Override
	public void render () {
		// Load the new scene if the changing request was made
		if(this.active == null || screenChanged) this.load();
		
		// If the update fails, the frame stops and nothing is drawn; treatException has already
		// requested Home, which the next render loads. Taps are cleared after each update so that
		// each tap is seen by one update only.
		try {
			this.active.updateProcess();
			if(getPlayability() != null) getPlayability().tapPositionReset();
		} catch (Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":update"); return; }
		
		try {
			this.camera.update();
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			this.batch.setProjectionMatrix(this.camera.combined);
			this.batch.begin();
			this.active.renderProcess(this.batch);
			this.batch.end();
		} catch(Exception ex) {
			// A failed draw leaves the batch open, which would fail the next frame's begin.
			if (this.batch.isDrawing()) this.batch.end();
			treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":render");
		}
		
		// Text and asset updates run every frame, even after a draw failure.
		Visual.Text.getInstance().update();
		getAssets().update();
		
		// Music follows the setting each frame: a playing track is paused when music is switched
		// off and resumed when it is switched back on.
		Music music = getAssets().sounds.getMusLoop(musicLoopIndex);
		if(music.isPlaying() && !Configurations.isMusicOn())music.pause();
		else if(!music.isPlaying() && Configurations.isMusicOn())music.play();
	}

	// Loads a BaseScreen using boolean vars as orders
	private boolean screenChanged;
	/**
	 * The old screen is disposed and freed before the new one is built, and resume runs only after
	 * input is in place. screenChanged is cleared last, so a load that returns early is tried
	 * again on the next render.
	 */
	private void load(){
		// Dispose current scene
		try {
			// If disposing throws, active keeps the old screen and loading stops. The Home request
			// made by treatException makes the next render try again, and a second failure exits.
			if(this.active != null) this.active.dispose();
			this.active = null;
		} catch (Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":dispose"); return; }
		
		// Collect garbage
		Visual.Buffer.disposeUsedBuffers();
		System.gc();
		
		// Instance the requested screen
		try {
			// Any value other than Splash and Game, including Multiplayer and About, builds the
			// home screen. If building fails, treatException switches the request to Home and load
			// runs again at once; a second failure exits, which bounds the recursion.
			switch(this.screen) {
				case Splash:
					this.active = new ScrSplash(this);
					break;
				case Game:
					this.active = new GamePlay(this);
					break;
				default:
					this.active = new ScrHome(this);
			
			} 
			if(this.adService != null) {
				// The banner is shown only on the home screen and only once it has loaded; every
				// other case hides it.
				if(this.adService.isBannerLoaded() && this.screen == Screens.Home) this.adService.showBanner();
				else this.adService.hideBanner();
			}
			// The Facebook controller is created on the first successful screen build and kept
			// across later screen changes.
			if(this.facebookController == null){
				this.facebookController = new FacebookController();
			}
		} catch(Exception ex) { treatException(ex, (this.active == null ? "Unknown" : this.active.getName()) + ":load"); load(); return; }
		
		// Follows the same reuse-or-rebuild rule for the input handler as resume.
		if (this.playability != null && playability.getSize() == this.getPxBigger()) {
			if (Gdx.input.getInputProcessor() == null) Gdx.input.setInputProcessor(this.playability);
		} else {
			this.playability = new Playability(this.getPxBigger());
			Gdx.input.setInputProcessor(this.playability);
		}
		
		// resume reattaches the music listener, starts music if it is enabled and reapplies the
		// language for the fresh screen.
		this.resume();
		this.screenChanged = false;
	}
	
	/**
	 * Every failure is printed and reported as a non-fatal exception. The first failure in the
	 * app's life falls back to Home; the flag is never cleared, so any later failure ends the
	 * process with status 1.
	 */
	private void treatException(Exception ex, String screen){
		ex.printStackTrace();
		GA.getInstance().exception(screen, ex, false);
		if(!exception) {
			exception = true;
			this.loadScreen(Screens.Home);
		} else System.exit(1);
	}
	
}
