/*
 * Checks that BFTConfig turns both options off when config.json is missing or holds JSON that is
 * not an object, and that it then writes a full default file back.
 */
package com.renvator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BFTConfigTest {
    @BeforeEach
    void clean() throws Exception {
        Game.clean();
    }

    @Test
    void aMissingOrUnreadableFileGivesTheDefaults() throws Exception {
        BFTConfig config = new BFTConfig();
        assertFalse(config.permissionsEnabled() || config.crossDimensionTravel());
        assertTrue(Game.read("config.json").contains("\"crossDimensionTravel\": false"));

        // This is valid JSON, but it is an array and not an object, so it must count as unreadable
        // too.
        Game.write("config.json", "[true]");
        config = new BFTConfig();
        assertFalse(config.permissionsEnabled() || config.crossDimensionTravel());
        assertTrue(Game.read("config.json").contains("\"permissionsEnabled\": false"));
    }
}
