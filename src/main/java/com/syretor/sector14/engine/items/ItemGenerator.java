/*
 * Manages a floating pickup that drifts around the play area, fades out as its life counter runs
 * down, and applies an effect to a player tank when touched. reset chooses the effect kind and a
 * random drift target and sets life to 400. Each frame, update lowers life by one and pushes
 * velocity toward the target, and render draws the kind's icon inside a ring. touch tests a point
 * against the item and on a hit hands the game's player to process, which acts only while life is
 * above zero and then zeroes it. The static itemSoundTimer is shared by every item to space out
 * the pickup sound.
 */
package com.syretor.sector14.engine.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.players.Tank;
import com.syretor.sector14.engine.weapons.GreenWeapon;
import com.syretor.sector14.engine.weapons.LaserWeapon;
import com.syretor.sector14.engine.weapons.SimpleWeapon;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.Util;

public class ItemGenerator extends Unit implements ItemProcess, ItemTouchable {
	
	public enum ItemType {
		None,
		EnergyGenerator,
		FireLevel,
		FireGreen,
		FireLaser,
		FireSimple,
		Life,
		Magnetic,
		Pierce,
		Rocket,
		Shield,
		Tank,
		Upgrade
	}
	
	/**
	 * Must be set through reset or setType before render or process, because a switch on a null
	 * enum throws. None matches no case, so it draws only the ring and is consumed with no effect.
	 */
	private ItemType type;
	/**
	 * Drift destination, overwritten in place by randTarget. getTarget hands out this same object,
	 * so changes made by callers alter the steering.
	 */
	private Vector2 target = new Vector2();
	/**
	 * Scratch vector that receives direction results in both update and touch.
	 */
	private Vector2 v2Temp = new Vector2();
	private Sector14Main main;
	
	/**
	 * process plays the sound only while this is at or below zero and then sets it to 10, so
	 * whatever counts it down sets the gap between pickup sounds across all items.
	 */
	public static int itemSoundTimer = 0;
	
	/**
	 * Passes null as the game to Unit. Width and height come from the ring texture because the
	 * ring draw, the energy-ball size and the hit radius in touch all use them.
	 */
	public ItemGenerator(Sector14Main main) {
		super(null);
		this.main = main;
		getPosition().width = main.getAssets().extras.getTexRing().getWidth();
		getPosition().height = main.getAssets().extras.getTexRing().getHeight();
	}
	
	public ItemGenerator(GamePlay game) {
		super(game);
		main = game.game();
		getPosition().width = game.game().getAssets().extras.getTexRing().getWidth();
		getPosition().height = game.game().getAssets().extras.getTexRing().getHeight();		
	}
	
	/**
	 * Setting life to 400 starts a lifetime of 400 update calls, since update subtracts one per
	 * call.
	 */
	public void reset(ItemType type) {
		this.type = type;
		this.randTarget();
		this.setLife(400);
	}
	
	/**
	 * Velocity is not replaced here. 2.5 times the direction is added on every call, so the item
	 * speeds up toward its target and swings past it rather than stopping.
	 */
	public void update() {
		super.update();
		
		this.setLife(this.getLife() - 1);
		
		// Once the item is within 25 units of its target it picks a new one, so it keeps wandering
		// instead of settling.
		if (Util.distance(getPosition().x, getPosition().y, target.x, target.y) < 25)
			this.randTarget();
		Util.direction(v2Temp, getPosition().x, getPosition().y, target.x, target.y);
		getVelocity().x += v2Temp.x * 2.5F;
		getVelocity().y += v2Temp.y * 2.5F;
	}

