/*
 * Runs the home menu: it draws the title, a sideways-scrolling strip of up to three ranking panels
 * (local, Facebook friends, online), About and Help buttons, and the Start or New game/Continue
 * buttons, and routes taps on them. resume() loads the local ranking, starts the asynchronous
 * online and friends requests, and checks for a stored save. The callbacks fill the list fields
 * and raise rankingQtd, which update() uses to clamp the strip's scroll offset. update() maps
 * touches into a fixed 1080x1920 space, and render() draws at the same positions, so hit zones and
 * artwork line up. updateIn/updateOut set the alpha that render() and textColor use.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.engine.SaveData;
import com.syretor.sector14.utils.FacebookController;
import com.syretor.sector14.utils.Visual;

import java.util.ArrayList;

/**
 * Screen state is shared between the network callbacks, which only assign lists and counters, and
 * update()/render(), which read them each frame and treat null lists as "not arrived yet".
 */
public class ScrHome extends BaseScreen {

    /**
     * Time in milliseconds of the last swipe or resume; auto-scroll of the ranking strip waits
     * until 10000 ms have passed since this.
     */
    private long rankingMoved = 0;
    /**
     * Number of ranking panels beyond the local one that can be scrolled to; each step adds 570
     * units of scroll range.
     */
    private int rankingQtd = 0;
    /**
     * Horizontal offset of the local panel, kept between -570 * rankingQtd and 0; the friends and
     * online offsets are derived from it every update.
     */
    private int rankingXLocal;
    private int rankingXFriends;
    private int rankingXOnline;
    /**
     * Auto-scroll direction: true decrements rankingXLocal each update, false increments it; it
     * flips whenever a clamp is hit.
     */
    private boolean rankingMoveDirection;
    /**
     * Guard flags so each source adds to rankingQtd at most once, even when resume() runs again
     * and its callbacks fire again.
     */
    private boolean rankingQtdOnline = false;
    private boolean rankingQtdFriends = false;

    /**
     * Opacity applied to the batch and to textColor; it is set from the transition value in
     * updateIn/updateOut and forced to 1 in update().
     */
    private float alpha;

    /**
     * Localized labels fetched lazily from Visual.Lang on first render and cached afterwards.
     */
    private String strAbout;
    private String strHelp;
    private String strStart;
    private String strNewGame;
    private String strContinue;
    private String strBestRankings;

    /**
     * Local best scores as display strings; element 0 is also compared against online values to
     * enlarge the player's own score.
     */
    private ArrayList<String> rankingStr;
    private ArrayList<Ranking.RankingOnline> rankingsOnline;
    private ArrayList<Ranking.RankingOnline> rankingsFriends;
    /**
     * Avatars parallel to rankingsFriends by index; an entry stays null until its download
     * finishes, and render skips null entries.
     */
    private ArrayList<TextureRegion> rankingsFriendsImages;

    /**
     * Set in resume() from whether the "save" key holds a non-empty string; it chooses between the
     * single Start button and the New game/Continue pair.
     */
    private boolean hasSavedGame = false;

    private SubAbout subAbout;
    private SubHelp subHelp;

    private Color textColor;
    private String strBestRankingsFriendsFacebook;
    private String strBestRankingsFriendsHere;
    private String strBestRankingsFriendsLogin;
    private String strBestRankingsFriends;
    private String strBestRankingsOnline;
    private String strBestRankingsLocal;

    /**
     * Home (Menu) Screen.
     * @param game Game object.
     */
    public ScrHome(Sector14Main game) {
        // Loads the splash assets here; resume() unloads them again.
        super(game, "Home", 500, 500);

        game().getAssets().splash.load();
    }

