/*
 * Groups four static helpers for a libGDX game's drawing. Buffer renders into an offscreen
 * framebuffer and hands back its texture. Lang loads a translation table picked from stored
 * preferences or the system locale. Shaders lazily compiles three shader programs and draws single
 * sprites through them, and Text generates, caches and draws TrueType fonts. Lang, Shaders and
 * Text are singletons whose getInstance returns null until startInstance has run; Shaders prints
 * compile logs through Text, so Text needs its instance too.
 */
package com.syretor.sector14.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class Visual {

	/**
	 * Each Buffer starts drawing into its own framebuffer when built and stops in end; the
	 * framebuffers and textures it produces outlive the instance in the static lists below and
	 * stay valid until disposeUsedBuffers runs.
	 */
	public static class Buffer {

		private static ArrayList<FrameBuffer> usedBuffers = new ArrayList<FrameBuffer>();
		private static ArrayList<Texture> usedTextures = new ArrayList<Texture>();

		private SpriteBatch batch;
		private FrameBuffer fBuffer;

		/**
		 * Frees GPU memory
		 */
		public static void disposeUsedBuffers() {
			// Removing from the front until each list is empty frees everything end recorded and
			// leaves both lists ready for new buffers.
			while (usedBuffers.size() > 0) {
				FrameBuffer buffer = usedBuffers.remove(0);
				buffer.dispose();
			}
			while (usedTextures.size() > 0) {
				Texture tex = usedTextures.remove(0);
				tex.dispose();
			}
		}

		public Buffer(int width, int height) {
			begin(width, height);
		}

		public SpriteBatch getBatch() {
			return batch;
		}

		private void begin(int width, int height) {
			// The framebuffer uses 8-bit RGBA with no depth buffer, so alpha carries into the
			// returned texture.
			fBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
			batch = new SpriteBatch();
			// Binding the framebuffer before the clear below makes the clear and all later batch
			// draws land in it rather than on screen.
			fBuffer.begin();
			// Color channels blend by source alpha while alpha channels add: a first sprite of
			// alpha 0.5 on the cleared target leaves alpha 0.5*1+0*1 = 0.5, where the usual blend
			// would give 0.5*0.5+0*0.5 = 0.25.
			batch.setBlendFunction(-1, -1); // the batch leaves the blend
											// function to the one set below
			Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE); // keep
																			// source
																			// alpha
			Matrix4 matrix = new Matrix4();
			// An orthographic projection sized to the buffer lets callers draw in the buffer's own
			// pixel coordinates, origin at bottom-left.
			matrix.setToOrtho2D(0, 0, width, height);
			batch.setProjectionMatrix(matrix);
			// Clearing to transparent black gives the texture zero alpha wherever nothing is
			// drawn.
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// The batch is left begun, so callers draw through getBatch and then call end once.
			batch.begin();
		}

		public Texture end() {
			// The batch must end before the framebuffer so its pending sprites flush into the
			// framebuffer, not the screen.
			batch.end();
			fBuffer.end();
			Texture blur = fBuffer.getColorBufferTexture();
			// Linear filtering smooths the texture when it is drawn scaled.
			blur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			usedTextures.add(blur);
			// The batch is freed here, so getBatch returns null after end; the framebuffer is kept
			// because the returned texture is its color buffer.
			batch.dispose();
			batch = null;
			usedBuffers.add(fBuffer);
			return blur;
		}

	}

	/**
	 * Holds one translation table at a time, mapping text ids to strings read from
	 * texts/<code>.txt and saving the choice in the info.general preferences.
	 */
	public static class Lang {

		public static enum Langs {
			NONE("None"),
			EN("en"),
			ES("es"),
			PT("pt");

			private String description;

			Langs(String description) {
				this.description = description;
			}

			public String getDescription() {
				return description;
			}
		}

		private static Lang lang;
		public static void startInstance() {
			lang = new Lang();
		}
		public static Lang getInstance() {
			return lang;
		}

		/**
		 * Starting at NONE means the first setLang call always differs from it and loads a file.
		 */
		private Langs curLang = Langs.NONE;
		private HashMap<String, String> langResources = new HashMap<String, String>();

		private Lang() {
			setLang();
		}

		public Langs getLang() {
			return curLang;

		}

		public void setLang() {
			Langs lang = Langs.EN;

			Preferences generalPrefs = Gdx.app.getPreferences("info.general");
			// A stored choice wins over the system locale; only PT and ES are matched, so any
			// other stored value, en or None included, yields EN.
			if (generalPrefs.contains("lang")) {

				if (generalPrefs.getString("lang").equals(Langs.PT.getDescription()))
					lang = Langs.PT;

				else if (generalPrefs.getString("lang").equals(Langs.ES.getDescription()))
					lang = Langs.ES;

			} else {
				// contains is used rather than equals, so a language code holding pt or es
				// anywhere picks that language.
				String langCode = Locale.getDefault().getLanguage();

				if (langCode != null) {
					langCode = langCode.toLowerCase();

					if (langCode.contains(Langs.PT.getDescription()))
						lang = Langs.PT;

					else if (langCode.contains(Langs.ES.getDescription()))
						lang = Langs.ES;
				}
			}

			// Saving and loading happen in setLang(Langs), which this call always reaches with EN,
			// ES or PT.
			setLang(lang);
		}

		//		return a boolean just to know if the value was changed or not
		public boolean setLang(Langs lang) {

			// Returns false with no file read when the language is already current, so reselecting
			// it keeps the loaded table.
			if (curLang == lang)
				return false;

			curLang = lang;

			// The choice is saved before the file is read, so it persists even when the file is
			// missing.
			Preferences generalPrefs = Gdx.app.getPreferences("info.general");
			generalPrefs.putString("lang", lang.getDescription());
			generalPrefs.flush();

			// Clearing first means a missing file leaves an empty table, and getString then echoes
			// ids back.
			langResources.clear();

			FileHandle file = Gdx.files.internal("texts/" + lang.getDescription() + ".txt");
			if (file.exists()) {
				try {

					String[] lines;
					// Splitting on the whole Windows line ending keeps a stray carriage return out
					// of the values.
					if (file.readString().contains("\r\n"))
						lines = file.readString().split("\r\n");
					else
						lines = file.readString().split("\n");
					for (int i = 0; i < lines.length; i++) {

						// Lines read as "id","text": splitting on the quote-comma-quote separator
						// gives two parts, so "play","Jogar" becomes play and Jogar once the outer
						// quotes are cut; lines giving any other part count are skipped.
						String[] values = lines[i].split("\",\"");

						if (values.length == 2) {

							if (values[0].startsWith("\""))
								values[0] = values[0].substring(1);

							if (values[1].endsWith("\""))
								values[1] = values[1].substring(0, values[1].length() - 1);

							langResources.put(values[0], values[1]);
						}
					}

				} catch (Exception e) {
					// A read failure is printed and leaves whatever lines were already stored.
					e.printStackTrace();
				}
			}

			return true;
		}

		public String getString(String id) {
			String text = langResources.get(id);

			// Falling back to the id means a missing entry shows its key rather than null.
			return text != null ? text : id;
		}

		public void dispose() {
			langResources.clear();
		}

	}

	/**
	 * Compiles each shader program on first use and draws one sprite at a time through it; each
	 * effect runs as its Begin method, any number of draws, then its End method on the same batch.
	 */
	public static class Shaders {

		private static Shaders shaders;
		public static void startInstance() {
			if (shaders == null)
				shaders = new Shaders();
		}
		public static Shaders getInstance() {
			return shaders;
		}
		private Shaders() {}

		private ShaderProgram shaderCell, shaderAttack, shaderIAlpha;
		private ShapeRenderer shapeRenderer;
		/**
		 * Height of the render target, used to mirror y when passing sprite centers to the
		 * shaders.
		 */
		private float pixelHeight;

		public void drawAttackBegin(SpriteBatch batch, float pixelHeight) {

			// The program is loaded only here, so drawAttack must not run before drawAttackBegin.
			if (shaderAttack == null)
				loadAttackShader();

			// Ending and restarting the batch flushes already queued sprites so they render before
			// the shader state changes.
			batch.end();

			this.pixelHeight = pixelHeight;

			batch.begin();
		}

		private void loadAttackShader() {

			String vertexShader = Gdx.files.internal("shaders/attack.vert").readString();
			String fragmentShader = Gdx.files.internal("shaders/attack.frag").readString();

			// With pedantic off, setting a uniform the shader lacks is ignored instead of
			// throwing.
			ShaderProgram.pedantic = false;

			shaderAttack = new ShaderProgram(vertexShader, fragmentShader);

			// On failure the compile is retried once with the fragment precision statement
			// removed; logs go to stderr on failure and to the app log otherwise.
			if (!shaderAttack.isCompiled()) {
				System.err.println(shaderAttack.getLog());

				fragmentShader = fragmentShader.replace("precision mediump float;", "");
				shaderAttack.dispose();
				shaderAttack = new ShaderProgram(vertexShader, fragmentShader);

				if (!shaderAttack.isCompiled())
					System.err.println(shaderAttack.getLog());
				else if (shaderAttack.getLog().length() != 0)
					Gdx.app.log("shadder", shaderAttack.getLog());

			} else if (shaderAttack.getLog().length() != 0)
				Gdx.app.log("shadder", shaderAttack.getLog());

			// The sampler is pointed at texture unit 0 once, which is where SpriteBatch binds the
			// drawn texture.
			shaderAttack.begin();
			shaderAttack.setUniformi("u_texture", 0);
			shaderAttack.end();
		}

		public void drawAttack(SpriteBatch batch, Texture circleFilled, Color color, float timeAttack, float x, float y, float width) {
			// If compilation failed, the log is drawn near the top-left corner in place of the
			// effect.
			if (!shaderAttack.isCompiled()) {
				Text.getInstance().render(batch, shaderAttack.getLog(), Color.WHITE, 20, 10, 10, Text.HAlign.LEFT, Text.VAlign.TOP, Text.Type.FONT_OPEN_SANS);
				return;
			}

			shaderAttack.begin();
			shaderAttack.setUniformf("u_energy", timeAttack);
			// The sprite is a 2*width square at (x, y), so its center is (x+width, y+width) with y
			// mirrored: pixelHeight 1080, x 100, y 200, width 50 gives (150, 830).
			shaderAttack.setUniformf("u_center", x + width, pixelHeight - (y + width));
			shaderAttack.setUniformf("u_size", width);
			shaderAttack.setUniformf("u_color", color.r, color.g, color.b);
			shaderAttack.setUniformf("u_color_a", color.a);
			shaderAttack.end();
			batch.setShader(shaderAttack);
			batch.draw(circleFilled, x, y, width * 2, width * 2);
			// Flushing after each draw is needed because the uniforms live on the program; without
			// it the next call would overwrite them before this sprite renders.
			batch.flush();
		}

		public void drawAttackEnd(SpriteBatch batch) {
			// Passing null restores the batch's default shader.
			batch.setShader(null);
		}

		public void drawCellBegin(SpriteBatch batch, float pixelHeight) {

			if (shaderCell == null)
				loadCellShader();

			batch.end();

			this.pixelHeight = pixelHeight;

			batch.begin();
		}

		private void loadCellShader() {

			String vertexShader = Gdx.files.internal("shaders/cell.vert").readString();
			String fragmentShader = Gdx.files.internal("shaders/cell.frag").readString();

			ShaderProgram.pedantic = false;

			shaderCell = new ShaderProgram(vertexShader, fragmentShader);

			if (!shaderCell.isCompiled()) {
				System.err.println(shaderCell.getLog());

				fragmentShader = fragmentShader.replace("precision mediump float;", "");
				shaderCell.dispose();
				shaderCell = new ShaderProgram(vertexShader, fragmentShader);

				if (!shaderCell.isCompiled())
					System.err.println(shaderCell.getLog());
				else if (shaderCell.getLog().length() != 0)
					Gdx.app.log("shadder", shaderCell.getLog());

			} else if (shaderCell.getLog().length() != 0)
				Gdx.app.log("shadder", shaderCell.getLog());

			shaderCell.begin();
			shaderCell.setUniformi("u_texture", 0);
			shaderCell.end();
		}

		public void drawCell(SpriteBatch batch, Texture circleFilled, Color color, float timeSpawn, float timeExplosion, float timeCooldown, float x, float y, float width) {

			if (!shaderCell.isCompiled()) {
				Text.getInstance().render(batch, shaderCell.getLog(), Color.WHITE, 20, 10, 10, Text.HAlign.LEFT, Text.VAlign.TOP, Text.Type.FONT_OPEN_SANS);
				return;
			}

			shaderCell.begin();
			// The three timers feed separate uniforms; center and size follow the same math as
			// drawAttack.
			shaderCell.setUniformf("u_energy", timeSpawn);
			shaderCell.setUniformf("u_energy2", timeExplosion);
			shaderCell.setUniformf("u_cooldown", timeCooldown);
			shaderCell.setUniformf("u_center", x + width, pixelHeight - (y + width));
			shaderCell.setUniformf("u_size", width);
			shaderCell.setUniformf("u_color", color.r, color.g, color.b);
			shaderCell.setUniformf("u_color_a", color.a);
			shaderCell.end();
			batch.setShader(shaderCell);
			batch.draw(circleFilled, x, y, width * 2, width * 2);
			batch.flush();
		}

		public void drawCellEnd(SpriteBatch batch) {
			batch.setShader(null);
		}

		public void drawIAlphaBegin(SpriteBatch batch) {
			if (shaderIAlpha == null)
				loadIAlphaShader();

			// No pixelHeight is stored here because this shader receives no position uniforms.
			batch.end();

			batch.begin();
		}

		private void loadIAlphaShader() {
			String vertexShader = Gdx.files.internal("shaders/invertAlpha.vert").readString();
			String fragmentShader = Gdx.files.internal("shaders/invertAlpha.frag").readString();

			ShaderProgram.pedantic = false;

			shaderIAlpha = new ShaderProgram(vertexShader, fragmentShader);

			if (!shaderIAlpha.isCompiled()) {
				System.err.println(shaderIAlpha.getLog());

				fragmentShader = fragmentShader.replace("precision mediump float;", "");
				shaderIAlpha.dispose();
				shaderIAlpha = new ShaderProgram(vertexShader, fragmentShader);

				if (!shaderIAlpha.isCompiled())
					System.err.println(shaderIAlpha.getLog());
				else if (shaderIAlpha.getLog().length() != 0)
					Gdx.app.log("shadder", shaderIAlpha.getLog());

			} else if (shaderIAlpha.getLog().length() != 0)
				Gdx.app.log("shadder", shaderIAlpha.getLog());

			shaderIAlpha.begin();
			shaderIAlpha.setUniformi("u_texture", 0);
			shaderIAlpha.end();
		}

		public void drawIAlpha(SpriteBatch batch, Texture tex, float x, float y, float width, float height) {
			if (!shaderIAlpha.isCompiled()) {
				Text.getInstance().render(batch, shaderIAlpha.getLog(), Color.WHITE, 20, 10, 10, Text.HAlign.LEFT, Text.VAlign.TOP, Text.Type.FONT_OPEN_SANS);
				return;
			}

			batch.setShader(shaderIAlpha);
			// Draws the full texture region stretched to width by height, with flipY true so the
			// image is mirrored vertically.
			batch.draw(tex, x, y, width, height, 0, 0, tex.getWidth(), tex.getHeight(), false, true);
			batch.flush();
		}

		public void drawIAlphaEnd(SpriteBatch batch) {
			batch.setShader(null);
		}

		public ShapeRenderer getShapeRenderer(SpriteBatch batch) {
			// The projection is copied from the batch only when the renderer is first made; later
			// changes to the batch's projection are not picked up.
			if (shapeRenderer == null) {
				shapeRenderer = new ShapeRenderer();
				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			}

			return shapeRenderer;
		}

		public void dispose() {
			// Only programs that were loaded are freed, since each is created lazily.
			if (shaderAttack != null)
				shaderAttack.dispose();
			if (shaderCell != null)
				shaderCell.dispose();
			if (shaderIAlpha != null)
				shaderIAlpha.dispose();
			if (shapeRenderer != null)
				shapeRenderer.dispose();
		}

	}

	/**
	 * Renders strings with fonts generated at run time from TrueType files, caching one BitmapFont
	 * per type and scaled size and one layout per font and text.
	 */
	public static class Text {

		public static enum Type {
			FONT_OPEN_SANS, FONT_NUNITO_LIGHT, FONT_LUCKIEST_GUY, FONT_MONTSERRAT,
			NEON_SINGLE, NEON_DOUBLE
		}

		public static enum HAlign {
			LEFT, CENTER, RIGHT
		}

		public static enum VAlign {
			TOP, CENTER, BOTTOM
		}

		private static Text instance;
		public static void startInstance() {
			instance = new Text();
		}
		public static Text getInstance() {
			return instance;
		}

		private FreeTypeFontGenerator generatorOpenSans, generatorNunitoLight, generatorLuckiestGuy, generatorMontserrat;

		private IntMap<BitmapFont> fontsOpenSans, fontsNunitoLight, fontsLuckiestGuy, fontsMontserrat;
		private IntMap<GlyphLayout> glyphs;

		private Matrix4 rotFont = new Matrix4();

		private Text() {}

		public void update() {}

		public void render(SpriteBatch batch, String text, Color color, float size, float x, float y, HAlign hAlign, VAlign vAlign, Type type) {
			// Blank text, a null or fully transparent color, or a zero size draws nothing.
			if (text == null || text.trim().length() == 0 || color == null || color.a == 0 || size == 0) return;

			// sizes below 8 are given in inches
			int fontSize = (int) (size < 8 ? size * 72 : size);

			// A size of 0.5 becomes 0.5*72 = 36 here before getFont scales it for the screen; a
			// type with no font file yields null and nothing is drawn.
			BitmapFont font = getFont(batch, fontSize, type);
			if (font != null) {
				GlyphLayout layout = getGlyph(font, text);

				// Alignment shifts the anchor by the measured layout: CENTER with a 200-wide
				// layout at x 500 draws from x 400.
				if (hAlign == HAlign.CENTER)
					x -= layout.width / 2;
				else if (hAlign == HAlign.RIGHT)
					x -= layout.width;

				// The vertical shift works the same way, by half or all of the layout height.
				if (vAlign == VAlign.CENTER)
					y -= layout.height / 2;
				else if (vAlign == VAlign.BOTTOM)
					y -= layout.height;

				// Color is set on every call because each cached font is reused by all callers.
				font.setColor(color);
				font.draw(batch, text, x, y);
			}
		}

		/**
		 * NEVER SAVE INSTANCE
		 */
		public GlyphLayout getGlyph(SpriteBatch batch, Type type, String text, int size) {
			return getGlyph(getFont(batch, size, type), text);
		}

		private GlyphLayout getGlyph(BitmapFont font, String text) {
			GlyphLayout layout;
			// The key mixes the font and the text hash, so one layout is shared by every call with
			// the same text, font type and scaled size.
			int key = 31*font.hashCode()+text.hashCode();
			// The map is made on first use; from then on each miss builds a layout once and keeps
			// it.
			if (glyphs == null) {
				glyphs = new IntMap<GlyphLayout>();
				layout = new GlyphLayout(font, text);
				glyphs.put(key, layout);
			} else {
				layout = glyphs.get(key);
				if (layout == null) {
					layout = new GlyphLayout(font, text);
					glyphs.put(key, layout);
				}
			}
			return layout;
		}

		private BitmapFont getFont(SpriteBatch batch, int size, Type type) {
			// scale relative to a 1920x1080 screen
			size *= ((Gdx.graphics.getWidth() / 1920.0f) + (Gdx.graphics.getHeight() / 1080.0f)) / 2;
			// The size was just scaled by the mean of the width and height ratios and truncated to
			// int: a 3840x2160 screen turns 20 into 40, and 1920x1080 keeps it.
			IntMap<BitmapFont> fonts;
			if (type == Type.FONT_OPEN_SANS) {
				if (fontsOpenSans == null) {
					fontsOpenSans = new IntMap<BitmapFont>();
					if (rotFont == null) {
						rotFont = new Matrix4();
						rotFont.setToRotation(new Vector3(0, 0, 0), 180);
					}
				}
				fonts = fontsOpenSans;
			} else if (type == Type.FONT_NUNITO_LIGHT) {
				if (fontsNunitoLight == null) {
					fontsNunitoLight = new IntMap<BitmapFont>();
					if (rotFont == null) {
						rotFont = new Matrix4();
						rotFont.setToRotation(new Vector3(0, 0, 0), 180);
					}
				}
				fonts = fontsNunitoLight;
			} else if (type == Type.FONT_MONTSERRAT) {
				if (fontsMontserrat == null) {
					fontsMontserrat = new IntMap<BitmapFont>();
					if (rotFont == null) {
						rotFont = new Matrix4();
						rotFont.setToRotation(new Vector3(0, 0, 0), 180);
					}
				}
				fonts = fontsMontserrat;
			} else if (type == Type.FONT_LUCKIEST_GUY) {
				if (fontsLuckiestGuy == null) {
					fontsLuckiestGuy = new IntMap<BitmapFont>();
					if (rotFont == null) {
						rotFont = new Matrix4();
						rotFont.setToRotation(new Vector3(0, 0, 0), 180);
					}
				}
				fonts = fontsLuckiestGuy;
			} else return null;

			// Fonts are cached per type by scaled size, so each distinct size is generated once.
			BitmapFont font = fonts.get(size);
			if (font == null) {
				font = createFont(size, type);
				fonts.put(size, font);
			}

			// The batch is ended and restarted to apply the transform, so every font lookup
			// flushes the sprites drawn so far.
			if (font != null) {
				batch.end();
				batch.setTransformMatrix(rotFont);
				batch.begin();
			}

			return font;
		}

		/**
		 * Each type's generator opens its font file on first use and stays open so later sizes
		 * reuse it until dispose.
		 */
		private BitmapFont createFont(int size, Type type) {
			FreeTypeFontGenerator generator;
			if (type == Type.FONT_OPEN_SANS) {
				if (generatorOpenSans == null) {
					FileHandle fileFont = Gdx.files.internal("fonts/" + "opensans" + ".ttf");
					generatorOpenSans = new FreeTypeFontGenerator(fileFont);
				}
				generator = generatorOpenSans;
			} else if (type == Type.FONT_NUNITO_LIGHT) {
				if (generatorNunitoLight == null) {
					FileHandle fileFont = Gdx.files.internal("fonts/" + "nunitolight" + ".ttf");
					generatorNunitoLight = new FreeTypeFontGenerator(fileFont);
				}
				generator = generatorNunitoLight;
			} else if (type == Type.FONT_MONTSERRAT) {
				if (generatorMontserrat == null) {
					FileHandle fileFont = Gdx.files.internal("fonts/" + "montserrat" + ".ttf");
					generatorMontserrat = new FreeTypeFontGenerator(fileFont);
				}
				generator = generatorMontserrat;
			} else if (type == Type.FONT_LUCKIEST_GUY) {
				if (generatorLuckiestGuy == null) {
					FileHandle fileFont = Gdx.files.internal("fonts/" + "luckiestguy" + ".ttf");
					generatorLuckiestGuy = new FreeTypeFontGenerator(fileFont);
				}
				generator = generatorLuckiestGuy;
			} else return null;

			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			// flip produces vertically flipped glyphs, for drawing with y growing downward.
			parameter.flip = true;
			parameter.size = size;
			BitmapFont font = generator.generateFont(parameter);
			if (type == Type.FONT_OPEN_SANS) {
				fontsOpenSans.put(size, font);
			} else if (type == Type.FONT_NUNITO_LIGHT) {
				fontsNunitoLight.put(size, font);
			} else if (type == Type.FONT_MONTSERRAT) {
				fontsMontserrat.put(size, font);
			} else if (type == Type.FONT_LUCKIEST_GUY) {
				fontsLuckiestGuy.put(size, font);
			}

			return font;
		}

		private void loadPNGFonts() {}

		/**
		 * Formats n with exactly round decimals: round(2.5f, 2) computes 250/100.0 = 2.5 and pads
		 * it to 2.50, round(3.14159f, 2) gives 314/100.0 = 3.14, and round at or below zero
		 * returns the rounded integer.
		 */
		public String round(float n, int round) {
			if (round <= 0) return "" + MathUtils.round(n);

			String number = "" + MathUtils.round(n * ((float)Math.pow(10, round))) / (Math.pow(10, round));
			// Cuts any digits past round that the double division leaves behind.
			if (number.length()-number.indexOf('.')-1 > round)
				number = number.substring(0, number.indexOf('.') + round + 1);
			// Pads with zeros until round digits follow the point.
			while (round > (number.length()-number.indexOf('.')-1)) {
				number += "0";
			}
			return number;
		}

		/**
		 * The generators and the fonts they made are disposed here.
		 */
		public void dispose() {
			// Font maps for types never used are still null and are skipped.
			for (IntMap<BitmapFont> fonts : Arrays.asList(fontsOpenSans, fontsNunitoLight, fontsMontserrat, fontsLuckiestGuy))
				if (fonts != null)
					for (BitmapFont font : fonts.values())
						font.dispose();
			if (generatorOpenSans != null)
				generatorOpenSans.dispose();
			if (generatorNunitoLight != null)
				generatorNunitoLight.dispose();
			if (generatorMontserrat != null)
				generatorMontserrat.dispose();
			if (generatorLuckiestGuy != null)
				generatorLuckiestGuy.dispose();
		}

	}

}