	public void render(SpriteBatch batch) {
		super.render(batch);
		// Fades over the last 25 life units: life 10 gives alpha 10/25 = 0.4, and any life of 25
		// or more is fully opaque.
		batch.setColor(1, 1, 1, this.getLife() < 25 ? this.getLife() / 25F : 1);
		// Each icon is centred on the position and drawn flipped vertically, like the ring drawn
		// after it.
		switch (type) {
		case Upgrade:
			batch.draw(main.getAssets().extras.getTexLightning(), 
					getPosition().x - (main.getAssets().extras.getTexLightning().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexLightning().getHeight() / 2), 
					main.getAssets().extras.getTexLightning().getWidth(), 
					main.getAssets().extras.getTexLightning().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexLightning().getWidth(), 
					main.getAssets().extras.getTexLightning().getHeight(), 
					false, true);
			break;
		case Magnetic:
			batch.draw(main.getAssets().extras.getTexMagnet(), 
					getPosition().x - (main.getAssets().extras.getTexMagnet().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexMagnet().getHeight() / 2), 
					main.getAssets().extras.getTexMagnet().getWidth(), 
					main.getAssets().extras.getTexMagnet().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexMagnet().getWidth(), 
					main.getAssets().extras.getTexMagnet().getHeight(), 
					false, true);
			break;
		case FireGreen:
			batch.draw(main.getAssets().extras.getTexBulletGreen(), 
					getPosition().x - (main.getAssets().extras.getTexBulletGreen().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexBulletGreen().getHeight() / 2), 
					main.getAssets().extras.getTexBulletGreen().getWidth(), 
					main.getAssets().extras.getTexBulletGreen().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexBulletGreen().getWidth(), 
					main.getAssets().extras.getTexBulletGreen().getHeight(), 
					false, true);
			break;
		case FireLaser:
			batch.draw(main.getAssets().extras.getTexBulletLaser(), 
					getPosition().x - (main.getAssets().extras.getTexBulletLaser().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexBulletLaser().getHeight() / 2), 
					main.getAssets().extras.getTexBulletLaser().getWidth(), 
					main.getAssets().extras.getTexBulletLaser().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexBulletLaser().getWidth(), 
					main.getAssets().extras.getTexBulletLaser().getHeight(), 
					false, true);
			break;
		case FireSimple:
			batch.draw(main.getAssets().extras.getTexBulletSimple(), 
					getPosition().x - (main.getAssets().extras.getTexBulletSimple().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexBulletSimple().getHeight() / 2), 
					main.getAssets().extras.getTexBulletSimple().getWidth(), 
					main.getAssets().extras.getTexBulletSimple().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexBulletSimple().getWidth(), 
					main.getAssets().extras.getTexBulletSimple().getHeight(), 
					false, true);
			break;
		case Tank:
			// The tank texture is drawn at a quarter of its size, so offsets of width/8 and
			// height/8 keep that smaller image centred.
			batch.draw(main.getAssets().players.getTexTank2(0), 
					getPosition().x - (main.getAssets().players.getTexTank2(0).getWidth() / 8), 
					getPosition().y - (main.getAssets().players.getTexTank2(0).getHeight() / 8), 
					main.getAssets().players.getTexTank2(0).getWidth() / 4, 
					main.getAssets().players.getTexTank2(0).getHeight() / 4,
					0, 0, 
					main.getAssets().players.getTexTank2(0).getWidth(), 
					main.getAssets().players.getTexTank2(0).getHeight(), 
					false, true);
			break;
		case EnergyGenerator:
			// The ball is sized to half the ring rather than to its own texture, with quarter
			// offsets to centre it.
			batch.draw(main.getAssets().geral.getTexBall(), 
					getPosition().x - (getPosition().width / 4), 
					getPosition().y - (getPosition().height / 4), 
					getPosition().width / 2, 
					getPosition().height / 2,
					0, 0, 
					main.getAssets().geral.getTexBall().getWidth(), 
					main.getAssets().geral.getTexBall().getHeight(), 
					false, true);
			break;
		case Life:
			batch.draw(main.getAssets().extras.getTexHealth(), 
					getPosition().x - (main.getAssets().extras.getTexHealth().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexHealth().getHeight() / 2), 
					main.getAssets().extras.getTexHealth().getWidth(), 
					main.getAssets().extras.getTexHealth().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexHealth().getWidth(), 
					main.getAssets().extras.getTexHealth().getHeight(), 
					false, true);
			break;
		case Pierce:
			batch.draw(main.getAssets().extras.getTexSpark(2), 
					getPosition().x - (main.getAssets().extras.getTexSpark(2).getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexSpark(2).getHeight() / 2), 
					main.getAssets().extras.getTexSpark(2).getWidth(), 
					main.getAssets().extras.getTexSpark(2).getHeight(),
					0, 0, 
					main.getAssets().extras.getTexSpark(2).getWidth(), 
					main.getAssets().extras.getTexSpark(2).getHeight(), 
					false, true);
			break;
		case Shield:
			batch.draw(main.getAssets().extras.getTexShield(), 
					getPosition().x - (main.getAssets().extras.getTexShield().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexShield().getHeight() / 2), 
					main.getAssets().extras.getTexShield().getWidth(), 
					main.getAssets().extras.getTexShield().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexShield().getWidth(), 
					main.getAssets().extras.getTexShield().getHeight(), 
					false, true);
			break;
		case Rocket:
			batch.draw(main.getAssets().extras.getTexRocket(), 
					getPosition().x - (main.getAssets().extras.getTexRocket().getWidth() / 2), 
					getPosition().y - (main.getAssets().extras.getTexRocket().getHeight() / 2), 
					main.getAssets().extras.getTexRocket().getWidth(), 
					main.getAssets().extras.getTexRocket().getHeight(),
					0, 0, 
					main.getAssets().extras.getTexRocket().getWidth(), 
					main.getAssets().extras.getTexRocket().getHeight(), 
					false, true);
			break;
		}
		// Drawn after the icon so the ring sits on top, at the item's width and height.
		batch.draw(main.getAssets().extras.getTexRing(), 
				getPosition().x - (getPosition().width / 2), 
				getPosition().y - (getPosition().height / 2), 
				getPosition().width, 
				getPosition().height,
				0, 0, 
				main.getAssets().extras.getTexRing().getWidth(), 
				main.getAssets().extras.getTexRing().getHeight(), 
				false, true);
		// Restores full opacity so that later draws on this batch are not left faded.
		batch.setColor(1, 1, 1, 1);
	}
	
