/*
 * Implements a continuous beam weapon with no projectiles. Each fire call rebuilds the laserArea
 * rectangle from the gun muzzle outward in 20-unit steps. The beam stops at the first enemy bullet
 * or enemy it overlaps and damages that target. render draws whatever beam the last fire left in
 * laserArea, plus a tip spark and a particle when the tip's y is above zero. The owner must be a
 * Tank, because fire casts it to read isPiercing.
 */
package com.syretor.sector14.engine.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.Weapon;
import com.syretor.sector14.engine.enemies.Dummy;
import com.syretor.sector14.engine.players.Tank;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.Util;

public class LaserWeapon extends Weapon {

	/**
	 * Counts down once per fire call while effects are on. Reaching zero restarts the laser sound,
	 * so the sound is replayed every 20 calls.
	 */
	private long sndDuration;

	private float width;
	private float height;

	/**
	 * Holds the beam as computed by the last fire call, and render reuses it. Before the first
	 * fire it is just the bullet texture's size at the origin.
	 */
	private Rectangle laserArea;
	/**
	 * Muzzle y, which is the beam's fixed base.
	 */
	private float y;

	/**
	 * Reused as the output vector of Util.direction, so particles need no new Vector2.
	 */
	private Vector2 v2Temp;

	public LaserWeapon(Unit owner, int level) {
		super(owner);
		sndDuration = 0;
		setLevel(level);
		width = getOwner().game().game().getAssets().extras.getTexGunLaser().getWidth() / 3 * 2;
		height = getOwner().game().game().getAssets().extras.getTexGunLaser().getHeight() / 3 * 2;
		laserArea = new Rectangle(0, 0, getOwner().game().game().getAssets().extras.getTexBulletLaser().getWidth(),
				getOwner().game().game().getAssets().extras.getTexBulletLaser().getHeight());
		v2Temp = new Vector2();
	}

	@Override
	protected void setDefaultValues() {
		// This is the damage for level 1. setLevel multiplies it by the level.
		setDamage(0.25f);
		setDelay(0);
	}

