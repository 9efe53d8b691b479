/*
 * Player unit that, each update, keeps itself mostly on screen, ages its timed boosts, pulls items
 * in, regenerates energy, fires queued rockets one at a time and replays the last chosen power-up
 * once energy is full. Each paid power-up (rocket, weapon level, shield, heal) records itself in
 * lastUp, checks the shared ability cooldown and its energy cost, charges both, then calls its
 * Free counterpart, which applies the effect at no cost. Timed boosts are lists of remaining
 * updates, one entry per stack, and a level is dropped when its entry runs out.
 */
package com.syretor.sector14.engine.players;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.fires.RocketBullet;
import com.syretor.sector14.engine.fires.ShieldBullet;
import com.syretor.sector14.engine.items.ItemGenerator;
import com.syretor.sector14.engine.weapons.SimpleWeapon;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.Util;

import java.util.ArrayList;

public class Tank extends Unit {

    /**
     * Sprite frame 0 to 4, derived from x in update so the tracks animate as the tank moves.
     */
    private int frame;
    /**
     * setEnergy keeps energy within 0 to energyMax; paid abilities spend it and energy generator
     * levels refill it.
     */
    private float energy, energyMax;
    /**
     * abilityCooldown counts down one per update and blocks paid abilities until 0;
     * abilityCooldownMax holds the value the last paid ability set.
     */
    private int abilityCooldown, abilityCooldownMax;
    /**
     * rockets is the queue still to fire; rocketsCooldown counts updates until the next one
     * leaves.
     */
    private int rockets, rocketsCooldown;
    /**
     * Starts at 1, so items are pulled even without a magnet boost; each boost adds one level.
     */
    private int magneticLevel = 1;
    /**
     * Remaining updates of each active magnet boost, one entry per level above the base.
     */
    private ArrayList<Integer> magneticLevels;
    private int energyLevel = 0;
    private ArrayList<Integer> energyLevels;
    /**
     * One shared timer, so pierce pickups add time instead of stacking levels.
     */
    private int pierceDuration = 0;
    /**
     * Remaining updates of each active weapon boost; paid boosts stop at four entries.
     */
    private ArrayList<Integer> weaponLevels;
    /**
     * Power-up that addLast replays when energy is full; set even when the paid attempt fails.
     */
    private ItemGenerator.ItemType lastUp = ItemGenerator.ItemType.Life;
    /**
     * Reused by the magnet pull so no vector is allocated per item per update.
     */
    private Vector2 v2Temp = new Vector2();

    /**
     * Starts at 6 of 16 life with full energy, placed at x = (1080 - 180) / 2 = 450, y = 1920 - 92
     * - 135 = 1693. Since energy starts equal to its max and lastUp is Life, the first update
     * already calls heal, which spends 10 energy and raises life to 7.
     */
    public Tank(GamePlay game) {
        super(game);

        setLifeMax(16);
        setLife(6);

        setWeapon(new SimpleWeapon(this, 0));

        weaponLevels = new ArrayList<>();
        magneticLevels = new ArrayList<>();
        energyLevels = new ArrayList<>();

        getPosition().width = 180;
        getPosition().height = 92;
        getPosition().x = (1080 - getPosition().width) / 2;
        getPosition().y = 1920 - getPosition().height - 135;

        setEnergyMax(80);
        setEnergy(getEnergyMax());
    }

