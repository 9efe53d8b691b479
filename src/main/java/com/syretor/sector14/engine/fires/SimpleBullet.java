/*
 * Basic player projectile dealing 5 damage, sized to and drawn with the simple bullet texture.
 */
package com.syretor.sector14.engine.fires;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;

public class SimpleBullet extends Unit {

	public SimpleBullet(GamePlay game) {
		super(game);

		this.setDamage(5);
		this.getPosition().width  = this.game().game().getAssets().extras.getTexBulletSimple().getWidth();
		this.getPosition().height = this.game().game().getAssets().extras.getTexBulletSimple().getHeight();
		setShowArea(true);
	}

	@Override
	public void update() {
		super.update();

		// This is reset after super.update on every update, giving a constant speed of 50 toward
		// smaller y regardless of anything else that touched the velocity.
		this.getVelocity().y = -50;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.draw (
				this.game().game().getAssets().extras.getTexBulletSimple(),
				this.getPosition().x,
				this.getPosition().y,
				this.getPosition().width,
				this.getPosition().height,
				0,
				0,
				this.game().game().getAssets().extras.getTexBulletSimple().getWidth(),
				this.game().game().getAssets().extras.getTexBulletSimple().getHeight(),
				false,
				false);
	}

}
