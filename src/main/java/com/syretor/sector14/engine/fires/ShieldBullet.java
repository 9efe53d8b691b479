/*
 * Projectile that stays pinned to the player, one player height lower in y, while its x wanders
 * randomly around the player's center. Its width grows with life, so more life gives a wider
 * shield.
 */
package com.syretor.sector14.engine.fires;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.utils.Util;

public class ShieldBullet extends Unit {

	private float frontAdjust =0;
	private float frontAdjustTarget =0;

	public ShieldBullet(GamePlay game) {
		super(game);

		this.setDamage(1);
		this.setLife(1);
		// Width comes from the texture height and height from the texture width, matching the
		// width formula in setLife.
		this.getPosition().width  = this.game().game().getAssets().extras.getTexBulletSimple().getHeight();
		this.getPosition().height = this.game().game().getAssets().extras.getTexBulletSimple().getWidth();
		setShowArea(true);
	}

	@Override
	public void setLife(float life) {
		super.setLife(life);
		// The scale is life/10 + 0.9, capped at 5: life 1 gives 1 texture height, and life 41 or
		// more gives 5.
		this.getPosition().width = this.game().game().getAssets().extras.getTexBulletSimple().getHeight()*Math.min(5, life/10+.9f);
	}

	@Override
	public void update() {
		super.update();
		// A new random target is picked only once the offset is within 2 units of the current
		// target.
		if (Math.abs(this.frontAdjustTarget - this.frontAdjust)<2) {
			this.frontAdjustTarget = (Util.randFloat()-.5f)*(this.game().getPlayer().getPosition().width*1.75f - this.getPosition().width) - this.getPosition().width/2;
		}
		// Moves a tenth of the way to the target on each update, so the wander stays smooth.
		this.frontAdjust = (this.frontAdjust*9 + this.frontAdjustTarget)/10;

		this.getPosition().x = this.game().getPlayer().getPosition().x + this.game().getPlayer().getPosition().width /2 +this.frontAdjust;
		this.getPosition().y = this.game().getPlayer().getPosition().y - this.game().getPlayer().getPosition().height;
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
				true);
	}

}