    @Override
    public void update() {
        // The clamp below corrects whatever position the base update leaves; with width 180, x is
        // held between -36 and 1080 - 144 = 936.
        super.update();
        // keep at least four fifths of the tank on screen
        if (getPosition().x < -getPosition().width / 5)
            getPosition().x = -getPosition().width / 5;
        else if (getPosition().x + getPosition().width / 5 * 4 > 1080)
            getPosition().x = 1080 - getPosition().width / 5 * 4;
        // Walks backwards so remove(i) does not skip the next entry; an entry added as 1500
        // expires on its 1500th update and then lowers the weapon level by one.
        if (weaponLevels.size() > 0) {
            for (int i = weaponLevels.size() - 1; i >= 0; i--) {
                int value = weaponLevels.get(i) - 1;
                if (value <= 0) {
                    weaponLevels.remove(i);
                    getWeapon().setLevel(getWeapon().getLevel() - 1);
                }
                else
                    weaponLevels.set(i, value);
            }
        }
        // Same aging for magnet boosts; each expiry drops magneticLevel back toward its base of 1.
        if (magneticLevels.size() > 0) {
            for (int i = magneticLevels.size() - 1; i >= 0; i--) {
                int value = magneticLevels.get(i) - 1;
                if (value <= 0) {
                    magneticLevels.remove(i);
                    magneticLevel--;
                }
                else
                    magneticLevels.set(i, value);
            }
        }
        // pull nearby items towards the tank
        if (magneticLevel > 0) {
            // Centre-to-centre test: the radius is magneticLevel times 750, so 750 at the base
            // level and 1500 with one boost.
            for (int p = 0; p < game().getItems().size(); p++) {
                Unit item = game().getItems().get(p);
                if (Util.distance(
                        getPosition().x + getPosition().width / 2,
                        getPosition().y + getPosition().height / 2,
                        item.getPosition().x + item.getPosition().width / 2,
                        item.getPosition().y + item.getPosition().height / 2
                ) < magneticLevel * 750) {
                    Util.direction(
                            v2Temp,
                            getPosition().x + getPosition().width / 2,
                            getPosition().y + getPosition().height / 2,
                            item.getPosition().x + item.getPosition().width / 2,
                            item.getPosition().y + item.getPosition().height / 2
                    );
                    // Moves the item by the direction vector scaled by magneticLevel + 2, e.g.
                    // times 3 at the base level.
                    item.getPosition().x -= v2Temp.x * (magneticLevel + 2);
                    item.getPosition().y -= v2Temp.y * (magneticLevel + 2);
                }
            }
        }
        // Same aging for energy generator boosts.
        if (energyLevels.size() > 0) {
            for (int i = energyLevels.size() - 1; i >= 0; i--) {
                int value = energyLevels.get(i) - 1;
                if (value <= 0) {
                    energyLevels.remove(i);
                    energyLevel--;
                }
                else
                    energyLevels.set(i, value);
            }
        }
        if (energyLevel > 0) {
            // Each level adds 1/25 energy per update, e.g. two levels give 0.08; setEnergy caps
            // the result.
            setEnergy(getEnergy() + ((float) energyLevel / 25));
        }
        if (pierceDuration > 0)
            pierceDuration--;
        // Java % keeps the sign of x, so a negative x gives a negative remainder; e.g. x = -36
        // gives -12 % 5 = -2, corrected to 3.
        frame =(int) (getPosition().x / 3 % 5);
        if (frame < 0)
            frame += 5;
        if (abilityCooldown > 0)
            abilityCooldown--;

        // When the countdown hits 0 with rockets queued, one fires and fireSingleRocketFree adds
        // 50, so a queue of 5 leaves one rocket every 50 updates; with the queue empty the
        // countdown rests at 0.
        if (rocketsCooldown > 0) {
            rocketsCooldown--;
            if (rocketsCooldown == 0 && rockets > 0) {
                rockets--;
                fireSingleRocketFree();
            }
        }
        // Exact equality works because setEnergy clamps to energyMax itself. A successful replay
        // spends energy, so it fires once; a blocked one, such as heal at full life, is retried
        // every update.
        if (getEnergy() == getEnergyMax())
            addLast();
    }

    @Override
    public void render(SpriteBatch batch) {
        // Draws the current frame's texture stretched to the tank bounds, flipped vertically, then
        // the weapon, then the base unit's drawing on top.
        batch.draw(
                game().game().getAssets().players.getTexTank1(frame),
                getPosition().x,
                getPosition().y,
                getPosition().width,
                getPosition().height,
                0, 0,
                game().game().getAssets().players.getTexTank1(frame).getWidth(),
                game().game().getAssets().players.getTexTank1(frame).getHeight(),
                false, true);
        if (getWeapon() != null)
            getWeapon().render(batch);
        super.render(batch);
    }

