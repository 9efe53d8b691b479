/*
 * Base class for moving game objects: each has a rectangle position, a velocity, life, an optional
 * weapon and a list of equipment. update moves the rectangle by the velocity and damps it, running
 * PreMove equipment before the move and PosMove equipment after it, then updates the weapon and
 * equipment and re-sorts the equipment. fire and takeDamage wrap the weapon shot and the life loss
 * in Pre and Pos equipment hooks, and PreDefense hooks can shrink the damage before it is applied.
 * render draws an optional translucent area box and a fading life bar.
 */
package com.syretor.sector14.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class Unit {
	private GamePlay game;
	private Rectangle position;
	private int showLifeFor;
	private Vector2 velocity;
	private float life, lifeMax, damage;
	private Weapon weapon;
	private boolean showArea = false, forceRecicle = false, showLife = false;
	
	private ArrayList<Equipment> equipments = new ArrayList<Equipment>();
	/**
	 * Sorts equipment by ascending priority, so lower priority values run first in every hook
	 * loop.
	 */
	private Comparator<Equipment> comparatorEquipment  = new Comparator<Equipment>() {
		@Override
		public int compare(Equipment o1, Equipment o2) {
			return Integer.compare(o1.getPriority(), o2.getPriority());
		}
	};

	public Unit(GamePlay game) {
		this.game = game;
		this.position = new Rectangle();
		this.velocity = new Vector2();
		setLife(1);
	}

	public void update() {
		// Move hooks run only when |vx|+|vy| exceeds 0.5, so a nearly still unit skips them;
		// process receives the live velocity vector.
		if (equipments.size() > 0 && Math.abs(velocity.x) + Math.abs(velocity.y) > 0.5f) {
			for (int i = 0; i < equipments.size(); i++) {
				if (equipments.get(i).getType() == Equipment.Type.PreMove) {
					equipments.get(i).process(velocity, 0);
				}
			}
		}

		position.x += velocity.x;
		position.y += velocity.y;

		// Each update keeps 90% of the speed, so 10 becomes 9 and then 8.1; damping alone never
		// brings it exactly to zero.
		velocity.x *= 0.9f;
		velocity.y *= 0.9f;
		
		// PosMove hooks test the already damped velocity.
		if (equipments.size() > 0 && Math.abs(velocity.x) + Math.abs(velocity.y) > 0.5f) {
			for (int i = 0; i < equipments.size(); i++) {
				if (equipments.get(i).getType() == Equipment.Type.PosMove) {
					equipments.get(i).process(velocity, 0);
				}
			}
		}

		if (weapon != null) {
			weapon.update();
		}

		if (equipments.size() > 0) {			
			for (int i = 0; i < equipments.size(); i++) {
				equipments.get(i).update();
			}
			// Sorting after the updates lets priority changes made during this update take effect
			// on the next call.
			orderEquipments();
		}
	}

	public void orderEquipments() {
		if (equipments.size() > 1) {
			Collections.sort(equipments, comparatorEquipment);
		}
	}

	public void render(SpriteBatch batch) {
		if (showArea) {
			batch.setColor(1, 1, 1, 0.5f);
			batch.draw(game.game().getAssets().geral.getTexPoint(), position.x, position.y, position.width, position.height);
			batch.setColor(1, 1, 1, 1);
		}

		// showLifeFor counts down once per render; alpha stays 1 above 10 and then fades, so a
		// value of 5 gives 0.5.
		if (showLife && showLifeFor > 0) {
			showLifeFor -= 1;
			
			batch.setColor(1, 0, 0, showLifeFor > 10 ? 1f : showLifeFor / 10f);
			batch.draw(game().game().getAssets().geral.getTexPoint(), position.x, position.y - 10, position.width, 8);
			
			batch.setColor(0.5f, 1, 0.5f, showLifeFor > 10 ? 1f : showLifeFor / 10f);
			// The inner bar shrinks with life/lifeMax: a width of 40 at 15 of 30 life gives
			// (40-4)*0.5 = 18.
			batch.draw(game().game().getAssets().geral.getTexPoint(), position.x +2, position.y - 8, (position.width - 4) * (getLife() / getLifeMax()) , 4);
			
			batch.setColor(1, 1, 1, 1);
		}
	}

	public boolean isColliding(Unit unit) {
		return Intersector.overlaps(position, unit.position);
	}

	public boolean isColliding(Circle circle) {
		return Intersector.overlaps(circle, position);
	}

	public boolean isColliding(Rectangle rectangle) {
		return Intersector.overlaps(position, rectangle);
	}

	public void fire() {
		if (weapon != null) {
			if (equipments.size() > 0) {
				for (int i = 0; i < equipments.size(); i++) {
					if (equipments.get(i).getType() == Equipment.Type.PreAttack) {
						equipments.get(i).process(null, 0);
					}
				}
			}
			
			weapon.fire();
			
			if (equipments.size() > 0) {
				for (int i = 0; i < equipments.size(); i++) {
					if (equipments.get(i).getType() == Equipment.Type.PosAttack) {
						equipments.get(i).process(null,  0);
					}
				}
			}
		}
	}
	
	public void takeDamage(float damage) {
		if (damage > 0) {
			if (equipments.size() > 0) {
				// Each PreDefense process returns the damage still left, and the loop stops once
				// nothing remains.
				for (int i = 0; i < equipments.size() && damage > 0; i++) {
					if (equipments.get(i).getType() == Equipment.Type.PreDefense) {
						damage = equipments.get(i).process(null,  damage);
					}
				}
			}
			
			if (damage > 0) {
				setLife(getLife() - damage);
				
				if (equipments.size() > 0) {
					for (int i = 0; i < equipments.size(); i++) {
						if (equipments.get(i).getType() == Equipment.Type.PosDefense) {
							equipments.get(i).process(null,  damage);
						}
					}
				}
				
				if (showLife) {
					// The bar stays longer for healthier units: 100 life gives 100/5+25 = 45
					// renders.
					showLifeFor = (int) (getLife() / 5f) + 25;
				}
			}
		}
	}

	public GamePlay game() {
		return game;
	}

	public Rectangle getPosition() {
		return position;
	}

	public Vector2 getVelocity() {
		return velocity;
	}

	public void setShowArea(boolean showArea) {
		this.showArea = showArea;
	}
	
	public boolean forceRecicle() {
		// A unit is due for recycling when it is flagged or its life has reached zero.
		return this.forceRecicle || life <= 0;
	}
	
	public void forceRecicle(boolean forceRecicle) {
		this.forceRecicle = forceRecicle;
	}

	public float getLife() {
		return life;
	}

	/**
	 * Clamps life at zero; otherwise it raises lifeMax when that is zero or below the new life, so
	 * this never lowers lifeMax.
	 */
	public void setLife(float life) {
		this.life = life;
		if (this.life < 0) {
			this.life = 0;
		}else {
			if (this.lifeMax == 0 || this.lifeMax < this.life) {
				this.lifeMax = this.life;
			}
		}
	}

	public float getLifeMax() {
		return lifeMax;
	}

	/**
	 * No check against life, so this can set lifeMax below the current life.
	 */
	public void setLifeMax(float lifeMax) {
		this.lifeMax = lifeMax;
	}
	
	public float getDamage() {
		return damage;
	}
	
	public void setShowLife(boolean showLife) {
		this.showLife = showLife;
	}
	
	public void setShowLifeFor(int showLifeFor) {
		this.showLifeFor = showLifeFor;
	}
	
	public void setDamage(float damage) {
		this.damage = damage;
	}
	
	public void setWeapon(Weapon weapon) {
		this.weapon = weapon;
	}
	
	public Weapon getWeapon() {
		return weapon;
	}
	
	public ArrayList<Equipment> getEquipments() {
		return equipments;
	}
}
