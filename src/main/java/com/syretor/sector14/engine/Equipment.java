/*
 * Base for unit equipment whose energy pool refills over time and grows with level. update runs
 * once per tick: it first spends a regeneration cooldown and then adds regeneration up to the
 * maximum. setLevel reloads the subclass's base values through setDefaultValues before scaling
 * maximum and regeneration, so subclasses set those values there. Subclasses also supply process
 * and render, while type and evolution are fixed when the object is built.
 */
package com.syretor.sector14.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public abstract class Equipment {

    public static enum Type {
        PreDefense, PosDefense, PreAttack, PosAttack, HitDamage,PreMove,PosMove, Passive
    }

    public static enum Evolution {
        Exponential, Linear
    }

    private Type type;
    private Evolution evolution;
    private String name;

    private float energy = 0;
    private float energyMax = 5;
    private float energyRegeneration = 0.1f;
    /**
     * Ticks that update must run before regeneration starts; this class only ever lowers it.
     */
    private int cooldownRegen = 25;

    private int level;
    private int priority;
    private Unit owner;

    public Equipment(Type type, Evolution evolution, String name) {
        setType(type);
        setEvolution(evolution);
        setName(name);
        setOwner(null);
    }

    /**
     * With the field defaults, the first 25 calls only lower the cooldown, after which each call
     * adds 0.1 energy, capped at energyMax, so a pool starting at 0 is full after 50 more calls.
     */
    public void update() {
        if (getCooldownRegen() > 0) {
            setCooldownRegen(getCooldownRegen() - 1);
        } else {
            if (getEnergy() < getEnergyMax()) {
                setEnergy(getEnergy() + getEnergyRegeneration());
                if (getEnergy() > getEnergyMax()) setEnergy(getEnergyMax());
            }
        }
    }

    public abstract float process(Vector2 position, float damage);

    public abstract void render(SpriteBatch batch);

    public Type getType() {
        return type;
    }

    private void setType(Type type) {
        this.type = type;
    }

    public Evolution getEvolution() {
        return evolution;
    }

    private void setEvolution(Evolution evolution) {
        this.evolution = evolution;
    }

    public int getPriority() {
        return priority;
    }

    protected void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Unit getOwner() {
        return owner;
    }

    public void setOwner(Unit owner) {
        this.owner = owner;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Values below 1 become 1 and above 10 become 10, and level 1 keeps the defaults. Exponential
     * scales by 1.1^(level-1), Linear by the level itself: with a default maximum of 5, level 3
     * gives 6.05 or 15. Regeneration gets the same factor.
     */
    public void setLevel(int level) {
        // Restoring the subclass defaults first keeps repeated calls from compounding the scaling.
        setDefaultValues();
        if (level <= 1) {
            level = 1;
        } else {
            if (level > 10) level = 10;
            float multiplier = 1.0f;
            switch (getEvolution()) {
                case Exponential:
                    multiplier = (float) Math.pow(1.1, level - 1);
                    break;
                case Linear:
                    multiplier = level;
                    break;
            }
            setEnergyMax(getEnergyMax() * multiplier);
            setEnergyRegeneration(getEnergyRegeneration() * multiplier);
        }

        this.level = level;
    }

    protected abstract void setDefaultValues();

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public float getEnergyMax() {
        return energyMax;
    }

    public void setEnergyMax(float energyMax) {
        this.energyMax = energyMax;
    }

    public float getEnergyRegeneration() {
        return energyRegeneration;
    }

    public void setEnergyRegeneration(float energyRegeneration) {
        this.energyRegeneration = energyRegeneration;
    }

    public int getCooldownRegen() {
        return cooldownRegen;
    }

    public void setCooldownRegen(int cooldownRegen) {
        this.cooldownRegen = cooldownRegen;
    }
}
