/*
 * Shows a game-over panel over the gameplay screen. It ranks the current score against the stored
 * comma-separated ranking, slides in a window of up to five ranking rows, and offers Exit, Restart
 * and a single rewarded-ad revive. load builds the formatted ranking lists. update runs a 500 ms
 * slide animation in state 0 (slide in, then wait for taps) and state 1 (slide out), and
 * afterwards closes the overlay, loads the chosen screen or leaves the panel. render draws
 * everything in a 1080x1920 space, and the ad callbacks onReward and onClosed restore life and
 * start the slide-out.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.data.AdService;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.utils.Visual;

import java.util.ArrayList;

/**
 * Registers itself as the rewarded-ad listener in load, so reward and close events from the ad
 * service come back into this overlay's state machine.
 */
public class SubLose extends BaseScreen.SubScreen implements AdService.AdRewardedListener
{
    /**
     * Panel size and position in the 1080x1920 layout space; x centers the panel horizontally and
     * y is animated by update.
     */
    private float h,w,x,y;
    /**
     * Animation progress from 0 to 1; it also drives the dark veil, the revive text and textColor.
     */
    private float alpha;
    /**
     * Start time of the current slide in milliseconds; zero after a slide-out so the elapsed-time
     * check in update passes at once.
     */
    private long time;
    /**
     * Localized labels, fetched lazily on the first render that needs each one.
     */
    private String strYouLose,strRestart,strExit,strRevive,strReviveAlready,strReviveUnavailable;
    /**
     * Screen to load after the slide-out; null when the slide-out came from an ad closing rather
     * than a button.
     */
    private Sector14Main.Screens screenFuture;
    /**
     * Parallel lists: the row label such as "3:" and the dot-grouped score, with matching indices.
     */
    private ArrayList<String> rankingStr,rankingIndexStr;
    /**
     * destakIndex is the highlighted row, startIndex the first of the five visible rows, and state
     * is 0 while showing or 1 while sliding out.
     */
    private int pointsInt,destakIndex,startIndex,state;
    /**
     * Set once the rewarded ad is requested, which blocks a second request and hides the revive
     * area.
     */
    private boolean clickedRevive;
    private Color textColor;

    public SubLose(BaseScreen screen)
    {
        super(screen);
        state=0;
        clickedRevive=false;
        destakIndex=-1;
    }

