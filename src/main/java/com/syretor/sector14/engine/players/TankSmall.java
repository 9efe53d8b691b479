/*
 * Companion tank that runs Tank's whole update, including boost aging, the magnet pull and the
 * full-energy replay, but draws its own sprite and steers after the player. When the player drifts
 * more than 200 away it picks a new target near the player's x, then accelerates one unit per
 * update toward it.
 */
package com.syretor.sector14.engine.players;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.weapons.GreenWeapon;
import com.syretor.sector14.utils.Util;

public class TankSmall extends Tank {

    private int frame;
    private int xTarget = 540;

    /**
     * The Tank constructor runs first; life is then cut to 1, the weapon is replaced and the size
     * set, giving x = (1080 - 192) / 2 = 444 and y = 1920 - 67 - 135 = 1718.
     */
    public TankSmall(GamePlay game) {
        super(game);

        setLife(1);

        setWeapon(new GreenWeapon(this, 0));

        getPosition().width = 192;
        getPosition().height = 67;
        getPosition().x = (1080 - getPosition().width) / 2;
        getPosition().y = 1920 - getPosition().height - 135;
        setShowLife(true);
    }

    @Override
    public void update() {
        super.update();
        // Tank's frame field is private, so this class computes its own copy the same way.
        frame =(int) (getPosition().x / 3 % 5);
        if (frame < 0)
            frame += 5;
        // follow the player tank when it drifts too far away
        if (Math.abs(game().getPlayer().getPosition().x - getPosition().x) > 200)
            xTarget = (int) (game().getPlayer().getPosition().x) + Util.randInt(180);
        // Compares the target with its own centre; velocity changes by one each update, so it
        // overshoots and swings back around the target.
        if (xTarget > getPosition().x + (getPosition().width / 2))
            getVelocity().x += 1;
        else
            getVelocity().x -= 1;

    }

    @Override
    public void render(SpriteBatch batch) {
        // super.render is not called, so neither Tank's sprite nor the base unit's drawing appears
        // here.
        batch.draw(
                game().game().getAssets().players.getTexTank2(frame),
                getPosition().x,
                getPosition().y,
                getPosition().width,
                getPosition().height,
                0, 0,
                game().game().getAssets().players.getTexTank2(frame).getWidth(),
                game().game().getAssets().players.getTexTank2(frame).getHeight(),
                false, true);
        if (getWeapon() != null)
            getWeapon().render(batch);
    }
}
