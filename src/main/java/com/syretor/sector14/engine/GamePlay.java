/*
 * Runs one play session: each update advances the player, player shots, enemies, enemy shots,
 * items and particle effects, reads touch input, resolves collisions and spawns enemies from a
 * cooldown-driven scenario, and each render draws the backdrop, the units and a HUD in a 1080 by
 * 1920 coordinate space. Removed objects are parked in per-kind trash lists that the getXFromTrash
 * methods hand back, so spawners such as addEnergy, addItem, addSpark and addExplosion reuse
 * instances before allocating new ones. Enemies are tracked in a 6 by 9 grid of cells read and
 * written through getEnemies and setEnemies. update and render depend on the player and FPS
 * controller that resume creates. pause shows the pause overlay and saves, and load rebuilds a
 * session from the string that save writes under the key save.
 */
package com.syretor.sector14.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.analytics.GA;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.enemies.Dummy;
import com.syretor.sector14.engine.fires.EnemyBullet;
import com.syretor.sector14.engine.fires.GreenBullet;
import com.syretor.sector14.engine.fires.RocketBullet;
import com.syretor.sector14.engine.fires.ShieldBullet;
import com.syretor.sector14.engine.fires.SimpleBullet;
import com.syretor.sector14.engine.items.ItemEnergy;
import com.syretor.sector14.engine.items.ItemGenerator;
import com.syretor.sector14.engine.items.ItemProcess;
import com.syretor.sector14.engine.items.ItemTouchable;
import com.syretor.sector14.engine.lessons.GamePlayLessonsController;
import com.syretor.sector14.engine.particles.Explosion;
import com.syretor.sector14.engine.particles.Spark;
import com.syretor.sector14.engine.players.Tank;
import com.syretor.sector14.engine.players.TankSmall;
import com.syretor.sector14.engine.weapons.EnemyWeapon;
import com.syretor.sector14.engine.weapons.GreenWeapon;
import com.syretor.sector14.engine.weapons.LaserWeapon;
import com.syretor.sector14.engine.weapons.SimpleWeapon;
import com.syretor.sector14.screens.Particle;
import com.syretor.sector14.screens.SubLose;
import com.syretor.sector14.screens.SubPause;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.FPSController;
import com.syretor.sector14.utils.FacebookController;
import com.syretor.sector14.utils.Util;
import com.syretor.sector14.utils.Visual;

import java.util.ArrayList;

/**
 * Uses the sub-screen slot inherited from BaseScreen for the pause and lose overlays, and game()
 * for assets, touch input and the ranking's account lookup.
 */
public class GamePlay extends BaseScreen
{
	/**
	 * Stage backdrops. None serves as the "no change pending" marker for backgroundFuture, and
	 * renderBackground draws City for it. processScenario walks Desert through Volcanoe by
	 * enemiesLevel % 10 and uses City when the remainder is 0.
	 */
	public enum Backgrounds
	{
		None,
		City,
		Desert,
		Dock,
		Excavation,
		Forest,
		GrassLand,
		Hill,
		Rocks,
		RockyMountain,
		Volcanoe
	}

	/**
	 * Static countdown shared by every instance. addEnergy sets it to 5 after playing the
	 * new-energy sound and skips the sound while it is positive, and update lowers it by one per
	 * call, so that sound plays at most once every five updates.
	 */
	public static int newItemSoundTimer;

	/**
	 * Fade level from 0 to 1 for the backdrop. renderBackground lowers it by 0.025 per render
	 * while a change is pending and raises it again afterwards, so the fade-out and the fade-in
	 * each take 40 renders.
	 */
	private float backgroundAlpha;
	private Backgrounds background;
	/**
	 * Backdrop waiting to replace background once the fade-out reaches 0. None means no change is
	 * pending.
	 */
	private Backgrounds backgroundFuture;
	private String scenarioLevelName;
	private String scenarioName;
	/**
	 * Render countdown for the stage title. It is set to 225 when a fade-in finishes and mapped to
	 * text alpha in renderBackground: it ramps up over the first 25 renders, stays opaque down to
	 * 25 and then fades out.
	 */
	private int scenarioNameShow;
	private Color scenarioColor;
	private FPSController fpsController;
	private int points;
	/**
	 * pointsIntInStr and pointsStr cache the last score that was turned into text, so the string
	 * is rebuilt only when points changes.
	 */
	private int pointsIntInStr;
	private String pointsStr;
	/**
	 * processCameraChanges compares this threshold with the FPS controller's idle value. It starts
	 * at 10, returns to 10 after each autosave and drops by one on every score change that does
	 * not save.
	 */
	private int autoSave;
	private Tank player;
	private boolean playerRevived;
	/**
	 * Spawn timer that processScenario lowers once per tick. Starting at -250 lets several spawns
	 * happen back to back: each spawn adds only half of enemiesCooldownCount (50, then 49, 48 and
	 * so on), so it takes about six spawns to climb back above zero.
	 */
	private int enemiesCooldown;
	/**
	 * Drops by one per spawn from 100. At 25 or below only bosses spawn. At exactly 24, with no
	 * boss alive and a stage under 10, the stage advances and this value resets to 100. While a
	 * boss is alive at 24, no further spawns happen.
	 */
	private int enemiesCooldownCount;
	/**
	 * Stage index. At 0 to 9 it picks the backdrop and enemy strength. From 10 on, spawns use
	 * ResetType.Any and difficulty grows through enemiesLevelPlus instead.
	 */
	private int enemiesLevel;
	/**
	 * Extra difficulty that applies only from stage 10 on. It grows by one each time
	 * enemiesCooldownCount is 26 or below at a spawn, and it scales new enemies' life by 1 + plus
	 * / 10, so a value of 3 gives 1.3 times the life.
	 */
	private int enemiesLevelPlus;
	/**
	 * Score at the previous saveRanking call. It is passed alongside the current score to
	 * Ranking.saveBestLocal.
	 */
	private int pointsSaved;
	/**
	 * Tick counter. Each time it passes 250, ten points are added.
	 */
	private int pointsSec;

	/**
	 * Smoothed horizontal position that follows the player, updated by moveCameraToPlayer and
	 * exposed only through getCameraX.
	 */
	private float cameraX;

	/**
	 * Number of touches counted toward movement in the current input pass. Movement happens only
	 * when this is one or two.
	 */
	private int moveFingers;
	/**
	 * Movement target in 1080 by 1920 space: either the single movement touch, or that touch
	 * averaged with a second one.
	 */
	private Vector2 move;
	/**
	 * Each live list has a trash counterpart. Removed objects go into the trash list so that the
	 * matching getXFromTrash method can return them to spawners.
	 */
	private ArrayList<Unit> bulletsP;
	private ArrayList<Unit> bulletsPTrash;
	/**
	 * Cells indexed as [column][row]. getSpacesX returns the first dimension (6) and getSpacesY
	 * the second (9). Spawning only ever checks row 0.
	 */
	private Unit[][] enemySpaces;
	private ArrayList<Unit> enemies;
	private ArrayList<Unit> enemiesTrash;
	private ArrayList<Unit> bulletsE;
	private ArrayList<Unit> bulletsETrash;
	private ArrayList<Unit> items;
	private ArrayList<Unit> itemsTrash;
	private ArrayList<Particle> effects;
	private ArrayList<Particle> effectsTrash;

	// Made once and reused for every direction computed here
	private Vector2 v2Temp = new Vector2();

	/**
	 * Created on the first doPause and reused after that.
	 */
	private SubPause subPause;
	private SubLose subLose;

	/**
	 * Cleared by pause. resume reads it only while fpsController is still null.
	 */
	private boolean canLoadSavedGame;

	private GamePlayLessonsController lessonsController;

	/**
	 * Sets the spawn, fade and input state to fresh-game values. The player and the FPS controller
	 * are created later, in resume.
	 */
	public GamePlay(Sector14Main game)
	{
		super(game, "game play", 500, 500);

		backgroundAlpha = 0;
		background = Backgrounds.City;
		backgroundFuture = Backgrounds.None;

		scenarioColor = new Color(1, 1, 1, 1);

		autoSave = 10;
		playerRevived = false;

		enemiesCooldown = -250;
		enemiesCooldownCount = 100;
		enemiesLevel = 0;
		enemiesLevelPlus = 0;

		moveFingers = 0;
		move = new Vector2();

		canLoadSavedGame = true;

		bulletsP = new ArrayList<Unit>();
		bulletsPTrash = new ArrayList<Unit>();
		enemySpaces = new Unit[6][9]; // 6 cols and 9 rows
		enemies = new ArrayList<Unit>();
		enemiesTrash = new ArrayList<Unit>();
		bulletsE = new ArrayList<Unit>();
		bulletsETrash = new ArrayList<Unit>();
		items = new ArrayList<Unit>();
		itemsTrash = new ArrayList<Unit>();
		effects = new ArrayList<Particle>();
		effectsTrash = new ArrayList<Particle>();

		lessonsController = new GamePlayLessonsController(this);
	}

	public float getCameraX()
	{
		return cameraX;
	}

	/**
	 * Setup runs only while no FPS controller exists. It builds a new Tank, restores the saved
	 * session when allowed, snaps the camera straight to the player (accuracy 0 means no easing),
	 * and only then creates the FPS controller. Any later resume therefore leaves the running
	 * session untouched.
	 */
	@Override
	public void resume()
	{
		if (fpsController == null)
		{
			player = new Tank(this);
			if (canLoadSavedGame)
				load();
			moveCameraToPlayer(0);

			fpsController = new FPSController();
		}
	}

	/**
	 * The pause overlay is shown first, then the session is written, then canLoadSavedGame is
	 * cleared so that resume never calls load after this point.
	 */
	@Override
	public void pause()
	{
		doPause();
		save();
		canLoadSavedGame = false;
	}

	/**
	 * Advances every object by one tick. Each list is walked backwards so that remove(i) never
	 * shifts an element that has not been visited yet. Objects whose forceRecicle returns true
	 * move to their trash list, with the same side effects that processUnitsInteractions applies
	 * to dead ones.
	 */
	public void processPreUpdate()
	{
		player.update();
		for (int i = bulletsP.size() - 1; i >= 0; i--)
		{
			Unit b = bulletsP.get(i);
			b.update();
			if (b.forceRecicle())
			{
				// Only TankSmall units explode when leaving the player list. Other player shots
				// vanish silently.
				if (b instanceof TankSmall)
					addExplosion(b, true, false);
				bulletsPTrash.add(bulletsP.remove(i));
			}
		}
		for (int i = enemies.size() - 1; i >= 0; i--)
		{
			Unit e = enemies.get(i);
			e.update();
			if (e.forceRecicle())
			{
				// Enemies leaving this way explode with an item drop, and their maximum life is
				// added to the score, exactly as when they are killed by shots.
				addExplosion(e, true, true);
				((Dummy) e).setTarget(-1, -1);
				points += e.getLifeMax();
				enemiesTrash.add(enemies.remove(i));
			}
		}
		for (int i = bulletsE.size() - 1; i >= 0; i--)
		{
			Unit b = bulletsE.get(i);
			b.update();
			if (b.forceRecicle())
				bulletsETrash.add(bulletsE.remove(i));
		}
		for (int i = items.size() - 1; i >= 0; i--)
		{
			Unit b = items.get(i);
			b.update();
			if (b.forceRecicle())
				itemsTrash.add(items.remove(i));
		}
		// Effects are stepped with a fixed amount of 1 and retired once their life is 0 or less.
		for (int i = effects.size() - 1; i >= 0; i--)
		{
			Particle p = effects.get(i);
			p.update(1);
			if (p.getLife() <= 0)
				effectsTrash.add(effects.remove(i));
		}
		// If any one trash list grows past 100 entries, all five are emptied together and a
		// collection is requested. This caps the memory held for reuse, at the cost of fresh
		// allocations afterwards.
		if (bulletsPTrash.size() > 100 || enemiesTrash.size() > 100 || bulletsETrash.size() > 100
			|| itemsTrash.size() > 100 || effectsTrash.size() > 100)
		{
			bulletsPTrash.clear();
			enemiesTrash.clear();
			bulletsETrash.clear();
			itemsTrash.clear();
			effectsTrash.clear();
			System.gc();
		}
	}

