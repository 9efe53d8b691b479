/*
 * Enemy projectile dealing 1 damage, sized to the blue bullet texture and drawn with a red tint.
 */
package com.syretor.sector14.engine.fires;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;

public class EnemyBullet extends Unit {

	public EnemyBullet(GamePlay game) {
		super(game);

		this.setDamage(1);
		this.getPosition().width  = this.game().game().getAssets().extras.getTexBulletBlue().getWidth();
		this.getPosition().height = this.game().game().getAssets().extras.getTexBulletBlue().getHeight();
		setShowArea(true);
	}

	@Override
	public void update() {
		super.update();

		// This is set after super.update on every update, so the bullet keeps a fixed speed of 20
		// toward larger y whatever else changed the velocity.
		this.getVelocity().y = 20;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.setColor(1, 0.25f, 0.25f, 1);
		spriteBatch.draw (
				this.game().game().getAssets().extras.getTexBulletBlue(),
				this.getPosition().x,
				this.getPosition().y,
				this.getPosition().width,
				this.getPosition().height,
				0,
				0,
				this.game().game().getAssets().extras.getTexBulletBlue().getWidth(),
				this.game().game().getAssets().extras.getTexBulletBlue().getHeight(),
				false,
				false);
		// The batch keeps its color between draws, so it is restored to white; otherwise later
		// sprites would also be tinted red.
		spriteBatch.setColor(1, 1, 1, 1);
	}

}
