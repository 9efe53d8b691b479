/*
 * Enemy unit whose face is picked by weighted random choice in reset, which sets its life, weapon
 * level and weapon offsets, sizes it from its texture and starts it outside the field. setTarget
 * reserves grid cells in GamePlay, two side-by-side cells for bosses, and turns the cell into a
 * pixel target; update steers velocity toward that target and, once canDown runs out, tries a
 * random nearby free cell. setLevel picks a color tier that multiplies life and configures the
 * weapon from the values reset stored, so it depends on reset having run. render draws the tier
 * texture flipped vertically, then the base overlays.
 */
package com.syretor.sector14.engine.enemies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.weapons.EnemyWeapon;
import com.syretor.sector14.utils.Point;
import com.syretor.sector14.utils.Util;

public class Dummy extends Unit {
	private int faceIndex, level, weaponLevel, chance, canDown;
	private Vector2 targetPosition;
	private Vector2 direction;
	private Point targetSpace;

	/**
	 * Weights per face index, summed into chance by the constructor; a larger weight makes that
	 * face more likely.
	 */
	private int chances[] = {163, 15, 175, 11, 15, 893, 735, 596, 786, 1000, 715, 652, 801, 794, 596,};
	private float weaponDistributionX[], weaponDistributionY[];

	/**
	 * Filters which faces reset accepts: Any takes every draw, and the others re-draw until the
	 * face is a non-boss, a strong face or a boss.
	 */
	public enum ResetType {Any, OnlyUnits, OnlyUnitsStrong, OnlyBoss}
	public Dummy(GamePlay game) {
		super(game);
		targetPosition = new Vector2(-1, -1);
		targetSpace = new Point(-1, -1);
		direction = new Vector2();

		for (int i = 0; i < chances.length; i++) {
			chance += chances[i];
		}
		
		setWeapon(new EnemyWeapon(this, 1));
		setShowArea(false);
		setShowLife(true);
	}

	@SuppressWarnings("incomplete-switch")
	public void reset(ResetType resetType) {
		setShowLifeFor(0);
		canDown = 0;
		int number = Util.randInt(chance) + 1;
		// Walks the weights until number, 1 to chance, is used up. With number 170, face 0 leaves 7,
		// then face 1 takes it to -8, so face 1 is chosen.
		while (number > 0) {
			for (int i = 0; i < chances.length; i++) {
				number -= chances[i];
				if (number > 0) {
					continue;
				}
				this.faceIndex = i;
				
				switch (faceIndex){
					case 0:
						setLife(61);
						weaponLevel = 4;
						weaponDistributionX = new float[]{-66, -12, 12, 66};
						weaponDistributionY = new float[]{0, -16, -16, 0};
						break;	
					
					case 1:
						setLife(647);
						weaponLevel = 6;
						weaponDistributionX = new float[]{-152, -84, - 59, 59, 84, 152};
						weaponDistributionY = new float[]{-13, -8,  -5, -5, -8, -13};
						break;	
					
					case 2:
						setLife(57);
						weaponLevel = 4;
						weaponDistributionX = new float[]{-33, -14, 14, 33};
						weaponDistributionY = new float[]{0, -34, -34, 0};
						break;	
					
					case 3:
						setLife(925);
						weaponLevel = 6;
						weaponDistributionX = new float[]{-177, -134, -20, 20, 134, 177};
						weaponDistributionY = new float[]{-40, -32, 0, 0, -32, -40};
						break;	
					
					case 4:
						setLife(664);
						weaponLevel = 6;
						weaponDistributionX = new float[]{-110, -91, -67, 67, 91, 110};
						weaponDistributionY = new float[]{-20, -10, 0, 0, -10, -20};
						break;	
					
					case 5:
						setLife(11);
						weaponLevel = 2;
						weaponDistributionX = new float[]{-26, 26};
						weaponDistributionY = new float[]{0, 0};
						break;
					
					case 6:
						setLife(14);
						weaponLevel = 4;
						weaponDistributionX = new float[]{-52, -18, 18, 52};
						weaponDistributionY = new float[]{-8, 0, 0, -8};
						break;	
						
					case 7:
						setLife(17);
						weaponLevel = 4;
						weaponDistributionX = new float[]{-60, -13, 13, 60};
						weaponDistributionY = new float[]{0, -11, -11, 0};
						break;
						
					case 8:
						setLife(13);
						weaponLevel = 1;
						weaponDistributionX = new float[]{0};
						weaponDistributionY = new float[]{-14};
						break;	
						
					case 9:
						setLife(10);
						weaponLevel = 1;
						weaponDistributionX = new float[]{0};
						weaponDistributionY = new float[]{-10};
						break;	
						
					case 10:
						setLife(14);
						weaponLevel = 1;
						weaponDistributionX = new float[]{0};
						weaponDistributionY = new float[]{0};
						break;	
						
					case 11:
						setLife(15);
						weaponLevel = 2;
						weaponDistributionX = new float[]{-53, 53};
						weaponDistributionY = new float[]{-30, -30};
						break;	
						
					case 12:
						setLife(12);
						weaponLevel = 1;
						weaponDistributionX = new float[]{0};
						weaponDistributionY = new float[]{0};
						break;	
						
					case 13:
						setLife(13);
						weaponLevel = 4;
						weaponDistributionX = new float[]{-40, -12, 12, 40};
						weaponDistributionY = new float[]{0, -10, -10, 0};
						break;	
						
					case 14:
						setLife(17);
						weaponLevel = 2;
						weaponDistributionX = new float[]{-8, 8};
						weaponDistributionY = new float[]{0, 0};
						break;
				}
				
				// A rejected face draws a new number, so the outer while loop runs another pass
				// whose case overwrites every value set here; an accepted face leaves number at or
				// below zero and ends the loop.
				if ((resetType == ResetType.OnlyUnits) && isBoss() || 
					(resetType == ResetType.OnlyBoss) && !isBoss() ||
					(resetType == ResetType.OnlyUnitsStrong) && !isStrong() ) {
					number = Util.randInt(chance) + 1;
				}
				
				break;
			}
		}
		
		setDamage(1f);
		// A negative counter holds back the first shot by at least 75 more updates than the delay.
		getWeapon().setDelayPassed(-75 - Util.randInt(50));
		
		// Bosses use the full texture size, others two thirds of it: a 90 px wide texture gives
		// 60.
		if (isBoss()) {
			getPosition().width = game().game().getAssets().enemies.getTexGreen(faceIndex).getWidth();
			getPosition().height = game().game().getAssets().enemies.getTexGreen(faceIndex).getHeight();
		}else {
			getPosition().width = game().game().getAssets().enemies.getTexGreen(faceIndex).getWidth() * 2 / 3f;
			getPosition().height = game().game().getAssets().enemies.getTexGreen(faceIndex).getHeight() * 2 / 3f;
		}
		
		// Places the whole box at negative y, with its far edge at 0.
		getPosition().y = -getPosition().height;

		targetSpace.x = -1;
		targetSpace.y = -1;
		targetPosition.y = -getPosition().height;
		
		// Needed because setLife only raises lifeMax; without it a higher maximum from an earlier
		// face would carry over.
		setLifeMax(getLife());
	}

