/*
 * Abstract weapon bound to an owner unit. update counts calls and fires once delay calls have
 * passed, keeping any surplus. A negative delayPassed postpones the first shot, and setLevel
 * resets subclass defaults before it stores a clamped level.
 */
package com.syretor.sector14.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Weapon {
	private Unit owner;
	private float damage;	
	private int delay, delayPassed, level;
	
	public Weapon(Unit owner) {
		this.owner = owner;
	}
	
	public abstract void fire();
	
	public abstract void render(SpriteBatch batch);
	
	public void update() {
		delayPassed ++;
		
		if (delayPassed >= delay) {
			fire();
			// Subtracting the delay instead of zeroing keeps any overshoot; if setDelay was never
			// called, delay is 0 and every update fires.
			delayPassed -= delay;
		}
	}
	
	public Unit getOwner() {
		return owner;
	}
	
	public float getDamage() {
		return damage;
	}
	
	public void setDamage(float damage) {
		this.damage = damage;
	}
	
	public int getDelay() {
		return delay;
	}
	
	public void setDelay(int delay) {
		// Clamps the delay to 1–250 updates.
		if (delay < 1) {
			delay = 1;
		}else if (delay > 250) {
			delay = 250;
		}
		this.delay = delay;
	}
	
	public int getDelayPassed() {
		return delayPassed;
	}
	
	public void setDelayPassed(int delayPassed) {
		this.delayPassed = delayPassed;
	}
	
	public int getLevel() {
		return level;
	}
	
	protected abstract void setDefaultValues();
	
	/**
	 * Subclass defaults are restored first, then level is clamped to 1–10.
	 */
	public void setLevel(int level) {
		setDefaultValues();
		if (level <= 1) {
			level = 1;
		}else if (level > 10) {
			level = 10;
		}
		this.level = level;
	}
	
	public static int fireSoundTimer;
}