    @Override
    public void takeDamage(float damage) {
        // Pan is (centre x - 540) / 1080, from -0.5 at the left edge to 0.5 at the right; stop
        // comes before play so a new hit restarts the sound, and the vibration runs even with
        // effects off.
        super.takeDamage(damage);
        if (Configurations.isFXsOn()) {
            game().game().getAssets().sounds.getSndHit().stop();
            game().game().getAssets().sounds.getSndHit().play(1,1, ((getPosition().x + (getPosition().width / 2)) - 540) / 1080);
        }
        Gdx.input.vibrate(200);
    }

    public int getAbilityCooldown() {
        return abilityCooldown;
    }

    public int getAbilityCooldownMax() {
        return abilityCooldownMax;
    }

    /**
     * Costs 20 energy and a 25-update cooldown for five queued rockets.
     */
    public void addRocket() {
        lastUp = ItemGenerator.ItemType.Rocket;
        if (abilityCooldown <= 0 && getEnergy() >= 20) {
            abilityCooldown = 25;
            abilityCooldownMax = 25;
            setEnergy(getEnergy() - 20);
            addRocketFree(5);
        }
    }

    /**
     * The countdown is started only when idle, so adding rockets during a running drip keeps the
     * 50-update spacing.
     */
    public void addRocketFree(int count) {
        if (rocketsCooldown == 0)
            rocketsCooldown = 1;
        rockets += count;
    }

    /**
     * A recycled rocket from the trash gets its life reset to 50; the rocket spawns centred on the
     * tank, 25 above it, at angle 270. The added 50 also delays any queued rocket when this is
     * called outside the drip.
     */
    public void fireSingleRocketFree() {
        RocketBullet bullet = (RocketBullet) game().getBulletsPlayerFromTrash(RocketBullet.class);
        if (bullet == null)
            bullet = new RocketBullet(game());
        else
            bullet.setLife(50);
        game().getBulletsPlayer().add(bullet);
        bullet.getPosition().x = getPosition().x + (getPosition().width / 2) - (bullet.getPosition().width / 2);
        bullet.getPosition().y = getPosition().y - 25;
        bullet.setAngle(270);
        rocketsCooldown += 50;
    }

    public void addWeaponLevel() {
        lastUp = ItemGenerator.ItemType.FireLevel;
        // The four-entry limit applies only here; addWeaponLevelFree has no limit.
        if (abilityCooldown <= 0 && getEnergy() >= 30 && weaponLevels.size() < 4) {
            abilityCooldown = 5;
            abilityCooldownMax = 5;
            setEnergy(getEnergy() - 30);
            addWeaponLevelFree();
        }
    }

    /**
     * One extra weapon level for 1500 updates, removed again by update.
     */
    public void addWeaponLevelFree() {
        weaponLevels.add(1500);
        getWeapon().setLevel(getWeapon().getLevel() + 1);
    }

    public void addShield() {
        lastUp = ItemGenerator.ItemType.Shield;
        // Costs 10 energy and a 15-update cooldown.
        if (abilityCooldown <= 0 && getEnergy() >= 10) {
            abilityCooldown = 15;
            abilityCooldownMax = 15;
            setEnergy(getEnergy() - 10);
            addShieldFree();
        }
    }

    /**
     * Keeps one shield among the player bullets: an existing shield gains one life, otherwise a
     * recycled (life reset to 1) or new one is placed centred 25 above the tank.
     */
    public void addShieldFree() {
        ShieldBullet bullet = null;
        for (int i = 0; i < game().getBulletsPlayer().size(); i++) {
            if (game().getBulletsPlayer().get(i) instanceof ShieldBullet) {
                bullet = (ShieldBullet)game().getBulletsPlayer().get(i);
                break;
            }
        }
        if (bullet != null)
            bullet.setLife(bullet.getLife() + 1);
        else {
            bullet = (ShieldBullet) game().getBulletsPlayerFromTrash(ShieldBullet.class);
            if (bullet == null)
                bullet = new ShieldBullet(game());
            else
                bullet.setLife(1);
            game().getBulletsPlayer().add(bullet);
            bullet.getPosition().x = getPosition().x + (getPosition().width / 2) - (bullet.getPosition().width / 2);
            bullet.getPosition().y = getPosition().y - 25;
        }
    }

