/*
 * Homing rocket with 100 damage and 50 life. On each update it chases the enemy with the most
 * life, turning its drawn angle and its velocity gradually toward that enemy.
 */
package com.syretor.sector14.engine.fires;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.utils.Util;

public class RocketBullet extends Unit {

	private float angle;
	private Unit target;
	private Vector2 direction = new Vector2();

	public RocketBullet(GamePlay game) {
		super(game);

		this.setDamage(100);
		this.setLife(50);
		this.getPosition().width  = this.game().game().getAssets().extras.getTexRocket().getWidth();
		this.getPosition().height = this.game().game().getAssets().extras.getTexRocket().getHeight();
		setShowArea(true);
	}

	@Override
	public void update() {
		super.update();

		float scratch = 0;
		float max_scratch = 0;
		int target = -1;
		// The strict comparison starting from 0 means enemies with life at or below 0 are never
		// chosen, and ties keep the earlier enemy; with no candidate, the previous target is kept.
		for (int i = 0; i < this.game().getEnemies().size(); i++) {
			Unit e = this.game().getEnemies().get(i);
			scratch = e.getLife();
			if (scratch > max_scratch) {
				target = i;
				max_scratch = scratch;
			}
		}
		if (target >=0) {
			this.target = this.game().getEnemies().get(target);
		}

		if (this.target!=null){
			Util.direction(direction,
					this.getPosition().x,
					this.getPosition().y,
					this.target.getPosition().x,
					this.target.getPosition().y);
			// Moves a fifth of the way to the new angle each update: from 0 toward 90, the angle
			// becomes 18.
			this.angle = (4*this.angle + Util.angle(
					this.getPosition().x,
					this.getPosition().y,
					this.target.getPosition().x,
					this.target.getPosition().y))/5;
			// Keeps 80% of the old velocity and adds 4 times the direction, so under a steady
			// direction d it settles at 20 times d.
			this.getVelocity().x = 4*this.getVelocity().x/5 + 4*this.direction.x;
			this.getVelocity().y = 4*this.getVelocity().y/5 + 4*this.direction.y;
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.draw (
				this.game().game().getAssets().extras.getTexRocket(),
				this.getPosition().x,
				this.getPosition().y,
				this.getPosition().width /2,
				this.getPosition().height /2,
				this.getPosition().width,
				this.getPosition().height,
				1f,
				1f,
				this.angle+90,
				0,
				0,
				this.game().game().getAssets().extras.getTexRocket().getWidth(),
				this.game().game().getAssets().extras.getTexRocket().getHeight(),
				false,
				true);
	}

	/**
	 * Sets the starting heading that the angle smoothing then blends away from.
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

}
