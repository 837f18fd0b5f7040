/*
 * Checks that Strings.get follows Options' language: one key reads differently in English and
 * Russian, both texts keep the ### marker, and a key with no entry comes back unchanged.
 */
package com.alvalix.royalprotectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class StringsTest {

    @BeforeClass
    public static void setUp() {
        Harness.gdx();
    }

    @After
    public void english() {
        Options.setLanguage("en");
    }

    @Test
    public void textFollowsTheLanguageAndUnknownKeysComeBack() {
        Options.setLanguage("en");
        String en = Strings.get("STR_PURCHASE_SUCCESSFUL");
        Options.setLanguage("ru");
        String ru = Strings.get("STR_PURCHASE_SUCCESSFUL");
        assertNotEquals(en, ru);
        assertTrue(en.contains("###") && ru.contains("###"));
        assertEquals("150", Strings.get("150"));
    }
}
