/*
 * Drives a game screen frame by frame. Each frame, updateProcess loads a newly set sub-screen,
 * picks the first lesson, then advances the in-transition, then the out-transition. Once both are
 * done it either hands the queued target screen to the game, or runs the popup state machine, or
 * runs the current lesson together with the screen or sub-screen update; particles age at the end
 * of every frame. renderProcess draws in a fixed order: screen or sub-screen, lesson, popup,
 * particles. loadScreen starts the out-transition, showPopup builds the popup layout, and a tap on
 * the popup reports back through popupResult.
 */
package com.syretor.sector14;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.analytics.GA;
import com.syretor.sector14.screens.Button;
import com.syretor.sector14.screens.Particle;
import com.syretor.sector14.utils.Visual;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Subclasses supply update, pause, resume and render; updateProcess and renderProcess wrap them
 * with transitions, sub-screen, lessons, popup and particles.
 */
public abstract class BaseScreen {
    private Sector14Main main;

    private boolean transitionInDone;
    /**
     * Starts true, so no out-transition runs until loadScreen resets it.
     */
    private boolean transitionOutDone=true;
    /**
     * Zero means the in-transition has not started; the first frame that runs it stores the clock
     * here.
     */
    private long transitionInStart;
    private long transitionOutStart;
    private long transitionInDuration;
    private long transitionOutDuration;

    /**
     * Stays null until loadScreen; once both transitions are done, updateProcess passes it to
     * game().loadScreen on each frame.
     */
    private Sector14Main.Screens goToScreen;

    private SubScreen subScreen;
    /**
     * setSubScreen clears this so the next updateProcess calls load exactly once; until then
     * renderProcess draws the screen itself.
     */
    private boolean hasSubScreenLoaded;

    private long lastTime;
    /**
     * Milliseconds between the last two updateProcess calls, used to age particles.
     */
    private long passedTime;

    private String name;

    //Popup section
    private static final int popupButtonSize = 150;
    /**
     * Design-unit margin, scaled by the game's width or height delta wherever it is used.
     */
    private static final int popupMargin = 75;
    /**
     * Milliseconds for the popup to fade in or out.
     */
    private static final long popupAnimationDuration = 400;
    private long popupAnimationStart = 0;
    /**
     * Runs from 0 to 1 and serves as the alpha of the backdrop, panel, texts and button labels.
     */
    private float popupAnimationDelta = 0;
    private PopupStatus popupStatus = PopupStatus.HIDDEN;
    /**
     * Handed back unchanged to popupResult so a subclass can tell which popup was answered.
     */
    private int popupId;
    private String popupTitle;
    private float popupTitleSizeH;
    private Color popupTitleColor;
    private String[] popupTexts;
    /**
     * Line spacing for popup texts: 2.5 times the tallest measured text glyph.
     */
    private float popupTextSizeH;
    private Color[] popupTextsColors;
    private int popupX;
    private int popupY;
    private int popupW;
    private int popupH;
    /**
     * Index 0 is a full-screen backdrop, index 1 is the panel (present only when buttons were
     * given), and indices 2 and up are the real buttons.
     */
    private ArrayList<Button> popupButtons;

    /**
     * Stays -1 until the first frame that has lessons.
     */
    private int lessonIndex=-1;
    private Lesson currentLesson;
    private boolean firstLesson=false;
    private ArrayList<Lesson> lessons = new ArrayList<Lesson>();
    /**
     * Sorts lessons by ascending order; equal orders compare as 0 and keep their relative
     * position, because Collections.sort is stable.
     */
    private Comparator<Lesson> lessonComparator=new Comparator<Lesson>() {
        public int compare(Lesson a,Lesson b) {
            return (a.getOrder() < b.getOrder() ? -1 : (a.getOrder() > b.getOrder() ? 1 : 0));
        }
    };

    /**
     * Live particles; dead ones move to particlesUsed, which addParticle draws from before it
     * allocates.
     */
    private ArrayList<Particle> particles=new ArrayList<Particle>();
    private ArrayList<Particle> particlesUsed=new ArrayList<Particle>();