	/**
	 * Frees the old cells before claiming the new ones; a negative tx or ty only frees them and
	 * leaves targetPosition as it was.
	 */
	public void setTarget(int tx, int ty) {
		if (targetSpace.x >= 0 && targetSpace.y >= 0) {
			game().setEnemies(null, targetSpace.x, targetSpace.y);
			if (isBoss()){
				game().setEnemies(null, targetSpace.x+1, targetSpace.y);
			}
		}

		targetSpace.x = tx;
		targetSpace.y = ty;

		if (targetSpace.x >= 0 && targetSpace.y >= 0) {
			game().setEnemies(this, targetSpace.x, targetSpace.y);
			if (isBoss()){
				game().setEnemies(this, targetSpace.x+1, targetSpace.y);
			}
		} else {
			return;
		}
		
		if (isBoss()){
			// Cells split 1080 px by spacesX. With 6 columns a cell is 180 px: a normal unit in
			// column 2 centers on 450, while a boss centers on the border of columns 2 and 3 at
			// 540.
			targetPosition.x = (targetSpace.x + 1) * 1080f / game().getSpacesX() - getPosition().width / 2;
		}else {
			targetPosition.x = (targetSpace.x + 0.5f) * 1080f / game().getSpacesX() - getPosition().width / 2;
		}
		// Rows split 1550 px by spacesY, shifted 40 down; with 10 rows, row 0 centers at 77.5+40.
		targetPosition.y = (targetSpace.y + 0.5f) * 1550f / game().getSpacesY() - getPosition().height / 2 + 40;

		if (isBoss()){
			// Adds to the existing, possibly negative, count: a boss at full life waits 200
			// updates and at half life 100; a normal unit in row 2 waits 100+150.
			canDown = (int) (canDown + (getLife() / getLifeMax()) * 200);
		}else {
			canDown = canDown + 100 + (targetSpace.y * 75);
		}
	}
	
	@Override
	public void setLife(float life) {
		super.setLife(life);
		if (life == 0) {
			game().setEnemies(null, targetSpace.x, targetSpace.y);
		}
	}

	public void update() {
		super.update();

		// Pushes toward the target only while it is 10 px or more away; Unit.update damps the
		// added speed on the next call.
		if (Util.distance(getPosition().x, getPosition().y, targetPosition.x, targetPosition.y) >= 10) {
			Util.direction(direction, getPosition().x, getPosition().y, targetPosition.x, targetPosition.y);
			this.getVelocity().x += direction.x;
			this.getVelocity().y += direction.y;
		}

		canDown--;
		if (canDown <= 0) {
			if (isBoss()){
				// A move needs a column within 2 of the current one, a row from 0 to spacesY-2 and
				// both cells free; on failure canDown stays at or below 0, so the next update
				// tries again.
				int mx = Util.randInt(game().getSpacesX() - 1), my = Util.randInt(3) - 1;
				if (Math.abs(mx - targetSpace.x) <= 2 && targetSpace.y + my >= 0 && targetSpace.y + my < game().getSpacesY() - 1 ) {
					if (game().getEnemies(mx, targetSpace.y + my) == null && game().getEnemies(mx +1, targetSpace.y + my) == null) {
						setTarget(mx, targetSpace.y + my);
					}
				}
			}else {
				// A normal unit needs a column within 2, a row below spacesY and a free cell.
				int mx = Util.randInt(game().getSpacesX()), my = Util.randInt(2);
				if (Math.abs(mx - targetSpace.x) <= 2 && targetSpace.y + my < game().getSpacesY() ) {
					if (game().getEnemies(mx, targetSpace.y + my) == null) {
						setTarget(mx, targetSpace.y + my);
					}
				}
			}
		}
	}

