/*
 * Fires one enemy bullet per level from the owner's top edge. Each bullet is shifted by its own
 * entry in the position-adjust arrays, and a blue spark is flagged for the next render.
 * setPositionAdjusts must run before fire, and again after any level change, because fire reads
 * both arrays at every index from 0 to getLevel() - 1.
 */
package com.syretor.sector14.engine.weapons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.Weapon;
import com.syretor.sector14.engine.fires.EnemyBullet;
import com.syretor.sector14.utils.Configurations;

public class EnemyWeapon extends Weapon {
	/**
	 * Set by fire and cleared by render, so the spark is drawn only on the first render after a
	 * shot.
	 */
	private boolean printFire;

	/**
	 * Per-bullet offsets indexed by bullet number. Their length must equal the level at fire time.
	 */
	private float positionAdjustsX[];
	private float positionAdjustsY[];

	public EnemyWeapon(Unit owner, int level) {
		super(owner);
		setLevel(level);
	}

	@Override
	protected void setDefaultValues() {
		setDamage(1);
		setDelay(200);
	}

	@Override
	public void fire() {

		EnemyBullet b;
		for (int i = 0; i < getLevel(); ++i) {
			// A pooled bullet is reused when one is available, and its life is reset to 1 so it
			// counts as live again. Otherwise a new bullet is built.
			b = (EnemyBullet) getOwner().game().getBulletsEnemiesFromTrash(EnemyBullet.class);
			if (b == null) {
				b = new EnemyBullet(getOwner().game());
			} else {
				b.setLife(1);
			}
			getOwner().game().getBulletsEnemies().add(b);
			// Centres the bullet on the owner horizontally before its per-bullet offset is added.
			b.getPosition().x = getOwner().getPosition().x + getOwner().getPosition().width / 2 - b.getPosition().width
					/ 2;
			b.getPosition().x += positionAdjustsX[i];
			b.getPosition().y = getOwner().getPosition().y + getOwner().getPosition().height;
			b.getPosition().y += positionAdjustsY[i];
		}

		printFire = true;

		// The sound plays only while fireSoundTimer is at or below zero. Setting it to 3 makes
		// later calls skip the sound while it stays positive.
		if (Configurations.isFXsOn() && fireSoundTimer <= 0) {
			fireSoundTimer = 3;
			// Pan comes from the owner's centre x: a centre of 540 gives 0, and a centre of 0
			// gives -0.5.
			getOwner().game()
					.game()
					.getAssets()
					.sounds
					.getSndFireEnemy()
					.play(1, 1,
							(getOwner().getPosition().x + getOwner().getPosition().width / 2 - 540.0f)
									/ 1080.0f);
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		if (printFire) {
			printFire = false;
			batch.draw(getOwner().game().game().getAssets().extras.getTexSparkBlue(),
					getOwner().getPosition().x + getOwner().getPosition().width / 2
							- getOwner().game().game().getAssets().extras.getTexSparkBlue().getWidth() / 2,
					getOwner().getPosition().y + getOwner().getPosition().height
							- getOwner().game().game().getAssets().extras.getTexSparkBlue().getHeight() / 2,
					getOwner().game().game().getAssets().extras.getTexSparkBlue().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkBlue().getHeight(), 0, 0,
					getOwner().game().game().getAssets().extras.getTexSparkBlue().getWidth(),
					getOwner().game().game().getAssets().extras.getTexSparkBlue().getHeight(), false, true);
		}
	}

	public void setPositionAdjusts(float x[], float y[]) {
		// The default spread centres the bullets on zero. For example, width 100 and level 3 give
		// separation 20 and offsets -20, 0, 20.
		if (x == null || x.length != getLevel()) {
			positionAdjustsX = new float[getLevel()];
			float separation = getOwner().getPosition().width / 5;
			for (int i = 0; i < getLevel(); ++i) {
				positionAdjustsX[i] = separation * i + (getLevel() - 1) * -(separation / 2);
			}
		} else {
			// The caller's array is kept by reference, so later changes to it move subsequent
			// shots.
			positionAdjustsX = x;
		}

		// Missing or wrong-length y offsets become all zeros, so every bullet starts level with
		// the owner's edge.
		if (y == null || y.length != getLevel()) {
			positionAdjustsY = new float[getLevel()];
			for (int i = 0; i < getLevel(); ++i) {
				positionAdjustsY[i] = 0;
			}
		} else {
			positionAdjustsY = y;
		}

	}

	public float[] getPositionAdjustsX() {
		return positionAdjustsX;
	}

	public float[] getPositionAdjustsY() {
		return positionAdjustsY;
	}
}
