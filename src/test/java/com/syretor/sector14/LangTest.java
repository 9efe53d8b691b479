/*
 * Checks how the game picks and reads its texts. The device locale chooses the language, which is
 * saved under lang in info.general, and a saved language wins over the locale. English maps keys
 * to their English texts, and a texts file is read line by line. The default locale is
 * process-wide, so it is saved and put back after each test.
 */
package com.syretor.sector14;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.utils.Visual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LangTest {
    private final GameOnPhone game = new GameOnPhone();
    private final Locale locale = Locale.getDefault();

    @After
    public void stop() throws InterruptedException {
        game.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void theDeviceLanguageSelectsTheTexts() throws Exception {
        Locale.setDefault(new Locale("es", "ES"));
        game.start().until(ScrHome.class, 600);
        Visual.Lang lang = Visual.Lang.getInstance();
        assertEquals(Visual.Lang.Langs.ES, lang.getLang());
        assertEquals("Empezar", lang.getString("Start"));
        assertEquals("Volcán", lang.getString("Volcanoe"));
        // The chosen language is stored as its two-letter code.
        assertEquals("es", GameOnPhone.prefs("info.general").getString("lang", null));
    }

    @Test
    public void aSavedLanguageWinsOverTheDeviceAndEnglishNamesTheStages() throws Exception {
        Locale.setDefault(new Locale("es", "ES"));
        GameOnPhone.prefs("info.general").edit().putString("lang", "pt").commit();
        game.start().until(ScrHome.class, 600);
        assertEquals("Começar", Visual.Lang.getInstance().getString("Start"));
        assertEquals("Sua pontuação", Visual.Lang.getInstance().getString("Your pontuation"));

        Visual.Lang.getInstance().setLang(Visual.Lang.Langs.EN);
        // Keys can differ from the English text: RockyMountain reads Rocky Mountain, while Start
        // maps to itself.
        assertEquals("Rocky Mountain", Visual.Lang.getInstance().getString("RockyMountain"));
        assertEquals("Start", Visual.Lang.getInstance().getString("Start"));
    }

    @Test
    public void aTextsFileMayEndItsLinesWithCrLfAndLinesThatAreNotTwoFieldsAreSkipped() throws Exception {
        // Starting the activity sets Gdx.files, which the proxy below wraps.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The proxy resolves internal paths against the temporary directory, so a path such as
        // texts/pt.txt reaches the file written here.
        File texts = new File(Files.createTempDirectory("texts").toFile(), "texts");
        texts.mkdirs();
        // Four CRLF lines: two good pairs, one bare word and one line with three fields.
        Files.write(new File(texts, "pt.txt").toPath(), "\"Start\",\"Começar\"\r\nbroken\r\n\"a\",\"b\",\"c\"\r\n\"Exit\",\"Sair\"\r\n".getBytes(StandardCharsets.UTF_8));
        com.badlogic.gdx.Files files = Gdx.files;
        // Only internal is redirected; every other Files method is invoked on the saved object.
        Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{com.badlogic.gdx.Files.class},
                (proxy, method, args) -> "internal".equals(method.getName()) ? new FileHandle(new File(texts.getParentFile(), (String) args[0])) : method.invoke(files, args));
        try {
            GameOnPhone.prefs("info.general").edit().putString("lang", "pt").commit();
            Visual.Lang.startInstance();
        } finally {
            // Restored in finally so a failing startInstance can't leave the proxy in place for
            // later tests.
            Gdx.files = files;
        }
        assertEquals("Começar", Visual.Lang.getInstance().getString("Start"));
        // Sair comes back without a trailing carriage return, so the CR is stripped.
        assertEquals("Sair", Visual.Lang.getInstance().getString("Exit"));
        // Skipped lines add no entry, and a missing key returns itself: a gives a, broken gives
        // broken.
        assertEquals("a", Visual.Lang.getInstance().getString("a"));
        assertEquals("broken", Visual.Lang.getInstance().getString("broken"));
    }
}