    @Override
    public void load()
    {
        // Starts the slide-in clock that update measures against.
        time=System.currentTimeMillis();
        w=game().getAssets().menu.getTexPauseMenuBg().getWidth();
        h=game().getAssets().menu.getTexPauseMenuBg().getHeight();
        x=(1080F-w)/2F;
        y=-h;

        pointsInt=((GamePlay)screen()).getPoints();

        String ranking=DB.getInstance().get("ranking");
        rankingIndexStr=new ArrayList<String>();
        rankingStr=new ArrayList<String>();

        // Empty entries, for example from a trailing comma, are skipped; dots are stripped before
        // parsing, so "1.234" reads as 1234.
        String[] ranks=ranking.split(",");
        ArrayList<Integer> scores=new ArrayList<Integer>();
        for(int i=0;i<ranks.length;i++)
        {
            if(ranks[i].length()>0)
            {
                scores.add(Integer.parseInt(ranks[i].replace(".","")));
            }
        }

        // Sort scores in descending order
        boolean sort;
        // Each pass moves any score larger than its predecessor one slot up, and passes repeat
        // until none moves: [3,5,4] becomes [5,3,4], then [5,4,3], and a third pass makes no
        // change.
        do
        {
            sort=false;
            for(int i=1;i<scores.size();i++)
            {
                if(scores.get(i-1)<scores.get(i))
                {
                    Integer value=scores.remove(i);
                    scores.add(i-1,value);
                    sort=true;
                }
            }
        }while(sort);

        for(int i=0;i<scores.size();i++)
        {
            // Equal scores overwrite each other here, so when the current score appears more than
            // once the lowest-ranked copy is highlighted.
            if(scores.get(i)==pointsInt)
            {
                destakIndex=i;
            }
            String valueStr=scores.get(i)+"";
            // Insert a '.' separator every three digits
            int groups=(valueStr.length()-1)/3;
            for(int j=1;j<=groups;j++)
            {
                // Each step inserts a dot counting back from the end, past the dots already added:
                // for "1234567", groups=2, j=1 splits at 4 to give "1234.567", and j=2 splits at
                // 8-6-1=1 to give "1.234.567".
                valueStr=valueStr.substring(0,valueStr.length()-(j*3)-(j-1))+"."+valueStr.substring(valueStr.length()-(j*3)-(j-1));
            }
            rankingIndexStr.add((i+1)+":");
            rankingStr.add(valueStr);
        }

        if(destakIndex>=0)
        {
            // Puts the highlighted row third in the window, clamped to 0..5: index 1 gives 0, and
            // index 9 gives 5, which shows rows 5 to 9.
            startIndex=destakIndex-2;
            if(startIndex<0)
            {
                startIndex=0;
            }
            else if(startIndex>5)
            {
                startIndex=5;
            }
        }
        else
        {
            // A score not found in the ranking is appended as an extra row after the stored ones,
            // and the window ends on it: with ten stored rows it starts at row 6.
            destakIndex=rankingStr.size();
            startIndex=Math.max(destakIndex-4,0);
            rankingIndexStr.add((rankingIndexStr.size()+1)+":");

            String valueStr=pointsInt+"";
            int groups=(valueStr.length()-1)/3;
            for(int i=1;i<=groups;i++)
            {
                valueStr=valueStr.substring(0,valueStr.length()-(i*3)-(i-1))+"."+valueStr.substring(valueStr.length()-(i*3)-(i-1));
            }
            rankingStr.add(valueStr);
        }

        // Index 0 means the current score heads the ranking, which plays the new-record sound.
        if(destakIndex==0)
        {
            game().getAssets().sounds.getSndNewRecord().play(1F,1F,1F);
        }

        textColor=new Color(1F,1F,1F,1F);

        if(game().getAdService()!=null)
        {
            game().getAdService().setAdRewardedListener(this);
        }
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public void update()
    {
        // During the first 500 ms, state 0 raises alpha from 0 to 1 and state 1 lowers it from 1
        // to 0. y goes from -2h (off screen) at alpha 0 to the centered (1920-h)/2 at alpha 1, and
        // swingOut overshoots near the end.
        if(System.currentTimeMillis()-time<500)
        {
            if(state==0)
            {
                alpha=(float)(System.currentTimeMillis()-time)/500F;
                y=(-h*2F)+Interpolation.swingOut.apply(alpha)*((h*2)+(1920F-h)/2F);
            }
            else
            {
                alpha=1F-(float)(System.currentTimeMillis()-time)/500F;
                y=(-h*2F)+Interpolation.swingOut.apply(alpha)*((h*2)+(1920F-h)/2F);
            }
        }
        else
        {
            alpha=1F;
            if(state==0)
            {
                y=(1920F-h)/2F;
                // Taps are only handled once the slide-in is done and while in state 0.
                if(game().getPlayability().isTap())
                {
                    Vector2 pos=game().getPlayability().tapPosition();

                    // Converts the tap from device pixels into the 1080x1920 layout space used for
                    // all hit tests.
                    pos.x=pos.x/Gdx.graphics.getWidth()*1080F;
                    pos.y=pos.y/Gdx.graphics.getHeight()*1920F;

                    // The revive band is the life-bar height plus 40 above and below y=1680, with
                    // no horizontal bound. A tap in it never reaches the Exit or Restart checks,
                    // even when revive is unavailable.
                    if(pos.y>(1680-(game().getAssets().menu.getTexLifeBar().getHeight()/2)-40)&&pos.y<((game().getAssets().menu.getTexLifeBar().getHeight()/2)+1680+40))
                    {
                        // Uses the same conditions that make render show the revive button.
                        if(!clickedRevive&&game().getAdService()!=null&&game().getAdService().isRewardedLoaded()&&!((GamePlay)screen()).isPlayerRevived())
                        {
                            clickedRevive=true;
                            game().getAdService().showRewarded();
                        }
                    }
                    else
                    {
                        // The right half of the button row under the panel, where Restart is
                        // drawn, queues a new game and starts the slide-out.
                        if(x+w/2F<=pos.x&&x+w>=pos.x&&y+h<=pos.y&&(y+h+game().getAssets().menu.getTexTextSmall().getHeight()+20F)>=pos.y)
                        {
                            time=System.currentTimeMillis();
                            state=1;
                            screenFuture=Sector14Main.Screens.Game;
                        }
                        else if(x<=pos.x&&x+w/2F>=pos.x&&y+h<=pos.y&&(y+h+game().getAssets().menu.getTexTextSmall().getHeight()+20F)>=pos.y)
                        {
                            time=System.currentTimeMillis();
                            state=1;
                            screenFuture=Sector14Main.Screens.Home;
                        }
                    }
                }
            }
            else
            {
                // Runs once the slide-out finishes. If a reward restored life, the overlay closes
                // and play resumes. Otherwise an interstitial is shown when loaded and the chosen
                // screen loads. A revive ad closed before its reward chose no screen, so the panel
                // stays.
                time=0;
                state=0;
                // A life above zero after the slide-out can only come from onReward.
                if(((GamePlay)screen()).getPlayer().getLife()>0F)
                {
                    screen().setSubScreen(null);
                }
                else if(screenFuture!=null)
                {
                    if(game().getAdService()!=null&&game().getAdService().isInterstitialLoaded())
                    {
                        game().getAdService().showInterstitial();
                    }
                    screen().loadScreen(screenFuture);
                }
            }
        }
        // Keeps the revive label's opacity in step with the animation.
        textColor.a=alpha;
    }

    /**
     * Sets the player's life to the reward amount and marks the revive as used, so render shows
     * "Already revived" and no further ad can be requested.
     */
    @Override
    public void onReward(int life, String rewardItem)
    {
        ((GamePlay)screen()).getPlayer().setLife(life);
        ((GamePlay)screen()).setPlayerRevived();
    }

    /**
     * Called when the ad closes, with or without a reward; it restarts the clock in state 1 so
     * update slides the panel out and then checks the player's life.
     */
    @Override
    public void onClosed()
    {
        time=System.currentTimeMillis();
        state=1;
    }

    @Override
    public void render(SpriteBatch renderer)
    {
        // Draws the gameplay screen first so the veil and panel cover it.
        screen().render(renderer);
        // The full-screen veil peaks at 0.8 opacity when alpha is 1.
        renderer.setColor(0F,0F,0F,alpha/1.25F);
        renderer.draw(game().getAssets().geral.getTexPoint(),0,0,1080,1920,0,0,1,1,false,false);
        renderer.setColor(1F,1F,1F,1F);
        // The panel texture is drawn flipped vertically.
        renderer.draw(game().getAssets().menu.getTexPauseMenuBg(),x,y,w,h,0,0,game().getAssets().menu.getTexPauseMenuBg().getWidth(),game().getAssets().menu.getTexPauseMenuBg().getHeight(),false,true);

        if(strYouLose==null)
        {
            strYouLose=Visual.Lang.getInstance().getString("You lose");
        }
        Visual.Text.getInstance().render(renderer,strYouLose,Color.WHITE,46F/game().getDelta(),x+w/2F,y+8F, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);

        // Shows at most five rows from startIndex, each 50 units lower than the last.
        for(int i=startIndex;i<rankingStr.size()&&i<startIndex+5;i++)
        {
            // The highlighted row uses a larger size and a different typeface for its label, and a
            // larger size for its score.
            Visual.Text.getInstance().render(renderer,rankingIndexStr.get(i),Color.LIGHT_GRAY,(i==destakIndex?42:36)/game().getDelta(),x+w/3F-20F,y+120F+((i-startIndex)*50),Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER, (i==destakIndex?Visual.Text.Type.FONT_LUCKIEST_GUY:Visual.Text.Type.FONT_OPEN_SANS));
            Visual.Text.getInstance().render(renderer,rankingStr.get(i),Color.LIGHT_GRAY,(i==destakIndex?56:36)/game().getDelta(),x+w/3F,y+120F+((i-startIndex)*50),Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
        }

        // The Exit button sits at the panel's left edge, 10 units below it.
        renderer.draw(game().getAssets().menu.getTexTextSmall(),x,y+h+10F,game().getAssets().menu.getTexTextSmall().getWidth(),game().getAssets().menu.getTexTextSmall().getHeight(),0,0,game().getAssets().menu.getTexTextSmall().getWidth(),game().getAssets().menu.getTexTextSmall().getHeight(),false,false);

        if(strExit==null)
        {
            strExit=Visual.Lang.getInstance().getString("Exit");
        }
        Visual.Text.getInstance().render(renderer,strExit,Color.LIGHT_GRAY,36F/game().getDelta(),x+20F,y+h+10F+game().getAssets().menu.getTexTextSmall().getHeight()/2,Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);

        // The same texture, mirrored horizontally and right-aligned, forms the Restart button.
        renderer.draw(game().getAssets().menu.getTexTextSmall(),x+w-game().getAssets().menu.getTexTextSmall().getWidth(),y+h+10F,game().getAssets().menu.getTexTextSmall().getWidth(),game().getAssets().menu.getTexTextSmall().getHeight(),0,0,game().getAssets().menu.getTexTextSmall().getWidth(),game().getAssets().menu.getTexTextSmall().getHeight(),true,false);

        if(strRestart==null)
        {
            strRestart=Visual.Lang.getInstance().getString("Restart");
        }
        Visual.Text.getInstance().render(renderer,strRestart,Color.LIGHT_GRAY,36F/game().getDelta(),x+w-20F,y+h+10F+game().getAssets().menu.getTexTextSmall().getHeight()/2,Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);


        // The whole revive area disappears once the rewarded ad has been requested.
        if(!clickedRevive)
        {
            if(game().getAdService()!=null&&game().getAdService().isRewardedLoaded()&&!((GamePlay)screen()).isPlayerRevived())
            {
                renderer.setColor(1F,1F,1F,alpha);
                // Centers the life bar on (540,1680), the same point the revive hit band in update
                // uses, and places the play icon 10 units to its right.
                renderer.draw(game().getAssets().menu.getTexLifeBar(), 540 - game().getAssets().menu.getTexLifeBar().getWidth() / 2, 1680 - game().getAssets().menu.getTexLifeBar().getHeight() / 2, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(), 0, 0, game().getAssets().menu.getTexLifeBar().getWidth(), game().getAssets().menu.getTexLifeBar().getHeight(), true, false);
                renderer.draw(game().getAssets().menu.getTexPlay(), game().getAssets().menu.getTexLifeBar().getWidth() / 2 + 540 + 10, 1680 - game().getAssets().menu.getTexPlay().getHeight() / 2, game().getAssets().menu.getTexPlay().getWidth(), game().getAssets().menu.getTexPlay().getHeight(), 0, 0, game().getAssets().menu.getTexPlay().getWidth(), game().getAssets().menu.getTexPlay().getHeight(), false, true);

                renderer.setColor(1F,1F,1F,1F);
                if(strRevive==null)
                {
                    strRevive=Visual.Lang.getInstance().getString("Revive");
                }
                // Only the revive labels use textColor, so they fade with the slide while the
                // other labels stay opaque.
                Visual.Text.getInstance().render(renderer, strRevive, textColor, 48F / game().getDelta(), 540F, 1680F, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
            }
            else if(((GamePlay)screen()).isPlayerRevived())
            {
                if(strReviveAlready==null)
                {
                    strReviveAlready=Visual.Lang.getInstance().getString("Already revived");
                }
                Visual.Text.getInstance().render(renderer, strReviveAlready, textColor, 48F / game().getDelta(), 540F, 1680F, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
            }
            else
            {
                if(strReviveUnavailable==null)
                {
                    strReviveUnavailable=Visual.Lang.getInstance().getString("Unavailable");
                }
                Visual.Text.getInstance().render(renderer, strReviveUnavailable, textColor, 48F / game().getDelta(), 540F, 1680F, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
            }
        }
    }
}
