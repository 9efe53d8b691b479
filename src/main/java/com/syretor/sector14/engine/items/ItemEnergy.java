/*
 * Energy pickup that falls under a constant pull until it rests at y 1920 minus its height minus
 * 135, bouncing off x 0 and 1080. Once resting, it loses 1 life per update and fades out below 25
 * life; process hands its energy to the tank once.
 */
package com.syretor.sector14.engine.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.players.Tank;
import com.syretor.sector14.utils.Configurations;

public class ItemEnergy extends Unit implements ItemProcess {

	private float energy;

	public ItemEnergy(GamePlay game) {
		super(game);
	}

	@Override
	public void update() {
		super.update();

		if (this.getPosition().y > 1920 - this.getPosition().height - 135) {
			this.getVelocity().y = 0;
			this.getPosition().y = 1920 - this.getPosition().height - 135;
			this.setLife(this.getLife()-1);
		} else {
			this.getVelocity().y += 2.5;
		}

		if (this.getPosition().x <= 0){
			// Reflects the position back past the edge: x -6 becomes 6, and on the right edge x
			// 1090 becomes 1070.
			this.getPosition().x *= -1;
			if (this.getVelocity().x<0) {
				this.getVelocity().x *= -1;
			}
		} else if (this.getPosition().x >= 1080) {
			this.getPosition().x = 1080 - (this.getPosition().x - 1080);
			if (this.getVelocity().x>0) {
				this.getVelocity().x *= -1;
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		super.render(spriteBatch);
		spriteBatch.setColor(1, 1, .5f, this.getLife()<25?this.getLife()/25: 1);
		spriteBatch.draw (
				this.game().game().getAssets().geral.getTexBall(),
				this.getPosition().x - this.getPosition().width/2,
				this.getPosition().y - this.getPosition().height/2,
				this.getPosition().width,
				this.getPosition().height,
				0,
				0,
				this.game().game().getAssets().geral.getTexBall().getWidth(),
				this.game().game().getAssets().geral.getTexBall().getHeight(),
				false,
				true);
		spriteBatch.setColor(1, 1, 1, 1);
	}

	public float getEnergy() {
		return energy;
	}

	public void setEnergy(float tier) {
		this.energy = tier;
		// Tier 2 gives an 18-unit square; life is reset to 75 on each call.
		this.getPosition().width = this.getPosition().height = tier*4+10;
		this.setLife(75);
	}

	/**
	 * Shared by every instance; a pickup sound plays only while this is 0 or less, and each play
	 * sets it to 5.
	 */
	public static int itemSoundTimer = 0;

	@Override
	public void process(Tank tank) {
		// The life check stops a second collection, since collecting sets life to 0.
		if (this.getLife()>0) {
			tank.setEnergy(tank.getEnergy()+this.getEnergy());
			this.setLife(0);

			if (Configurations.isFXsOn() && itemSoundTimer<=0) {
				itemSoundTimer = 5;
				// The pan maps the center from 0..1080 to -0.5..0.5.
				this.game().game().getAssets().sounds.getSndGetItem().
					play(
						0.5f,
						2,
						(this.getPosition().x + this.getPosition().width/2 - 540)/1080);
			}
		}
	}

}