    @Override
    public void resume() {
        // A fresh white color is created on each resume; its alpha is overwritten every frame.
        textColor = new Color(1, 1, 1, 1);
        game().getAssets().splash.unload();

        // Both values stay empty strings unless a controller exists with a non-empty Facebook id;
        // they are passed to the online ranking request.
        String idFb = "";
        String nameFb = "";
        if (game().getFacebookController() != null) {
            if (game().getFacebookController().getFacebookId() != null && game().getFacebookController().getFacebookId().length() > 0) {
                idFb = game().getFacebookController().getFacebookId();
                nameFb = game().getFacebookController().getFacebookName();
            }
        }
        // Local rankings are read synchronously, so the local panel can draw on the first frame,
        // while the online and friends lists arrive later through callbacks.
        rankingStr = Ranking.getBestLocal();

        Ranking.getBestOnline(new Ranking.RankingOnlineResult() {
            @Override
            public void onResult(ArrayList<Ranking.RankingOnline> rankings) {
                // The online list is stored even when it is empty, but the strip only grows for a
                // non-empty result that has not been counted yet.
                rankingsOnline = rankings;

                if (rankings.size() > 0 && !rankingQtdOnline) {
                    rankingQtd++;
                    rankingQtdOnline = true;
                }
            }
        }, idFb, nameFb);

        // The friends panel needs a signed-in id; without one, the else branch counts the friends
        // slot immediately so the login prompt panel can be scrolled to.
        if (game().getFacebookController().getFacebookId() != null && game().getFacebookController().getFacebookId().length() > 0) {
            game().getFacebookController().getFriends(new FacebookController.FacebookFriendsResult() {
                @Override
                public void onResult(ArrayList<FacebookController.FacebookUser> friends) {
                    // The signed-in player is inserted at index 0 so their own score is ranked
                    // among the friends.
                    friends.add(0, new FacebookController.FacebookUser(game().getFacebookController().getFacebookId(), game().getFacebookController().getFacebookName()));
                    Ranking.getBestFriends(friends, new Ranking.RankingOnlineResult() {
                        @Override
                        public void onResult(ArrayList<Ranking.RankingOnline> friends) {
                            rankingsFriends = friends;

                            // On repeat results, the textures of the previous avatars are disposed
                            // before the list is emptied; null placeholders for unfinished
                            // downloads are just removed.
                            if (rankingsFriendsImages == null) {
                                rankingsFriendsImages = new ArrayList<TextureRegion>();
                            } else {
                                while (rankingsFriendsImages.size() > 0) {
                                    if (rankingsFriendsImages.get(0) == null) {
                                        rankingsFriendsImages.remove(0);
                                    } else {
                                        rankingsFriendsImages.remove(0).getTexture().dispose();
                                    }
                                }
                            }

                            // A null placeholder is reserved at each index before the download
                            // starts, so each result writes into its own slot even when downloads
                            // finish out of order; f freezes the index for the callback.
                            for (int i = 0; i < rankingsFriends.size(); i++) {
                                rankingsFriendsImages.add(i, null);
                                final int f = i;
                                FacebookController.downloadImage(rankingsFriends.get(i).facebook_id, new FacebookController.DownloadImageResult() {
                                    @Override
                                    public void onResult(TextureRegion image) {
                                        rankingsFriendsImages.set(f, image);
                                    }
                                });
                            }

                            // The friends slot is counted only once; a login tap clears the flag
                            // so the next result counts it again.
                            if (!rankingQtdFriends) {
                                rankingQtd++;
                                rankingQtdFriends = true;
                            }
                        }
                    });
                }
            });
        } else if (!rankingQtdFriends) {
            rankingQtd++;
            rankingQtdFriends = true;
        }

        // Resets the idle timer so auto-scroll does not start until 10 s after returning to this
        // screen.
        rankingMoved = System.currentTimeMillis();

        // Any non-null, non-empty value under "save" counts as a saved game; its contents are not
        // checked here.
        String save = DB.getInstance().get("save");
        hasSavedGame = (save != null && save.length() > 0);

        // One-time generated save for a specific device without a saved game
        if (!hasSavedGame  && DB.getInstance().getUniqueId().equals("YY83058T-4UP79NMT-XOJAFGMG-WNYQ779E") && DB.getInstance().get("restauredF") == null) {
            // The "restauredF" flag is written first, so this block runs at most once, even though
            // the generated save is then serialized to JSON and stored under the usual "save" key.
            SaveData restored = SaveData.genFake(game());
            DB.getInstance().set("restauredF", "1");

            Json json = new Json();
            String jsonText = json.toJson(restored);
            DB.getInstance().set("save", jsonText);

            hasSavedGame = true;
        }
    }

    @Override
    public void updateIn(float delta) {
        super.updateIn(delta);
        // alpha follows the transition value here and 1 - delta in updateOut, so the same progress
        // value fades the screen one way on entry and the other on exit.
        alpha = delta;

        textColor.a = alpha;
    }

