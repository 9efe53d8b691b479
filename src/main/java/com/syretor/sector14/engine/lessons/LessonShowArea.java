/*
 * Tutorial step that dims the screen except for chosen rectangles and shows a text next to them,
 * optionally drawing extra content on top. Rectangles are given in 1080x1920 layout units. The
 * mask texture is built by getDestakArea during update and is drawn in render, after which any
 * RenderOver runs. A lesson that stops the game builds its mask once and ends when a tap lands
 * inside the rectangles' bounding box. A lesson that does not stop the game rebuilds the mask on
 * every update and ends after 50 updates.
 */
package com.syretor.sector14.engine.lessons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.data.Assets;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.utils.Visual;

public class LessonShowArea extends BaseScreen.Lesson {

	/**
	 * Draws into a 540x960 buffer, half the layout size, so every coordinate is halved (x 600
	 * becomes 300). The buffer is filled black and a white ball is drawn per rectangle. Only as
	 * many rectangles as the shortest array are used.
	 */
	public static Texture getDestakArea(Assets ass, int[] x, int[] y, int[] w, int[] h) {
		Visual.Buffer f = new Visual.Buffer(540, 960);
		f.getBatch().setColor(0, 0, 0, 1);
		f.getBatch().draw(ass.geral.getTexPoint(), 0, 0, 540, 960);
		f.getBatch().setColor(1, 1, 1, 1);

		for (int e = 0; e < x.length && e < y.length && e < w.length && e < h.length; e++)
			f.getBatch().draw(ass.geral.getTexBall(),
					x[e] / 2,
					y[e] / 2,
					w[e] / 2,
					h[e] / 2);

		return f.end();
	}

	private boolean touched = false, stopsGame;
	private String showText;
	private Vector2 showTextPosition;
	private Rectangle area;
	private Texture texArea;
	/**
	 * Counts down only in lessons that do not stop the game; 50 updates give the lesson's
	 * lifetime.
	 */
	private int life = 50;
	private int[] x, y, w, h;

	private GamePlay gPlay;
	private RenderOver renderOver;

	public interface RenderOver {
		void render(SpriteBatch batch);
	}

	public LessonShowArea(BaseScreen BaseScreen, int id, int[] x, int[] y, int[] w, int[] h, boolean stopsGame, String showText, RenderOver renderOver) {
		super(BaseScreen, id);
		if (BaseScreen instanceof GamePlay)
			gPlay = (GamePlay) BaseScreen;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.stopsGame = stopsGame;
		this.showText = showText;
		this.renderOver = renderOver;
	}

	@Override
	public void render(SpriteBatch batch) {
		// A lesson made current during an update is drawn once before its own update builds the mask.
		if (gPlay == null || texArea == null)
			return;

		batch.setColor(1, 1, 1, 0.5f);
		// The half-resolution mask is stretched to 1080x1920 at half alpha, so the black part dims
		// the game and the ball shapes stay lit.
		batch.draw(texArea, 0, 0, 1080, 1920, 0, 0, texArea.getWidth(), texArea.getHeight(), false, true);
		batch.setColor(1, 1, 1, 1);

		Visual.Text.getInstance().render(batch, showText, Color.WHITE, 48.f/gPlay.game().getDelta(), showTextPosition.x, showTextPosition.y,
				Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);

		if (renderOver != null)
			renderOver.render(batch);
	}

	@Override
	public boolean condictionToNext() {
		// A lesson that stops the game never lowers life, so it ends only through touched.
		if (life == 0) {
			if (texArea != null)
				texArea.dispose();
			return true;
		}
		return touched;
	}

	@Override
	public boolean condictionToPrev() {
		return false;
	}

	@Override
	public boolean update() {
		// monta area de exibição
		if (texArea == null || !stopsGame) {
			// The old mask is disposed before it is rebuilt, so each rebuild leaves only one
			// texture alive.
			if (!stopsGame) {
				life--;
				if (texArea != null)
					texArea.dispose();
			}

			texArea = getDestakArea(gPlay.game().getAssets(), x, y, w, h);
			// Bounding box of all rectangles. For step 0's box at x 40, y 1200, size 440 it is
			// (40, 1200, 440, 440). Its centre y is 1420, which is above 960, so the text goes at
			// y 1200 + 440 + 32 = 1672.
			float minX = 1080, minY = 1920, maxX = 0, maxY = 0;

			for (int e = 0; e < x.length && e < y.length && e < w.length && e < h.length; e++) {
				if (x[e] < minX)
					minX = x[e];
				if (x[e] + w[e] > maxX)
					maxX = x[e] + w[e];
				if (y[e] < minY)
					minY = y[e];
				if (y[e] + h[e] > maxY)
					maxY = y[e] + h[e];
			}

			area = new Rectangle(minX, minY, maxX - minX, maxY - minY);
			this.showTextPosition = new Vector2(area.x + area.width / 2,
					(area.y + area.height / 2) <= 960 ? area.y - 32 : area.y + area.height + 32);
		}
		// verifica toques
		if (stopsGame && gPlay.game().getPlayability().isTap()) {
			Vector2 v = gPlay.game().getPlayability().tapPosition();
			// Maps the tap from window pixels to layout units; in a 540-pixel-wide window a tap at
			// x 270 becomes 540.
			v.x = (v.x / Gdx.graphics.getWidth()) * 1080;
			v.y = (v.y / Gdx.graphics.getHeight()) * 1920;

			if (area.contains(v))
				touched = true;
		}

		return !stopsGame;
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Also covers a lesson removed before its life ran out.
		if (texArea != null)
			texArea.dispose();
	}
}
