/*
 * Tutorial step that tints the left quarter of the screen blue at half opacity and shows a prompt
 * to tap there. It moves on once the player's vertical speed exceeds 0.25 and never goes back. On
 * a screen other than GamePlay it draws nothing and reports itself done at once.
 */
package com.syretor.sector14.engine.lessons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.utils.Visual;

public class LessonMove extends BaseScreen.Lesson {

	private GamePlay gPlay;

	public LessonMove(BaseScreen BaseScreen, int id) {
		super(BaseScreen, id);
		if (BaseScreen instanceof GamePlay)
			gPlay = (GamePlay) BaseScreen;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (gPlay == null)
			return;
		batch.setColor(0, 0, 1, 0.5f);
		// Stretches the point texture over a strip a quarter of the screen wide and the full
		// height, flipped vertically.
		batch.draw(gPlay.game().getAssets().geral.getTexPoint(), 0, 0, gPlay.game().getPixelWidth() / 4, gPlay.game().getPixelHeight(),
				0, 0, gPlay.game().getAssets().geral.getTexPoint().getWidth(), gPlay.game().getAssets().geral.getTexPoint().getHeight(), false, true);
		batch.setColor(1, 1, 1, 1);

		// The text is right-aligned to the strip's edge at a quarter of the screen height.
		Visual.Text.getInstance().render(batch, "Tap this part\nof screen to move!", Color.WHITE, 48,
				gPlay.game().getPixelWidth() / 4, gPlay.game().getPixelHeight() / 4, Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_LUCKIEST_GUY);
	}

	@Override
	public boolean condictionToNext() {
		if (gPlay == null)
			return true;
		// The absolute value means movement in either vertical direction counts.
		return Math.abs(gPlay.getPlayer().getVelocity().y) > 0.25f;
	}

	@Override
	public boolean condictionToPrev() {
		return false;
	}

	@Override
	public boolean update() {
		return true;
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

}
