/*
 * Checks that WindScale.fromLevel gives the thirteen descriptions in order for levels 0 to 12, and
 * null for 13, for -1 and for a null level.
 */
package com.mimevel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The weather's wind scale (a level 0–12) in words. */
public class WindScaleTest {

    @Test
    public void levelsInWordsAndNoneOutOfRange() {
        String[] words = {"无风", "软风", "轻风", "微风", "和风", "清风", "强风", "劲风", "大风", "烈风", "狂风", "暴风", "台风"};
        for (int level = 0; level < words.length; level++) {
            assertEquals(words[level], WindScale.fromLevel(level).getDescription());
        }
        assertNull(WindScale.fromLevel(13));
        assertNull(WindScale.fromLevel(-1));
        assertNull(WindScale.fromLevel(null));
    }
}
