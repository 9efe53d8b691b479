/*
 * Homing player projectile dealing 4 damage that moves at -30 in y and drifts sideways toward the
 * enemy whose horizontal center is nearest its own. A countdown in updateTarget forces a fresh
 * choice of enemy about every 25 updates, and an update that chooses a target does no steering.
 */
package com.syretor.sector14.engine.fires;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;

public class GreenBullet extends Unit {

	private Unit target;
	private int updateTarget;

	public GreenBullet(GamePlay game) {
		super(game);

		this.setDamage(4);
		this.getPosition().width  = this.game().game().getAssets().extras.getTexBulletGreen().getWidth();
		this.getPosition().height = this.game().game().getAssets().extras.getTexBulletGreen().getHeight();
		setShowArea(true);
	}

	@Override
	public void update() {
		super.update();

		this.getVelocity().y = -30;

		// Because this is a post-decrement, a countdown set to 24 reads 24 down to 1 before
		// reaching 0, so retargeting recurs every 25th update; a null, dead or removed target also
		// forces it.
		if (updateTarget-- <= 0 || this.target==null || this.target.getLife() == 0 || !this.game().getEnemies().contains(this.target)) {
			float scratch;
			int target = -1;
			float minor_scratch = Float.MAX_VALUE;
			for (int i = 0; i < this.game().getEnemies().size(); i++) {
				Unit e = this.game().getEnemies().get(i);
				scratch = Math.abs(
						(this.getPosition().x + this.getPosition().width/2) -
						(e.getPosition().x + e.getPosition().width/2));
				if (scratch < minor_scratch) {
					target = i;
					minor_scratch = scratch;
				}
			}
			if (target >=0) {
				this.target = this.game().getEnemies().get(target);
				// When no enemy exists the counter keeps falling, so every later update retries.
				updateTarget+=25;
			}
		} else {
			// Steers only while the two centers differ by at least a fifth of the target's width,
			// adding 1.25 to x velocity per update in the target's direction.
			if (Math.abs(
					(this.getPosition().x + this.getPosition().width/2) -
					(this.target.getPosition().x + this.target.getPosition().width/2)
				) >= this.target.getPosition().width/5) {
				if (
						(this.getPosition().x + this.getPosition().width/2) >
						(this.target.getPosition().x + this.target.getPosition().width/2)){
					this.getVelocity().x -= 1.25;
				} else {
					this.getVelocity().x += 1.25;
				}
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.draw (
				this.game().game().getAssets().extras.getTexBulletGreen(),
				this.getPosition().x,
				this.getPosition().y,
				this.getPosition().width,
				this.getPosition().height,
				0,
				0,
				this.game().game().getAssets().extras.getTexBulletGreen().getWidth(),
				this.game().game().getAssets().extras.getTexBulletGreen().getHeight(),
				false,
				true);
	}

}
