/*
 * Absorbs incoming hit force with a stored energy pool: process subtracts the hit from energy and
 * returns what is left, so with energy 1 a hit of 0.4 leaves energy 0.6 and returns 0, while a hit
 * of 3 empties the pool and returns 2.
 */
package com.syretor.sector14.engine.equipments;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.Equipment;

public class Armor extends Equipment {

	public Armor(int level) {
		super(Type.PreDefense, Evolution.Linear, "Armor");
		this.setLevel(level);
		this.setPriority(2);
	}

	@Override
	protected void setDefaultValues() {
		this.setEnergy(1);
		this.setEnergyMax(1);
		this.setEnergyRegeneration(1);
	}

	@Override
	public float process(Vector2 ray, float hitForce) {
		if (this.getEnergy()>0) {
			this.getOwner();
			// When energy equals the hit force, the else branch runs and leaves both at zero.
			if (this.getEnergy()>hitForce) {
				this.setEnergy(this.getEnergy()-hitForce);
				hitForce = 0;
			} else {
				hitForce-=this.getEnergy();
				this.setEnergy(0);
			}
		}
		return hitForce;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
	}

}