	public void render(SpriteBatch batch) {
		// Tier 0 and any unknown tier draw green, tier 1 purple and tier 2 red.
		switch (level) {
			case 0:
			default:
				batch.draw(game().game().getAssets().enemies.getTexGreen(faceIndex), this.getPosition().x, this.getPosition().y, this.getPosition().width, this.getPosition().height, 0, 0,
					game().game().getAssets().enemies.getTexGreen(faceIndex).getWidth(), game().game().getAssets().enemies.getTexGreen(faceIndex).getHeight(),
					false, true);
				break;
				
			case 1:
				batch.draw(game().game().getAssets().enemies.getTexPurple(faceIndex), this.getPosition().x, this.getPosition().y, this.getPosition().width, this.getPosition().height, 0, 0,
					game().game().getAssets().enemies.getTexPurple(faceIndex).getWidth(), game().game().getAssets().enemies.getTexPurple(faceIndex).getHeight(),
					false, true);
				
				break;
				
			case 2:
				batch.draw(game().game().getAssets().enemies.getTexRed(faceIndex), this.getPosition().x, this.getPosition().y, this.getPosition().width, this.getPosition().height, 0, 0,
					game().game().getAssets().enemies.getTexRed(faceIndex).getWidth(), game().game().getAssets().enemies.getTexRed(faceIndex).getHeight(),
					false, true);
					
				break;
		}
		super.render(batch);
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Sets the tier directly, without the life and weapon changes setLevel makes.
	 */
	public void setLevelFinal(int level) {
		this.level = level;
	}
	
	/**
	 * Maps stage 0–10 to a tier: stages 1–4 raise the odds of tier 1 and stages 6–9 the odds of
	 * tier 2; unknown stages behave like stage 1. Tier 1 triples life and tier 2 multiplies it by
	 * ten, and lifeMax follows because setLife raises it. The delay shrinks with the tier: a
	 * normal unit at tier 2 gets 250-20 = 230.
	 */
	public void setLevel(int level) {
		switch (level) {
			case 0:
					this.level = 0;
				break;
				
			case 1:
			default:
				this.level = Util.randInt(10) < 2 ? 1 : 0;
				break;
				
			case 2:
				this.level = Util.randInt(10) < 4 ? 1 : 0;
				break;
				
			case 3:
				this.level = Util.randInt(10) < 6 ? 1 : 0;
				break;
				
			case 4:
				this.level = Util.randInt(10) < 8 ? 1 : 0;
				break;
				
			case 5:
					this.level = 1;
				break;
				
			case 6:
				this.level = Util.randInt(10) < 2 ? 2 : 1;
				break;
				
			case 7:
				this.level = Util.randInt(10) < 4 ? 2 : 1;
				break;
				
			case 8:
				this.level = Util.randInt(10) < 6 ? 2 : 1;
				break;
				
			case 9:
				this.level = Util.randInt(10) < 8 ? 2 : 1;
				break;
				
			case 10:
				this.level = 2;
				break;
		}
		
		if (this.level == 1) {
			setLife(getLife() * 3);
		}else if (this.level == 2) {
			setLife(getLife() * 10);
		}
		
		// The cast relies on the EnemyWeapon the constructor installs.
		getWeapon().setLevel(weaponLevel);
		((EnemyWeapon) getWeapon()).setPositionAdjusts(weaponDistributionX, weaponDistributionY);
		
		if (isBoss()) {
			getWeapon().setDelay(75 - (level * 5));
		}else {
			getWeapon().setDelay(250 - (level * 10));
		}
		
	}
	
	/**
	 * Faces 1, 3 and 4 are bosses that take two grid cells.
	 */
	public boolean isBoss() {
		if (faceIndex == 1 || faceIndex == 3 || faceIndex == 4) {
			return true;
		}
		return false;
	}
	
	public boolean isStrong() {
		if (faceIndex == 0 || faceIndex == 2) {
			return true;
		}
		return false;
	}
	
	public int getType() {
		return faceIndex;
	}
	
	/**
	 * Changes only the face, without reapplying the life, size or weapon settings that reset
	 * derives from it.
	 */
	public void setType(int faceIndex) {
		this.faceIndex = faceIndex;
	}
	
	public Vector2 getTargetPosition() {
		return targetPosition;
	}
	
	public Point getTargetSpace() {
		return targetSpace;
	}
}