	@Override
	public void fire() {

		// Beam width grows with level, using float division: one third of the texture width per
		// level.
		laserArea.width = getOwner().game().game().getAssets().extras.getTexBulletLaser().getWidth() / 3f * getLevel();
		laserArea.x = getOwner().getPosition().x + getOwner().getPosition().width / 2 - laserArea.width / 2;
		y = getOwner().getPosition().y + 17 - height;

		// Grow the beam upwards in steps until it hits an enemy bullet or an enemy
		Unit u;
		boolean hit = false;
		// The beam is lengthened by 20 units each step. With y = 300, i runs 20, 40, and so on up
		// to 340, because 340 < 350. So a beam that hits nothing reaches y - 340 = -40.
		for (float i = 20; i < 50 + y && !hit; i += 20) {
			laserArea.y = y - i;
			laserArea.height = i;
			for (int j = 0; j < getOwner().game().getBulletsEnemies().size(); ++j) {
				u = getOwner().game().getBulletsEnemies().get(j);
				if (u.isColliding(laserArea)) {
					// Enemy bullets lose twice the beam damage per overlapping step.
					u.setLife(u.getLife() - getDamage() * 2);
					// A piercing Tank lets the beam pass through bullets and keeps checking
					// further steps. Energy drops when Util.randInt(10) returns 0.
					if (((Tank) getOwner()).isPiercing()) {
						if (Util.randInt(10) == 0) {
							getOwner().game()
									.addEnergy(u.getPosition().x + u.getPosition().width / 2,
											u.getPosition().y + u.getPosition().height / 2, 1, false);
						}
					} else {
						// Without piercing, the beam is clipped so its top sits at the bullet's
						// far edge, and its height runs back to the muzzle. Setting hit then ends
						// both this step and the outer loop.
						laserArea.y = u.getPosition().y + u.getPosition().height;
						laserArea.height = y - laserArea.y;
						if (Util.randInt(5) == 0) {
							getOwner().game()
									.addEnergy(u.getPosition().x + u.getPosition().width / 2,
											u.getPosition().y + u.getPosition().height / 2, 1, false);
						}
						hit = true;
						break;
					}
				}
			}
			// Enemies are checked only if no bullet stopped the beam in this step.
			for (int j = 0; !hit && j < getOwner().game().getEnemies().size(); ++j) {
				u = getOwner().game().getEnemies().get(j);
				if (u.isColliding(laserArea)) {
					// The beam is clipped to the enemy's edge the same way. Only the first
					// overlapping enemy in list order takes damage.
					laserArea.y = u.getPosition().y + u.getPosition().height;
					laserArea.height = y - laserArea.y;
					u.takeDamage(getDamage());
					// Boss Dummy enemies drop energy at the beam's clipped end when
					// Util.randInt(650) returns 0.
					if (u instanceof Dummy && ((Dummy) u).isBoss() && Util.randInt(650) == 0) {
						getOwner()
								.game()
								.addEnergy(laserArea.x + laserArea.width / 2, laserArea.y + laserArea.height, 1,
										false);
					}
					hit = true;
					break;
				}
			}
		}

		if (Configurations.isFXsOn()) {
			// On the first call sndDuration goes from 0 to -1, so the sound starts at once. The
			// sound is stopped before replay so plays do not overlap.
			--sndDuration;
			if (sndDuration <= 0) {
				sndDuration = 20;
				getOwner().game().game().getAssets().sounds.getSndFireLaser().stop();
				getOwner()
						.game()
						.game()
						.getAssets()
						.sounds
						.getSndFireLaser()
						.play(0.25f, 0.8f,
								(getOwner().getPosition().x + getOwner().getPosition().width / 2 - 540.0f)
										/ 1080.0f);
			}
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(getOwner().game().game().getAssets().extras.getTexGunLaser(),
				getOwner().getPosition().x + getOwner().getPosition().width / 2 - width / 2,
				getOwner().getPosition().y + 17 - height, width, height, 0, 0,
				getOwner().game().game().getAssets().extras.getTexGunLaser().getWidth(),
				getOwner().game().game().getAssets().extras.getTexGunLaser().getHeight(), false, true);

		// The beam texture is stretched over the whole laserArea rectangle.
		batch.draw(getOwner().game().game().getAssets().extras.getTexBulletLaser(), laserArea.x, laserArea.y,
				laserArea.width, laserArea.height, 0, 0, getOwner().game().game().getAssets().extras.getTexBulletLaser()
						.getWidth(), getOwner().game().game().getAssets().extras.getTexBulletLaser().getHeight(), false, true);

		// The spark and particle appear only when the beam's tip y is above zero, which happens
		// when it was clipped on a target or ended short.
		if (laserArea.y > 0) {
			batch.draw(getOwner().game().game().getAssets().extras.getTexSparkLaser(),
					getOwner().getPosition().x + getOwner().getPosition().width / 2
							- getOwner().game().game().getAssets().extras.getTexSparkLaser().getWidth() / 2,
					laserArea.y - getOwner().game().game().getAssets().extras.getTexSparkLaser().getHeight() / 2, getOwner()
							.game().game().getAssets().extras.getTexSparkLaser().getWidth(), getOwner().game().game()
							.getAssets().extras.getTexSparkLaser().getHeight(), 0, 0, getOwner().game().game().getAssets()
							.extras.getTexSparkLaser().getWidth(), getOwner().game().game().getAssets()
							.extras.getTexSparkLaser().getHeight(), false, true);
			// The particle starts half a spark size from the tip along this random direction. It
			// moves with speed scaled by a random factor from 5 to 10 and aims at a point 160
			// units out.
			float angle = Util.randFloat() * (float) Math.PI;
			{
				Util.direction(v2Temp, angle);
				getOwner()
						.game()
						.addParticle(
								Color.PURPLE,
								getOwner().getPosition().x + getOwner().getPosition().width / 2 + v2Temp.x
										* getOwner().game().game().getAssets().extras.getTexSparkLaser().getWidth() / 2,
								laserArea.y + v2Temp.y
										* getOwner().game().game().getAssets().extras.getTexSparkLaser().getHeight() / 2,
								v2Temp.x * (Util.randFloat() * 5 + 5), v2Temp.y * (Util.randFloat() * 5 + 5),
								getOwner().getPosition().x + getOwner().getPosition().width / 2 + v2Temp.x * 160,
								laserArea.y + v2Temp.y * 160, Util.randInt(300) + 200, 4, 1);
			}

		}

	}

	@Override
	public void setLevel(int level) {
		// Resetting to the defaults before multiplying keeps damage from compounding. setLevel(2)
		// followed by setLevel(3) yields 0.75, not 1.5.
		super.setLevel(level);
		setDefaultValues();
		setDamage(getDamage() * getLevel());
	}

}
