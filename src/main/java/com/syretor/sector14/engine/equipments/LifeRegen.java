/*
 * Passive equipment that, after the base update, pours its stored energy into the owner's life,
 * capping life at this equipment's energyMax and keeping any overflow as energy; regenerated
 * totals the life actually added.
 */
package com.syretor.sector14.engine.equipments;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.Equipment;

public class LifeRegen extends Equipment {

	private float regenerated;

	public LifeRegen(int level) {
		super(Type.Passive, Evolution.Exponential, "LifeRegen");
		this.setLevel(level);
		this.setPriority(1);
	}

	@Override
	protected void setDefaultValues() {
		this.setEnergy(0);
		this.setEnergyMax(1.2725f);
		this.setEnergyRegeneration(1f/20);
	}

	@Override
	public void update() {
		super.update();

		if (this.getOwner().getLife()<this.getEnergyMax() && this.getEnergy()>0) {
			this.getOwner().setLife(this.getOwner().getLife()+this.getEnergy());
			if (this.getOwner().getLife()>this.getEnergyMax()) {
				// Only the part that fit is counted: life 1.0 with energy 0.5 becomes 1.5, so
				// 0.2725 is added to regenerated, 0.2275 stays as energy, and life is set to
				// 1.2725.
				regenerated += this.getEnergyMax()-(this.getOwner().getLife()-this.getEnergy());
				this.setEnergy(this.getOwner().getLife()-this.getEnergyMax());
				this.getOwner().setLife(this.getEnergyMax());
			} else {
				this.regenerated+= this.getEnergy();
				this.setEnergy(0);
			}
		}
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
	}

	@Override
	public float process(Vector2 ray, float hitForce) {
		return hitForce;
	}

}
