/*
 * Short spark particle that plays 5 texture frames at each texture's own size, centred
 * horizontally on its position. The onPlayer flag picks the vertical anchor and the vertical flip.
 * Setting that flag again restarts the animation.
 */
package com.syretor.sector14.engine.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.screens.Particle;

public class Spark extends Particle {

	private int frame;
	private float width, height;
	private boolean upSideDown;
	private final static int DURATION = 5;

	public Spark(BaseScreen screen, Vector2 position, boolean onPlayer) {
		// The particle has zero velocity and zero ray; only life, starting at DURATION, drives the
		// animation.
		super(screen, Color.WHITE, position, Vector2.Zero, position, DURATION, 0, 0);
		this.width = screen.game().getAssets().extras.getTexSpark(0).getWidth();
		this.height = screen.game().getAssets().extras.getTexSpark(0).getHeight();
		this.upSideDown = onPlayer;
	}

	@Override
	public void render(SpriteBatch batch) {
		// Life 5 gives frame 0, and life 1 gives frame 4.
		frame = (int) (DURATION - getLife());
		batch.draw(getScreen().game().getAssets().extras.getTexSpark(frame),
				getPosition().x - width / 2,
				getPosition().y - (upSideDown ? height : height / 2),
				width,
				height,
				0, 0,
				getScreen().game().getAssets().extras.getTexSpark(frame).getWidth(),
				getScreen().game().getAssets().extras.getTexSpark(frame).getHeight(),
				false, !upSideDown);
	}

	public boolean isOnPlayer() {
		return upSideDown;
	}

	public void setOnPlayer(boolean upSideDown) {
		this.upSideDown = upSideDown;
		// Resetting life replays all frames from the first one.
		setLife(DURATION);
	}
}