    @Override
    public void update() {
        // Outside transitions, everything is drawn fully opaque.
        alpha = 1f;
        textColor.a = alpha;

        // The sub-screens are built lazily, one per update call: About on the first frame and Help
        // on the next.
        if (subAbout == null) {
            subAbout = new SubAbout(this);
        } else if (subHelp == null) {
            subHelp = new SubHelp(this);
        }

        if (game().getPlayability().isTap()) {
            // The tap is scaled from screen pixels into the 1080x1920 layout space; for example,
            // on a 540-pixel-wide screen, x = 270 becomes 270 / 540 * 1080 = 540, the center
            // column.
            Vector2 vec = game().getPlayability().tapPosition();
            vec.x = (vec.x / Gdx.graphics.getWidth() * 1080f);
            vec.y = (vec.y / Gdx.graphics.getHeight() * 1920f);

            // Top-left About zone: the small button texture's size plus a 40-unit margin, matching
            // the button drawn at (20, 20) in render().
            if (vec.x < game().getAssets().menu.getTexTextSmall().getWidth() + 40
                    && vec.y < game().getAssets().menu.getTexTextSmall().getHeight() + 40) {
                setSubScreen(subAbout);
            } else if (vec.x > 1080 - game().getAssets().menu.getTexTextSmall().getWidth() - 40
                    && vec.y < game().getAssets().menu.getTexTextSmall().getHeight() + 40) {
                game().getAdService().hideBanner();
                setSubScreen(subHelp);
            } else if (vec.y > 1680 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2) - 40
                    && vec.y < 1680 + (game().getAssets().menu.getTexLifeBar().getHeight() / 2) + 40) {
                // With no save, any tap in the row starts the game; with a save, the left half (x
                // < 540, New game) clears the stored save first, while the right half (Continue)
                // keeps it.
                if (!hasSavedGame || vec.x < 540) {
                    DB.getInstance().set("save", null);
                    loadScreen(Sector14Main.Screens.Game);
                }  else {
                    loadScreen(Sector14Main.Screens.Game);
                }
            } else if (game().getFacebookController() != null && game().getFacebookController().getFacebook() != null && !game().getFacebookController().getFacebook().isSignedIn()
                    && vec.y > 1190 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2) - 40
                    && vec.y < 1190 + (game().getAssets().menu.getTexLifeBar().getHeight() / 2) + 40
                    && vec.x > rankingXFriends + 540 - (game().getAssets().menu.getTexLifeBar().getWidth() / 2)
                    && vec.x < rankingXFriends + 540 + (game().getAssets().menu.getTexLifeBar().getWidth() / 2)) {
                game().getFacebookController().login();
                // The friends slot is uncounted until a new friends result arrives, which shrinks
                // the scroll range; rankingQtd is only decremented if it was counted.
                if (rankingQtdFriends) rankingQtd--;
                rankingQtdFriends = false;
            }
        } else if (rankingQtd > 0) {
            if (game().getPlayability().isMove()) {
                // The horizontal swipe distance is scaled to layout units; the += onto an int
                // field truncates the fraction.
                float coord = (game().getPlayability().moveEndPositionX() - game().getPlayability().moveStartPositionX()) / Gdx.graphics.getWidth() * 1080f;
                rankingXLocal += coord;

                // Clamp: with rankingQtd = 2, the offset stays in [-1140, 0], so the last panel
                // can be brought to the center but no further.
                if (rankingXLocal > 0) {
                    rankingXLocal = 0;
                } else if (rankingXLocal < -570 * rankingQtd) {
                    rankingXLocal = -570 * rankingQtd;
                }

                rankingMoved = System.currentTimeMillis();
            } else {
                // After 10 s without a swipe, the strip drifts one unit per update and bounces
                // between the two clamp ends by flipping rankingMoveDirection.
                if (System.currentTimeMillis() - rankingMoved > 10000) {
                    if (rankingMoveDirection) {
                        rankingXLocal--;
                    } else {
                        rankingXLocal++;
                    }

                    if (rankingXLocal > 0) {
                        rankingXLocal = 0;
                        rankingMoveDirection =! rankingMoveDirection;
                    } else if (rankingXLocal < -570 * rankingQtd) {
                        rankingXLocal = -570 * rankingQtd;
                        rankingMoveDirection =! rankingMoveDirection;
                    }
                }
            }

            // When only the online list has arrived with scores, online takes the second slot
            // (+570) and friends the third (+1140). Otherwise friends comes second and online third.
            if (rankingsFriends == null && rankingsOnline != null && rankingsOnline.size() > 0) {
                rankingXFriends = rankingXLocal + 570 * 2;
                rankingXOnline = rankingXLocal + 570;
            } else {
                rankingXFriends = rankingXLocal + 570;
                rankingXOnline = rankingXLocal + 570 * 2;
            }
        }

        // The banner is shown again once it is loaded and no sub-screen is open, which undoes the
        // hide done before opening Help.
        if (!game().getAdService().isBannerVisible() && game().getAdService().isBannerLoaded() && getSubScreen() == null) {
            game().getAdService().showBanner();
        }
    }

    @Override
    public void updateOut(float delta) {
        super.updateOut(delta);
        alpha = 1 - delta;
        textColor.a = alpha;
    }

    @Override
    public void render(SpriteBatch batch) {
        // Two copies of the sky texture, each 1080 square, are stacked at y = 0 and y = 1080. The
        // second is flipped vertically, so together they cover the 1920-unit height with a
        // mirrored seam.
        batch.setColor(1, 1, 1, alpha);
        batch.draw(game().getAssets().background.getTexCitySky(), 0, 0, 1080, 1080,
                0, 0, game().getAssets().background.getTexCitySky().getWidth(), game().getAssets().background.getTexCitySky().getHeight(),
                false, false);
        batch.draw(game().getAssets().background.getTexCitySky(), 0, 1080, 1080, 1080,
                0, 0, game().getAssets().background.getTexCitySky().getWidth(), game().getAssets().background.getTexCitySky().getHeight(),
                false, true);

        // "Sector" sits bottom-aligned at y = 440 and "14" top-aligned at y = 460, so the two
        // words stack with a 20-unit gap.
        Visual.Text.getInstance().render(batch, "Sector", textColor, 96f / game().getDelta(), 540,
                440, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.BOTTOM,
                Visual.Text.Type.FONT_LUCKIEST_GUY);
        Visual.Text.getInstance().render(batch, "14", textColor, 112f / game().getDelta(), 540,
                460, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP,
                Visual.Text.Type.FONT_LUCKIEST_GUY);

        // The shared "Rankings" header is drawn when any panel has something to show: local
        // scores, friends scores, the login prompt, or online scores.
        if ((rankingStr != null && rankingStr.size() > 0)
                || (rankingsFriends != null && rankingsFriends.size() > 0)
                || (game().getFacebookController() != null && game().getFacebookController().getFacebook() != null && !game().getFacebookController().getFacebook().isSignedIn())
                || (rankingsOnline != null && rankingsOnline.size() > 0)) {
            // Panel backgrounds are drawn at two thirds of the current alpha, and the alpha is
            // restored before text and icons.
            batch.setColor(1, 1, 1, alpha / 1.5f);
            batch.draw(game().getAssets().menu.getTexTextBig(), 343, 806,
                    game().getAssets().menu.getTexTextBig().getWidth(), game().getAssets().menu.getTexTextBig().getHeight(),
                    0, 0, game().getAssets().menu.getTexTextBig().getWidth(), game().getAssets().menu.getTexTextBig().getHeight(),
                    false, true);

            batch.setColor(1, 1, 1, alpha);
            if (strBestRankings == null) strBestRankings = Visual.Lang.getInstance().getString("Rankings");
            Visual.Text.getInstance().render(batch, strBestRankings, textColor, 48f / game().getDelta(), 540,
                    840, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);
        }

        if (rankingStr != null && rankingStr.size() > 0) {
            batch.setColor(1, 1, 1, alpha / 1.5f);
            // The panel background starts at offset + 306 and its text is centered at offset +
            // 540, so at offset 0 the panel sits centered on the 1080-wide layout.
            batch.draw(game().getAssets().menu.getTexAboutMenuBg(), rankingXLocal + 306, 915,
                    game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    0, 0, game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    false, true);
            batch.setColor(1, 1, 1, alpha);

            if (strBestRankingsLocal == null) strBestRankingsLocal = Visual.Lang.getInstance().getString("My");
            Visual.Text.getInstance().render(batch, strBestRankingsLocal, textColor, 48f / game().getDelta(), rankingXLocal + 540,
                    940, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);

            // Rows are 60 units apart from y = 1025, and the font shrinks by 3 per row: row 0 uses
            // 56 and row 3 uses 47.
            for (int i = 0; i < rankingStr.size(); i++) {
                Visual.Text.getInstance().render(batch, rankingStr.get(i), textColor, (56 - (i * 3)) / game().getDelta(),
                        rankingXLocal + 540, (i * 60) + 1025, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                        Visual.Text.Type.FONT_MONTSERRAT);
            }
        }

        if (rankingsFriends != null && rankingsFriends.size() > 0) {
            batch.setColor(1, 1, 1, alpha / 1.5f);
            batch.draw(game().getAssets().menu.getTexAboutMenuBg(), rankingXFriends + 306, 915,
                    game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    0, 0, game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    false, true);
            batch.setColor(1, 1, 1, alpha);

            if (strBestRankingsFriends == null) strBestRankingsFriends = Visual.Lang.getInstance().getString("Friends");
            Visual.Text.getInstance().render(batch, strBestRankingsFriends, textColor, 48f / game().getDelta(), rankingXFriends + 540,
                    940, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);

            // At most 10 friends are drawn, even if the list is longer.
            for (int i = 0; i < rankingsFriends.size() && i < 10; i++) {
                // The avatar is centered at offset + 356 on the row's y, left of the centered name
                // and score.
                if (rankingsFriendsImages != null && rankingsFriendsImages.get(i) != null) {
                    TextureRegion image = rankingsFriendsImages.get(i);
                    batch.draw(image.getTexture(), rankingXFriends + 356 - (image.getRegionWidth() / 2),
                            (i * 60) + 1025 - (image.getRegionHeight() / 2), image.getRegionWidth(), image.getRegionWidth(),
                            0, 0, image.getRegionWidth(), image.getRegionWidth(), false, true);
                }

                // Each friend row has a small name at y + 1000 above the score at y + 1030, with
                // the score shrinking by 3 per row from 50.
                Visual.Text.getInstance().render(batch, rankingsFriends.get(i).name, textColor, 25f / game().getDelta(), rankingXFriends + 540,
                        (i * 60) + 1000, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                        Visual.Text.Type.FONT_MONTSERRAT);

                Visual.Text.getInstance().render(batch, rankingsFriends.get(i).getValue(), textColor, (50 - (i * 3)) / game().getDelta(),
                        rankingXFriends + 540, (i * 60) + 1030, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                        Visual.Text.Type.FONT_MONTSERRAT);
            }
        } else if (game().getFacebookController() != null && game().getFacebookController().getFacebook() != null && !game().getFacebookController().getFacebook().isSignedIn()) {
            batch.setColor(1, 1, 1, alpha / 1.5f);
            batch.draw(game().getAssets().menu.getTexPauseMenuBg(), rankingXFriends + 306, 915,
                    game().getAssets().menu.getTexPauseMenuBg().getWidth(), game().getAssets().menu.getTexPauseMenuBg().getHeight(),
                    0, 0, game().getAssets().menu.getTexPauseMenuBg().getWidth(), game().getAssets().menu.getTexPauseMenuBg().getHeight(),
                    false, true);
            batch.setColor(1, 1, 1, alpha);

            if (strBestRankingsFriends == null) strBestRankingsFriends = Visual.Lang.getInstance().getString("Friends");
            Visual.Text.getInstance().render(batch, strBestRankingsFriends, textColor, 48f / game().getDelta(), rankingXFriends + 540,
                    940, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);

            if (strBestRankingsFriendsLogin == null) strBestRankingsFriendsLogin = Visual.Lang.getInstance().getString("Login on");
            Visual.Text.getInstance().render(batch, strBestRankingsFriendsLogin, textColor, 48f / game().getDelta(), rankingXFriends + 540,
                    1040, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);
            if (strBestRankingsFriendsFacebook == null) strBestRankingsFriendsFacebook = Visual.Lang.getInstance().getString("Facebook");
            Visual.Text.getInstance().render(batch, strBestRankingsFriendsFacebook, textColor, 48f / game().getDelta(), rankingXFriends + 540,
                    1090, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);

            // The "Here" button uses the life-bar texture centered on (540 + rankingXFriends,
            // 1190), which is the same box update() tests for the login tap.
            batch.draw(game().getAssets().menu.getTexLifeBar(), 540 - (game().getAssets().menu.getTexLifeBar().getWidth() / 2) + rankingXFriends, 1190 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2),
                    game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    0, 0, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(), true, false);
            if (strBestRankingsFriendsHere == null) strBestRankingsFriendsHere = Visual.Lang.getInstance().getString("Here");
            Visual.Text.getInstance().render(batch, strBestRankingsFriendsHere, textColor, 48f / game().getDelta(), rankingXFriends + 540,
                    1190, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);
        }

        if (rankingsOnline != null && rankingsOnline.size() > 0) {
            batch.setColor(1, 1, 1, alpha / 1.5f);
            batch.draw(game().getAssets().menu.getTexAboutMenuBg(), rankingXOnline + 306, 915,
                    game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    0, 0, game().getAssets().menu.getTexAboutMenuBg().getWidth(), game().getAssets().menu.getTexAboutMenuBg().getHeight(),
                    false, true);
            batch.setColor(1, 1, 1, alpha);

            if (strBestRankingsOnline == null) strBestRankingsOnline = Visual.Lang.getInstance().getString("Online");
            Visual.Text.getInstance().render(batch, strBestRankingsOnline, textColor, 48f / game().getDelta(), rankingXOnline + 540,
                    940, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                    Visual.Text.Type.FONT_MONTSERRAT);

            // The online list is not capped, unlike the friends list; every entry gets a row.
            for (int i = 0; i < rankingsOnline.size(); i++) {
                // The player's own best local score is drawn slightly larger
                boolean ownBest = rankingStr != null && rankingStr.size() > 0 && rankingsOnline.get(i).getValue().equals(rankingStr.get(0));
                // For example, at row 2 the size is 56 - 6 = 50, or 56 when the value matches the
                // player's best local score.
                Visual.Text.getInstance().render(batch, rankingsOnline.get(i).getValue(), textColor, ((56 - (i * 3)) + (ownBest ? 6 : 0)) / game().getDelta(),
                        rankingXOnline + 540, (i * 60) + 1025, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER,
                        Visual.Text.Type.FONT_MONTSERRAT);
            }
        }

        // The About button is drawn at (20, 20) with its label left-aligned at x = 40, matching
        // the top-left tap zone.
        batch.draw(game().getAssets().menu.getTexTextSmall(), 20, 20, game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(),
                0, 0, game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), false, false);
        if (strAbout == null) strAbout = Visual.Lang.getInstance().getString("About");
        Visual.Text.getInstance().render(batch, strAbout, textColor, 48f / game().getDelta(), 40,
                20 + (game().getAssets().menu.getTexTextSmall().getHeight() / 2), Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER,
                Visual.Text.Type.FONT_MONTSERRAT);

        // The Help button is drawn flipped horizontally against the right margin (1060 minus its
        // width), with its label right-aligned at x = 1040.
        batch.draw(game().getAssets().menu.getTexTextSmall(), 1060 - game().getAssets().menu.getTexTextSmall().getWidth(), 20,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(),
                0, 0, game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(),
                true, false);
        if (strHelp == null) strHelp = Visual.Lang.getInstance().getString("Help");
        Visual.Text.getInstance().render(batch, strHelp, textColor, 48f / game().getDelta(), 1040,
                20 + (game().getAssets().menu.getTexTextSmall().getHeight() / 2), Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER,
                Visual.Text.Type.FONT_MONTSERRAT);

        // With a save, two bars sit either side of center: New game ends at x = 520 and Continue
        // starts at x = 560. The tap handler splits them at x = 540.
        if (hasSavedGame) {
            batch.draw(game().getAssets().menu.getTexLifeBar(), 520 - game().getAssets().menu.getTexLifeBar().getWidth(),
                    1680 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2),
                    game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    0, 0, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    true, false);
            if (strNewGame == null) strNewGame = Visual.Lang.getInstance().getString("New game");
            Visual.Text.getInstance().render(batch, strNewGame, textColor, 48f / game().getDelta(),
                    520f - game().getAssets().menu.getTexLifeBar().getWidth() / 2f,
                    1680,
                    Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);

            batch.draw(game().getAssets().menu.getTexLifeBar(), 560,
                    1680 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2),
                    game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    0, 0, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    true, false);
            if (strContinue == null) strContinue = Visual.Lang.getInstance().getString("Continue");
            Visual.Text.getInstance().render(batch, strContinue, textColor, 48f / game().getDelta(),
                    game().getAssets().menu.getTexLifeBar().getWidth() / 2f + 560f,
                    1680,
                    Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
        } else {
            // Without a save, a single centered Start bar is drawn; the whole row band in update()
            // starts the game.
            batch.draw(game().getAssets().menu.getTexLifeBar(), 540 - (game().getAssets().menu.getTexLifeBar().getWidth() / 2),
                    1680 - (game().getAssets().menu.getTexLifeBar().getHeight() / 2),
                    game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    0, 0, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(),
                    true, false);
            if (strStart == null) strStart = Visual.Lang.getInstance().getString("Start");
            Visual.Text.getInstance().render(batch, strStart, textColor, 48f / game().getDelta(),
                    540, 1680,
                    Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
        }
    }

    /**
     * Nothing is released on pause; the avatar textures are only disposed when a later friends
     * result replaces them.
     */
    @Override
    public void pause() {

    }
}
