/*
 * Loads, holds and releases the game's textures, sprite regions, fonts and off-screen frame
 * buffers as static global state. Each texture and region sits in an array slot indexed by the
 * ordinal of its TextureId or Sprite constant, and each Sprite names its texture plus a pixel
 * rectangle within it. init loads the atlas textures and their regions, then generates six
 * FreeType fonts sized from the screen height, then creates four large square frame buffers and a
 * screen-sized minimap buffer and wraps their color textures as regions. The world texture and its
 * regions appear only once setTheme picks a grass, snow or desert file, and the splash texture has
 * its own loadSplash and disposeSplash pair. disposeAll releases all textures, fonts and buffers,
 * ignoring any exception from a single release.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Holds only static members and is abstract, so it is used through the class name and never
 * instantiated.
 */
public abstract class Assets {

    /**
     * Set by loadFonts; each call replaces all six font fields with newly generated fonts, and
     * disposeFonts releases them.
     */
    public static BitmapFont titleFont;
    public static BitmapFont bodyFont;
    public static BitmapFont headerFont;
    public static BitmapFont captionFont;
    public static BitmapFont smallCaptionFont;
    public static BitmapFont labelFont;

    /**
     * Created fresh on each loadFonts call; one shared layout object, so each text measurement
     * made with it overwrites the previous one.
     */
    public static GlyphLayout glyphLayout;

    /**
     * Equals the number of TextureId constants, 11, fixed in the static block; textures[ordinal]
     * holds the texture for that constant, or null while it is not loaded.
     */
    public static final int textureCount;
	public static final Texture[] textures;

	/**
	 * One slot per Sprite constant; regions[s.ordinal()] stays null until the loader responsible
	 * for that sprite's texture has run.
	 */
	public static final int regionCount;
	public static final TextureRegion[] regions;

    /**
     * Four square frame buffers, bufferSize pixels per side, created by loadFrameBuffers; their
     * color textures are also exposed as the BUFFER_A to BUFFER_D regions.
     */
    public static FrameBuffer bufferA;
    public static FrameBuffer bufferB;
    public static FrameBuffer bufferC;
    public static FrameBuffer bufferD;
    /**
     * Screen-sized buffer whose color texture backs the MINIMAP region, flipped vertically.
     */
    public static FrameBuffer minimapBuffer;

    public static FreeTypeFontGenerator fontGenerator;

    public static int pendingCount;

    /**
     * Side length in pixels of buffers A to D, assigned inside loadFrameBuffers, so it reads 0
     * until that method has run.
     */
    public static int bufferSize;

	static {
		// Sizing both arrays from values().length keeps them in step with the enums: adding a
		// constant adds a slot, and every lookup goes through ordinal(), so reordering constants
		// only moves slots.
		textureCount = TextureId.values().length;
		textures = new Texture[textureCount];
		regionCount = Sprite.values().length;
		regions = new TextureRegion[regionCount];
    }