	/**
	 * Never replaces a sub-screen that is already shown, so touching pause while the lose overlay
	 * is up does nothing.
	 */
	private void doPause()
	{
		if (subPause == null)
			subPause = new SubPause(this);
		if (getSubScreen() == null)
			setSubScreen(subPause);
	}

	/**
	 * Up to five touch slots are read. The first two active touches are averaged in screen pixels
	 * and any later ones are ignored; the point is then scaled to 1080 by 1920. The pause and
	 * ability buttons react only when exactly one touch is present, and with three or more touches
	 * nothing happens at all.
	 */
	private void processPlayabilityV1()
	{
		moveFingers = 0;
		if (game().getPlayability().hasFinger())
		{
			for (int i = 0; i < 5; i++)
			{
				if (game().getPlayability().hasFinger(i))
				{
					Vector2 finger = game().getPlayability().getFingerPosition(i);
					moveFingers++;
					if (moveFingers == 1)
					{
						move.x = finger.x;
						move.y = finger.y;
					}
					else if (moveFingers == 2)
					{
						move.x = (move.x + finger.x) / 2f;
						move.y = (move.y + finger.y) / 2f;
					}
				}
			}
			// Scaling after averaging is equivalent to scaling each touch first. For example, on a
			// 540-pixel-wide screen, x = 270 becomes 540.
			move.x = move.x / Gdx.graphics.getWidth() * 1080;
			move.y = move.y / Gdx.graphics.getHeight() * 1920;

			// The top-right 150 by 150 corner pauses. The bottom 140 rows hold four 130-wide zones
			// starting at x = 555, which call addRocket, addWeaponLevel, addShield and heal in
			// turn. The bounds are exclusive, so x = 700 lands in the second zone, while x = 685
			// exactly matches none.
			if (moveFingers == 1 && move.x > 1080 - 150 && move.y < 150)
				doPause();
			else if (moveFingers == 1 && move.y > 1920 - 140)
			{
				if (move.x > 555 && move.x < 555 + 130)
					player.addRocket();
				else if (move.x > 555 + 130 && move.x < 555 + 260)
					player.addWeaponLevel();
				else if (move.x > 555 + 260 && move.x < 555 + 390)
					player.addShield();
				else if (move.x > 555 + 390 && move.x < 555 + 520)
					player.heal();
			}
			else if (moveFingers >= 1 && moveFingers <= 2)
			{
				// --// Experimental touchable code
				boolean itemTouched = false;
				// Every touchable item is offered the point, even after one has accepted it. The
				// results are OR-ed, so movement is skipped if any item accepted the touch.
				for (int i = 0; i < items.size(); i++)
				{
					Unit item = items.get(i);
					if (item instanceof ItemTouchable)
						itemTouched |= ((ItemTouchable) item).touch(move.x, move.y);
				}
				// Check if a item was touched. If it is not, move the player
				// --// Code for moving player
				if (!itemTouched)
					if (player.getPosition().x + player.getPosition().getWidth() / 3f > move.x)
						player.getVelocity().x = -12.5f;
					else if (player.getPosition().x + player.getPosition().getWidth() / 3f * 2f < move.x)
						player.getVelocity().x = +12.5f;
					else
						player.getVelocity().x = 0f;
			}
		}
	}

	/**
	 * Uses the same zones as processPlayabilityV1, but each touch is scaled and tested on its own,
	 * so several touches can trigger buttons in the same pass. Only touches that hit neither a
	 * zone nor a touchable item count toward movement. A third such touch raises moveFingers to 3,
	 * and then the player is not steered in that pass.
	 */
	private void processPlayabilityV2()
	{
		moveFingers = 0;
		if (game().getPlayability().hasFinger())
		{
			for (int i = 0; i < 5; i++)
			{
				if (game().getPlayability().hasFinger(i))
				{
					float fingerX = game().getPlayability().getFingerPosition(i).x;
					float fingerY = game().getPlayability().getFingerPosition(i).y;
					float correctFingerX = fingerX / Gdx.graphics.getWidth() * 1080;
					float correctFingerY = fingerY / Gdx.graphics.getHeight() * 1920;

					if (correctFingerX > 1080 - 150 && correctFingerY < 150)
						doPause();
					else if (correctFingerY > 1920 - 140)
					{
						if (correctFingerX > 555 && correctFingerX < 555 + 130)
							player.addRocket();
						else if (correctFingerX > 555 + 130 && correctFingerX < 555 + 260)
							player.addWeaponLevel();
						else if (correctFingerX > 555 + 260 && correctFingerX < 555 + 390)
							player.addShield();
						else if (correctFingerX > 555 + 390 && correctFingerX < 555 + 520)
							player.heal();
					}
					else
					{
						// --// Experimental touchable code
						boolean itemTouched = false;
						for (int j = 0; j < items.size(); j++)
						{
							Unit item = items.get(j);
							if (item instanceof ItemTouchable)
								itemTouched |= ((ItemTouchable) item).touch(correctFingerX, correctFingerY);
						}
						// Check if a item was touched. If it is not, move the
						// player
						// --// Code for moving player
						if (!itemTouched)
						{
							moveFingers++;
							if (moveFingers == 1)
							{
								move.x = correctFingerX;
								move.y = correctFingerY;
							}
							else if (moveFingers == 2)
							{
								move.x = (move.x + correctFingerX) / 2f;
								move.y = (move.y + correctFingerY) / 2f;
							}
						}
					}
				}
			}
			// Steers with the same velocity rule and dead zone as processPlayabilityV1, using the
			// averaged point of the movement touches only.
			if (moveFingers >= 1 && moveFingers <= 2)
				if (player.getPosition().x + player.getPosition().getWidth() / 3f > move.x)
					player.getVelocity().x = -12.5f;
				else if (player.getPosition().x + player.getPosition().getWidth() / 3f * 2f < move.x)
					player.getVelocity().x = +12.5f;
				else
					player.getVelocity().x = 0f;
		}
	}

	/**
	 * This is the input scheme that update calls. Touch handling matches processPlayabilityV2, but
	 * instead of setting a velocity it eases the player's x toward the movement point every tick.
	 */
	private void processPlayabilityV3()
	{
		moveFingers = 0;
		if (game().getPlayability().hasFinger())
		{
			for (int i = 0; i < 5; i++)
			{
				if (game().getPlayability().hasFinger(i))
				{
					float fingerX = game().getPlayability().getFingerPosition(i).x;
					float fingerY = game().getPlayability().getFingerPosition(i).y;
					float correctFingerX = fingerX / Gdx.graphics.getWidth() * 1080;
					float correctFingerY = fingerY / Gdx.graphics.getHeight() * 1920;

					// The pause and ability methods are called on every tick while a finger rests
					// on their zone, not once per tap.
					if (correctFingerX > 1080 - 150 && correctFingerY < 150)
						doPause();
					else if (correctFingerY > 1920 - 140)
					{
						if (correctFingerX > 555 && correctFingerX < 555 + 130)
							player.addRocket();
						else if (correctFingerX > 555 + 130 && correctFingerX < 555 + 260)
							player.addWeaponLevel();
						else if (correctFingerX > 555 + 260 && correctFingerX < 555 + 390)
							player.addShield();
						else if (correctFingerX > 555 + 390 && correctFingerX < 555 + 520)
							player.heal();
					}
					else
					{
						// --// Experimental touchable code
						boolean itemTouched = false;
						for (int j = 0; j < items.size(); j++)
						{
							Unit item = items.get(j);
							if (item instanceof ItemTouchable)
								itemTouched |= ((ItemTouchable) item).touch(correctFingerX, correctFingerY);
						}
						// Check if a item was touched. If it is not, move the
						// player
						// --// Code for moving player
						if (!itemTouched)
						{
							moveFingers++;
							if (moveFingers == 1)
							{
								move.x = correctFingerX;
								move.y = correctFingerY;
							}
							else if (moveFingers == 2)
							{
								move.x = (move.x + correctFingerX) / 2f;
								move.y = (move.y + correctFingerY) / 2f;
							}
						}
					}
				}
			}
			// Moves a quarter of the way toward move.x minus 90 each tick. For example, from x =
			// 100 with move.x = 590 the target is 500, so x becomes (300 + 500) / 4 = 200.
			if (moveFingers >= 1 && moveFingers <= 2)
				player.getPosition().x = (player.getPosition().x * 3 + move.x - (180 / 2)) / 4;
		}
	}

