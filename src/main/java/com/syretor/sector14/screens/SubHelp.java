/*
 * Shows a help overlay on top of its owning screen that lists eleven pickups, each with an icon, a
 * name and one or two lines of localized description. load() resets the transition clock and
 * places one ItemGenerator per pickup type in a vertical column. update() runs a 500 ms
 * slide-and-fade in, then waits for a tap on the back button, plays the same curve in reverse, and
 * hands control to the pause sub screen stored by setSubPause. render() draws the underlying
 * screen, a dimmed backdrop, the back button, the items and the text, all faded by the shared
 * alpha that update computes.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.engine.items.ItemGenerator;
import com.syretor.sector14.engine.items.ItemGenerator.ItemType;
import com.syretor.sector14.utils.Visual.Lang;
import com.syretor.sector14.utils.Visual.Text;
import com.syretor.sector14.utils.Visual.Text.HAlign;
import com.syretor.sector14.utils.Visual.Text.Type;
import com.syretor.sector14.utils.Visual.Text.VAlign;

import java.util.ArrayList;

public class SubHelp extends BaseScreen.SubScreen {
	
	// Sub screen pause
	private SubPause subPause;
	
	// Background and position
	private float x, y, w, h;
	
	// Start time of the current transition
	private long time;
	
	// Transparency in fade in or fade out
	private float alpha;
	
	// Text color
	private Color textColor;
	
	// Actual state (0 = showing, 1 = closing)
	private int state = 0;
	
	// Weapons and items
	private ArrayList <ItemGenerator> items;
	
	// Texts
	private String strBack;
	/**
	 * Each string is fetched through Lang on the first render that finds it null and is reused
	 * afterwards, so the language active on that first frame is kept until the field is cleared.
	 */
	private String strFire;
	private String strFireSub1;
	private String strFireSub2;
	private String strDirected;
	private String strDirectedSub1;
	private String strDirectedSub2;
	private String strLaser;
	private String strLaserSub1;
	private String strLaserSub2;
	private String strLife;
	private String strLifeSub;
	private String strMagnetic;
	private String strMagneticSub;
	private String strShield;
	private String strShieldSub;
	private String strHelper;
	private String strHelperSub;
	private String strRocket;
	private String strRocketSub;
	private String strPierce;
	private String strPierceSub;
	private String strUpgrade;
	private String strUpgradeSub;
	private String strEnergyGenerator;
	private String strEnergyGeneratorSub;
	
	public SubHelp(BaseScreen screen) {
		super(screen);
	}

	@Override
	public void load() {
		
		// Starting the clock here makes the first update begin the opening transition at alpha 0.
		time = System.currentTimeMillis();
		
		w = game().getAssets().menu.getTexPauseMenuBg().getWidth();
		h = game().getAssets().menu.getTexPauseMenuBg().getHeight();
		// Example: a 800 px wide background gives x = (1080 - 800) / 2 = 140.
		x = (1080-w)/2;
		y = -h;
		
		textColor = new Color(1, 1, 1, 1);
		
		items = new ArrayList <>();
		
		// Order matters: render draws the text blocks in this same sequence, so each entry lines
		// up with its description by index.
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.FireSimple);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.FireGreen);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.FireLaser);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Life);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Magnetic);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Shield);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Tank);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Rocket);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Pierce);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.Upgrade);
		items.add(new ItemGenerator(game()));
		items.get(items.size()-1).setType(ItemType.EnergyGenerator);
		
		// Column spacing is 160, so index 0 sits at y 200 and index 10 at y 1800; the x of 150 is
		// replaced by update on every frame.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getPosition().x = 150;
			items.get(i).getPosition().y = i * 160 + 200;
			items.get(i).setLife(25);
		}
		
	}

	@Override
	public void update() {
		
		if (System.currentTimeMillis()-time < 500) {
			
			if (state == 0) {
				// Opening: alpha rises linearly from 0 to 1 over 500 ms, so 250 ms gives 0.5.
				alpha = (System.currentTimeMillis()-time)/500f;
				// At alpha 0, y = -2h; at alpha 1, swingOut returns 1 and y = (1920 - h) / 2, the
				// centred position. For h = 1000, y goes from -2000 to 460, overshooting on the
				// way.
				y = -h*2 + (Interpolation.swingOut.apply(alpha))*(h*2 + (1920-h)/2);
			} else {
				// Closing runs alpha from 1 back down to 0, so the panel retraces the opening
				// curve backwards.
				alpha = 1 - (System.currentTimeMillis()-time)/500f;
				y = (-h*2) + (Interpolation.swingOut.apply(alpha))*(h*2 + (1920-h)/2);
			}
			
		} else {
			
			alpha = 1;
			
			if (state == 0) {
				
				// Pins the panel exactly centred once the curve has finished.
				y = (1920-h)/2;
				
				if (game().getPlayability().isTap()) {
					
					// Convert the tap from screen pixels to the 1080x1920 virtual space
					Vector2 tapPosition = game().getPlayability().tapPosition();
					// Scales device pixels into the 1080x1920 space by writing into the returned
					// vector; on a 540 px wide display, a tap at x 270 becomes 540.
					tapPosition.x = ((tapPosition.x/(float)Gdx.graphics.getWidth())*1080);
					tapPosition.y = ((tapPosition.y/(float)Gdx.graphics.getHeight())*1920);
					
					// The hit box runs from the origin to the back texture size plus 40 on each
					// axis, which covers the button drawn at (20, 20) with a 20 px margin beyond
					// it.
					if (tapPosition.x < game().getAssets().menu.getTexTextSmall().getWidth() + 40 && tapPosition.y < game().getAssets().menu.getTexTextSmall().getHeight() + 40) {
						// Restarting the clock with state 1 makes the next 500 ms play the closing
						// curve.
						time = System.currentTimeMillis();
						state = 1;
					}
					
				}
				
			} else {
				// The close has finished: state goes back to showing before switching, so a later
				// return to this screen does not immediately close again.
				time = 0;
				state = 0;
				screen().setSubScreen(subPause);
			}
			
		}
		
		// The text fades together with the backdrop and button.
		textColor.a = alpha;
		
		for (int i = 0; i < items.size(); i++) {
			// The items slide in with the fade: alpha 0 gives x = -150, alpha 1 gives 150 (the
			// load value), and alpha 0.25 gives pow3 = 0.0625, so x = -131.25.
			items.get(i).getPosition().x = Interpolation.pow3.apply(alpha) * 300 - 150;
		}
		
		game().getPlayability().isTap();
		
	}

	@Override
	public void render(SpriteBatch batch) {
		
		// Underlying screen
		screen().render(batch);
		
		// Background
		batch.setColor(0, 0, 0, alpha/1.1f);
		// Stretches the point texture over the full 1080x1920 area; dividing by 1.1 keeps the
		// darkest backdrop at about 0.91 opacity.
		batch.draw(game().getAssets().geral.getTexPoint(), 0, 0, 1080, 1920, 0, 0, 1, 1, false, false);
		// The white tint with the current alpha applies to the button and every later draw until
		// the reset at the end.
		batch.setColor(1, 1, 1, alpha);
		
		// Back
		batch.draw(game().getAssets().menu.getTexTextSmall(), 20, 20, game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), 0, 0, game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), false, false);
		
		if (strBack == null)
			strBack = Lang.getInstance().getString("Back");
		
		// Text is placed at y = half the button height + 20, which is the vertical middle of the
		// button drawn from y 20. The font size is 48 here, divided by game().getDelta().
		Text.getInstance().render(batch, strBack, textColor, 48/game().getDelta(), 40, game().getAssets().menu.getTexTextSmall().getHeight()/2 + 20, HAlign.LEFT, VAlign.CENTER, Type.FONT_MONTSERRAT);
		
		// Items
		
		for (int i = 0; i < items.size(); i++) {
			items.get(i).render(batch);
		}
		
		// Fire
		
		if (strFire == null)
			strFire = Lang.getInstance().getString("Fire");
		
		// Titles are drawn at x 250 with size 48 and subtitle lines at size 32, spaced 50 apart
		// below each title. Title blocks are 160 apart to match the item spacing, with an extra 30
		// before Life because the first three blocks each have two subtitle lines.
		Text.getInstance().render(batch, strFire, textColor, 48/game().getDelta(), 250, 140, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strFireSub1 == null)
			strFireSub1 = Lang.getInstance().getString("Basic weapon, high damage");
		
		Text.getInstance().render(batch, strFireSub1, textColor, 32/game().getDelta(), 250, 190, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strFireSub2 == null)
			strFireSub2 = Lang.getInstance().getString("DPS: 11.36 x level   Level down after 60 sec.s");
		
		Text.getInstance().render(batch, strFireSub2, textColor, 32/game().getDelta(), 250, 240, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Directed
		
		if (strDirected == null)
			strDirected = Lang.getInstance().getString("Directed");
		
		Text.getInstance().render(batch, strDirected, textColor, 48/game().getDelta(), 250, 300, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strDirectedSub1 == null)
			strDirectedSub1 = Lang.getInstance().getString("Semi guided weapon, medium damage");
		
		Text.getInstance().render(batch, strDirectedSub1, textColor, 32/game().getDelta(), 250, 350, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strDirectedSub2 == null)
			strDirectedSub2 = Lang.getInstance().getString("DPS: 6.67 x level   Level down after 60 sec.s");
		
		Text.getInstance().render(batch, strDirectedSub2, textColor, 32/game().getDelta(), 250, 400, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Laser
		
		if (strLaser == null)
			strLaser = Lang.getInstance().getString("Laser");
		
		Text.getInstance().render(batch, strLaser, textColor, 48/game().getDelta(), 250, 460, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strLaserSub1 == null)
			strLaserSub1 = Lang.getInstance().getString("Defensive weapon, medium damage");
		
		Text.getInstance().render(batch, strLaserSub1, textColor, 32/game().getDelta(), 250, 510, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strLaserSub2 == null)
			strLaserSub2 = Lang.getInstance().getString("DPS: 6.25 x level   Level down after 60 sec.s");
		
		Text.getInstance().render(batch, strLaserSub2, textColor, 32/game().getDelta(), 250, 560, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Life
		
		if (strLife == null)
			strLife = Lang.getInstance().getString("Life");
		
		Text.getInstance().render(batch, strLife, textColor, 48/game().getDelta(), 250, 650, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strLifeSub == null)
			strLifeSub = Lang.getInstance().getString("Recover 1 life point");
		
		Text.getInstance().render(batch, strLifeSub, textColor, 32/game().getDelta(), 250, 700, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Magnetic
		
		if (strMagnetic == null)
			strMagnetic = Lang.getInstance().getString("Magnetic");
		
		Text.getInstance().render(batch, strMagnetic, textColor, 48/game().getDelta(), 250, 810, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strMagneticSub == null)
			strMagneticSub = Lang.getInstance().getString("Attracts energy balls");
		
		Text.getInstance().render(batch, strMagneticSub, textColor, 32/game().getDelta(), 250, 860, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Shield
		
		if (strShield == null)
			strShield = Lang.getInstance().getString("Shield");
		
		Text.getInstance().render(batch, strShield, textColor, 48/game().getDelta(), 250, 970, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strShieldSub == null)
			strShieldSub = Lang.getInstance().getString("Increase shield");
		
		Text.getInstance().render(batch, strShieldSub, textColor, 32/game().getDelta(), 250, 1020, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Helper
		
		if (strHelper == null)
			strHelper = Lang.getInstance().getString("Helper");
		
		// This block pairs with the seventh item, whose type is ItemType.Tank.
		Text.getInstance().render(batch, strHelper, textColor, 48/game().getDelta(), 250, 1130, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strHelperSub == null)
			strHelperSub = Lang.getInstance().getString("Helper with directed weapon");
		
		Text.getInstance().render(batch, strHelperSub, textColor, 32/game().getDelta(), 250, 1180, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Rocket
		
		if (strRocket == null)
			strRocket = Lang.getInstance().getString("Rocket");
		
		Text.getInstance().render(batch, strRocket, textColor, 48/game().getDelta(), 250, 1290, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strRocketSub == null)
			strRocketSub = Lang.getInstance().getString("Guided rocket with very high damage");
		
		Text.getInstance().render(batch, strRocketSub, textColor, 32/game().getDelta(), 250, 1340, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Pierce
		
		if (strPierce == null)
			strPierce = Lang.getInstance().getString("Pierce");
		
		Text.getInstance().render(batch, strPierce, textColor, 48/game().getDelta(), 250, 1450, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strPierceSub == null)
			strPierceSub = Lang.getInstance().getString("Fires and helper became indestructible");
		
		Text.getInstance().render(batch, strPierceSub, textColor, 32/game().getDelta(), 250, 1500, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Upgrade
		
		if (strUpgrade == null)
			strUpgrade = Lang.getInstance().getString("Upgrade");
		
		Text.getInstance().render(batch, strUpgrade, textColor, 48/game().getDelta(), 250, 1610, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strUpgradeSub == null)
			strUpgradeSub = Lang.getInstance().getString("Level up current weapon");
		
		Text.getInstance().render(batch, strUpgradeSub, textColor, 32/game().getDelta(), 250, 1660, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Energy generator
		
		if (strEnergyGenerator == null)
			strEnergyGenerator = Lang.getInstance().getString("Energy generator");
		
		Text.getInstance().render(batch, strEnergyGenerator, textColor, 48/game().getDelta(), 250, 1770, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		if (strEnergyGeneratorSub == null)
			strEnergyGeneratorSub = Lang.getInstance().getString("Generate energy over time");
		
		Text.getInstance().render(batch, strEnergyGeneratorSub, textColor, 32/game().getDelta(), 250, 1820, HAlign.LEFT, VAlign.TOP, Type.FONT_MONTSERRAT);
		
		// Restores the untinted colour so drawing after this sub screen is not faded.
		batch.setColor(1, 1, 1, 1);
		
	}

	@Override
	public void dispose() {}
	
	/**
	 * Must be called before a close completes, because the close step passes this field to
	 * setSubScreen.
	 */
	public void setSubPause(SubPause subPause) {
		this.subPause = subPause;
	}

}