    public void heal() {
        lastUp = ItemGenerator.ItemType.Life;
        // Refused at full life, so nothing is charged and addLast keeps retrying.
        if (abilityCooldown <= 0 && getEnergy() >= 10 && getLife() + 1 <= getLifeMax()) {
            abilityCooldown = 25;
            abilityCooldownMax = 25;
            setEnergy(getEnergy() - 10);
            healFree();
        }
    }

    public void healFree() {
        // Caps life at lifeMax, then plays the heal sound panned like the hit sound.
        if (getLife() + 1 >= getLifeMax())
            setLife(getLifeMax());
        else
            setLife(getLife() + 1);
        if (Configurations.isFXsOn()) {
            game().game().getAssets().sounds.getSndHeal().stop();
            game().game().getAssets().sounds.getSndHeal().play(1,1, ((getPosition().x + (getPosition().width / 2)) - 540) / 1080);
        }
    }

    public int getMagneticLevel() {
        return magneticLevel;
    }

    public ArrayList<Integer> getWeaponLevels() {
        return weaponLevels;
    }

    /**
     * Each boost raises the pull radius by 750 and the step by one for 1500 updates.
     */
    public void addMagneticLevel() {
        magneticLevels.add(1500);
        magneticLevel++;
    }

    public ArrayList<Integer> getMagneticLevels() {
        return magneticLevels;
    }

    public int getEnergyLevel() {
        return energyLevel;
    }

    public void addEnergyGeneratorLevel() {
        energyLevels.add(1500);
        energyLevel++;
    }

    /**
     * Two pickups give 3000 updates of piercing.
     */
    public void addPierceLevel() {
        pierceDuration += 1500;
    }

    public boolean isPiercing() {
        return pierceDuration > 0;
    }

    public int getPierceDuration() {
        return pierceDuration;
    }

    public void setPierceDuration(int pierceDuration) {
        this.pierceDuration = pierceDuration;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float value) {
        if (value < 0)
            energy = 0;
        else if (value > energyMax)
            energy = energyMax;
        else
            energy = value;
    }

    public float getEnergyMax() {
        return energyMax;
    }

    public void setEnergyMax(float energyMax) {
        this.energyMax = energyMax;
    }

    public int getRockets() {
        return rockets;
    }

    public void setRockets(int rockets) {
        this.rockets = rockets;
    }

    public int getRocketsCooldown() {
        return rocketsCooldown;
    }

    public void setRocketsCooldown(int rocketsCooldown) {
        this.rocketsCooldown = rocketsCooldown;
    }

    /**
     * The companion tank is kept among the player bullets, and there is at most one: an existing
     * one gains a life and a free weapon level; otherwise a recycled (life 1) or new one is placed
     * at player x + |180 - 192| / 2 = x + 6.
     */
    public void addTank2() {
        TankSmall tank = null;
        for (int i = 0; i < game().getBulletsPlayer().size(); i++) {
            if (game().getBulletsPlayer().get(i) instanceof TankSmall) {
                tank = (TankSmall)game().getBulletsPlayer().get(i);
                tank.setLife(tank.getLife() + 1);
                tank.addWeaponLevelFree();
                return;
            }
        }
        tank = (TankSmall) game().getBulletsPlayerFromTrash(TankSmall.class);
        if (tank == null)
            tank = new TankSmall(game());
        else
            tank.setLife(1);
        tank.getPosition().x = getPosition().x + Math.abs(getPosition().width - tank.getPosition().width) / 2;
        game().getBulletsPlayer().add(tank);
    }

    public ArrayList<Integer> getEnergyLevels() {
        return energyLevels;
    }

    public void addLast() {
        // Only these four types are replayed; any other lastUp does nothing.
        switch (lastUp) {
            case Life:
                heal();
                return;
            case FireLevel:
                addWeaponLevel();
                return;
            case Rocket:
                addRocket();
                return;
            case Shield:
                addShield();
                return;
        }
    }
}
