/*
 * Fires straight player bullets in a fan, one per level, from a simple gun sprite drawn on the
 * owner. Pooled bullets are reused and reset, then added to the player bullet list. A one-frame
 * muzzle spark and a panned sound, limited by fireSoundTimer, accompany each shot.
 */
package com.syretor.sector14.engine.weapons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.Weapon;
import com.syretor.sector14.engine.fires.SimpleBullet;
import com.syretor.sector14.utils.Configurations;

public class SimpleWeapon extends Weapon {
	/**
	 * Raised by fire and cleared after the spark is drawn once in render.
	 */
	private boolean printFire;

	private float width;
	private float height;

	public SimpleWeapon(Unit owner, int level) {
		super(owner);
		setLevel(level);
		// Two thirds of the texture size, computed after integer division by 3. A height of 40
		// gives 13 * 2 = 26.
		width = getOwner().game().game().getAssets().extras.getTexGunSimple().getWidth() / 3 * 2;
		height = getOwner().game().game().getAssets().extras.getTexGunSimple().getHeight() / 3 * 2;
	}

	@Override
	protected void setDefaultValues() {
		setDamage(5);
		setDelay(11);
	}

	@Override
	public void fire() {

		SimpleBullet b;
		for (int i = 0; i < getLevel(); ++i) {
			// A pooled bullet is revived with life 1. A new one is created when the pool returns
			// null.
			b = (SimpleBullet) getOwner().game().getBulletsPlayerFromTrash(SimpleBullet.class);
			if (b == null) {
				b = new SimpleBullet(getOwner().game());
			} else {
				b.setLife(1);
			}
			getOwner().game().getBulletsPlayer().add(b);
			b.getPosition().x = getOwner().getPosition().x + getOwner().getPosition().width / 2 - b.getPosition().width
					/ 2;
			// Horizontal speeds are spaced 5 apart and centred on zero. Level 2 gives -2.5 and
			// 2.5.
			b.getVelocity().x = -2.5f * (getLevel() - 1) + 5f * i;
			// The spawn point is 100 units past the gun's outer edge.
			b.getPosition().y = getOwner().getPosition().y + 17 - height - 100;
			// Vertical velocity is cleared so a recycled bullet does not keep the motion it had
			// before.
			b.getVelocity().y = 0;
		}

		printFire = true;

		// Only sounds while fireSoundTimer is at or below zero, then blocks repeats by setting it
		// to 3. An owner centred at x = 1080 pans to 0.5.
		if (Configurations.isFXsOn() && fireSoundTimer <= 0) {
			fireSoundTimer = 3;
			getOwner()
					.game()
					.game()
					.getAssets()
					.sounds
					.getSndFireSimple()
					.play(0.15f, 1.5f,
							(getOwner().getPosition().x + getOwner().getPosition().width / 2 - 540.0f)
									/ 1080.0f);
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		// The gun is centred on the owner and overlaps it by 17 units. Its source region is
		// flipped vertically.
		batch.draw(getOwner().game().game().getAssets().extras.getTexGunSimple(),
				getOwner().getPosition().x + getOwner().getPosition().width / 2 - width / 2,
				getOwner().getPosition().y + 17 - height, width, height, 0, 0,
				getOwner().game().game().getAssets().extras.getTexGunSimple().getWidth(),
				getOwner().game().game().getAssets().extras.getTexGunSimple().getHeight(), false, true);

		// The spark is centred on the gun's outer edge at y + 17 - height.
		if (printFire) {
			printFire = false;
			batch.draw(getOwner().game().game().getAssets().extras.getTexSparkSimple(),
					getOwner().getPosition().x + getOwner().getPosition().width / 2
							- getOwner().game().game().getAssets().extras.getTexSparkSimple().getWidth() / 2,
					getOwner().getPosition().y + 17 - height
							- getOwner().game().game().getAssets().extras.getTexSparkSimple().getHeight() / 2,
					getOwner().game().game().getAssets().extras.getTexSparkSimple().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkSimple().getHeight(), 0, 0,
					getOwner().game().game().getAssets().extras.getTexSparkSimple().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkSimple().getHeight(), false, true);
		}
	}

}
