/*
 * Draws a green gun sprite on its owner and fires one player bullet per level in a horizontal fan.
 * Each shot also shows a muzzle spark for one frame and plays a panned sound that is limited by
 * fireSoundTimer. Bullets are taken from the player pool when possible and are always added to the
 * player bullet list.
 */
package com.syretor.sector14.engine.weapons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.Weapon;
import com.syretor.sector14.engine.fires.GreenBullet;
import com.syretor.sector14.utils.Configurations;

public class GreenWeapon extends Weapon {
	private boolean printFire;

	/**
	 * Two thirds of the gun texture size. The integer texture width is divided before multiplying,
	 * so a width of 50 gives 16 * 2 = 32.
	 */
	private float width;
	private float height;

	public GreenWeapon(Unit owner, int level) {
		super(owner);
		setLevel(level);
		width = getOwner().game().game().getAssets().extras.getTexGunGreen().getWidth() / 3 * 2;
		height = getOwner().game().game().getAssets().extras.getTexGunGreen().getHeight() / 3 * 2;
	}

	@Override
	protected void setDefaultValues() {
		setDamage(4);
		setDelay(15);
	}

	@Override
	public void fire() {

		GreenBullet b;
		for (int i = 0; i < getLevel(); ++i) {
			// A recycled bullet gets life 1 again. A freshly built one keeps its constructor
			// state.
			b = (GreenBullet) getOwner().game().getBulletsPlayerFromTrash(GreenBullet.class);
			if (b == null) {
				b = new GreenBullet(getOwner().game());
			} else {
				b.setLife(1);
			}
			getOwner().game().getBulletsPlayer().add(b);
			b.getPosition().x = getOwner().getPosition().x + getOwner().getPosition().width / 2 - b.getPosition().width
					/ 2;
			// Spreads the x velocities symmetrically around zero. Level 3 gives -5, 0, 5, and
			// level 1 gives 0.
			b.getVelocity().x = -2.5f * (getLevel() - 1) + 5f * i;
			// Bullets start 100 units beyond the gun sprite's edge at y + 17 - height.
			b.getPosition().y = getOwner().getPosition().y + 17 - height - 100;
		}

		printFire = true;

		// Sound is skipped while fireSoundTimer is positive. Pan is the owner's centre minus 540,
		// divided by 1080.
		if (Configurations.isFXsOn() && fireSoundTimer <= 0) {
			fireSoundTimer = 3;
			getOwner()
					.game()
					.game()
					.getAssets()
					.sounds
					.getSndFireGreen()
					.play(0.33f, 1.5f,
							(getOwner().getPosition().x + getOwner().getPosition().width / 2 - 540.0f)
									/ 1080.0f);
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		// The gun is drawn centred on the owner and spans from y + 17 - height to y + 17, so it
		// overlaps the owner by 17 units.
		batch.draw(getOwner().game().game().getAssets().extras.getTexGunGreen(),
				getOwner().getPosition().x + getOwner().getPosition().width / 2 - width / 2,
				getOwner().getPosition().y + 17 - height, width, height, 0, 0,
				getOwner().game().game().getAssets().extras.getTexGunGreen().getWidth(),
				getOwner().game().game().getAssets().extras.getTexGunGreen().getHeight(), false, true);

		// The spark is centred on the gun's outer edge and shown once per fire call.
		if (printFire) {
			printFire = false;
			batch.draw(getOwner().game().game().getAssets().extras.getTexSparkGreen(),
					getOwner().getPosition().x + getOwner().getPosition().width / 2
							- getOwner().game().game().getAssets().extras.getTexSparkGreen().getWidth() / 2,
					getOwner().getPosition().y + 17 - height
							- getOwner().game().game().getAssets().extras.getTexSparkGreen().getHeight() / 2,
					getOwner().game().game().getAssets().extras.getTexSparkGreen().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkGreen().getHeight(), 0, 0,
					getOwner().game().game().getAssets().extras.getTexSparkGreen().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkGreen().getHeight(), false, true);
		}
	}

}