    /**
     * Cycle is HIDDEN to SHOWING (fade in) to SHOW (waits for a tap) to HIDING (fade out) to
     * HIDDEN.
     */
    public enum PopupStatus {
        HIDDEN,
        SHOWING,
        SHOW,
        HIDING
    }

    /**
     * One step of a sequence run by updateProcess; the lesson with the lowest order is taken
     * first, and its next and prev conditions move the index by one.
     */
    public static abstract class Lesson {
        private BaseScreen baseScreen;
        private int order;

        public Lesson(BaseScreen baseScreen,int order) {
            setBaseScreen(baseScreen);
            setOrder(order);
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public BaseScreen getBaseScreen() {
            return baseScreen;
        }

        public void setBaseScreen(BaseScreen baseScreen) {
            this.baseScreen = baseScreen;
        }

        /**
         * Called by setLessonIndex each time this lesson becomes current, including when it is
         * re-entered.
         */
        public abstract void resume();
        /**
         * Returning true lets the screen or sub-screen update on the same frame; false freezes it.
         */
        public abstract boolean update();
        public abstract void render(SpriteBatch batch);
        public abstract void dispose();
        /**
         * Checked before condictionToPrev, so if both hold the lesson moves forward.
         */
        public abstract boolean condictionToNext();
        public abstract boolean condictionToPrev();
    }

	/**
	 * Once loaded, its update and render replace the owning screen's own update and render.
	 */
	public static abstract class SubScreen {
		private BaseScreen screen;

        public BaseScreen screen() {
            return screen;
        }

        public Sector14Main game() {
            return screen.game();
        }

        public SubScreen(BaseScreen screen) {
			this.screen=screen;
		}
		
		/**
		 * Called once by updateProcess on the first frame after setSubScreen.
		 */
		public abstract void load();
		public abstract void update();
		public abstract void render(SpriteBatch batch);
		public abstract void dispose();
	}
	/**
	 * Negative durations become 0; a zero in-duration marks the in-transition done at once.
	 */
	public BaseScreen(Sector14Main main,String name,long transitionIDuration,long transitionODuration) {
		this.main=main;
		setTransitionInDuration(transitionIDuration);
        setTransitionOutDuration(transitionODuration);

        this.name=name;
	}
	
	public Sector14Main game() {
		return main;
	}

	public long getTransitionInDuration() {
		return transitionInDuration;
	}

	public void setTransitionInDuration(long transitionInDuration) {
        // With a zero duration transitionInDone is true, so updateIn is never called.
        this.transitionInDuration = transitionInDuration<0?0:transitionInDuration;
        this.transitionInDone = this.transitionInDuration ==0;
    }

	public boolean isTransitionInDone() {
		return transitionInDone;
	}

	public long getTransitionOutDuration() {
		return transitionOutDuration;
	}

	public void setTransitionOutDuration(long transitionODuration) {
        // Only stores the value; loadScreen reads it to decide whether an out-transition runs.
        this.transitionOutDuration = transitionODuration<0?0:transitionODuration;
	}

	public boolean isTransitionOutDone() {
        return transitionOutDone;
	}

	/**
	 * Hook called with out-transition progress from 0 to 1.
	 */
	public void updateOut(float transitionProcess) {
		if (game().getPlayability().isTap()) {

		}
	}

	/**
	 * Hook called with in-transition progress from 0 to 1.
	 */
	public void updateIn(float transitionProcess) {
		if (game().getPlayability().isTap()) {

		}
	}
	
	public abstract void update();
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void render(SpriteBatch batch);
	
