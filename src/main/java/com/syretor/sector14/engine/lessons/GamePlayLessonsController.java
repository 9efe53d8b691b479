/*
 * Plays the game's tutorial steps one at a time and saves the current step under the "lesson" key
 * in DB so that finished steps do not come back after a restart. Each update first counts down a
 * delay, then tries to build a LessonShowArea for the current step. Step 0 builds its area at
 * once. Step 1 waits until enough energy items exist. A built lesson is added to the GamePlay's
 * lesson list, then the delay is reset and the next step is saved.
 */
package com.syretor.sector14.engine.lessons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.items.ItemEnergy;

public class GamePlayLessonsController {

	private GamePlay gPlay;
	/**
	 * lesson is the next step to show; delay is the number of updates to wait before checking it,
	 * so the first step appears after 100 updates.
	 */
	private int lesson = 0, delay = 100;

	public GamePlayLessonsController(GamePlay gPlay) {
		this.gPlay = gPlay;
		// Integer.parseInt throws if the stored value is not a number.
		String s = DB.getInstance().get("lesson");
		if (s != null)
			lesson = Integer.parseInt(s);
	}

	@SuppressWarnings("Convert2Lambda")
	public void update() {
		LessonShowArea lAdd = null;
		if (delay > 0) {
			delay--;
			return;
		}
		switch (lesson) {
			case 0:
				// The player's centre is compared with 540, half the 1080 layout width; a player
				// at or right of it gets the box at x 40, otherwise at x 600, so the box covers
				// the opposite half.
				if(gPlay.getPlayer().getPosition().x+ (gPlay.getPlayer().getPosition().width/2) >= (540))
					lAdd = new LessonShowArea(gPlay, lesson * 10,
							new int[]{40},
							new int[]{1200},
							new int[]{440},
							new int[]{440},
							true, "Tap/hold here to move", null);
				else
					lAdd = new LessonShowArea(gPlay, lesson * 10,
							new int[]{600},
							new int[]{1200},
							new int[]{440},
							new int[]{440},
							true, "Tap/hold here to move", null);
				break;
			case 1:
				int qEnergy = 0;
				for (int e = 0; e < gPlay.getItems().size(); e++)
					if (gPlay.getItems().get(e) instanceof ItemEnergy)
						qEnergy++;

				// With fewer than three energy items no lesson is built and the step is not
				// advanced, so the count is redone on every update until the condition holds.
				if (qEnergy >= 3) {
					int[] x = new int[qEnergy],
							y = new int[qEnergy],
							w = new int[qEnergy],
							h = new int[qEnergy];

					int iE = 0;
					for (int e = 0; e < gPlay.getItems().size(); e++)
						if (gPlay.getItems().get(e) instanceof ItemEnergy) {
							Rectangle rItemEnergy = gPlay.getItems().get(e).getPosition();
							// Each box reaches one item size on each side of the item's x and y;
							// an item at x 100 with width 40 gives a box from 60 that is 80 wide.
							x[iE] = (int) (rItemEnergy.x - rItemEnergy.width);
							y[iE] = (int) (rItemEnergy.y - rItemEnergy.height);
							w[iE] = (int) (rItemEnergy.width * 2);
							h[iE] = (int) (rItemEnergy.height * 2);
							iE++;
						}

					lAdd = new LessonShowArea(gPlay, lesson * 10, x, y, w, h, false, "This fills the bottom bar", new LessonShowArea.RenderOver() {
						@Override
						public void render(SpriteBatch batch) {
							for (int e = 0; e < gPlay.getItems().size(); e++)
								if (gPlay.getItems().get(e) instanceof ItemEnergy)
									gPlay.getItems().get(e).render(batch);
						}
					});
				}
				break;
		}

		// Steps past 1 build nothing, so the counter stops at 2.
		if (lAdd != null) {
			gPlay.getLessons().add(lAdd);
			gPlay.setLessonIndex(gPlay.getLessonIndex());
			delay = 100;
			lesson++;
			DB.getInstance().set("lesson", "" + lesson);
		}
	}

}