	/**
	 * The target is placed at least 100 units from the origin on each axis, within spans of 880
	 * horizontally and 760 vertically.
	 */
	private void randTarget() {
		target.x = Util.randInt(880) + 100;
		target.y = Util.randInt(760) + 100;
	}

	@Override
	public void process(Tank player) {
		// A consumed or expired item applies nothing, so repeated touches grant the effect only
		// once.
		if (this.getLife() > 0) {
			switch (type) {
			case EnergyGenerator:
				player.addEnergyGeneratorLevel();
				break;
			case Life:
				player.healFree();
				break;
			// The same weapon class gains a level, or 10 energy once it is at level 5. A different
			// class is replaced by this weapon at the current level: a level 3 laser becomes a
			// level 3 green weapon.
			case FireGreen:
				if (player.getWeapon() instanceof GreenWeapon) {
					if (player.getWeapon().getLevel() == 5) {
						player.setEnergy(player.getEnergy() + 10);
					}
					else
						player.addWeaponLevelFree();
				}
				else
					player.setWeapon(new GreenWeapon(player, player.getWeapon().getLevel()));
				break;
			case FireLaser:
				if (player.getWeapon() instanceof LaserWeapon) {
					if (player.getWeapon().getLevel() == 5) {
						player.setEnergy(player.getEnergy() + 10);
					}
					else
						player.addWeaponLevelFree();
				}
				else
					player.setWeapon(new LaserWeapon(player, player.getWeapon().getLevel()));
				break;
			case FireSimple:
				if (player.getWeapon() instanceof SimpleWeapon) {
					if (player.getWeapon().getLevel() == 5) {
						player.setEnergy(player.getEnergy() + 10);
					}
					else
						player.addWeaponLevelFree();
				}
				else
					player.setWeapon(new SimpleWeapon(player, player.getWeapon().getLevel()));
				break;
			// Raises the level of whatever weapon is held and falls back to 10 energy at level 5.
			case Upgrade:
				if (player.getWeapon().getLevel() == 5) {
					player.setEnergy(player.getEnergy() + 10);
				}
				else
					player.addWeaponLevelFree();
				break;
			case Magnetic:
				player.addMagneticLevel();
				break;
			case Pierce:
				player.addPierceLevel();
				break;
			case Shield:
				player.addShieldFree();
				break;
			case Rocket:
				player.addRocketFree(5);
				break;
			case Tank:
				player.addTank2();
				break;
			}
			
			// Zeroing life marks the item as used, which also turns it fully transparent in render
			// through the fade rule.
			this.setLife(0);
			if (Configurations.isFXsOn() && itemSoundTimer <= 0) {
				itemSoundTimer = 10;
				
				// Volume and pitch are 1. Pan is the centre x relative to the middle of a
				// 1080-wide field, divided by 1080, so a centre of 1080 gives 0.5 and a centre of
				// 0 gives -0.5.
				main.getAssets().sounds.getSndGetItem().play(
						1, 
						1, 
						(getPosition().x + (getPosition().width / 2) - 1080/2) / 1080);
			}
		}
	}

	@Override
	public boolean touch(float px, float py) {
		// The hit radius is width plus height, not half of either, so a 40 by 40 ring accepts
		// points up to 80 units from its position.
		if (Util.distance(px, py, getPosition().x, getPosition().y) < getPosition().width + getPosition().height) {
			// The effect always goes to the game's player, whatever point was tested. On an
			// already consumed item process does nothing, yet particles still spawn and true is
			// still returned.
			this.process(game().getPlayer());
			
			// The direction from the item to the player sets the particle velocities, so the burst
			// heads toward the player.
			Util.direction(v2Temp, getPosition().x, getPosition().y, game().getPlayer().getPosition().x, game().getPlayer().getPosition().y);
			// Spawns 10 white particles scattered over the central half of the item, each with a
			// speed between 50 and 80 along that direction. The player's position, a random 200
			// plus randInt(300) value and two 5s are passed on to addParticle.
			for(int i=0; i<10; i++) 
				game().addParticle(Color.WHITE,
					(getPosition().x - ((int) getPosition().width/4) + (Util.randInt((int) getPosition().width/2))),
					(getPosition().y - ((int) getPosition().height/4) + (Util.randInt((int) getPosition().height/2))), 
					((Util.randFloat() * 30F) + 50F) * v2Temp.x,
					((Util.randFloat() * 30F) + 50F) * v2Temp.y,
					game().getPlayer().getPosition().x,
					game().getPlayer().getPosition().y,
					Util.randInt(300) + 200,
					5,
					5);
			return true;
		}
		return false;
	}

	public ItemType getType() {
		return type;
	}

	/**
	 * Changes only the kind, leaving life and target as they are, unlike reset.
	 */
	public void setType(ItemType type) {
		this.type = type;
	}

	public Vector2 getTarget() {
		return target;
	}
}