    /**
     * Loads every atlas texture named by TextureId except the seven handled elsewhere, then builds
     * the regions that point into those textures. The texture loop must finish first because each
     * region is cut from textures[its texture's ordinal].
     */
    private static final void loadTextures() {

        // Frame buffers, the splash and the themed world texture are loaded elsewhere
        for (int i = 0; i < textureCount; i++) {

            // The index i is the TextureId ordinal, so these seven checks skip exactly those
            // constants and their slots in textures stay null here.
            if (i == Assets.TextureId.BUFFER_A.ordinal()) continue;
            if (i == Assets.TextureId.BUFFER_B.ordinal()) continue;
            if (i == Assets.TextureId.BUFFER_C.ordinal()) continue;
            if (i == Assets.TextureId.BUFFER_D.ordinal()) continue;
            if (i == Assets.TextureId.MINIMAP.ordinal()) continue;
            if (i == Assets.TextureId.TEXTURE_SPLASH.ordinal()) continue;
            if (i == Assets.TextureId.TEXTURE_WORLD.ordinal()) continue;

            try {
                // Only the two menu textures keep 8 bits per channel; every other atlas is
                // uploaded as RGBA4444, 16 bits per pixel, half the memory of RGBA8888 at the cost
                // of 16 levels per channel.
                Pixmap.Format format = (i == TextureId.TEXTURE_MENU.ordinal() || i == TextureId.TEXTURE_MENU_2.ordinal()) ? Pixmap.Format.RGBA8888 : Pixmap.Format.RGBA4444;
                // The path comes from the constant's name in lower case, for example TEXTURE_HUD
                // gives data/texture_hud.png; the third argument false disables mipmaps.
                textures[i] = new Texture(Gdx.files.internal("data/" + TextureId.values()[i].fileName.toLowerCase() + ".png"), format, false);
            } catch (GdxRuntimeException e) {
                // A missing or unreadable file makes the Texture constructor throw; the app is
                // asked to exit and the method returns at once, so later textures and every region
                // stay unloaded.
                Gdx.app.exit();
                return;
            }

            // Linear filtering for both minifying and magnifying; with no mipmaps built, this is
            // the smoothest filter the texture can use.
            textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        }

        // The same seven textures are skipped so no region is built over a null slot;
        // loadFrameBuffers, loadSplash and setTheme fill those regions.
        for (int i = 0; i < regionCount; i++) {

            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.BUFFER_A.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.BUFFER_B.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.BUFFER_C.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.BUFFER_D.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.MINIMAP.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.TEXTURE_SPLASH.ordinal()) continue;
            if (Sprite.values()[i].texture.ordinal() == Assets.TextureId.TEXTURE_WORLD.ordinal()) continue;

            // TextureRegion takes x and y from the texture's top-left corner plus a width and
            // height in pixels; FOG_TILE, for example, covers x 897 to 1022 and y 385 to 510.
            regions[i] = new TextureRegion(textures[Sprite.values()[i].texture.ordinal()], Sprite.values()[i].x, Sprite.values()[i].y, Sprite.values()[i].width, Sprite.values()[i].height);

        }

    }

    /**
     * Creates buffers A to D at 3300 by 3300 pixels and the minimap buffer at the screen size,
     * then wraps each color texture as a region. FrontArmiesGame.width and height must already
     * hold the screen size, and the region slots written here are the ones loadTextures skipped.
     */
    private static final void loadFrameBuffers() {

        // At RGBA4444 each 3300-pixel square needs 3300 × 3300 × 2 = 21,780,000 bytes of pixel
        // data, about 21.8 MB per buffer.
        bufferSize = 3300;

        // The last argument false creates the buffer without a depth attachment.
        bufferA = new FrameBuffer(Pixmap.Format.RGBA4444, bufferSize, bufferSize, false);
        try {
            // IllegalStateException is what the FrameBuffer constructor throws when the buffer
            // cannot be completed, so only this buffer gets a second attempt, at the same size in
            // RGBA4444.
            bufferB = new FrameBuffer(Pixmap.Format.RGB888, bufferSize, bufferSize, false);
        } catch (IllegalStateException e) {
            // RGB888 render targets are not supported everywhere
            bufferB = new FrameBuffer(Pixmap.Format.RGBA4444, bufferSize, bufferSize, false);
        }
        // Buffers A, C and D have no fallback, so a failure creating them propagates out of init.
        bufferC = new FrameBuffer(Pixmap.Format.RGBA4444, bufferSize, bufferSize, false);
        bufferD = new FrameBuffer(Pixmap.Format.RGBA4444, bufferSize, bufferSize, false);

        // Filters go on the color textures because those are what the regions below wrap and what
        // gets drawn.
        bufferA.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bufferB.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bufferC.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bufferD.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The single-argument TextureRegion spans the whole texture, 3300 by 3300 here, so the
        // rectangle values of the BUFFER_* sprites play no part.
        regions[Sprite.BUFFER_A.ordinal()] = new TextureRegion(bufferA.getColorBufferTexture());
        regions[Sprite.BUFFER_B.ordinal()] = new TextureRegion(bufferB.getColorBufferTexture());
        regions[Sprite.BUFFER_C.ordinal()] = new TextureRegion(bufferC.getColorBufferTexture());
        regions[Sprite.BUFFER_D.ordinal()] = new TextureRegion(bufferD.getColorBufferTexture());

        // The casts drop any fractional part of the screen size, so the buffer is never larger
        // than the screen.
        minimapBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) FrontArmiesGame.width, (int) FrontArmiesGame.height, false);
        minimapBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        regions[Sprite.MINIMAP.ordinal()] = new TextureRegion(minimapBuffer.getColorBufferTexture());
        // Frame buffer textures have their origin at the bottom left, so the region is flipped
        // vertically to draw the minimap upright; flip toggles only the region's v coordinates and
        // leaves the texture itself unchanged.
        regions[Sprite.MINIMAP.ordinal()].flip(false, true);

    }

	/**
	 * Builds six bitmap fonts from the localized font file, each with its own FreeType parameters,
	 * so the screen height must be known before this runs. Every size, border, spacing and shadow
	 * value is a fraction of FrontArmiesGame.height truncated to int, and font sizes are floored
	 * at 8 pixels.
	 */
	public static final void loadFonts() {

        // Both the font file and the extra characters to bake in come from Localization; the same
        // two values are reused for all six fonts.
        String fontFile = Localization.getFontPath();
        String glyphs = Localization.getGlyphs();

        glyphLayout = new GlyphLayout();

        // Static and global: it caps the page texture that every later FreeType generation packs
        // glyphs into at 2048 pixels square, so a large glyph set spills onto extra pages instead
        // of one larger texture.
        FreeTypeFontGenerator.setMaxTextureSize(2048);

        // A new generator is made for each font and stored in the same field, and the previous one
        // is released first. After this method, fontGenerator holds only the generator from the
        // last font, and that is the one disposeFonts releases.
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        // Worked values for a 1080-pixel-high screen: size 1080/22 = 49.09 → 49, border 1080/150 =
        // 7.2 → 7, spacing -(1080/800 = 1.35 → 1) = -1, shadow offsets 10 and 5.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) (FrontArmiesGame.height / 22f);
        // Floors the size at 8; height/22 falls below 8 only for heights under 176 pixels.
        if (parameter.size < 8) parameter.size = 8;
        parameter.borderWidth = (int) (FrontArmiesGame.height / 150f);
        parameter.borderColor = new Color(80f / 255f, 31f / 255f, 17f / 255f, 1);
        parameter.borderStraight = true;
        // spaceX is negative, pulling glyphs together by one pixel per 800 pixels of screen
        // height; below 800 pixels it truncates to 0 and spacing is unchanged.
        parameter.spaceX = -(int) (FrontArmiesGame.height / 800f);
        parameter.shadowOffsetX = (int) (FrontArmiesGame.height / 100f);
        parameter.shadowOffsetY = (int) (FrontArmiesGame.height / 200f);
        // The title font's shadow is black at one third opacity, offset by height/100 and
        // height/200 pixels.
        parameter.shadowColor.set(0, 0, 0, 1f / 3f);
        // The parameter's default character set is joined with the localized glyphs and passed
        // through GameUtils.distinctChars before generation.
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        // generateFont rasterizes every listed character now, so each glyph needed on screen must
        // be in parameter.characters by this point.
        titleFont = fontGenerator.generateFont(parameter);
        // setColor sets the tint applied when drawing, separate from the glyph colors baked into
        // the texture.
        titleFont.setColor(1, 1, 1, 1);

        // Disposing the generator releases only the FreeType face; fonts already generated from it
        // keep their own glyph textures.
        fontGenerator.dispose();
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Same size as the title font but with no border or shadow and twice the tightening:
        // 1080/400 = 2.7 → spacing -2.
        parameter.size = (int) (FrontArmiesGame.height / 22f);
        if (parameter.size < 8) parameter.size = 8;
        parameter.spaceX = -(int) (FrontArmiesGame.height / 400f);
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        bodyFont = fontGenerator.generateFont(parameter);
        bodyFont.setColor(1, 1, 1, 1);

        fontGenerator.dispose();
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Repeats the body font's size with the title font's lighter spacing of -(height/800), and
        // no border or shadow.
        parameter.size = (int) (FrontArmiesGame.height / 22f);
        if (parameter.size < 8) parameter.size = 8;
        parameter.spaceX = -(int) (FrontArmiesGame.height / 800f);
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        labelFont = fontGenerator.generateFont(parameter);
        labelFont.setColor(1, 1, 1, 1);

        fontGenerator.dispose();
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.color.set(1, 1, 1, 1);
        // The largest of the first four fonts: 1080/19 = 56.84 → 56, against 49 for height/22.
        parameter.size = (int) (FrontArmiesGame.height / 19f);
        if (parameter.size < 8) parameter.size = 8;
        parameter.spaceX = -(int) (FrontArmiesGame.height / 800f);
        parameter.borderWidth = (int) (FrontArmiesGame.height / 150f);
        parameter.borderColor.set(0.2f, 0.2f, 0.2f, 1f);
        parameter.borderStraight = true;
        parameter.shadowOffsetX = (int) (FrontArmiesGame.height / 100f);
        // Its shadow sits closer vertically than the title's, height/400 instead of height/200,
        // which is 2 pixels instead of 5 at 1080.
        parameter.shadowOffsetY = (int) (FrontArmiesGame.height / 400f);
        // Unlike the other shadows, this one is fully opaque and colored rather than translucent
        // black.
        parameter.shadowColor.set(82f / 255f, 36f / 255f, 26f / 255f, 1f);
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        headerFont = fontGenerator.generateFont(parameter);
        headerFont.setColor(1, 1, 1, 1);

        fontGenerator.dispose();
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The largest font: 1080/15 = 72 pixels, with the body font's spacing of -(height/400).
        parameter.size = (int) (FrontArmiesGame.height / 15f);
        if (parameter.size < 8) parameter.size = 8;
        parameter.spaceX = -(int) (FrontArmiesGame.height / 400f);
        parameter.shadowOffsetX = (int) (FrontArmiesGame.height / 100f);
        parameter.shadowOffsetY = (int) (FrontArmiesGame.height / 200f);
        // Both caption fonts use a black shadow at 40% opacity, a little stronger than the title's
        // one third.
        parameter.shadowColor.set(0, 0, 0, 0.4f);
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        captionFont = fontGenerator.generateFont(parameter);
        captionFont.setColor(1, 1, 1, 1);

        fontGenerator.dispose();
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontFile));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Same shadow as captionFont at a smaller size, 1080/20 = 54 pixels, with the lighter
        // spacing.
        parameter.size = (int) (FrontArmiesGame.height / 20f);
        if (parameter.size < 8) parameter.size = 8;
        parameter.spaceX = -(int) (FrontArmiesGame.height / 800f);
        parameter.shadowOffsetX = (int) (FrontArmiesGame.height / 100f);
        parameter.shadowOffsetY = (int) (FrontArmiesGame.height / 200f);
        parameter.shadowColor.set(0, 0, 0, 0.4f);
        parameter.characters = GameUtils.distinctChars(parameter.characters + glyphs);
        smallCaptionFont = fontGenerator.generateFont(parameter);
        smallCaptionFont.setColor(1, 1, 1, 1);

        // Runs after titleFont is generated, so SpriteRenderUtil always receives the font object
        // made by this call rather than one from an earlier load.
        SpriteRenderUtil.setFont(titleFont);

    }

    /**
     * Fixed order: textures and their regions, then fonts, then frame buffers. The buffers fill
     * the BUFFER_* and MINIMAP region slots that loadTextures leaves null, and both the fonts and
     * the minimap need FrontArmiesGame's screen size. The world texture is not loaded here;
     * setTheme must run before any world region is drawn.
     */
    public static final void init() {
        loadTextures();
        loadFonts();
        loadFrameBuffers();
    }

    /**
     * Loads the world texture variant for a game mode and rebuilds the world regions over it;
     * repeating the current mode does nothing, so a world already loaded is not reloaded.
     */
    public static final void setTheme(final BattleSession.GameMode mode) {

        // Compares with BattleSession.mode and stores the new mode there before loading, so the
        // stored mode changes even if the load below fails.
        if (mode == BattleSession.mode) return;
        BattleSession.mode = mode;

        int texture = TextureId.TEXTURE_WORLD.ordinal();
        // HIGHLIGHT selects the grass file, ATTACKING the snow file, and any other mode the desert
        // file.
        String textureFile = mode == BattleSession.GameMode.HIGHLIGHT ? "texture_world_grass" : mode == BattleSession.GameMode.ATTACKING ? "texture_world_snow" : "texture_world_desert";

        try {
            // The old texture is released before its replacement loads; on the first call the slot
            // is still null and the resulting exception is swallowed.
            textures[TextureId.TEXTURE_WORLD.ordinal()].dispose();
        } catch (Exception e) {}

        try {
            // Uses the 16-bit RGBA4444 format like the other non-menu atlases.
            textures[texture] = new Texture(Gdx.files.internal("data/" + textureFile + ".png"), Pixmap.Format.RGBA4444, false);
        } catch (GdxRuntimeException e) {
            // If loading fails, the app is asked to exit and the world regions are not rebuilt.
            Gdx.app.exit();
            return;
        }

        textures[texture].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Rebuild only the regions that point into the world texture
        for (int i = 0; i < regionCount; i++) {

            // Each region cut from the world texture still references the disposed object, so
            // every one of them must be replaced.
            if (Sprite.values()[i].texture.ordinal() != texture) continue;

            regions[i] = new TextureRegion(textures[Sprite.values()[i].texture.ordinal()], Sprite.values()[i].x, Sprite.values()[i].y, Sprite.values()[i].width, Sprite.values()[i].height);

        }

    }

    /**
     * Loads only the splash texture, at full RGBA8888, and builds the SPLASH region, the one
     * sprite in that texture; it touches no other slot, so it does not depend on init having run.
     */
    public static final void loadSplash() {

        int texture = TextureId.TEXTURE_SPLASH.ordinal();

        try {
            textures[texture] = new Texture(Gdx.files.internal("data/" + TextureId.values()[texture].fileName.toLowerCase() + ".png"), Pixmap.Format.RGBA8888, false);
        } catch (GdxRuntimeException e) {
            Gdx.app.exit();
            return;
        }

        textures[texture].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Sprite.values()[Sprite.SPLASH.ordinal()] is SPLASH itself, so this takes the 512 by 203
        // rectangle at the texture's top-left corner.
        regions[Sprite.SPLASH.ordinal()] = new TextureRegion(textures[Sprite.values()[Sprite.SPLASH.ordinal()].texture.ordinal()], Sprite.values()[Sprite.SPLASH.ordinal()].x, Sprite.values()[Sprite.SPLASH.ordinal()].y, Sprite.values()[Sprite.SPLASH.ordinal()].width, Sprite.values()[Sprite.SPLASH.ordinal()].height);

    }

    /**
     * Releases every texture slot, the fonts and the five buffers; each release sits in its own
     * try, so a slot that was never filled, like the buffer and minimap ids in textures, does not
     * stop the rest.
     */
    public static final void disposeAll() {
        for (int i = 0; i < textureCount; i++) {
            try {
                textures[i].dispose();
            } catch (Exception e) {}
        }
        disposeFonts();
        try {
            // Disposing a FrameBuffer also releases its color texture, so the BUFFER_* and MINIMAP
            // regions must not be drawn afterwards.
            bufferA.dispose();
        } catch (Exception e) {}
        try {
            bufferB.dispose();
        } catch (Exception e) {}
        try {
            bufferC.dispose();
        } catch (Exception e) {}
        try {
            bufferD.dispose();
        } catch (Exception e) {}
        try {
            minimapBuffer.dispose();
        } catch (Exception e) {}
    }

    /**
     * Releases the splash texture only; regions[SPLASH] still references it, so the splash must
     * not be drawn again until loadSplash reloads it.
     */
    public static final void disposeSplash() {
        try {
            textures[TextureId.TEXTURE_SPLASH.ordinal()].dispose();
        } catch (Exception e) {}
    }

	/**
	 * Releases the generator left open by loadFonts and the six fonts; the fields keep their
	 * references, so loadFonts must run before any of these fonts is used again.
	 */
	public static final void disposeFonts() {
        try {
            fontGenerator.dispose();
        } catch (Exception e) {}
        try {
            titleFont.dispose();
        } catch (Exception e) {}
        try {
            bodyFont.dispose();
        } catch (Exception e) {}
        try {
            labelFont.dispose();
        } catch (Exception e) {}
        try {
            headerFont.dispose();
        } catch (Exception e) {}
        try {
            captionFont.dispose();
        } catch (Exception e) {}
        try {
            smallCaptionFont.dispose();
        } catch (Exception e) {}
	}

    /**
     * One constant per texture slot; the ordinal is the index into textures, and the count, 11,
     * sizes that array. The five buffer ids never get a loaded file; they give their Sprite
     * entries a texture to name.
     */
    public enum TextureId {
    	TEXTURE_WORLD, TEXTURE_MENU, TEXTURE_MENU_2, TEXTURE_HUD, TEXTURE_EFFECTS, BUFFER_A, BUFFER_B, BUFFER_C, BUFFER_D, MINIMAP, TEXTURE_SPLASH;
    	public final String fileName;
    	TextureId() {
    		// fileName is the constant's own name; loaders lower-case it and add data/ and .png,
    		// so TEXTURE_MENU_2 becomes data/texture_menu_2.png.
    		this.fileName = name();
		}
    }

    // Regions are named after their texture and their x/y position in it
    public enum Sprite {

        /**
         * Most world tiles are 126 pixels square on a 128-pixel grid offset by 1, so WORLD_1_1,
         * WORLD_129_1 and WORLD_257_1 start at x 1, 129 and 257, leaving a 2-pixel gap between
         * neighbours.
         */
        FOG_TILE(TextureId.TEXTURE_WORLD, 897, 385, 126, 126),
        WORLD_1025_385(TextureId.TEXTURE_WORLD, 1025, 385, 126, 126),
        WORLD_1921_1(TextureId.TEXTURE_WORLD, 1921, 1, 126, 126),
        WORLD_1153_1(TextureId.TEXTURE_WORLD, 1153, 1, 126, 126),
        WORLD_1281_1(TextureId.TEXTURE_WORLD, 1281, 1, 126, 126),
        WORLD_1409_1(TextureId.TEXTURE_WORLD, 1409, 1, 126, 126),
        WORLD_1_1(TextureId.TEXTURE_WORLD, 1, 1, 126, 126),
        WORLD_129_1(TextureId.TEXTURE_WORLD, 129, 1, 126, 126),
        WORLD_257_1(TextureId.TEXTURE_WORLD, 257, 1, 126, 126),
        WORLD_385_1(TextureId.TEXTURE_WORLD, 385, 1, 126, 126),
        WORLD_513_1(TextureId.TEXTURE_WORLD, 513, 1, 126, 126),
        WORLD_641_1(TextureId.TEXTURE_WORLD, 641, 1, 126, 126),
        WORLD_769_1(TextureId.TEXTURE_WORLD, 769, 1, 126, 126),
        WORLD_1025_1(TextureId.TEXTURE_WORLD, 1025, 1, 126, 126),
        WORLD_513_129(TextureId.TEXTURE_WORLD, 513, 129, 126, 126),
        WORLD_641_129(TextureId.TEXTURE_WORLD, 641, 129, 126, 126),
        WORLD_769_129(TextureId.TEXTURE_WORLD, 769, 129, 126, 126),
        WORLD_897_129(TextureId.TEXTURE_WORLD, 897, 129, 126, 126),
        WORLD_1025_129(TextureId.TEXTURE_WORLD, 1025, 129, 126, 126),
        WORLD_513_257(TextureId.TEXTURE_WORLD, 513, 257, 126, 126),
        WORLD_641_257(TextureId.TEXTURE_WORLD, 641, 257, 126, 126),
        WORLD_769_257(TextureId.TEXTURE_WORLD, 769, 257, 126, 126),
        WORLD_897_257(TextureId.TEXTURE_WORLD, 897, 257, 126, 126),
        WORLD_1025_257(TextureId.TEXTURE_WORLD, 1025, 257, 126, 126),
        WORLD_1153_385(TextureId.TEXTURE_WORLD, 1153, 385, 126, 126),
        WORLD_1281_385(TextureId.TEXTURE_WORLD, 1281, 385, 126, 126),
        WORLD_1409_385(TextureId.TEXTURE_WORLD, 1409, 385, 126, 126),
        WORLD_1537_385(TextureId.TEXTURE_WORLD, 1537, 385, 126, 126),
        WORLD_1665_385(TextureId.TEXTURE_WORLD, 1665, 385, 126, 126),
        WORLD_1793_385(TextureId.TEXTURE_WORLD, 1793, 385, 126, 126),
        WORLD_1921_513(TextureId.TEXTURE_WORLD, 1921, 513, 126, 126),
        WORLD_1921_641(TextureId.TEXTURE_WORLD, 1921, 641, 126, 126),
        WORLD_1921_257(TextureId.TEXTURE_WORLD, 1921, 257, 126, 126),
        WORLD_1665_1025(TextureId.TEXTURE_WORLD, 1665, 1025, 126, 126),
        WORLD_1793_1025(TextureId.TEXTURE_WORLD, 1793, 1025, 126, 126),
        WORLD_1921_1025(TextureId.TEXTURE_WORLD, 1921, 1025, 126, 126),
        WORLD_1281_1153(TextureId.TEXTURE_WORLD, 1281, 1153, 126, 126),
        WORLD_1281_1281(TextureId.TEXTURE_WORLD, 1281, 1281, 126, 126),
        WORLD_1409_1153(TextureId.TEXTURE_WORLD, 1409, 1153, 126, 126),
        WORLD_1409_1281(TextureId.TEXTURE_WORLD, 1409, 1281, 126, 126),
        WORLD_1537_1153(TextureId.TEXTURE_WORLD, 1537, 1153, 126, 126),
        WORLD_1537_1281(TextureId.TEXTURE_WORLD, 1537, 1281, 126, 126),
        WORLD_1665_1153(TextureId.TEXTURE_WORLD, 1665, 1153, 126, 126),
        WORLD_1665_1281(TextureId.TEXTURE_WORLD, 1665, 1281, 126, 126),
        WORLD_1793_1153(TextureId.TEXTURE_WORLD, 1793, 1153, 126, 126),
        WORLD_641_897(TextureId.TEXTURE_WORLD, 641, 897, 126, 126),
        WORLD_1793_1281(TextureId.TEXTURE_WORLD, 1793, 1281, 126, 126),
        WORLD_1921_1153(TextureId.TEXTURE_WORLD, 1921, 1153, 126, 126),
        WORLD_1921_1281(TextureId.TEXTURE_WORLD, 1921, 1281, 126, 126),
        WORLD_1_1409(TextureId.TEXTURE_WORLD, 1, 1409, 126, 126),
        WORLD_1_1537(TextureId.TEXTURE_WORLD, 1, 1537, 126, 126),
        WORLD_129_1409(TextureId.TEXTURE_WORLD, 129, 1409, 126, 126),
        WORLD_129_1537(TextureId.TEXTURE_WORLD, 129, 1537, 126, 126),
        WORLD_257_1409(TextureId.TEXTURE_WORLD, 257, 1409, 126, 126),
        WORLD_385_1409(TextureId.TEXTURE_WORLD, 385, 1409, 126, 126),
        WORLD_513_1409(TextureId.TEXTURE_WORLD, 513, 1409, 126, 126),
        WORLD_641_1409(TextureId.TEXTURE_WORLD, 641, 1409, 126, 126),
        WORLD_769_1409(TextureId.TEXTURE_WORLD, 769, 1409, 126, 126),
        WORLD_897_1409(TextureId.TEXTURE_WORLD, 897, 1409, 126, 126),
        WORLD_1025_1409(TextureId.TEXTURE_WORLD, 1025, 1409, 126, 126),
        WORLD_1025_1537(TextureId.TEXTURE_WORLD, 1025, 1537, 126, 126),
        WORLD_1153_1409(TextureId.TEXTURE_WORLD, 1153, 1409, 126, 126),
        WORLD_1153_1537(TextureId.TEXTURE_WORLD, 1153, 1537, 126, 126),
        WORLD_1281_1409(TextureId.TEXTURE_WORLD, 1281, 1409, 126, 126),
        WORLD_1281_1537(TextureId.TEXTURE_WORLD, 1281, 1537, 126, 126),
        WORLD_1409_1409(TextureId.TEXTURE_WORLD, 1409, 1409, 126, 126),
        WORLD_1409_1537(TextureId.TEXTURE_WORLD, 1409, 1537, 126, 126),
        WORLD_1537_1409(TextureId.TEXTURE_WORLD, 1537, 1409, 126, 126),
        WORLD_1537_1537(TextureId.TEXTURE_WORLD, 1537, 1537, 126, 126),
        WORLD_1665_1409(TextureId.TEXTURE_WORLD, 1665, 1409, 126, 126),
        WORLD_1665_1537(TextureId.TEXTURE_WORLD, 1665, 1537, 126, 126),
        WORLD_1793_1409(TextureId.TEXTURE_WORLD, 1793, 1409, 126, 126),
        WORLD_1793_1537(TextureId.TEXTURE_WORLD, 1793, 1537, 126, 126),
        WORLD_1921_769(TextureId.TEXTURE_WORLD, 1921, 769, 126, 126),
        WORLD_1921_1409(TextureId.TEXTURE_WORLD, 1921, 1409, 126, 126),
        WORLD_1921_1537(TextureId.TEXTURE_WORLD, 1921, 1537, 126, 126),
        WORLD_1_1665(TextureId.TEXTURE_WORLD, 1, 1665, 126, 126),
        WORLD_1_1793(TextureId.TEXTURE_WORLD, 1, 1793, 126, 126),
        WORLD_129_1665(TextureId.TEXTURE_WORLD, 129, 1665, 126, 126),
        WORLD_129_1793(TextureId.TEXTURE_WORLD, 129, 1793, 126, 126),
        WORLD_257_1537(TextureId.TEXTURE_WORLD, 257, 1537, 126, 126),
        WORLD_385_1537(TextureId.TEXTURE_WORLD, 385, 1537, 126, 126),
        WORLD_513_1537(TextureId.TEXTURE_WORLD, 513, 1537, 126, 126),
        WORLD_641_1537(TextureId.TEXTURE_WORLD, 641, 1537, 126, 126),
        WORLD_769_1537(TextureId.TEXTURE_WORLD, 769, 1537, 126, 126),
        WORLD_897_1537(TextureId.TEXTURE_WORLD, 897, 1537, 126, 126),
        WORLD_257_1665(TextureId.TEXTURE_WORLD, 257, 1665, 126, 126),
        WORLD_257_1793(TextureId.TEXTURE_WORLD, 257, 1793, 126, 126),
        WORLD_385_1665(TextureId.TEXTURE_WORLD, 385, 1665, 126, 126),
        WORLD_385_1793(TextureId.TEXTURE_WORLD, 385, 1793, 126, 126),
        WORLD_1537_1(TextureId.TEXTURE_WORLD, 1537, 1, 126, 126),
        WORLD_1665_1(TextureId.TEXTURE_WORLD, 1665, 1, 126, 126),
        WORLD_1793_1(TextureId.TEXTURE_WORLD, 1793, 1, 126, 126),
        WORLD_1921_129(TextureId.TEXTURE_WORLD, 1921, 129, 126, 126),
        /**
         * Three 50-pixel regions lying inside the cell of WORLD_1153_1 (x 1153 to 1278, y 1 to
         * 126), off the grid; WORLD_1223_12, for example, covers x 1223 to 1272 and y 12 to 61.
         */
        WORLD_1223_12(TextureId.TEXTURE_WORLD, 1223, 12, 50, 50),
        WORLD_1164_39(TextureId.TEXTURE_WORLD, 1164, 39, 50, 50),
        WORLD_1214_74(TextureId.TEXTURE_WORLD, 1214, 74, 50, 50),
        WORLD_1_129(TextureId.TEXTURE_WORLD, 1, 129, 126, 126),
        WORLD_129_129(TextureId.TEXTURE_WORLD, 129, 129, 126, 126),
        WORLD_257_129(TextureId.TEXTURE_WORLD, 257, 129, 126, 126),
        WORLD_1_257(TextureId.TEXTURE_WORLD, 1, 257, 126, 126),
        WORLD_129_257(TextureId.TEXTURE_WORLD, 129, 257, 126, 126),
        WORLD_257_257(TextureId.TEXTURE_WORLD, 257, 257, 126, 126),
        WORLD_129_385(TextureId.TEXTURE_WORLD, 129, 385, 126, 126),
        WORLD_385_129(TextureId.TEXTURE_WORLD, 385, 129, 126, 126),
        WORLD_1_385(TextureId.TEXTURE_WORLD, 1, 385, 126, 126),
        WORLD_257_385(TextureId.TEXTURE_WORLD, 257, 385, 126, 126),
        WORLD_385_257(TextureId.TEXTURE_WORLD, 385, 257, 126, 126),
        WORLD_385_385(TextureId.TEXTURE_WORLD, 385, 385, 126, 126),
        WORLD_513_1665(TextureId.TEXTURE_WORLD, 513, 1665, 126, 126),
        WORLD_513_1793(TextureId.TEXTURE_WORLD, 513, 1793, 126, 126),
        WORLD_641_1665(TextureId.TEXTURE_WORLD, 641, 1665, 126, 126),
        WORLD_641_1793(TextureId.TEXTURE_WORLD, 641, 1793, 126, 126),
        WORLD_897_1665(TextureId.TEXTURE_WORLD, 897, 1665, 126, 126),
        WORLD_897_1793(TextureId.TEXTURE_WORLD, 897, 1793, 126, 126),
        WORLD_769_1665(TextureId.TEXTURE_WORLD, 769, 1665, 126, 126),
        WORLD_769_1793(TextureId.TEXTURE_WORLD, 769, 1793, 126, 126),

        /**
         * HUD regions follow the same 128-pixel grid, but many span several cells: 254 = 2 × 128 −
         * 2 and 382 = 3 × 128 − 2.
         */
        HUD_257_385(TextureId.TEXTURE_HUD, 257, 385, 126, 126),
        HUD_513_385(TextureId.TEXTURE_HUD, 513, 385, 126, 126),
        HUD_129_385(TextureId.TEXTURE_HUD, 129, 385, 126, 126),
        HUD_385_385(TextureId.TEXTURE_HUD, 385, 385, 126, 126),
        HUD_641_385(TextureId.TEXTURE_HUD, 641, 385, 126, 126),
        HUD_257_1153(TextureId.TEXTURE_HUD, 257, 1153, 254, 254),
        HUD_769_385(TextureId.TEXTURE_HUD, 769, 385, 126, 126),
        HUD_1_1153(TextureId.TEXTURE_HUD, 1, 1153, 254, 254),
        SHADOW(TextureId.TEXTURE_HUD, 1537, 1, 382, 382),
        HUD_129_129(TextureId.TEXTURE_HUD, 129, 129, 126, 126),
        HUD_1793_385(TextureId.TEXTURE_HUD, 1793, 385, 126, 126),
        HUD_1921_385(TextureId.TEXTURE_HUD, 1921, 385, 126, 126),
        HUD_385_513(TextureId.TEXTURE_HUD, 385, 513, 126, 126),
        HUD_513_513(TextureId.TEXTURE_HUD, 513, 513, 126, 126),
        HUD_641_513(TextureId.TEXTURE_HUD, 641, 513, 513, 126),
        HUD_1153_513(TextureId.TEXTURE_HUD, 1153, 513, 126, 126),
        HUD_1537_513(TextureId.TEXTURE_HUD, 1537, 513, 254, 254),
        HUD_1_641(TextureId.TEXTURE_HUD, 1, 641, 254, 254),
        HUD_513_769(TextureId.TEXTURE_HUD, 513, 769, 126, 126),
        HUD_769_769(TextureId.TEXTURE_HUD, 769, 769, 126, 126),
        HUD_1409_769(TextureId.TEXTURE_HUD, 1409, 769, 510, 92),
        HUD_1_897(TextureId.TEXTURE_HUD, 1, 897, 510, 254),
        /**
         * A 1 by 1 region taking the single pixel at x 100, y 920, inside the 510 by 254 area of
         * HUD_1_897.
         */
        HUD_100_920(TextureId.TEXTURE_HUD, 100, 920, 1, 1),
        HUD_513_897(TextureId.TEXTURE_HUD, 513, 897, 126, 126),
        HUD_769_897(TextureId.TEXTURE_HUD, 769, 897, 126, 126),
        HUD_897_897(TextureId.TEXTURE_HUD, 897, 897, 126, 126),
        HUD_1025_897(TextureId.TEXTURE_HUD, 1025, 897, 126, 126),
        HUD_1153_897(TextureId.TEXTURE_HUD, 1153, 897, 126, 126),
        HUD_1281_897(TextureId.TEXTURE_HUD, 1281, 897, 126, 126),
        HUD_1409_897(TextureId.TEXTURE_HUD, 1409, 897, 510, 126),
        HUD_1921_897(TextureId.TEXTURE_HUD, 1921, 897, 126, 126),
        HUD_769_1025(TextureId.TEXTURE_HUD, 769, 1025, 510, 126),
        HUD_1281_1025(TextureId.TEXTURE_HUD, 1281, 1025, 382, 126),
        HUD_513_1153(TextureId.TEXTURE_HUD, 513, 1153, 254, 254),
        HUD_769_1153(TextureId.TEXTURE_HUD, 769, 1153, 254, 254),
        HUD_129_257(TextureId.TEXTURE_HUD, 129, 257, 126, 126),
        HUD_1921_129(TextureId.TEXTURE_HUD, 1921, 129, 126, 126),
        HUD_1153_1(TextureId.TEXTURE_HUD, 1153, 1, 126, 126),
        HUD_1281_1(TextureId.TEXTURE_HUD, 1281, 1, 126, 126),
        HUD_1409_1(TextureId.TEXTURE_HUD, 1409, 1, 126, 126),
        HUD_1153_129(TextureId.TEXTURE_HUD, 1153, 129, 126, 126),
        HUD_1_129(TextureId.TEXTURE_HUD, 1, 129, 126, 126),
        HUD_1_257(TextureId.TEXTURE_HUD, 1, 257, 126, 126),
        HUD_1_385(TextureId.TEXTURE_HUD, 1, 385, 126, 126),
        HUD_1281_129(TextureId.TEXTURE_HUD, 1281, 129, 126, 126),
        HUD_1409_129(TextureId.TEXTURE_HUD, 1409, 129, 126, 126),
        HUD_1153_257(TextureId.TEXTURE_HUD, 1153, 257, 126, 126),
        HUD_1281_257(TextureId.TEXTURE_HUD, 1281, 257, 126, 126),
        HUD_1409_257(TextureId.TEXTURE_HUD, 1409, 257, 126, 126),
        /**
         * Five small regions packed off the grid inside the cell at x 641, y 769; HUD_642_771
         * covers x 642 to 708 and y 771 to 811.
         */
        HUD_642_771(TextureId.TEXTURE_HUD, 642, 771, 67, 41),
        HUD_710_772(TextureId.TEXTURE_HUD, 710, 772, 44, 41),
        HUD_647_813(TextureId.TEXTURE_HUD, 647, 813, 37, 33),
        HUD_688_812(TextureId.TEXTURE_HUD, 688, 812, 66, 40),
        HUD_645_850(TextureId.TEXTURE_HUD, 645, 850, 66, 30),
        HUD_1281_641(TextureId.TEXTURE_HUD, 1281, 641, 126, 126),
        HUD_1409_641(TextureId.TEXTURE_HUD, 1409, 641, 126, 126),
        HUD_1793_513(TextureId.TEXTURE_HUD, 1793, 513, 126, 254),
        HUD_897_385(TextureId.TEXTURE_HUD, 897, 385, 126, 126),
        HUD_1025_385(TextureId.TEXTURE_HUD, 1025, 385, 126, 126),
        HUD_1_1(TextureId.TEXTURE_HUD, 1, 1, 126, 126),
        HUD_129_1(TextureId.TEXTURE_HUD, 129, 1, 126, 126),
        HUD_513_1(TextureId.TEXTURE_HUD, 513, 1, 254, 254),
        HUD_257_1(TextureId.TEXTURE_HUD, 257, 1, 126, 126),
        HUD_769_1(TextureId.TEXTURE_HUD, 769, 1, 254, 254),
        HUD_385_1(TextureId.TEXTURE_HUD, 385, 1, 126, 126),
        HUD_1281_1153(TextureId.TEXTURE_HUD, 1281, 1153, 382, 382),
        HUD_513_257(TextureId.TEXTURE_HUD, 513, 257, 126, 126),
        HUD_1665_1153(TextureId.TEXTURE_HUD, 1665, 1153, 254, 254),
        HUD_641_257(TextureId.TEXTURE_HUD, 641, 257, 126, 126),
        HUD_769_257(TextureId.TEXTURE_HUD, 769, 257, 126, 126),
        HUD_897_257(TextureId.TEXTURE_HUD, 897, 257, 126, 126),
        HUD_1025_257(TextureId.TEXTURE_HUD, 1025, 257, 126, 126),
        badgeIcon(TextureId.TEXTURE_HUD, 1025, 1, 126, 126),
        HUD_1153_385(TextureId.TEXTURE_HUD, 1153, 385, 126, 126),
        HUD_1281_385(TextureId.TEXTURE_HUD, 1281, 385, 126, 126),
        HUD_1409_385(TextureId.TEXTURE_HUD, 1409, 385, 126, 126),
        HUD_1537_385(TextureId.TEXTURE_HUD, 1537, 385, 126, 126),
        HUD_1025_129(TextureId.TEXTURE_HUD, 1025, 129, 126, 126),
        HUD_1_1409(TextureId.TEXTURE_HUD, 1, 1409, 254, 254),
        HUD_1921_1(TextureId.TEXTURE_HUD, 1921, 1, 126, 126),
        HUD_257_1409(TextureId.TEXTURE_HUD, 257, 1409, 254, 254),
        HUD_1_1665(TextureId.TEXTURE_HUD, 1, 1665, 382, 382),
        HUD_513_1409(TextureId.TEXTURE_HUD, 513, 1409, 254, 254),
        HUD_769_1409(TextureId.TEXTURE_HUD, 769, 1409, 254, 254),
        HUD_1_513(TextureId.TEXTURE_HUD, 1, 513, 126, 126),
        HUD_129_513(TextureId.TEXTURE_HUD, 129, 513, 126, 126),
        HUD_257_513(TextureId.TEXTURE_HUD, 257, 513, 126, 126),
        HUD_1665_385(TextureId.TEXTURE_HUD, 1665, 385, 126, 126),
        HUD_1665_1409(TextureId.TEXTURE_HUD, 1665, 1409, 382, 382),
        HUD_1921_257(TextureId.TEXTURE_HUD, 1921, 257, 126, 126),
        HUD_1921_513(TextureId.TEXTURE_HUD, 1921, 513, 126, 126),
        HUD_1921_641(TextureId.TEXTURE_HUD, 1921, 641, 126, 126),
        HUD_257_129(TextureId.TEXTURE_HUD, 257, 129, 254, 254),
        HUD_1921_769(TextureId.TEXTURE_HUD, 1921, 769, 126, 126),
        HUD_641_897(TextureId.TEXTURE_HUD, 641, 897, 126, 126),
        HUD_1665_1025(TextureId.TEXTURE_HUD, 1665, 1025, 126, 126),
        HUD_1793_1025(TextureId.TEXTURE_HUD, 1793, 1025, 126, 126),
        HUD_1921_1025(TextureId.TEXTURE_HUD, 1921, 1025, 126, 126),

        /**
         * Eight 64 by 128 frames with no 1-pixel inset, four across at x 1024, 1088, 1152 and
         * 1216, in two rows at y 1152 and 1280.
         */
        FIRE_FRAME_0(TextureId.TEXTURE_HUD, 1024, 1152, 64, 128),
        HUD_1088_1152(TextureId.TEXTURE_HUD, 1088, 1152, 64, 128),
        HUD_1152_1152(TextureId.TEXTURE_HUD, 1152, 1152, 64, 128),
        HUD_1216_1152(TextureId.TEXTURE_HUD, 1216, 1152, 64, 128),
        HUD_1024_1280(TextureId.TEXTURE_HUD, 1024, 1280, 64, 128),
        HUD_1088_1280(TextureId.TEXTURE_HUD, 1088, 1280, 64, 128),
        HUD_1152_1280(TextureId.TEXTURE_HUD, 1152, 1280, 64, 128),
        HUD_1216_1280(TextureId.TEXTURE_HUD, 1216, 1280, 64, 128),

        HUD_1921_1153(TextureId.TEXTURE_HUD, 1921, 1153, 126, 254),
        HUD_1921_1793(TextureId.TEXTURE_HUD, 1921, 1793, 126, 254),

        HUD_1025_1409(TextureId.TEXTURE_HUD, 1025, 1409, 254, 254),
        HUD_1281_1537(TextureId.TEXTURE_HUD, 1281, 1537, 126, 126),
        HUD_1409_1537(TextureId.TEXTURE_HUD, 1409, 1537, 126, 126),
        HUD_1537_1537(TextureId.TEXTURE_HUD, 1537, 1537, 126, 126),
        HUD_385_1665(TextureId.TEXTURE_HUD, 385, 1665, 126, 126),
        HUD_257_641(TextureId.TEXTURE_HUD, 257, 641, 254, 126),
        HUD_513_641(TextureId.TEXTURE_HUD, 513, 641, 126, 126),
        HUD_641_641(TextureId.TEXTURE_HUD, 641, 641, 126, 126),
        HUD_769_641(TextureId.TEXTURE_HUD, 769, 641, 126, 126),
        HUD_897_641(TextureId.TEXTURE_HUD, 897, 641, 126, 126),
        HUD_1025_641(TextureId.TEXTURE_HUD, 1025, 641, 126, 126),
        HUD_1281_513(TextureId.TEXTURE_HUD, 1281, 513, 126, 126),
        HUD_1409_513(TextureId.TEXTURE_HUD, 1409, 513, 126, 126),
        HUD_257_769(TextureId.TEXTURE_HUD, 257, 769, 126, 126),
        HUD_385_769(TextureId.TEXTURE_HUD, 385, 769, 126, 126),

        /**
         * Two thin regions off the grid, 33 by 127 and 127 by 65 pixels.
         */
        HUD_1294_513(TextureId.TEXTURE_HUD, 1294, 513, 33, 127),
        HUD_1409_575(TextureId.TEXTURE_HUD, 1409, 575, 127, 65),

        // Buildings, the control tabs' rings and the placement highlight have regions of their own.
        HEADQUARTERS(TextureId.TEXTURE_HUD, 513, 1665, 126, 126),
        POWER_PLANT(TextureId.TEXTURE_HUD, 641, 1665, 126, 126),
        GUARD_TOWER(TextureId.TEXTURE_HUD, 769, 1665, 126, 126),
        ADVANCED_POWER_PLANT(TextureId.TEXTURE_HUD, 897, 1665, 126, 126),
        ADVANCED_TOWER(TextureId.TEXTURE_HUD, 1025, 1665, 126, 126),
        SHIPYARD(TextureId.TEXTURE_HUD, 1153, 1665, 126, 126),
        SERVICE_DEPOT(TextureId.TEXTURE_HUD, 1281, 1665, 126, 126),
        REFINERY(TextureId.TEXTURE_HUD, 1409, 1665, 126, 126),
        FACTORY(TextureId.TEXTURE_HUD, 1537, 1665, 126, 126),
        TECH_CENTER(TextureId.TEXTURE_HUD, 385, 1793, 126, 126),
        HELIPAD(TextureId.TEXTURE_HUD, 513, 1793, 126, 126),
        AIRFIELD(TextureId.TEXTURE_HUD, 641, 1793, 126, 126),
        MISSILE_SILO(TextureId.TEXTURE_HUD, 769, 1793, 126, 126),
        HEADQUARTERS_ICON(TextureId.TEXTURE_HUD, 897, 1793, 126, 126),
        POWER_PLANT_ICON(TextureId.TEXTURE_HUD, 1025, 1793, 126, 126),
        GUARD_TOWER_ICON(TextureId.TEXTURE_HUD, 1153, 1793, 126, 126),
        ADVANCED_POWER_PLANT_ICON(TextureId.TEXTURE_HUD, 1281, 1793, 126, 126),
        ADVANCED_TOWER_ICON(TextureId.TEXTURE_HUD, 1409, 1793, 126, 126),
        tabRing(TextureId.TEXTURE_HUD, 1537, 1793, 126, 126),
        tabRingRight(TextureId.TEXTURE_HUD, 1665, 1793, 126, 126),
        highlightTile(TextureId.TEXTURE_HUD, 1793, 1793, 126, 126),

        /**
         * Menu regions mix sizes, and many sit on 128-pixel boundaries without the 1-pixel inset,
         * such as arrowLeft and arrowRight at x 1792 and 1920, y 512, 128 pixels square.
         */
        arrowSprite(TextureId.TEXTURE_MENU, 0, 1328, 1499, 720),
        MENU_1281_0(TextureId.TEXTURE_MENU, 1281, 0, 767, 308),
        MENU_1792_384(TextureId.TEXTURE_MENU, 1792, 384, 128, 128),

        MENU_1281_384(TextureId.TEXTURE_MENU, 1281, 384, 511, 166),
        MENU_1920_384(TextureId.TEXTURE_MENU, 1920, 384, 128, 128),
        labelPlate(TextureId.TEXTURE_MENU, 1281, 567, 511, 172),
        MENU_0_0(TextureId.TEXTURE_MENU, 0, 0, 1280, 699),
        arrowLeft(TextureId.TEXTURE_MENU, 1792, 512, 128, 128),
        arrowRight(TextureId.TEXTURE_MENU, 1920, 512, 128, 128),
        MENU_1536_1024(TextureId.TEXTURE_MENU, 1536, 1024, 512, 128),
        valuePlate(TextureId.TEXTURE_MENU, 1536, 768, 512, 131),
        MENU_1408_896(TextureId.TEXTURE_MENU, 1408, 896, 640, 128),
        MENU_0_768(TextureId.TEXTURE_MENU, 0, 768, 680, 310),
        // The frame over a showcase strength bar.
        barFrame(TextureId.TEXTURE_MENU, 1024, 768, 384, 128),
        MENU_1664_1152(TextureId.TEXTURE_MENU, 1664, 1152, 384, 256),
        MENU_1792_640(TextureId.TEXTURE_MENU, 1792, 640, 128, 128),
        MENU_768_768(TextureId.TEXTURE_MENU, 768, 768, 17, 368),
        MENU_793_768(TextureId.TEXTURE_MENU, 793, 768, 128, 128),
        dotSource(TextureId.TEXTURE_MENU, 0, 1152, 128, 128),
        MENU_128_1152(TextureId.TEXTURE_MENU, 128, 1152, 128, 128),
        dotTarget(TextureId.TEXTURE_MENU, 256, 1152, 128, 128),
        tailTarget(TextureId.TEXTURE_MENU, 384, 1152, 128, 128),
        MENU_2016_1504(TextureId.TEXTURE_MENU, 2016, 1504, 32, 32),
        MENU_1287_594(TextureId.TEXTURE_MENU, 1287, 594, 249, 132),
        MENU_1543_594(TextureId.TEXTURE_MENU, 1543, 594, 249, 132),
        /**
         * A 10-pixel-wide strip starting at x 1536, where MENU_1287_594 ends (1287 + 249), with
         * the same y and height.
         */
        MENU_1536_594(TextureId.TEXTURE_MENU, 1536, 594, 10, 132),
        /**
         * Twelve 64 by 42 regions: eleven stacked at x 1983 every 43 pixels from y 1537 to 1967,
         * and MENU_1917_1967 beside the last one at x 1917.
         */
        MENU_1983_1537(TextureId.TEXTURE_MENU, 1983, 1537, 64, 42),
        MENU_1983_1580(TextureId.TEXTURE_MENU, 1983, 1580, 64, 42),
        MENU_1983_1623(TextureId.TEXTURE_MENU, 1983, 1623, 64, 42),
        MENU_1983_1666(TextureId.TEXTURE_MENU, 1983, 1666, 64, 42),
        MENU_1983_1709(TextureId.TEXTURE_MENU, 1983, 1709, 64, 42),
        MENU_1983_1752(TextureId.TEXTURE_MENU, 1983, 1752, 64, 42),
        MENU_1983_1795(TextureId.TEXTURE_MENU, 1983, 1795, 64, 42),
        MENU_1983_1838(TextureId.TEXTURE_MENU, 1983, 1838, 64, 42),
        MENU_1983_1881(TextureId.TEXTURE_MENU, 1983, 1881, 64, 42),
        MENU_1983_1924(TextureId.TEXTURE_MENU, 1983, 1924, 64, 42),
        MENU_1983_1967(TextureId.TEXTURE_MENU, 1983, 1967, 64, 42),
        MENU_1917_1967(TextureId.TEXTURE_MENU, 1917, 1967, 64, 42),
        MENU_1669_1477(TextureId.TEXTURE_MENU, 1669, 1477, 252, 60),

        /**
         * The second menu texture also loads at RGBA8888 in loadTextures.
         */
        MENU2_0_0(TextureId.TEXTURE_MENU_2, 0, 0, 1000, 631),
        MENU2_1024_0(TextureId.TEXTURE_MENU_2, 1024, 0, 511, 166),
        MENU2_1024_256(TextureId.TEXTURE_MENU_2, 1024, 256, 256, 256),
        MENU2_1280_256(TextureId.TEXTURE_MENU_2, 1280, 256, 256, 256),
        MENU2_1536_0(TextureId.TEXTURE_MENU_2, 1536, 0, 256, 256),
        MENU2_1536_256(TextureId.TEXTURE_MENU_2, 1536, 256, 256, 256),
        MENU2_1792_0(TextureId.TEXTURE_MENU_2, 1792, 0, 256, 256),
        /**
         * Another 1 by 1 region, the single pixel at x 1900, y 90, inside the area of MENU2_1792_0
         * (x 1792 to 2047, y 0 to 255).
         */
        barTrack(TextureId.TEXTURE_MENU_2, 1900, 90, 1, 1),
        MENU2_0_640(TextureId.TEXTURE_MENU_2, 0, 640, 1000, 569),
        MENU2_0_1280(TextureId.TEXTURE_MENU_2, 0, 1280, 800, 271),
        MENU2_1024_640(TextureId.TEXTURE_MENU_2, 1024, 640, 512, 701),
        MENU2_1536_640(TextureId.TEXTURE_MENU_2, 1536, 640, 512, 701),
        MENU2_0_1664(TextureId.TEXTURE_MENU_2, 0, 1664, 800, 361),
        MENU2_896_1408(TextureId.TEXTURE_MENU_2, 896, 1408, 512, 166),
        MENU2_1536_512(TextureId.TEXTURE_MENU_2, 1536, 512, 128, 64),
        checkboxOff(TextureId.TEXTURE_MENU_2, 1408, 1408, 128, 128),
        checkboxOn(TextureId.TEXTURE_MENU_2, 1536, 1408, 128, 128),
        MENU2_1921_257(TextureId.TEXTURE_MENU_2, 1921, 257, 126, 126),
        MENU2_1921_385(TextureId.TEXTURE_MENU_2, 1921, 385, 126, 126),
        MENU2_1793_257(TextureId.TEXTURE_MENU_2, 1793, 257, 126, 254),
        // The map preview's glow, drawn over the map with premultiplied alpha.
        portraitGlow(TextureId.TEXTURE_MENU_2, 1536, 1536, 256, 256),

        /**
         * Four 128-pixel effect cells in a row along the top edge, at x 0, 128, 256 and 384 with
         * no gap.
         */
        EFFECTS_0_0(TextureId.TEXTURE_EFFECTS, 0, 0, 128, 128),
        EFFECTS_128_0(TextureId.TEXTURE_EFFECTS, 128, 0, 128, 128),
        EFFECTS_256_0(TextureId.TEXTURE_EFFECTS, 256, 0, 128, 128),
        EFFECTS_384_0(TextureId.TEXTURE_EFFECTS, 384, 0, 128, 128),

        /**
         * loadFrameBuffers builds these five regions from the full color texture of each buffer
         * rather than from these fields.
         */
        BUFFER_A(TextureId.BUFFER_A, 0, 0, 0, 0),
        BUFFER_B(TextureId.BUFFER_B, 0, 0, 0, 0),
        BUFFER_C(TextureId.BUFFER_C, 0, 0, 0, 0),
        BUFFER_D(TextureId.BUFFER_D, 0, 0, 0, 0),
        MINIMAP(TextureId.MINIMAP, 0, 0, 0, 0),

        /**
         * loadSplash builds this region; loadTextures skips it along with the splash texture.
         */
        SPLASH(TextureId.TEXTURE_SPLASH, 0, 0, 512, 203);

        /**
         * The values are stored as given and reach the TextureRegion constructor unchanged when
         * the region is built.
         */
        Sprite(final TextureId texture, final int x, final int y, final int width, final int height) {
            this.texture = texture;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * Names the slot in Assets.textures that the region is cut from.
         */
        public final TextureId texture;
        /**
         * Pixel offsets of the rectangle's top-left corner within that texture.
         */
        public final int x, y;
        /**
         * Size in pixels; zero for the buffer and minimap entries, whose regions span the whole
         * buffer instead.
         */
        public final int width, height;

    }

}