	/**
	 * Resolves collisions first and removes dead objects afterwards, so nothing is removed while
	 * the lists are being scanned. Each player shot hits at most one enemy; a shot that survives
	 * can then hit at most one enemy shot. Every item touching the player is cast to ItemProcess,
	 * so each object kept in items must implement it.
	 */
	private void processUnitsInteractions()
	{
		for (int i = 0; i < bulletsP.size(); i++)
		{
			Unit b = bulletsP.get(i);
			for (int j = 0; j < enemies.size(); j++)
			{
				Unit e = enemies.get(j);
				if (b.isColliding(e))
				{
					e.takeDamage(b.getDamage());
					// A life of 0 marks the shot for the sweep at the end of this method, and the
					// check below skips it.
					b.setLife(0);
					addSpark(b, e, false);

					// add energy according to boss or not
					if (e instanceof Dummy)
					{
						// If enemy is boss add item!
						if (((Dummy) e).isBoss())
							if (Util.randInt(50) == 0)
								addEnergy(b.getPosition().x + b.getPosition().width / 2,
									b.getPosition().y + b.getPosition().height / 2, 1, false);
					}
					break;
				}
			}
			if (b.getLife() > 0)
			{
				for (int j = 0; j < bulletsE.size(); j++)
				{
					Unit bb = bulletsE.get(j);
					if (b.isColliding(bb))
					{
						// The enemy shot always loses one life. The player shot also loses one
						// unless the player is piercing, in which case it keeps travelling and can
						// hit again on later ticks.
						bb.setLife(bb.getLife() - 1);
						if (!player.isPiercing())
							b.setLife(b.getLife() - 1);
						addSpark(b, bb, false);
						if (!player.isPiercing())
						{
							addSpark(bb, b, true);
							// Without piercing, an energy drop needs randInt(5) to yield 0 and a
							// reverse spark is also added. With piercing, the drop needs
							// randInt(10) to yield 0.
							if (Util.randInt(5) == 0)
								addEnergy(b.getPosition().x + b.getPosition().width / 2,
									b.getPosition().y + b.getPosition().height / 2, 1, false);
						}
						else if (Util.randInt(10) == 0)
							addEnergy(b.getPosition().x + b.getPosition().width / 2,
								b.getPosition().y + b.getPosition().height / 2, 1, false);
						break;
					}
				}
			}
		}
		for (int j = 0; j < bulletsE.size(); j++)
		{
			Unit bb = bulletsE.get(j);
			// Only the first enemy shot found touching the player in a pass deals damage; any
			// others stay alive and can hit on the next tick.
			if (bb.getLife() > 0 && bb.isColliding(player))
			{
				player.takeDamage(bb.getDamage());
				bb.setLife(0);
				addSpark(bb, player, true);
				break;
			}
		}
		for (int j = 0; j < items.size(); j++)
		{
			Unit item = items.get(j);
			// process runs on every pass while an item overlaps the player. Whether the item goes
			// away depends on its life reaching 0 in the sweep below.
			if (item.isColliding(player))
				((ItemProcess) item).process(player);
		}

		// When all collisions are processed, delete bullets with 0 life
		for (int i = bulletsP.size() - 1; i >= 0; i--)
			if (bulletsP.get(i).getLife() == 0 || bulletsP.get(i).getPosition().y < -200
				|| bulletsP.get(i).getPosition().y > 2000 + 120)
			{
				if (bulletsP.get(i) instanceof TankSmall)
					addExplosion(bulletsP.get(i), true, false);
				bulletsPTrash.add(bulletsP.remove(i));
			}
		for (int i = enemies.size() - 1; i >= 0; i--)
			if (enemies.get(i).getLife() == 0)
			{
				addExplosion(enemies.get(i), true, true);
				((Dummy) enemies.get(i)).setTarget(-1, -1);
				// A kill is worth the enemy's maximum life in points, the same rule that
				// processPreUpdate uses.
				points += enemies.get(i).getLifeMax();
				enemiesTrash.add(enemies.remove(i));
			}
		for (int i = bulletsE.size() - 1; i >= 0; i--)
			if (bulletsE.get(i).getLife() == 0 || bulletsE.get(i).getPosition().y < -200
				|| bulletsE.get(i).getPosition().y > 2000 + 120)
				bulletsETrash.add(bulletsE.remove(i));
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).getLife() == 0 || items.get(i).getPosition().y < -200
				|| items.get(i).getPosition().y > 2000 + 20)
				itemsTrash.add(items.remove(i));
	}

	/**
	 * Called once per tick. A spawn is attempted when the cooldown has run out or when fewer than
	 * three enemies are alive. A random column is chosen, and the attempt is dropped if row 0 of
	 * that column is already claimed. enemiesCooldownCount then decides between the stage change,
	 * a boss spawn and a normal spawn.
	 */
	public void processScenario()
	{
		enemiesCooldown--;
		if (enemiesCooldown <= 0 || enemies.size() < 3)
		{
			int xModel = Util.randInt(getSpacesX());
			if (getEnemies(xModel, 0) == null)
			{
				// Stage change. After the boss spawned at count 25 drops the count to 24, every
				// attempt lands here. As long as a boss is alive nothing spawns; once none is
				// left, the stage advances, the spawn counters reset and a new backdrop is
				// scheduled.
				if (enemiesCooldownCount == 24 && enemiesLevel < 10)
				{
					boolean bossFound = false;
					for (int e = 0; e < enemies.size(); e++)
						if (((Dummy) enemies.get(e)).isBoss())
						{
							bossFound = true;
							break;
						}
					if (!bossFound)
					{
						enemiesCooldownCount = 100;
						enemiesCooldown = -250;
						enemiesLevel++;
						// enemiesLevel is at most 10 after the increment, because the branch
						// requires it to be under 10 beforehand. So stages 1 to 9 get Desert
						// through Volcanoe, and stage 10 gets City (10 % 10 = 0).
						switch (enemiesLevel % 10)
						{
							case 1:
								setBackground(Backgrounds.Desert);
								break;
							case 2:
								setBackground(Backgrounds.Dock);
								break;
							case 3:
								setBackground(Backgrounds.Excavation);
								break;
							case 4:
								setBackground(Backgrounds.Forest);
								break;
							case 5:
								setBackground(Backgrounds.GrassLand);
								break;
							case 6:
								setBackground(Backgrounds.Hill);
								break;
							case 7:
								setBackground(Backgrounds.Rocks);
								break;
							case 8:
								setBackground(Backgrounds.RockyMountain);
								break;
							case 9:
								setBackground(Backgrounds.Volcanoe);
								break;
							default:
								setBackground(Backgrounds.City);
								break;
						}
						if (Configurations.isFXsOn())
						{
							game().getAssets().sounds.getSndStageClear().stop();
							game().getAssets().sounds.getSndStageClear().play(1f, 1f, 1f);
						}
					}
				}
				else if ((enemiesCooldownCount > 25)
					|| (enemiesCooldownCount <= 25 && xModel < getSpacesX() - 1 && getEnemies(xModel + 1, 0) == null))
				{
					// A trashed Dummy is reused when one is available. reset and setLevel below
					// overwrite its type and strength.
					Dummy e = (Dummy) getEnemiesFromTrash(Dummy.class);
					if (e == null)
						e = new Dummy(this);

					if (enemiesLevel < 10)
					{
						// Below stage 10, a count of 25 or less spawns only bosses. Otherwise a
						// cooldown above 200 picks strong units and anything lower picks plain
						// units. Bosses get level 0 for stages 0 to 3, 5 for stages 4 to 7, and 10
						// for stages 8 and 9.
						e.reset(enemiesCooldownCount <= 25 ? Dummy.ResetType.OnlyBoss : ((enemiesCooldown) > 200
							? Dummy.ResetType.OnlyUnitsStrong : Dummy.ResetType.OnlyUnits));
						if (e.isBoss())
							e.setLevel(enemiesLevel <= 3 ? 0 : enemiesLevel <= 7 ? 5 : 10);
						else
							e.setLevel(enemiesLevel);
					}
					else
					{
						// From stage 10 on the type is unrestricted. Instead of changing stage,
						// the count is reset to 100 whenever it is 26 or below at spawn time, and
						// enemiesLevelPlus goes up by one.
						e.reset(Dummy.ResetType.Any);
						if (enemiesCooldownCount <= 26)
						{
							enemiesCooldownCount = 100;
							enemiesLevelPlus++;
						}
						e.setLevel(enemiesLevel);
					}
					// Columns are 1080 / 6 = 180 wide. Column 2, for example, starts at 360, and
					// the spawn point is shifted by randInt(100) - 50.
					e.getPosition().x = 1080 / getSpacesX() * xModel + Util.randInt(100) - 50;
					e.setTarget(xModel, 0);
					if (enemiesLevelPlus > 0)
						e.setLife(e.getLife() * (1 + (float) enemiesLevelPlus / 10f));
					enemies.add(e);

					if (e.isBoss() && Configurations.isFXsOn())
					{
						game().getAssets().sounds.getSndNewBoss().stop();
						// Pan is (centre x - 540) / 1080, giving -0.5 at the left edge, 0 in the
						// middle and 0.5 at the right.
						game().getAssets().sounds.getSndNewBoss().play(1f, 1f,
							(e.getPosition().x + e.getPosition().width / 2 - 1080 / 2) / 1080f);
					}
					// Integer halving: a count of 100 adds 50 and a count of 99 adds 49. The count
					// then drops, so each spawn buys slightly less waiting time than the one
					// before.
					enemiesCooldown += enemiesCooldownCount / 2;
					enemiesCooldownCount--;
				}
			}
		}
	}

	/**
	 * Runs once per update, after the fixed ticks. The camera is eased first. Then, if the score
	 * changed, the session is saved when the thousands figure changed and the FPS controller's
	 * idle value is at least autoSave. For example, going from 1990 to 2010 qualifies, since 1
	 * differs from 2.
	 */
	private void processCameraChanges()
	{
		moveCameraToPlayer(4);
		if (pointsIntInStr != points)
		{
			if (pointsIntInStr / 1000 != points / 1000
				&& fpsController.getIdle() >= autoSave)
			{
				autoSave = 10;
				save();
			}
			else
				autoSave--;
			pointsIntInStr = points;
			pointsStr = "" + pointsIntInStr;
		}
	}

	/**
	 * Weighted average: the new value is (old × accuracy + target) / (accuracy + 1), where target
	 * is the player's x minus 24. With accuracy 4, an old value of 0 and a target of 100, the
	 * camera moves to 20, a fifth of the way.
	 */
	private void moveCameraToPlayer(int accuracy)
	{
		cameraX = ((cameraX * accuracy) + player.getPosition().x - 1080f / 45f) / (float) (accuracy + 1);
	}

	/**
	 * Per-frame entry point. It keeps the frame pacing, counts down the static sound timers, then
	 * runs as many fixed ticks as the FPS controller asks for, but never more than five, which
	 * caps catch-up after a stall. Each tick runs in this order: advance, input, collisions, loss
	 * check, scenario, time score.
	 */
	@Override
	public void update()
	{
		fpsController.keepFPS();
		lessonsController.update();
		if (newItemSoundTimer > 0)
			newItemSoundTimer--;
		if (Weapon.fireSoundTimer > 0)
			Weapon.fireSoundTimer--;
		if (ItemEnergy.itemSoundTimer > 0)
			ItemEnergy.itemSoundTimer--;
		if (ItemGenerator.itemSoundTimer > 0)
			ItemGenerator.itemSoundTimer--;
		for (int i = 0; i < fpsController.updateCount() && i < 5; i++)
		{
			processPreUpdate();
			processPlayabilityV3();
			processUnitsInteractions();
			// The loss check comes after collisions, so damage from this same tick counts. It
			// breaks out before more enemies spawn, and it deletes the save so that a lost run
			// cannot be loaded again.
			if (player.getLife() <= 0)
			{
				saveRanking();
				GA.getInstance().event("game play", "game event", "lose",
					"player has revived:" + playerRevived, getPoints());
				subLose = new SubLose(this);
				setSubScreen(subLose);
				deleteSave();
				break;
			}
			processScenario();

			pointsSec++;
			// Subtracting 250 instead of resetting to 0 keeps the remainder. The first bonus
			// arrives after 251 ticks and each one after that every 250 ticks.
			if (pointsSec > 250)
			{
				pointsSec -= 250;
				points += 10;
			}
		}
		processCameraChanges();
	}

	/**
	 * The account id and name stay empty strings unless the controller exists and reports a
	 * non-empty id. pointsSaved is set to the current score afterwards, so the next call passes
	 * both values as equal unless the score has moved on.
	 */
	private void saveRanking()
	{
		String facebookId = "";
		String facebookName = "";
		FacebookController facebook = game().getFacebookController();
		if (facebook != null && game().getFacebookController().getFacebookId() != null
			&& game().getFacebookController().getFacebookId().length() > 0)
		{
			facebookId = game().getFacebookController().getFacebookId();
			facebookName = game().getFacebookController().getFacebookName();
		}
		Ranking.saveBestLocal(getPoints(), pointsSaved, facebookId, facebookName);

		pointsSaved = getPoints();
	}

	/**
	 * Draw order sets the layering: backdrop, then units, then the HUD on top.
	 */
	@Override
	public void render(SpriteBatch batch)
	{
		renderBackground(batch);
		renderUnits(batch);
		renderMenu(batch);
	}

	/**
	 * Picks the sky, ground and tile textures for the current backdrop, with None falling back to
	 * City. It then steps the fade, draws with alpha equal to backgroundAlpha, overlays the stage
	 * title while its countdown runs, draws the score, and finally restores opaque white for the
	 * later draws. Because the fade is stepped here, its speed follows the render rate rather than
	 * the tick rate.
	 */
	private void renderBackground(SpriteBatch batch)
	{
		Texture texBackgroundSky;
		Texture texBackgroundGround;
		Texture texBackgroundTile;

		switch (background)
		{
			case City:
				texBackgroundSky = game().getAssets().background.getTexCitySky();
				texBackgroundGround = game().getAssets().background.getTexCityGround();
				texBackgroundTile = game().getAssets().background.getTexCityBack();
				break;
			case Desert:
				texBackgroundSky = game().getAssets().background.getTexDesertSky();
				texBackgroundGround = game().getAssets().background.getTexDesertGround();
				texBackgroundTile = game().getAssets().background.getTexDesertBack();
				break;
			case Dock:
				texBackgroundSky = game().getAssets().background.getTexDockSky();
				texBackgroundGround = game().getAssets().background.getTexDockGround();
				texBackgroundTile = game().getAssets().background.getTexDockBack();
				break;
			case Excavation:
				texBackgroundSky = game().getAssets().background.getTexExcavationSky();
				texBackgroundGround = game().getAssets().background.getTexExcavationGround();
				texBackgroundTile = game().getAssets().background.getTexExcavationBack();
				break;
			case Forest:
				texBackgroundSky = game().getAssets().background.getTexForestSky();
				texBackgroundGround = game().getAssets().background.getTexForestGround();
				texBackgroundTile = game().getAssets().background.getTexForestBack();
				break;
			case GrassLand:
				texBackgroundSky = game().getAssets().background.getTexGrasslandSky();
				texBackgroundGround = game().getAssets().background.getTexGrasslandGround();
				texBackgroundTile = game().getAssets().background.getTexGrasslandBack();
				break;
			case Hill:
				texBackgroundSky = game().getAssets().background.getTexHillSky();
				texBackgroundGround = game().getAssets().background.getTexHillGround();
				texBackgroundTile = game().getAssets().background.getTexHillBack();
				break;
			case Rocks:
				texBackgroundSky = game().getAssets().background.getTexRocksSky();
				texBackgroundGround = game().getAssets().background.getTexRocksGround();
				texBackgroundTile = game().getAssets().background.getTexRocksBack();
				break;
			case RockyMountain:
				texBackgroundSky = game().getAssets().background.getTexRockyMountainSky();
				texBackgroundGround = game().getAssets().background.getTexRockyMountainGround();
				texBackgroundTile = game().getAssets().background.getTexRockyMountainBack();
				break;
			case Volcanoe:
				texBackgroundSky = game().getAssets().background.getTexVolcanoeSky();
				texBackgroundGround = game().getAssets().background.getTexVolcanoeGround();
				texBackgroundTile = game().getAssets().background.getTexVolcanoeBack();
				break;
			default:
				texBackgroundSky = game().getAssets().background.getTexCitySky();
				texBackgroundGround = game().getAssets().background.getTexCityGround();
				texBackgroundTile = game().getAssets().background.getTexCityBack();
				break;
		}
		// While a change is pending, alpha falls. When it reaches 0 the pending backdrop becomes
		// current, and later renders raise alpha again. Only when the fade-in reaches 1 are the
		// title strings built, so the stage shown is enemiesLevel + 1 at that moment.
		if (backgroundFuture != Backgrounds.None)
		{
			backgroundAlpha -= 0.025f;
			if (backgroundAlpha <= 0)
			{
				backgroundAlpha = 0f;
				background = backgroundFuture;
				backgroundFuture = Backgrounds.None;
			}
		}
		else if (backgroundAlpha < 1)
		{
			backgroundAlpha += 0.025f;
			if (backgroundAlpha >= 1)
			{
				backgroundAlpha = 1;
				scenarioLevelName = Visual.Lang.getInstance().getString("Stage") + " " + (enemiesLevel + 1);
				scenarioName = Visual.Lang.getInstance().getString(background.name());
				scenarioNameShow = 150 + 75;
			}
		}
		batch.setColor(1, 1, 1, backgroundAlpha);
		// The sky covers y 0 to 1780 in two pieces: the first 780 source rows unflipped, then the
		// whole texture stretched over 1000 rows and flipped vertically. The ground strip takes
		// the last 140 rows.
		batch.draw(texBackgroundSky, 0, 0, 1080, 780, 0, 0, texBackgroundSky.getWidth(), 780,
			false, false);
		batch.draw(texBackgroundSky, 0, 780, 1080, 1000, 0, 0, texBackgroundSky.getWidth(), texBackgroundSky.getHeight(),
			false, true);
		batch.draw(texBackgroundGround, 0, 1920 - 140, 1080, 140, 0, 0, texBackgroundGround.getWidth(),
			texBackgroundGround.getHeight(), false, true);

		// Tiles repeat across the 1080-pixel width, just above the ground strip. The last tile is
		// cropped in both destination and source width: with a 400-wide tile, tiles sit at 0 and
		// 400 and the one at 800 is cut to 280.
		for (int x = 0; x < 1080; x += texBackgroundTile.getWidth())
			if (texBackgroundTile.getWidth() + x > 1080)
			{
				int newWidth = texBackgroundTile.getWidth() - ((texBackgroundTile.getWidth() + x) - 1080);
				batch.draw(texBackgroundTile, x, 1920 - 140
					- texBackgroundTile.getHeight(), newWidth, texBackgroundTile.getHeight(), 0, 0, newWidth,
					texBackgroundTile.getHeight(), false, true);
			}
			else
				batch.draw(texBackgroundTile, x, 1920 - 140 - texBackgroundTile.getHeight(), texBackgroundTile.getWidth(),
					texBackgroundTile.getHeight(), 0, 0, texBackgroundTile.getWidth(), texBackgroundTile.getHeight(),
					false, true);

		if (scenarioNameShow > 0)
		{
			// The countdown runs from 225 down to 1. At 225 the alpha is 0, at 213 it is 0.48,
			// from 200 down to 25 it is 1, and at 10 it is 0.4.
			scenarioColor.a = (scenarioNameShow >= 25) ? (scenarioNameShow <= 200) ? 1
				: (25 - (scenarioNameShow - 200)) / 25f : scenarioNameShow / 25f;
			Visual.Text.getInstance().render(batch, scenarioLevelName, scenarioColor, 48f / game().getDelta(), 1080 / 2,
				860, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
			Visual.Text.getInstance().render(batch, scenarioName, scenarioColor, 48f * 2 / game().getDelta(), 1080 / 2,
				960, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
			scenarioNameShow--;

		}

		Visual.Text.getInstance().render(batch, pointsStr, Color.LIGHT_GRAY, 46f / game().getDelta(), 1000, 20,
			Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);

		batch.setColor(1, 1, 1, 1);
	}

	private void renderUnits(SpriteBatch batch)
	{
		// Player and units are drawn at their own positions. cameraX is not applied here.
		player.render(batch);
		for (int i = 0; i < bulletsP.size(); i++)
			bulletsP.get(i).render(batch);

		for (int i = 0; i < enemies.size(); i++)
			enemies.get(i).render(batch);

		for (int i = 0; i < bulletsE.size(); i++)
			bulletsE.get(i).render(batch);

		for (int i = 0; i < items.size(); i++)
			items.get(i).render(batch);

		for (int i = 0; i < effects.size(); i++)
			effects.get(i).render(batch);
	}

	/*
	 * Render the in-game menu: pause button, life and energy bars, passive
	 * upgrades (darkened when not owned) and the ability buttons (shaded while
	 * not usable)
	 */
	private void renderMenu(SpriteBatch batch)
	{
		// Menu squares
		batch.draw(game().getAssets().menu.getTexSquareOff(), 1080 - game().getAssets().menu.getTexSquareOff().getWidth(), 0,
			game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(), 0, 0,
			game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(),
			false, true);
		// Two copies of the bar texture: one 11 pixels right of the square's left edge, one 11
		// pixels left of the screen's right edge.
		batch.draw(game().getAssets().menu.getTexPauseBar(),
			1080 - game().getAssets().menu.getTexSquareOff().getWidth() + 11, 11,
			game().getAssets().menu.getTexPauseBar().getWidth(), game().getAssets().menu.getTexPauseBar().getHeight(), 0, 0,
			game().getAssets().menu.getTexPauseBar().getWidth(), game().getAssets().menu.getTexPauseBar().getHeight(),
			false, true);
		batch.draw(game().getAssets().menu.getTexPauseBar(),
			1080 - game().getAssets().menu.getTexPauseBar().getWidth() - 11, 11,
			game().getAssets().menu.getTexPauseBar().getWidth(), game().getAssets().menu.getTexPauseBar().getHeight(), 0, 0,
			game().getAssets().menu.getTexPauseBar().getWidth(), game().getAssets().menu.getTexPauseBar().getHeight(),
			false, true);

		// Life bar
		batch.draw(game().getAssets().menu.getTexLifeBar(), 10, 1920 - 117, game().getAssets().menu.getTexLifeBar().getWidth(),
			game().getAssets().menu.getTexLifeBar().getHeight(), 0, 0, game().getAssets().menu.getTexLifeBar().getWidth(),
			game().getAssets().menu.getTexLifeBar().getHeight(), false, true);
		// One point per remaining life, up to lifeMax. Each point is offset from the last by its
		// own width plus 6.
		for (int i = 0; i < player.getLifeMax(); i++)
		{
			if (i >= player.getLife())
				break;
			batch.draw(game().getAssets().menu.getTexLifePoint(), 20 + 10 + (6 +
				game().getAssets().menu.getTexLifePoint().getWidth())
				* i, 1920 - 101, game().getAssets().menu.getTexLifePoint().getWidth(), game().getAssets().menu.getTexLifePoint().getHeight(),
				0, 0, game().getAssets().menu.getTexLifePoint().getWidth(), game().getAssets().menu.getTexLifePoint().getHeight(), false,
				true);
		}

		// Energy bar
		batch.draw(game().getAssets().menu.getTexEnergyBar(), 10 + 8, 1920 - 37, game().getAssets().menu.getTexEnergyBar().getWidth(),
			game().getAssets().menu.getTexEnergyBar().getHeight(), 0, 0, game().getAssets().menu.getTexEnergyBar().getWidth(),
			game().getAssets().menu.getTexEnergyBar().getHeight(), false, true);
		// One slot for every 10 points of maximum energy. Full slots use the on texture, and the
		// slot holding the remainder uses the off texture cropped to the remainder's share. For
		// example, energy 25 gives slots 0 and 1 full, slot 2 at half width, and the loop stops at
		// slot 3 because 30 is greater than 25.
		for (int i = 0; i < player.getEnergyMax() / 10f; i++)
		{
			if (i * 10 > player.getEnergy())
				break;
			if ((i + 1) * 10 <= player.getEnergy())
				batch.draw(game().getAssets().menu.getTexEnergyPoint(), 20 + 3 + (2 +
					game().getAssets().menu.getTexEnergyPoint().getWidth())
					* i, 1920 - 31, game().getAssets().menu.getTexEnergyPoint().getWidth(), game().getAssets().menu.getTexEnergyPoint().getHeight()
					- 4, 0, 0, game().getAssets().menu.getTexEnergyPoint().getWidth(), game().getAssets().menu.getTexEnergyPoint().getHeight(),
					false, true);
			else
				batch.draw(game().getAssets().menu.getTexEnergyPointOff(), 20 + 3 + (2 +
					game().getAssets().menu.getTexEnergyPoint().getWidth())
					* i, 1920 - 31, game().getAssets().menu.getTexEnergyPointOff().getWidth() * ((player.getEnergy() % 10) / 10),
					game().getAssets().menu.getTexEnergyPointOff().getHeight() - 4, 0, 0, (int) (game().getAssets().menu.getTexEnergyPointOff().getWidth() * ((player.getEnergy() % 10) / 10)),
					game().getAssets().menu.getTexEnergyPointOff().getHeight(), false, true);
		}

		// Upgrades required: passive
		batch.setColor(1, 1, 1, 1);
		// Passive upgrades are drawn at full colour when owned and tinted to a quarter brightness
		// otherwise. The colour is reset to white before each icon.
		if (player.getMagneticLevel() == 0)
			batch.setColor(0.25f, 0.25f, 0.25f, 1);
		batch.draw(game().getAssets().extras.getTexMagnet(), 428, 1790, 60, 60,
			0, 0, game().getAssets().extras.getTexMagnet().getWidth(), game().getAssets().extras.getTexMagnet().getHeight(), false, true);
		batch.setColor(1, 1, 1, 1);
		if (player.getEnergyLevel() == 0)
			batch.setColor(0.25f, 0.25f, 0.25f, 1);
		batch.draw(game().getAssets().geral.getTexBall(), 490, 1790, 60, 60, 0,
			0, game().getAssets().geral.getTexBall().getWidth(), game().getAssets().geral.getTexBall().getHeight(), false, true);
		batch.setColor(1, 1, 1, 1);
		if (!player.isPiercing())
			batch.setColor(0.25f, 0.25f, 0.25f, 1);
		batch.draw(game().getAssets().extras.getTexSpark(2), 428, 1852, 60, 60, 0,
			0, game().getAssets().extras.getTexSpark(2).getWidth(), game().getAssets().extras.getTexSpark(2).getHeight(), false,
			true);
		batch.setColor(1, 1, 1, 1);
		if (player.getRockets() == 0)
			batch.setColor(0.25f, 0.25f, 0.25f, 1);
		batch.draw(game().getAssets().extras.getTexRocket(), 490, 1852, 60,
			60, 0, 0, game().getAssets().extras.getTexRocket().getWidth(), game().getAssets().extras.getTexRocket().getHeight(),
			false, true);
		batch.setColor(1, 1, 1, 1);

		// Upgrades required: Rockets
		float ability = player.getEnergy() < 20 ? (player.getEnergy() / 20f) : 1;
		// Cooldown progress is 1 minus the remaining share, so 30 left out of 120 gives 0.75, and
		// no cooldown gives 1.
		float abilityCooldown = player.getAbilityCooldown() <= 0 ? 1
			: 1 - (float) player.getAbilityCooldown() / (float) player.getAbilityCooldownMax();
		// Each ability button fills according to the smaller of two ratios: energy against the
		// button's threshold (20 here) and cooldown progress. sizeModifier is the missing part.
		// For example, energy 15 with no cooldown gives 0.75, so sizeModifier is 0.25: the square
		// is drawn disabled and a half-transparent black band covers the first quarter of the
		// icon's height.
		float sizeModifier = 1 - Math.min(ability, abilityCooldown);
		// Button k from the right sits at 1080 - (10 + width) × k. This rocket button uses k = 4,
		// the leftmost of the four.
		if (sizeModifier == 0)
			batch.draw(game().getAssets().menu.getTexSquareButtonEnabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonEnabled().getWidth())
				* 4, 1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonEnabled().getWidth(), game().getAssets().menu.getTexSquareButtonEnabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonEnabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonEnabled().getHeight(), false, true);
		else
			batch.draw(game().getAssets().menu.getTexSquareButtonDisabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonDisabled().getWidth())
				* 4, 1920 - game().getAssets().menu.getTexSquareButtonDisabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonDisabled().getWidth(), game().getAssets().menu.getTexSquareButtonDisabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonDisabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonDisabled().getHeight(), false, true);
		batch.draw(game().getAssets().extras.getTexRocket(), 1080
			- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 3.5f - 10 - 30
			- game().getAssets().extras.getTexRocket().getWidth() / 2,
			1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
				- game().getAssets().extras.getTexRocket().getHeight() / 2, game().getAssets().extras.getTexRocket().getWidth(),
			game().getAssets().extras.getTexRocket().getHeight(), 0, 0, game().getAssets().extras.getTexRocket().getWidth(),
			game().getAssets().extras.getTexRocket().getHeight(), false, true);
		if (sizeModifier > 0)
		{
			batch.setColor(0, 0, 0, 0.5f);
			batch.draw(game().getAssets().extras.getTexRocket(), 1080 - game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 3.5f
				- 10 - 30 - game().getAssets().extras.getTexRocket().getWidth() / 2,
				1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
					- game().getAssets().extras.getTexRocket().getHeight() / 2,
				game().getAssets().extras.getTexRocket().getWidth(), (int) (game().getAssets().extras.getTexRocket().getHeight()
					* sizeModifier), 0, 0, game().getAssets().extras.getTexRocket().getWidth(),
				(int) (game().getAssets().extras.getTexRocket().getHeight() * sizeModifier), false, true);
			batch.setColor(1, 1, 1, 1);
		}

		// Upgrades required: lightning
		ability = player.getEnergy() < 30 ? (player.getEnergy() / 30f) : 1;
		abilityCooldown = player.getAbilityCooldown() <= 0 ? 1
			: 1 - (float) player.getAbilityCooldown() / (float) player.getAbilityCooldownMax();
		// The second button uses a 30-energy threshold and k = 3.
		sizeModifier = 1 - Math.min(ability, abilityCooldown);
		if (sizeModifier == 0)
			batch.draw(game().getAssets().menu.getTexSquareButtonEnabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonEnabled().getWidth())
				* 3, 1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonEnabled().getWidth(), game().getAssets().menu.getTexSquareButtonEnabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonEnabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonEnabled().getHeight(), false, true);
		else
			batch.draw(game().getAssets().menu.getTexSquareButtonDisabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonDisabled().getWidth())
				* 3, 1920 - game().getAssets().menu.getTexSquareButtonDisabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonDisabled().getWidth(), game().getAssets().menu.getTexSquareButtonDisabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonDisabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonDisabled().getHeight(), false, true);
		if (player.getWeaponLevels().size() > 0)
		{
			batch.setColor(1, 1, 0, 0.5f);
			// One half-transparent yellow bar per weapon level, stacked at steps of 20% of the
			// lightning icon's height. Each bar's width is level / 1500 of 80% of the button
			// width, so a level of 750 fills 40%.
			for (int i = 0; i < player.getWeaponLevels().size(); i++)
				batch.draw(
					game().getAssets().geral.getTexPoint(),
					1080 - game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 2.9f - 30,
					(1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() * .75f - 10)
						+ game().getAssets().extras.getTexLightning().getHeight() * 0.2f * i,
					player.getWeaponLevels().get(i) / 1500f * (game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 0.8f),
					game().getAssets().menu.getTexSquareButtonEnabled().getHeight() * 0.1f, 0, 0,
					game().getAssets().geral.getTexPoint().getWidth(),
					game().getAssets().geral.getTexPoint().getHeight(), false, true);
			batch.setColor(1, 1, 1, 1);
		}
		batch.draw(game().getAssets().extras.getTexLightning(), 1080
			- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 2.5f - 30 - game().getAssets().extras.getTexLightning().getWidth() / 2,
			1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
				- game().getAssets().extras.getTexLightning().getHeight() / 2,
			game().getAssets().extras.getTexLightning().getWidth(), game().getAssets().extras.getTexLightning().getHeight(), 0, 0,
			game().getAssets().extras.getTexLightning().getWidth(), game().getAssets().extras.getTexLightning().getHeight(), false,
			true);
		if (sizeModifier > 0)
		{
			batch.setColor(0, 0, 0, 0.5f);
			batch.draw(game().getAssets().extras.getTexLightning(), 1080
				- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 2.5f - 30 - game().getAssets().extras.getTexLightning().getWidth() / 2,
				1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
					- game().getAssets().extras.getTexLightning().getHeight() / 2,
				game().getAssets().extras.getTexLightning().getWidth(), (int) (game().getAssets().extras.getTexLightning().getHeight()
					* sizeModifier), 0, 0, game().getAssets().extras.getTexLightning().getWidth(),
				(int) (game().getAssets().extras.getTexLightning().getHeight() * sizeModifier), false, true);
			batch.setColor(1, 1, 1, 1);
		}

		// Upgrades required: shields
		ability = player.getEnergy() < 10 ? (player.getEnergy() / 10f) : 1;
		abilityCooldown = player.getAbilityCooldown() <= 0 ? 1
			: 1 - (float) player.getAbilityCooldown() / (float) player.getAbilityCooldownMax();
		// The third button uses a 10-energy threshold and k = 2.
		sizeModifier = 1 - Math.min(ability, abilityCooldown);
		if (sizeModifier == 0)
			batch.draw(game().getAssets().menu.getTexSquareButtonEnabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonEnabled().getWidth())
				* 2, 1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonEnabled().getWidth(), game().getAssets().menu.getTexSquareButtonEnabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonEnabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonEnabled().getHeight(), false, true);
		else
			batch.draw(game().getAssets().menu.getTexSquareButtonDisabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonDisabled().getWidth())
				* 2, 1920 - game().getAssets().menu.getTexSquareButtonDisabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonDisabled().getWidth(), game().getAssets().menu.getTexSquareButtonDisabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonDisabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonDisabled().getHeight(), false, true);
		batch.draw(game().getAssets().extras.getTexShield(), 1080
			- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 1.5f - 20 - game().getAssets().extras.getTexShield().getWidth() / 2,
			1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
				- game().getAssets().extras.getTexShield().getHeight() / 2, game().getAssets().extras.getTexShield().getWidth(),
			game().getAssets().extras.getTexShield().getHeight(), 0, 0, game().getAssets().extras.getTexShield().getWidth(),
			game().getAssets().extras.getTexShield().getHeight(), false, true);
		if (sizeModifier > 0)
		{
			batch.setColor(0, 0, 0, 0.5f);
			batch.draw(game().getAssets().extras.getTexShield(), 1080
				- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 1.5f - 20 - game().getAssets().extras.getTexShield().getWidth() / 2,
				1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
					- game().getAssets().extras.getTexShield().getHeight() / 2, game().getAssets().extras.getTexShield().getWidth(),
				(int) (game().getAssets().extras.getTexShield().getHeight() * sizeModifier), 0, 0, game().getAssets().extras.getTexShield().getWidth(),
				(int) (game().getAssets().extras.getTexShield().getHeight() * sizeModifier), false, true);
			batch.setColor(1, 1, 1, 1);
		}

		// Upgrades required: heal
		ability = player.getEnergy() < 10 ? (player.getEnergy() / 10f) : 1;
		abilityCooldown = player.getAbilityCooldown() <= 0 ? 1
			: 1 - (float) player.getAbilityCooldown() / (float) player.getAbilityCooldownMax();
		// The rightmost button also uses a 10-energy threshold and k = 1.
		sizeModifier = 1 - Math.min(ability, abilityCooldown);
		if (sizeModifier == 0)
			batch.draw(game().getAssets().menu.getTexSquareButtonEnabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonEnabled().getWidth())
				* 1, 1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonEnabled().getWidth(), game().getAssets().menu.getTexSquareButtonEnabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonEnabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonEnabled().getHeight(), false, true);
		else
			batch.draw(game().getAssets().menu.getTexSquareButtonDisabled(), 1080 - (10 + game().getAssets().menu.getTexSquareButtonDisabled().getWidth())
				* 1, 1920 - game().getAssets().menu.getTexSquareButtonDisabled().getHeight() - 10,
				game().getAssets().menu.getTexSquareButtonDisabled().getWidth(), game().getAssets().menu.getTexSquareButtonDisabled().getHeight(),
				0, 0, game().getAssets().menu.getTexSquareButtonDisabled().getWidth(),
				game().getAssets().menu.getTexSquareButtonDisabled().getHeight(), false, true);
		batch.draw(game().getAssets().extras.getTexHealth(), 1080
			- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 0.5f - 10 - game().getAssets().extras.getTexHealth().getWidth()
			/ 2,
			1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
				- game().getAssets().extras.getTexHealth().getHeight() / 2,
			game().getAssets().extras.getTexHealth().getWidth(), game().getAssets().extras.getTexHealth().getHeight(), 0, 0,
			game().getAssets().extras.getTexHealth().getWidth(), game().getAssets().extras.getTexHealth().getHeight(), false,
			true);
		if (sizeModifier > 0)
		{
			batch.setColor(0, 0, 0, 0.5f);
			batch.draw(game().getAssets().extras.getTexHealth(), 1080
				- game().getAssets().menu.getTexSquareButtonEnabled().getWidth() * 0.5f - 10 - game().getAssets().extras.getTexHealth().getWidth()
				/ 2,
				1920 - game().getAssets().menu.getTexSquareButtonEnabled().getHeight() / 2 - 10
					- game().getAssets().extras.getTexHealth().getHeight() / 2,
				game().getAssets().extras.getTexHealth().getWidth(), (int) (game().getAssets().extras.getTexHealth().getHeight()
					* sizeModifier), 0, 0, game().getAssets().extras.getTexHealth().getWidth(),
				(int) (game().getAssets().extras.getTexHealth().getHeight() * sizeModifier), false, true);
			batch.setColor(1, 1, 1, 1);
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		Visual.Buffer.disposeUsedBuffers();
	}

	/**
	 * load treats a null entry, or one of ten characters or fewer, as having no save.
	 */
	public void deleteSave()
	{
		DB.getInstance().set("save", null);
	}

	/**
	 * Builds JSON by string concatenation with single quotes, which are swapped for double quotes
	 * at the end, so no written value may itself contain a single quote. A dead player deletes the
	 * save instead of writing one. The three level lists are written only when non-empty, which is
	 * why load checks each of them for null. The field names must match SaveData, because load
	 * maps the string onto it.
	 */
	public void save()
	{
		if (player.getLife() == 0)
		{
			deleteSave();
			return;
		}

		// Convert data to JSON
		String save = "{'points':" + points + ",";
		save += "'background':" + background.name() + ",";
		save += "'player':{";
		save += "  'x':" + player.getPosition().x + ",";
		save += "  'life':" + player.getLife() + ",";
		save += "  'energy':" + player.getEnergy() + ",";
		// Only these three weapon classes are written by name. load rebuilds the matching weapon
		// at level 1 and then restores the level list separately.
		if (player.getWeapon() instanceof SimpleWeapon)
			save += "  'weaponName':'simple',";
		else if (player.getWeapon() instanceof GreenWeapon)
			save += "  'weaponName':'green',";
		else if (player.getWeapon() instanceof LaserWeapon)
			save += "  'weaponName':'laser',";
		else
			System.out.println("Error here!");
		if (player.getWeaponLevels().size() > 0)
		{
			save += "  'weaponLevels':[";
			for (int i = 0; i < player.getWeaponLevels().size(); i++)
				save += "    " + player.getWeaponLevels().get(i) + (i < player.getWeaponLevels().size() - 1 ? "," : "");
			save += "  ],";
		}
		if (player.getMagneticLevels().size() > 0)
		{
			save += "  'magneticLevels':[";
			for (int i = 0; i < player.getMagneticLevels().size(); i++)
				save += "    " + player.getMagneticLevels().get(i)
					+ (i < player.getMagneticLevels().size() - 1 ? "," : "");
			save += "  ],";
		}
		if (player.getEnergyLevels().size() > 0)
		{
			save += "  'energyLevels':[";
			for (int i = 0; i < player.getEnergyLevels().size(); i++)
				save += "    " + player.getEnergyLevels().get(i)
					+ (i < player.getEnergyLevels().size() - 1 ? "," : "");
			save += "  ],";
		}
		save += "  'pierceDuration':" + player.getPierceDuration() + ",";
		save += "  'rocketsCooldown':" + player.getRocketsCooldown() + ",";
		save += "  'rockets':" + player.getRockets();
		save += "},";
		save += "'playerRevived':" + playerRevived + ",";
		save += "'enemiesCooldown':" + enemiesCooldown + ",";
		save += "'enemiesCooldownCount':" + enemiesCooldownCount + ",";
		save += "'enemiesLevel':" + enemiesLevel + ",";
		save += "'enemiesLevelPlus':" + enemiesLevelPlus + ",";
		save += "'bulletsP':[";
		for (int i = 0; i < bulletsP.size(); i++)
		{
			save += "  {";
			save += "  'x':" + bulletsP.get(i).getPosition().x + ",";
			save += "  'y':" + bulletsP.get(i).getPosition().y + ",";
			save += "  'w':" + bulletsP.get(i).getPosition().width + ",";
			save += "  'h':" + bulletsP.get(i).getPosition().height + ",";
			save += "  'vx':" + bulletsP.get(i).getVelocity().x + ",";
			save += "  'vy':" + bulletsP.get(i).getVelocity().y + ",";
			save += "  'damage':" + bulletsP.get(i).getDamage() + ",";
			save += "  'life':" + bulletsP.get(i).getLife() + ",";
			// The instanceof chain tags each shot with a type string that load turns back into a
			// class. A TankSmall also records its weapon level, which load restores.
			if (bulletsP.get(i) instanceof SimpleBullet)
				save += "  'type':'simple'";
			else if (bulletsP.get(i) instanceof GreenBullet)
				save += "  'type':'green'";
			else if (bulletsP.get(i) instanceof ShieldBullet)
				save += "  'type':'shield'";
			else if (bulletsP.get(i) instanceof RocketBullet)
				save += "  'type':'rocket'";
			else if (bulletsP.get(i) instanceof TankSmall)
			{
				save += "  'type':'tank',";
				save += "  'level':" + ((TankSmall) bulletsP.get(i)).getWeapon().getLevel();
			}
			else
				System.out.println("Error here!");
			save += "  }" + (i < bulletsP.size() - 1 ? "," : "");
		}
		save += "],";
		save += "'enemies':[";
		for (int i = 0; i < enemies.size(); i++)
		{
			save += "  {";
			save += "  'x':" + enemies.get(i).getPosition().x + ",";
			save += "  'y':" + enemies.get(i).getPosition().y + ",";
			save += "  'w':" + enemies.get(i).getPosition().width + ",";
			save += "  'h':" + enemies.get(i).getPosition().height + ",";
			save += "  'vx':" + enemies.get(i).getVelocity().x + ",";
			save += "  'vy':" + enemies.get(i).getVelocity().y + ",";
			// Both the target point and the target cell are stored, because load restores the cell
			// through setTarget and then puts the stored point back over it.
			save += "  'targetPx':" + ((Dummy) enemies.get(i)).getTargetPosition().x + ",";
			save += "  'targetPy':" + ((Dummy) enemies.get(i)).getTargetPosition().y + ",";
			save += "  'targetSx':" + ((Dummy) enemies.get(i)).getTargetSpace().x + ",";
			save += "  'targetSy':" + ((Dummy) enemies.get(i)).getTargetSpace().y + ",";
			save += "  'damage':" + enemies.get(i).getDamage() + ",";
			save += "  'life':" + enemies.get(i).getLife() + ",";
			save += "  'lifeMax':" + enemies.get(i).getLifeMax() + ",";
			save += "  'type':" + ((Dummy) enemies.get(i)).getType() + ",";
			save += "  'level':" + ((Dummy) enemies.get(i)).getLevel() + ",";
			save += "  'weaponLevel':" + enemies.get(i).getWeapon().getLevel() + ",";
			save += "  'weaponDelay':" + enemies.get(i).getWeapon().getDelayPassed() + ",";
			save += "  'weaponDelayTotal':" + enemies.get(i).getWeapon().getDelay() + ",";
			save += "  'weaponPAX':[";
			// Each enemy weapon's X and Y adjustment arrays are written in full and handed back
			// together through setPositionAdjusts on load.
			for (int a = 0; a < ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsX().length; a++)
				save += ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsX()[a]
					+ (a < ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsX().length - 1 ? "," : "");
			save += "  ],";
			save += "  'weaponPAY':[";
			for (int a = 0; a < ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsY().length; a++)
				save += ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsY()[a]
					+ (a < ((EnemyWeapon) enemies.get(i).getWeapon()).getPositionAdjustsY().length - 1 ? "," : "");
			save += "  ]";
			save += "  }" + (i < enemies.size() - 1 ? "," : "");
		}
		save += "],";
		save += "'bulletsE':[";
		for (int i = 0; i < bulletsE.size(); i++)
		{
			save += "  {";
			save += "  'x':" + bulletsE.get(i).getPosition().x + ",";
			save += "  'y':" + bulletsE.get(i).getPosition().y + ",";
			save += "  'w':" + bulletsE.get(i).getPosition().width + ",";
			save += "  'h':" + bulletsE.get(i).getPosition().height + ",";
			save += "  'vx':" + bulletsE.get(i).getVelocity().x + ",";
			save += "  'vy':" + bulletsE.get(i).getVelocity().y + ",";
			save += "  'damage':" + bulletsE.get(i).getDamage() + ",";
			save += "  'life':" + bulletsE.get(i).getLife();
			save += "  }" + (i < bulletsE.size() - 1 ? "," : "");
		}
		save += "],";
		save += "'items': [";
		for (int i = 0; i < items.size(); i++)
		{
			save += "  {";
			save += "  'x':" + items.get(i).getPosition().x + ",";
			save += "  'y':" + items.get(i).getPosition().y + ",";
			save += "  'w':" + items.get(i).getPosition().width + ",";
			save += "  'h':" + items.get(i).getPosition().height + ",";
			save += "  'vx':" + items.get(i).getVelocity().x + ",";
			save += "  'vy':" + items.get(i).getVelocity().y + ",";
			// Only energy items write an energy field, and only generator items write type and
			// target. load tells the two kinds apart by whether the energy value is positive.
			if (items.get(i) instanceof ItemEnergy)
				save += "  'energy':" + ((ItemEnergy) items.get(i)).getEnergy() + ",";
			else if (items.get(i) instanceof ItemGenerator)
			{
				save += "  'type':" + ((ItemGenerator) items.get(i)).getType().name() + ",";
				save += "  'tx':" + ((ItemGenerator) items.get(i)).getTarget().x + ",";
				save += "  'ty':" + ((ItemGenerator) items.get(i)).getTarget().y + ",";
			}
			else
				System.out.println("Error here!");
			save += "  'life':" + items.get(i).getLife();
			save += "  }" + (i < items.size() - 1 ? "," : "");
		}
		save += "]";
		save += "}";
		save = save.replace("'", "\""); // json matters!

		// Write save
		DB.getInstance().set("save", save);
	}

	/**
	 * Must run after the player exists, because it writes straight into it; resume creates the
	 * player first. The string is parsed with the libGDX Json reader into SaveData and copied
	 * field by field into fresh objects. No object is taken from a trash list.
	 */
	public void load()
	{
		String save = DB.getInstance().get("save");
		// No saved game to load
		if (save == null || save.length() <= 10)
			return;

		// delete the save, so the same game can't be loaded again
		deleteSave();

		Json json = new Json();
		SaveData saveData = json.fromJson(SaveData.class, save);

		// load game state
		points = saveData.points;
		// This only schedules the backdrop. It becomes current after the fade-out in
		// renderBackground.
		setBackground(saveData.background);
		playerRevived = saveData.playerRevived;
		enemiesCooldown = saveData.enemiesCooldown;
		enemiesCooldownCount = saveData.enemiesCooldownCount;
		enemiesLevel = saveData.enemiesLevel;
		enemiesLevelPlus = saveData.enemiesLevelPlus;

		// load player
		player.getPosition().x = saveData.player.x;
		player.setLife(saveData.player.life);
		player.setEnergy(saveData.player.energy);
		if (saveData.player.weaponName.equals("simple"))
			player.setWeapon(new SimpleWeapon(player, 1));
		else if (saveData.player.weaponName.equals("green"))
			player.setWeapon(new GreenWeapon(player, 1));
		else if (saveData.player.weaponName.equals("laser"))
			player.setWeapon(new LaserWeapon(player, 1));
		if (saveData.player.weaponLevels != null && saveData.player.weaponLevels.size() > 0)
			for (int i = 0; i < saveData.player.weaponLevels.size(); i++)
			{
				// Each add call grows the level list, and set(i, ...) then overwrites that entry
				// with the saved value. This relies on every add appending exactly one entry at
				// index i.
				player.addWeaponLevelFree();
				player.getWeaponLevels().set(i, saveData.player.weaponLevels.get(i));
			}
		if (saveData.player.magneticLevels != null && saveData.player.magneticLevels.size() > 0)
			for (int i = 0; i < saveData.player.magneticLevels.size(); i++)
			{
				player.addMagneticLevel();
				player.getMagneticLevels().set(i, saveData.player.magneticLevels.get(i));
			}
		if (saveData.player.energyLevels != null && saveData.player.energyLevels.size() > 0)
			for (int i = 0; i < saveData.player.energyLevels.size(); i++)
			{
				player.addEnergyGeneratorLevel();
				player.getEnergyLevels().set(i, saveData.player.energyLevels.get(i));
			}
		player.setPierceDuration(saveData.player.pierceDuration);
		player.setRockets(saveData.player.rockets);
		player.setRocketsCooldown(saveData.player.rocketsCooldown);

		// load bullets (player)
		if (saveData.bulletsP != null && saveData.bulletsP.size() > 0)
			for (int i = 0; i < saveData.bulletsP.size(); i++)
			{
				// A shot whose type string matches none of the five names stays null and is
				// skipped.
				Unit bullet = null;
				if (saveData.bulletsP.get(i).type.equals("simple"))
					bullet = new SimpleBullet(this);
				else if (saveData.bulletsP.get(i).type.equals("green"))
					bullet = new GreenBullet(this);
				else if (saveData.bulletsP.get(i).type.equals("shield"))
					bullet = new ShieldBullet(this);
				else if (saveData.bulletsP.get(i).type.equals("rocket"))
					bullet = new RocketBullet(this);
				else if (saveData.bulletsP.get(i).type.equals("tank"))
				{
					bullet = new TankSmall(this);
					((TankSmall) bullet).getWeapon().setLevel(saveData.bulletsP.get(i).level);
				}
				if (bullet != null)
				{
					bullet.getPosition().x = saveData.bulletsP.get(i).x;
					bullet.getPosition().y = saveData.bulletsP.get(i).y;
					bullet.getPosition().width = saveData.bulletsP.get(i).w;
					bullet.getPosition().height = saveData.bulletsP.get(i).h;
					bullet.getVelocity().x = saveData.bulletsP.get(i).vx;
					bullet.getVelocity().y = saveData.bulletsP.get(i).vy;
					bullet.setDamage(saveData.bulletsP.get(i).damage);
					bullet.setLife(saveData.bulletsP.get(i).life);
					bulletsP.add(bullet);
				}
			}
		// load enemies
		if (saveData.enemies != null && saveData.enemies.size() > 0)
			for (int i = 0; i < saveData.enemies.size(); i++)
			{
				Dummy enemy = new Dummy(this);
				enemy.getPosition().x = saveData.enemies.get(i).x;
				enemy.getPosition().y = saveData.enemies.get(i).y;
				enemy.getPosition().width = saveData.enemies.get(i).w;
				enemy.getPosition().height = saveData.enemies.get(i).h;
				enemy.getVelocity().x = saveData.enemies.get(i).vx;
				enemy.getVelocity().y = saveData.enemies.get(i).vy;
				// The type comes before the target space, since a boss claims two cells. The
				// stored target position then overrides whatever setTarget derived.
				enemy.setType(saveData.enemies.get(i).type);
				enemy.setTarget(saveData.enemies.get(i).targetSx, saveData.enemies.get(i).targetSy);
				enemy.getTargetPosition().x = saveData.enemies.get(i).targetPx;
				enemy.getTargetPosition().y = saveData.enemies.get(i).targetPy;
				enemy.setLife(saveData.enemies.get(i).life);
				enemy.setLifeMax(saveData.enemies.get(i).lifeMax);
				enemy.setDamage(saveData.enemies.get(i).damage);
				// setLevelFinal is used here instead of setLevel, which processScenario calls for
				// new spawns.
				enemy.setLevelFinal(saveData.enemies.get(i).level);
				enemy.getWeapon().setLevel(saveData.enemies.get(i).weaponLevel);
				enemy.getWeapon().setDelayPassed(saveData.enemies.get(i).weaponDelay);
				enemy.getWeapon().setDelay(saveData.enemies.get(i).weaponDelayTotal);
				((EnemyWeapon) enemy.getWeapon()).setPositionAdjusts(saveData.enemies.get(i).weaponPAX,
					saveData.enemies.get(i).weaponPAY);
				enemies.add(enemy);
			}
		// load bullets (enemies)
		if (saveData.bulletsE != null && saveData.bulletsE.size() > 0)
			for (int i = 0; i < saveData.bulletsE.size(); i++)
			{
				// Every enemy shot is restored as an EnemyBullet, since save records no type for
				// them.
				Unit bullet = new EnemyBullet(this);
				bullet.getPosition().x = saveData.bulletsE.get(i).x;
				bullet.getPosition().y = saveData.bulletsE.get(i).y;
				bullet.getPosition().width = saveData.bulletsE.get(i).w;
				bullet.getPosition().height = saveData.bulletsE.get(i).h;
				bullet.getVelocity().x = saveData.bulletsE.get(i).vx;
				bullet.getVelocity().y = saveData.bulletsE.get(i).vy;
				bullet.setDamage(saveData.bulletsE.get(i).damage);
				bullet.setLife(saveData.bulletsE.get(i).life);
				bulletsE.add(bullet);
			}
		// load items
		if (saveData.items != null && saveData.items.size() > 0)
			for (int i = 0; i < saveData.items.size(); i++)
			{
				Unit item;
				if (saveData.items.get(i).energy > 0)
				{
					item = new ItemEnergy(this);
					((ItemEnergy) item).setEnergy(saveData.items.get(i).energy);
				}
				else
				{
					item = new ItemGenerator(this);
					((ItemGenerator) item).setType(saveData.items.get(i).type);
					((ItemGenerator) item).getTarget().x = saveData.items.get(i).tx;
					((ItemGenerator) item).getTarget().y = saveData.items.get(i).ty;
				}
				item.getPosition().x = saveData.items.get(i).x;
				item.getPosition().y = saveData.items.get(i).y;
				item.getPosition().width = saveData.items.get(i).w;
				item.getPosition().height = saveData.items.get(i).h;
				item.getVelocity().x = saveData.items.get(i).vx;
				item.getVelocity().y = saveData.items.get(i).vy;
				item.setLife(saveData.items.get(i).life);
				items.add(item);
			}
	}

	public int getPoints()
	{
		return points;
	}

	public Tank getPlayer()
	{
		return player;
	}

	public boolean isPlayerRevived()
	{
		return playerRevived;
	}

	public void setPlayerRevived()
	{
		this.playerRevived = true;
	}

	public ArrayList<Unit> getBulletsPlayer()
	{
		return bulletsP;
	}

	/**
	 * Returns and removes the first trashed object that is an instance of type, or null if there
	 * is none. Callers in this class overwrite position and other state before adding the object
	 * back to a live list. The sibling getXFromTrash methods below follow the same rule.
	 */
	public Unit getBulletsPlayerFromTrash(Class<?> type)
	{
		for (int i = 0; i < bulletsPTrash.size(); i++)
			if (type.isInstance(bulletsPTrash.get(i)))
				return bulletsPTrash.remove(i);
		return null;
	}

	/**
	 * 6, the number of columns.
	 */
	public int getSpacesX()
	{
		return enemySpaces.length;
	}

	/**
	 * 9, the number of rows.
	 */
	public int getSpacesY()
	{
		return enemySpaces[0].length;
	}

	/**
	 * No bounds check: sx must be 0 to 5 and sy 0 to 8, otherwise the array access throws.
	 */
	public Unit getEnemies(int sx, int sy)
	{
		return enemySpaces[sx][sy];
	}

	public void setEnemies(Unit enemy, int sx, int sy)
	{
		enemySpaces[sx][sy] = enemy;
	}

	public ArrayList<Unit> getEnemies()
	{
		return enemies;
	}

	public Unit getEnemiesFromTrash(Class<?> type)
	{
		for (int i = 0; i < enemiesTrash.size(); i++)
			if (type.isInstance(enemiesTrash.get(i)))
				return enemiesTrash.remove(i);
		return null;
	}

	public ArrayList<Unit> getBulletsEnemies()
	{
		return bulletsE;
	}

	public Unit getBulletsEnemiesFromTrash(Class<?> type)
	{
		for (int i = 0; i < bulletsETrash.size(); i++)
			if (type.isInstance(bulletsETrash.get(i)))
				return bulletsETrash.remove(i);
		return null;
	}

	public ArrayList<Unit> getItems()
	{
		return items;
	}

	public Unit getItemsFromTrash(Class<?> type)
	{
		for (int i = 0; i < itemsTrash.size(); i++)
			if (type.isInstance(itemsTrash.get(i)))
				return itemsTrash.remove(i);
		return null;
	}

	public ArrayList<Particle> getEffects()
	{
		return effects;
	}

	public Particle getEffectsFromTrash(Class<?> type)
	{
		for (int i = 0; i < effectsTrash.size(); i++)
			if (type.isInstance(effectsTrash.get(i)))
				return effectsTrash.remove(i);
		return null;
	}

	public Backgrounds getBackground()
	{
		return background;
	}

	/**
	 * Places a spark at the owner's horizontal centre. When the flag is true it sits at the
	 * target's top y, otherwise at the target's y plus its height. The flag is false when a player
	 * shot hits and true when an enemy shot hits the player. A fan of grey particles follows,
	 * numbering the FPS controller's idle value halved minus the enemy shots and enemies alive, so
	 * busy scenes get few particles or none.
	 */
	public void addSpark(Unit owner, Unit target, boolean ownerIsPlayer)
	{
		Spark s = (Spark) getEffectsFromTrash(Spark.class);
		if (s == null)
			s = new Spark(this, new Vector2(owner.getPosition().x + owner.getPosition().width / 2,
				ownerIsPlayer ? target.getPosition().y : target.getPosition().y + target.getPosition().height),
				ownerIsPlayer);
		else
		{
			s.getPosition().x = owner.getPosition().x + owner.getPosition().width / 2;
			s.getPosition().y = ownerIsPlayer ? target.getPosition().y : target.getPosition().y + target.getPosition().height;
			s.setOnPlayer(ownerIsPlayer);
		}
		effects.add(s);

		// Add sparks
		float init = ownerIsPlayer ? MathUtils.PI : 0;
		float gap = (fpsController.getIdle() / 2) - getBulletsEnemies().size() - getEnemies().size();
		for (int i = 0; i < gap; i++)
		{
			Util.direction(v2Temp, init);
			addParticle(Color.LIGHT_GRAY,
				owner.getPosition().x + owner.getPosition().width / 2 + v2Temp.x * 16f,
				(ownerIsPlayer ? target.getPosition().y : target.getPosition().y + target.getPosition().height)
					+ v2Temp.y * 16f, v2Temp.x * (5f + 5f * Util.randFloat()),
				v2Temp.y * (5f + 5f * Util.randFloat()), owner.getPosition().x + owner.getPosition().width / 2 + v2Temp.x
					* 160f, (ownerIsPlayer ? target.getPosition().y : target.getPosition().y + target.getPosition().height)
					+ v2Temp.y * 1600f, Util.randInt(300) + 200, 4, 1);
			// The particles spread over a half circle starting at π when the flag is true, or at 0
			// otherwise. For example, idle 40 with 5 shots and 3 enemies gives 12 particles, π/12
			// apart.
			init += MathUtils.PI / gap;
		}
	}

	/**
	 * The explosion radius is (width + height) / 4, so a 100 by 60 owner gives 40. Pink particles
	 * fill a full circle; their count is the idle value minus enemy shots and enemies, with no
	 * halving here. The boss sound is chosen for boss Dummies. When add is true, items drop as
	 * well.
	 */
	public void addExplosion(Unit owner, boolean explosionInCenter, boolean add)
	{
		// Add explosion
		Explosion e = (Explosion) getEffectsFromTrash(Explosion.class);
		if (e == null)
			e = new Explosion(this, new Vector2(owner.getPosition().x + (explosionInCenter ? owner.getPosition().width / 2 : 0),
				owner.getPosition().y + (explosionInCenter ? owner.getPosition().height / 2 : 0)),
				(owner.getPosition().width + owner.getPosition().height) / 4);
		else
		{
			e.getPosition().x = owner.getPosition().x + (explosionInCenter ? owner.getPosition().width / 2 : 0);
			e.getPosition().y = owner.getPosition().y + (explosionInCenter ? owner.getPosition().height / 2 : 0);
			e.setRay((owner.getPosition().width + owner.getPosition().height) / 4);
		}
		effects.add(e);

		// Add explosion particles
		float gap = fpsController.getIdle() - getBulletsEnemies().size() - getEnemies().size();
		float init = 0;
		for (int i = 0; i < gap; i++)
		{
			Util.direction(v2Temp, init);
			addParticle(Color.PINK, owner.getPosition().x + owner.getPosition().width / 2 + v2Temp.x
				* owner.getPosition().width / 4, owner.getPosition().y + owner.getPosition().height / 2 + v2Temp.y
				* owner.getPosition().height / 4, v2Temp.x * (10f + 10f * Util.randFloat()), v2Temp.y
				* (10f + 10f * Util.randFloat()), owner.getPosition().x + v2Temp.x * 500f, owner.getPosition().y
				+ v2Temp.y * 500f, Util.randInt(300) + 200, 5, 2);
			init += MathUtils.PI2 / gap;
		}

		// Sound efects
		if (Configurations.isFXsOn())
		{
			if (owner instanceof Dummy && ((Dummy) owner).isBoss())
			{
				game().getAssets().sounds.getSndExplosionBoss().stop();
				game().getAssets().sounds.getSndExplosionBoss().play(1f, 1f,
					(owner.getPosition().x + owner.getPosition().width / 2 - 1080 / 2) / 1080f);
			}
			else
			{
				game().getAssets().sounds.getSndExplosion().stop();
				game().getAssets().sounds.getSndExplosion().play(1f, 1f,
					(owner.getPosition().x + owner.getPosition().width / 2 - 1080 / 2) / 1080f);
			}
		}

		// Add item to drop based on enemy life points
		if (add)
			sparkItems((int) Math.sqrt(owner.getLifeMax()) / 2, enemies.size() > 4
				|| (owner instanceof Dummy && ((Dummy) owner).isBoss()),
				owner.getPosition().x + owner.getPosition().width / 2, owner.getPosition().y + owner.getPosition().height / 2);
	}

	/**
	 * For each drop in specific mode, a randInt(100) draw of 2 to 15 yields one generator item.
	 * Any other draw releases power × 5 energy items worth power / 5 each, where power starts at 1
	 * and rises, up to 5, while successive randInt(10) draws yield 0. A burst therefore totals
	 * power squared: power 3 gives 15 items of 0.6, which is 9 energy. Plain mode drops one energy
	 * item worth power, and rolls power only when more than three enemies are alive.
	 */
	public void sparkItems(int amount, boolean addSpecificItems, float px, float py)
	{
		for (int i = 0; i < amount; i++)
		{
			if (addSpecificItems)
			{
				ItemGenerator.ItemType type = ItemGenerator.ItemType.None;
				int drop = Util.randInt(100);
				switch (drop)
				{
					case 2:
					case 3:
						type = ItemGenerator.ItemType.FireSimple;
						break;
					case 4:
					case 5:
						type = ItemGenerator.ItemType.FireGreen;
						break;
					case 6:
					case 7:
						type = ItemGenerator.ItemType.FireLaser;
						break;
					case 8:
					case 9:
						type = ItemGenerator.ItemType.Rocket;
						break;
					case 10:
						type = ItemGenerator.ItemType.Life;
						break;
					case 11:
						type = ItemGenerator.ItemType.Shield;
						break;
					case 12:
						type = ItemGenerator.ItemType.Tank;
						break;
					case 13:
						type = ItemGenerator.ItemType.Pierce;
						break;
					case 14:
						type = ItemGenerator.ItemType.EnergyGenerator;
						break;
					case 15:
						type = ItemGenerator.ItemType.Upgrade;
						break;
					default:
						int power = 1;
						for (int p = 1; p < 5; p++)
						{
							if (Util.randInt(10) != 0)
								break;
							power++;
						}
						for (int p = 0; p < power * 5; p++)
							addEnergy(px, py, power / 5f, true);
				}
				if (type != ItemGenerator.ItemType.None)
					addItem(type, px, py, true);
			}
			else
			{
				int power = 1;
				if (enemies.size() > 3)
					for (int p = 1; p < 5; p++)
					{
						if (Util.randInt(10) != 0)
							break;
						power++;
					}
				addEnergy(px, py, power, true);
			}
		}
	}

	/**
	 * Reuses a trashed energy item when available. With addRandomVelocity it gets speed 30 in a
	 * random direction; otherwise it keeps whatever velocity it already had. The new-energy sound
	 * is gated by newItemSoundTimer and panned by (px - 540) / 1080.
	 */
	public void addEnergy(float px, float py, float energy, boolean addRandomVelocity)
	{
		ItemEnergy iE = (ItemEnergy) getItemsFromTrash(ItemEnergy.class);
		if (iE == null)
			iE = new ItemEnergy(this);
		iE.setEnergy(energy);
		iE.getPosition().x = px;
		iE.getPosition().y = py;
		if (addRandomVelocity)
		{
			Util.direction(v2Temp, Util.randFloat() * MathUtils.PI2);
			iE.getVelocity().x = v2Temp.x * 30f;
			iE.getVelocity().y = v2Temp.y * 30f;
		}
		items.add(iE);

		if (Configurations.isFXsOn())
			if (newItemSoundTimer <= 0)
			{
				newItemSoundTimer = 5;
				game().getAssets().sounds.getSndNewEnergy().play(1f, 1f, (px - 1080 / 2) / 1080f);
			}
	}

	/**
	 * reset(type) runs before the position is set, so the position assigned here is the one the
	 * item keeps.
	 */
	public void addItem(ItemGenerator.ItemType type, float px, float py, boolean addRandomVelocity)
	{
		ItemGenerator iG = (ItemGenerator) getItemsFromTrash(ItemGenerator.class);
		if (iG == null)
			iG = new ItemGenerator(this);
		iG.reset(type);
		iG.getPosition().x = px;
		iG.getPosition().y = py;
		if (addRandomVelocity)
		{
			Util.direction(v2Temp, Util.randFloat() * MathUtils.PI2);
			iG.getVelocity().x = v2Temp.x * 30f;
			iG.getVelocity().y = v2Temp.y * 30f;
		}
		items.add(iG);
	}

	/**
	 * Only records the next backdrop. renderBackground fades the current one out and swaps it in,
	 * and a second call before the swap simply replaces the pending choice.
	 */
	public void setBackground(Backgrounds backgroundFuture)
	{
		this.backgroundFuture = backgroundFuture;
	}
}