	/**
	 * Releases popup buttons, lessons and both particle lists, then nulls them; updateProcess and
	 * renderProcess read the particle lists without null checks, so neither may run after dispose.
	 */
	public void dispose() {
        if (popupButtons!=null) {
            for (int i=0,l=popupButtons.size();i<l;++i) {
                popupButtons.get(i).dispose();
            }
            popupButtons.clear();
            popupButtons=null;
        }
        if (lessons!=null) {
            for (int i=0,l=lessons.size();i<l;++i) {
                lessons.get(i).dispose();
            }
            lessons.clear();
            lessons=null;
        }
        if (particles!=null) {
            for (int i=0,l=particles.size();i<l;++i) {
                particles.get(i).dispose();
            }
            particles.clear();
            particles=null;
        }
        if (particlesUsed!=null) {
            for (int i=0,l=particlesUsed.size();i<l;++i) {
                particlesUsed.get(i).dispose();
            }
            particlesUsed.clear();
            particlesUsed=null;
        }
	}
	
	/**
	 * Per-frame driver; the transitions, the queued screen, the popup and the normal update are
	 * mutually exclusive, so exactly one of them runs per frame.
	 */
	public void updateProcess() {

        // Runs before anything else, so the sub-screen is loaded before its first update or
        // render.
        if (!hasSubScreenLoaded && subScreen!=null) {
            hasSubScreenLoaded=true;
            subScreen.load();
        }

        // The first lesson is picked on the first frame that has any lessons, not at construction,
        // so lessons added after the constructor are still seen. The list is sorted first, so index
        // 0 is the lowest order.
        if (!firstLesson && getLessons().size()>0) {
            firstLesson=true;
            Collections.sort(getLessons(),lessonComparator);
            setLessonIndex(0);
        }

        // The first frame stores the start and sends 0; later frames send elapsed over duration,
        // e.g. 250 ms of 500 gives 0.5; once elapsed reaches the duration it sends 1 and marks
        // done, and that frame runs no screen update.
        if (!isTransitionInDone()) {
            if(transitionInStart==0) {
                transitionInStart=System.currentTimeMillis();
                updateIn(0);
            } else {
                long delta=System.currentTimeMillis()-transitionInStart;
                if (delta >= transitionInDuration) {
                    updateIn(1);
                    transitionInDone=true;
                } else {
                    updateIn(delta/(float)transitionInDuration);
                }
            }
        } else if (!isTransitionOutDone()) {
            if(transitionOutStart==0) {
                transitionOutStart=System.currentTimeMillis();
                updateOut(0);
            } else {
                long delta=System.currentTimeMillis()-transitionOutStart;
                if (delta >= transitionOutDuration) {
                    updateOut(1);
                    transitionOutDone=true;
                } else {
                    updateOut(delta/(float)transitionOutDuration);
                }
            }
        } else {
            // The out-transition has finished, so the screen is replaced instead of updated.
            if (goToScreen!=null) {
                game().loadScreen(goToScreen);
            } else {
                // While the popup is anything but hidden, neither lessons nor the screen update.
                if (popupStatus!=PopupStatus.HIDDEN) {
                    switch (popupStatus) {
                        case SHOWING:
                            // Zero start means the fade-in has just begun.
                            if (popupAnimationStart==0) {
                                popupAnimationStart=System.currentTimeMillis();
                                popupAnimationDelta=0;
                            } else {
                                long delta=System.currentTimeMillis()-popupAnimationStart;
                                if (delta>=popupAnimationDuration) {
                                    popupStatus=PopupStatus.SHOW;
                                    popupAnimationDelta=1;
                                } else {
                                    // E.g. 100 ms into the 400 ms fade gives 0.25.
                                    popupAnimationDelta=(float)delta/popupAnimationDuration;
                                }
                            }
                            break;
                        case SHOW:
                            // Cleared so the HIDING branch starts its own timer.
                            popupAnimationStart=0;
                            if (game().getPlayability().isTap()) {
                                Vector2 touch=game().getPlayability().tapPosition();
                                // Walks from the last index down, so real buttons are hit-tested
                                // before the panel (1) and the backdrop (0).
                                for (int i=popupButtons.size()-1;i>=0;--i) {
                                    if (popupButtons.get(i).contains(touch)) {
                                        // A tap on the panel but not on a button is swallowed and
                                        // the popup stays.
                                        if (i==1) {
                                            break;
                                        } else {
                                            popupStatus=PopupStatus.HIDING;
                                            // Result is index minus one: a backdrop tap gives -1,
                                            // and buttons[k] (stored at index k+2) gives k+1.
                                            popupResult(popupId,i-1);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case HIDING:
                            if (popupAnimationStart==0) {
                                popupAnimationStart=System.currentTimeMillis();
                                popupAnimationDelta=1;
                            } else {
                                long delta=System.currentTimeMillis()-popupAnimationStart;
                                if (delta>=popupAnimationDuration) {
                                    popupStatus=PopupStatus.HIDDEN;
                                    popupAnimationDelta=0;
                                } else {
                                    // E.g. 300 ms into the fade-out gives 1 - 0.75 = 0.25.
                                    popupAnimationDelta=1-(float)delta/popupAnimationDuration;
                                }
                            }
                            break;
                    }

                    // Button labels were created with alpha 0 and follow the popup fade here.
                    for (int i=0,l=popupButtons.size();i<l;++i) {
                        Button button=popupButtons.get(i);
                        if (button.getLabelColor()!=null) {
                            button.getLabelColor().a=popupAnimationDelta;
                        }
                    }
                } else {
                    if (currentLesson != null) {
                        // Resorted every frame so lessons added later stay in order; lessonIndex
                        // still refers to a position, not to a lesson object.
                        Collections.sort(getLessons(),lessonComparator);

                        if (currentLesson.update()) {
                            if (subScreen!=null) {
                                subScreen.update();
                            } else {
                                update();
                            }
                        }
                        // Stepping past either end leaves currentLesson null, after which the
                        // screen updates without lessons.
                        if (currentLesson.condictionToNext()) {
                            setLessonIndex(getLessonIndex()+1);
                        } else if (currentLesson.condictionToPrev()) {
                            setLessonIndex(getLessonIndex()-1);
                        }
                    } else {
                        if (subScreen!=null) {
                            subScreen.update();
                        } else {
                            update();
                        }
                    }
                }
            }
        }

        // Skipped on the very first call, when there is no previous time; the backward loop keeps
        // removals from skipping entries.
        if (lastTime>0) {
            passedTime=System.currentTimeMillis()-lastTime;
            if (particles.size()>0) {
                for (int i=particles.size()-1;i>=0;--i) {
                    Particle particle=particles.get(i);
                    particle.update(passedTime);
                    if (particle.getLife()<=0) {
                        // Dead particles go into the reuse pool instead of being dropped.
                        particles.remove(particle);
                        particlesUsed.add(particle);
                    }
                }
            }
        }
        lastTime=System.currentTimeMillis();
	}
	
	/**
	 * Drawing order puts lessons over the screen, the popup over lessons, and particles over
	 * everything.
	 */
	public void renderProcess(SpriteBatch batch) {
        // Until updateProcess has loaded the sub-screen, the screen's own render is used.
        if (subScreen!=null && hasSubScreenLoaded) {
            subScreen.render(batch);
        } else {
            render(batch);
        }
        renderLessons(batch);
        renderPopup(batch);
        if (particles.size()>0) {
            for (int i=0,l=particles.size();i<l;++i) {
                particles.get(i).render(batch);
            }
        }
	}

    public int getLessonIndex() {
        return lessonIndex;
    }
    /**
     * An out-of-range index, including -1, clears the current lesson; an in-range index resumes
     * the lesson found there.
     */
    public void setLessonIndex(int index) {
        lessonIndex=index;
        if (lessonIndex>=0 && getLessons().size()>lessonIndex) {
            currentLesson = getLessons().get(lessonIndex);
            currentLesson.resume();
        } else {
            currentLesson=null;
        }
    }
    public ArrayList<Lesson> getLessons() {
        return lessons;
    }
    public void renderLessons(SpriteBatch batch) {
        if (currentLesson != null) {
            currentLesson.render(batch);
        }
    }

	/**
	 * Maps x linearly to -0.75 at the left edge, 0 at the center and 0.75 at the right edge; e.g.
	 * at width 1080, x=0 gives (1-0.5)*-1*1.5 = -0.75 and x=1080 gives 0.5*1.5 = 0.75.
	 */
	public float calcPan(float x) {
		return (x<game().getPixelWidth()/2f ?
					(1-(x+game().getPixelWidth()/2f)/game().getPixelWidth())*-1:
					(x-game().getPixelWidth()/2f)/game().getPixelWidth())*1.5f;
	}
	
	/**
	 * With a zero out-duration the out-transition counts as done, so the next frame after the
	 * in-transition loads the screen directly.
	 */
	public void loadScreen(Sector14Main.Screens screen) {
		goToScreen=screen;
        transitionOutDone = transitionOutDuration==0;
	}

    /**
     * Flushes first so the tint changes below do not affect sprites already queued by the screen.
     */
    public void renderPopup(SpriteBatch batch) {
        if (popupStatus!=PopupStatus.HIDDEN) {
            batch.flush();
            float dark=popupAnimationDelta;
            // the backdrop never gets more opaque than 0.9
            if (!(dark<0.9f)) {
                dark=0.9f;
            }
            // Full-screen dark backdrop, then a black and then a white layer over the panel
            // rectangle, all faded by popupAnimationDelta.
            batch.setColor(0,0,0,dark);
            batch.draw(game().getAssets().geral.getTexPoint(), 0, 0, game().getPixelWidth(), game().getPixelHeight(), 0, 0, 1, 1, false, true);
            batch.setColor(0, 0, 0, popupAnimationDelta);
            batch.draw(game().getAssets().geral.getTexPoint(), popupX, popupY, popupW, popupH, 0, 0, 1, 1, false, true);
            batch.setColor(1, 1, 1, popupAnimationDelta);
            batch.draw(game().getAssets().geral.getTexPoint(), popupX, popupY, popupW, popupH);

            // The title is centered horizontally, one margin below the panel top.
            boolean withTitle=popupTitle!=null && popupTitle.length()>0;
            if (withTitle) {
                popupTitleColor.a=popupAnimationDelta;
                Visual.Text.getInstance().render(batch,
                        popupTitle,
                        popupTitleColor,
                        76,popupX+popupW/2f,popupY+game().getHeightDelta()*popupMargin,
                        Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_NUNITO_LIGHT);
            }
            // textColor must be non-null whenever any text is non-empty, since its length is read
            // here.
            if (popupTexts!=null && popupTexts.length>0) {
                for (int i=0,l=popupTexts.length;i<l;++i) {
                    if (popupTexts[i]!=null && popupTexts[i].length()>0) {
                        // When there are fewer colors than texts, the array is grown to cover
                        // index i and the new entries are filled with white.
                        if (i>=popupTextsColors.length) {
                            // missing colors default to white
                            Color[] colors=new Color[i+1];
                            for (int j=0;j<popupTextsColors.length;++j) {
                                colors[j]=popupTextsColors[j];
                            }
                            for (int j=popupTextsColors.length;j<colors.length;++j) {
                                colors[j]=new Color(Color.WHITE);
                            }
                            popupTextsColors=colors;
                        }
                        popupTextsColors[i].a=popupAnimationDelta;
                        // Vertical position: top margin, plus title height and another margin when
                        // there is a title, plus i line heights; empty entries still take their
                        // slot.
                        Visual.Text.getInstance().render(batch,
                            popupTexts[i],
                            popupTextsColors[i],
                            48,
                                popupX + (game().getWidthDelta() * popupMargin),
                                popupY + (game().getHeightDelta() * popupMargin) + (withTitle ? popupTitleSizeH + (game().getHeightDelta() * popupMargin) : 0) + (i * popupTextSizeH),
                            Visual.Text.HAlign.LEFT, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
                    }
                }
            }
            if (popupButtons!=null) {
                for (int i=0,l=popupButtons.size();i<l;++i) {
                    Button button=popupButtons.get(i);
                    // Real buttons (index 2 and up) get a white box at one third of the popup
                    // alpha behind them.
                    if (i>1) {
                        batch.setColor(1,1,1,popupAnimationDelta*0.33f);
                        batch.draw(game().getAssets().geral.getTexPoint(), button.getX(), button.getY(), button.getWidth(), button.getHeight(), 0, 0, game().getAssets().geral.getTexPoint().getWidth(), game().getAssets().geral.getTexPoint().getHeight(), false, true);
                    }
                    button.render(batch);
                }
            }
        }
    }

    /**
     * Resets the fade, stores the content and rebuilds all popup buttons; the layout is measured
     * once here and reused on every render.
     */
    public void showPopup(int id,String title,Color titleColor,String[] text,Color[] textColor,String[] buttons,Color[] buttonsColor) {
        popupAnimationStart=0;
        popupAnimationDelta=0;
        popupStatus=PopupStatus.SHOWING;
        popupId=id;
        popupTitle=title;
        popupTitleColor=titleColor;
        popupTexts=text;
        popupTextsColors=textColor;

        // The buffer's batch is used only to measure glyphs; it is ended at the end of this
        // method.
        Visual.Buffer buffer = new Visual.Buffer(game().getPixelWidth(),game().getPixelHeight());
        SpriteBatch batch=buffer.getBatch();

        // Old buttons are disposed before the new set is built, so repeated popups do not keep
        // stale buttons.
        if (popupButtons==null) {
            popupButtons=new ArrayList<Button>();
        } else {
            for (int i=0,l=popupButtons.size();i<l;++i) {
                popupButtons.get(i).dispose();
            }
            popupButtons.clear();
        }
        // Backdrop covering the 1080x1920 design area, scaled to the screen.
        Button back=new Button(game(),"",0,0,1080*game().getWidthDelta(),1920*game().getHeightDelta());
        popupButtons.add(back);

        GlyphLayout glyph;
        // Width of the button row: n buttons of 300 units with 50-unit gaps, e.g. 2 buttons give
        // 2*350-50 = 650 units before scaling.
        int maxW=buttons!=null?(int)((buttons.length*(popupButtonSize*2+50)-50)*game().getWidthDelta()):0;
        // The starting 150-unit height and width act as padding around the content.
        popupH=(int)(popupButtonSize*game().getHeightDelta());
        popupW=(int)(popupButtonSize*game().getWidthDelta());

        if (title!=null && title.length()>0) {
            glyph=Visual.Text.getInstance().getGlyph(batch, Visual.Text.Type.FONT_NUNITO_LIGHT,title,76);
            popupTitleSizeH=glyph.height;
            popupH+=(int)(game().getHeightDelta()*popupMargin)+glyph.height;

            // The title widens the panel when it is wider than the button row.
            if (maxW<glyph.width) {
                maxW=(int)glyph.width+1;
            }
        }
        if (text!=null && text.length>0) {
            popupTextSizeH=0;
            for (int i=0,l=text.length;i<l;++i) {
                if (text[i]!=null && text[i].length()>0) {
                    glyph = Visual.Text.getInstance().getGlyph(batch, Visual.Text.Type.FONT_OPEN_SANS, text[i], 48);
                    if (popupTextSizeH < glyph.height * 2.5f) {
                        popupTextSizeH = glyph.height * 2.5f;
                    }

                    if (maxW<glyph.width) {
                        maxW=(int)glyph.width+1;
                    }
                }
            }

            // Multiplies by text.length, so empty entries also reserve a line.
            popupH+=(int)(game().getHeightDelta()*popupMargin)+popupTextSizeH*text.length;
        }

        // Caps content width so the padded panel never exceeds the screen width.
        if (popupW+maxW>game().getPixelWidth()) {
            maxW=game().getPixelWidth()-popupW;
        }

        popupW+=maxW;
        popupX=(game().getPixelWidth()-popupW)/2;

        if (buttons!=null && buttons.length>0) {
            // Adds a 225-unit strip at the bottom of the panel for the button row.
            popupH+=(int)(225*game().getHeightDelta());

            popupY=(game().getPixelHeight()-popupH)/2;

            // The panel button exists only with buttons; without buttons the list holds just the
            // backdrop, so any tap closes the popup with -1.
            Button bg=new Button(game(),"",popupX,popupY,popupW,popupH);
            popupButtons.add(bg);

            // baseX centers the button row inside the panel; baseY is the top of the bottom strip.
            int baseX=popupX+(popupW-(int)((buttons.length*(popupButtonSize*2+50)-50)*game().getWidthDelta()))/2,baseY=popupY+popupH-(int)(225*game().getHeightDelta());
            for (int i=0;i<buttons.length;++i) {
                Button button=new Button(game(),buttons[i],baseX+i*(popupButtonSize*2+50)*game().getWidthDelta(),baseY,popupButtonSize*2*game().getWidthDelta(),popupButtonSize*game().getHeightDelta());
                button.setLabelSize(56);
                // Missing colors default to white; the alpha starts at 0 so labels fade in with
                // the popup.
                Color color=buttonsColor!=null && i<buttonsColor.length?buttonsColor[i]:Color.WHITE;
                button.setLabelColor(new Color(color.r,color.g,color.b,0f));
                popupButtons.add(button);
            }
        } else {
            popupY=(game().getPixelHeight()-popupH)/2;
        }
        buffer.end();
    }

    public PopupStatus getPopupStatus() {
        return popupStatus;
    }

    /**
     * Hook called once, when a tap starts the popup hiding; button is -1 for the backdrop or k+1
     * for buttons[k].
     */
    public void popupResult(int id,int button) {

    }

    public SubScreen getSubScreen() {
        return subScreen;
    }

    /**
     * Clearing the flag makes the next updateProcess call load on the new sub-screen.
     */
    public void setSubScreen(SubScreen subScreen) {
        this.subScreen = subScreen;
        hasSubScreenLoaded=false;
    }

    public String getName() {
        return name;
    }

    /**
     * Reports a screen view to analytics only when the screen has a name, then calls the subclass
     * resume.
     */
    public void resumeProcess() {
        if (name!=null) {
            GA.getInstance().screenView(name);
        }
        resume();
    }

    public Sector14Main.Screens nextScreen() {
        return goToScreen;
    }

    /**
     * Single-target form; wraps the one target into one-element arrays.
     */
    public void addParticle(Color color,float x,float y,float speedx,float speedy,float targetx,float targety,long life,float ray,int segments) {
        addParticle(color,x,y,speedx,speedy,new float[]{targetx},new float[]{targety},life,ray,segments);
    }

    /**
     * A life of zero or less is ignored; target pairs are cut to the shorter of the two arrays,
     * and a null array means no targets.
     */
    public void addParticle(Color color,float x,float y,float speedx,float speedy,float[] targetx,float[] targety,long life,float ray,int segments) {
        if (life<=0) {
            return;
        }

        Vector2[] vtarget=null;
        if (targetx!=null && targety!=null) {
            vtarget=new Vector2[targetx.length<targety.length?targetx.length:targety.length];
            for (int i=0;i<vtarget.length;++i) {
                vtarget[i]=new Vector2(targetx[i],targety[i]);
            }
        }

        Particle particle;
        // Allocates only when the pool is empty; otherwise the oldest pooled particle is taken and
        // its fields overwritten.
        if (particlesUsed.size()==0) {
            particle = new Particle(this, color, new Vector2(x, y), new Vector2(speedx, speedy), vtarget,life,ray,segments);
        } else {
            // reuse a dead particle instead of allocating a new one
            particle = particlesUsed.remove(0);

            particle.setColor(color);
            particle.getPosition().x=x;
            particle.getPosition().y=y;
            particle.getMoveSpeed().x=speedx;
            particle.getMoveSpeed().y=speedy;
            // The new targets are added after this call, so the recycled particle follows only the
            // targets given here.
            particle.getMoveTargetClear();
            if (vtarget!=null) {
                for (int i=0;i<vtarget.length;++i) {
                    particle.addMoveTarget(vtarget[i]);
                }
            }
            particle.setLife(life);
            particle.setRay(ray);
            particle.setSegments(segments);
        }

        particles.add(particle);
    }
}
