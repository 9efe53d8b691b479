/*
 * Explosion particle that plays 14 texture frames, one per unit of remaining life. Each frame is
 * drawn as a square of side twice the ray, centred on the particle's position.
 */
package com.syretor.sector14.engine.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.screens.Particle;

public class Explosion extends Particle {

	private int frame;
	private float width, height;
	private final static int DURATION = 14;

	public Explosion(BaseScreen screen, Vector2 position, float ray) {
		// The particle has zero velocity, its life is DURATION, and the ray gives its size.
		super(screen, Color.WHITE, position, Vector2.Zero, position, DURATION, ray, 0);
		width = screen.game().getAssets().extras.getTexExplosion(0).getWidth();
		height = screen.game().getAssets().extras.getTexExplosion(0).getHeight();
	}

	@Override
	public void setRay(float ray) {
		super.setRay(ray);
		// Resizing restarts the animation from the first frame.
		setLife(DURATION);
	}

	@Override
	public void update(long delta) {
		super.update(delta);
	}

	@Override
	public void render(SpriteBatch batch) {
		// Life counts down from DURATION, so life 14 gives frame 0 and life 1 gives frame 13.
		frame = (int) (DURATION - getLife());

		batch.draw(getScreen().game().getAssets().extras.getTexExplosion(frame),
				getPosition().x - getRay(),
				getPosition().y - getRay(),
				getRay() * 2,
				getRay() * 2,
				0, 0,
				getScreen().game().getAssets().extras.getTexExplosion(frame).getWidth(),
				getScreen().game().getAssets().extras.getTexExplosion(frame).getHeight(),
				false, true);
	}

}
