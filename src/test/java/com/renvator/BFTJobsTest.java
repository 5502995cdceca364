/*
 * Plays each feature end to end in a separate console game process. Player actions go in as text
 * lines, and the test checks the printed screens and messages and the JSON files the game leaves
 * in its data folder. Files stay on disk across the games of one test. Game.create bundles the
 * four lines that place a north-facing bonfire and save it under a name.
 */
package com.renvator;

import static com.renvator.Game.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of the design notes, played through the console stand-in game. */
class BFTJobsTest {
    /**
     * Turns the owner-and-friends check on and leaves cross-dimension travel off; tests write it
     * before Game.start so the game begins with it.
     */
    private static final String PERMISSIONS_ON = "{\"permissionsEnabled\": true, \"crossDimensionTravel\": false}";

    @BeforeEach
    void clean() throws Exception {
        Game.clean();
    }

    @Test
    void modStartWritesConfigAndFriendsFiles() throws Exception {
        try (Game game = Game.start()) {
            // Even a game where nobody acts must leave a default config and an empty friends map,
            // {}, on disk.
            game.play();
        }
        assertTrue(Game.read("config.json").contains("\"permissionsEnabled\": false"));
        assertEquals("{}", Game.read("FriendsLists.json"));
    }

    @Test
    void placedBonfireFacesThePlayer() throws Exception {
        try (Game game = Game.start()) {
            // The player faces east while placing, so the block turns to face them (west), and
            // Save records that facing.
            game.play("Alice place 0 64 0 east", "Alice sneak-use 0 64 0", "Alice click Save");
        }
        assertTrue(Game.read("bonfires.json").contains("\"facing\": \"west\""));
    }

    @Test
    void createSavesTheNameOrBonfireWhenBlank() throws Exception {
        try (Game game = Game.start()) {
            // The first sneak-use on an unsaved bonfire opens the Create screen; [] is the empty
            // name field.
            assertTrue(game.play("Alice place 0 64 0 north", "Alice sneak-use 0 64 0")
                    .contains("Alice's screen: Name Bonfire | Create Bonfire | [] | Save | Cancel"));
            game.play("Alice type Home", "Alice click Save");
            // A name of only spaces is saved as Bonfire; create places facing north, so this
            // bonfire records south.
            game.play(create("Alice", 10, "  "));
        }
        String bonfires = Game.read("bonfires.json");
        assertTrue(bonfires.contains("\"name\": \"Home\""));
        assertTrue(bonfires.contains("\"name\": \"Bonfire\""));
        assertTrue(bonfires.contains("\"facing\": \"south\""));
    }

    @Test
    void renameKeepsTheIdAndOnlyTheOwnerMayRename() throws Exception {
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            // (?s) lets .* cross line breaks, and the greedy leading .* takes the last id in the
            // file, here the only one.
            String id = Game.read("bonfires.json").replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
            // The owner's sneak-use on a saved bonfire opens Rename with the current name filled
            // in.
            assertTrue(game.play("Alice sneak-use 0 64 0").contains("Rename Bonfire | [Home]"));
            game.play("Alice type Hearth", "Alice click Save");
            assertTrue(Game.read("bonfires.json").contains("\"name\": \"Hearth\""));
            assertTrue(Game.read("bonfires.json").contains(id));
            assertTrue(game.play("Bob sneak-use 0 64 0").contains("Bob sees: You cannot rename another player's bonfire."));
        }
    }

    @Test
    void travelListShowsTheOwnersOtherBonfiresInPages() throws Exception {
        try (Game game = Game.start()) {
            // A plain use on a bonfire nobody has saved only prints a hint.
            assertTrue(game.play("Alice place 0 64 0 north", "Alice use 0 64 0")
                    .contains("Alice sees: Sneak + right-click to create this bonfire."));
            game.play(create("Alice", 0, "Home"));
            // Camps are created from Camp 10 down to Camp 1 at x = 100 to 10, so the order below
            // comes from the names, not creation: numbers compare by value, putting Camp 10 after
            // Camp 9.
            for (int i = 10; i >= 1; i--) game.play(create("Alice", i * 10, "Camp " + i));
            // Bob sees Alice's list because the check is off by default; Home is left out as the
            // bonfire in use, and a page holds seven entries.
            assertTrue(game.play("Bob use 0 64 0").contains("Bob's screen: Alice's Bonfires | 🔥 Alice's Bonfires 🔥"
                    + " | Camp 1 | Camp 2 | Camp 3 | Camp 4 | Camp 5 | Camp 6 | Camp 7 | Previous | Close | Next"));
            // Next shows the remaining three.
            assertTrue(game.play("Bob click Next").contains("| Camp 8 | Camp 9 | Camp 10 | Previous"));
        }
    }

    @Test
    void travelLandsInFrontOfTheBonfireOrTellsWhyNot() throws Exception {
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            game.play(create("Alice", 10, "Camp"));
            // Camp at x = 10 faces south, so Alice lands two blocks in front at z = 2, centred as
            // 10.5 and 2.5, with yaw 180, facing north back at the bonfire.
            assertTrue(game.play("Alice use 0 64 0", "Alice click Camp", "Alice where")
                    .contains("Alice is in minecraft:overworld at 10.5 64.0 2.5, yaw 180.0"));
            // The list opened in the overworld still offers Home, but after the move to the Nether
            // the click is refused, since cross-dimension travel is off.
            assertTrue(game.play("Alice use 10 64 0", "Alice go minecraft:the_nether 0 64 0", "Alice click Home")
                    .contains("Alice sees: That bonfire is in another dimension."));
        }
        // Blocks are not kept between console games, so a new game has lost Home but not the file.
        try (Game game = Game.start()) {
            // The new game has a block again at Camp's spot but none at Home's, so the click fails
            // and Home's record is dropped from the file, as checked after the game closes.
            assertTrue(game.play("Alice place 10 64 0 north", "Alice use 10 64 0", "Alice click Home")
                    .contains("Alice sees: That bonfire no longer exists."));
        }
        assertFalse(Game.read("bonfires.json").contains("Home"));
    }

    @Test
    void crossDimensionTravelListsAndReachesOtherDimensions() throws Exception {
        // Only one key is given, so the other, the friends check, stays at its default.
        Game.write("config.json", "{\"crossDimensionTravel\": true}");
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            game.play("Alice go minecraft:the_nether 0 64 0");
            game.play(create("Alice", 5, "Camp"));
            // With cross-dimension travel on, the list holds bonfires of other dimensions, tagged
            // with the dimension's name.
            assertTrue(game.play("Alice go minecraft:overworld 0 64 0", "Alice use 0 64 0").contains("| Camp [Nether] |"));
            // Landing in the Nether follows the same rule: two blocks south of Camp at x = 5.
            assertTrue(game.play("Alice click Camp [Nether]", "Alice where").contains("Alice is in minecraft:the_nether at 5.5 64.0 2.5"));
        }
    }

    @Test
    void breakingABonfireRemovesIt() throws Exception {
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            // Bob breaks Alice's bonfire; the record must go no matter who breaks it.
            game.play("Bob break 0 64 0");
        }
        assertFalse(Game.read("bonfires.json").contains("Home"));
    }

    @Test
    void grantKindlingOpensTheFriendsScreenInPages() throws Exception {
        Game.write("config.json", PERMISSIONS_ON);
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            assertTrue(game.play("Alice use 0 64 0", "Alice click Grant Kindling")
                    .contains("Alice's screen: Friends | 🔥 Ashen Bonds 🔥 | No Flames Shared | [] | Grant"));
            for (int i = 1; i <= 7; i++) game.play("Alice type Friend " + i, "Alice click Grant");
            // Reopened, the screen starts on its first page, which holds six friends with their
            // Remove buttons; the seventh is on the next page.
            assertTrue(game.play("Alice click Close", "Alice use 0 64 0", "Alice click Grant Kindling")
                    .contains("| Friend 6 | Remove | [] | Grant"));
            assertTrue(game.play("Alice click Next").contains("| Friend 7 | Remove | [] |"));
        }
    }

    @Test
    void grantStoresTheFriendAndRefreshesTheScreen() throws Exception {
        Game.write("config.json", PERMISSIONS_ON);
        try (Game game = Game.start()) {
            // Bob acts once so the game knows him; typing bob then resolves to his stored name,
            // Bob.
            game.play("Bob where");
            game.play(create("Alice", 0, "Home"));
            game.play("Alice use 0 64 0", "Alice click Grant Kindling");
            assertTrue(game.play("Alice type bob", "Alice click Grant").contains("| Bob | Remove | [] | Grant"));
            // A name of spaces is not added; Carol has never played, so she is stored with an
            // empty uuid.
            game.play("Alice type   ", "Alice click Grant", "Alice type Carol", "Alice click Grant");
            // carl matches no known player and is kept as typed; names sort ignoring case, so carl
            // falls between Bob and Carol.
            assertTrue(game.play("Alice type carl", "Alice click Grant").contains("| Bob | Remove | carl | Remove | Carol | Remove | [] | Grant"));
        }
        String friends = Game.read("FriendsLists.json");
        assertTrue(friends.contains("\"name\": \"Bob\""));
        assertTrue(friends.contains("\"uuid\": \"\",\n        \"name\": \"Carol\""));
        // The blank entry never reached the file.
        assertFalse(friends.contains("\"name\": \"\""));
    }

    @Test
    void removeDropsTheFriendAndRefreshesTheScreen() throws Exception {
        Game.write("config.json", PERMISSIONS_ON);
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            game.play("Alice use 0 64 0", "Alice click Grant Kindling", "Alice type Carol", "Alice click Grant");
            // Removing the only friend brings back the empty-list screen at once.
            assertTrue(game.play("Alice click Remove").contains("| No Flames Shared | [] | Grant"));
        }
        assertFalse(Game.read("FriendsLists.json").contains("Carol"));
    }

    @Test
    void onlyTheOwnerAndFriendsGetTheTravelList() throws Exception {
        Game.write("config.json", PERMISSIONS_ON);
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            // With the check on, a player who is neither owner nor friend gets a message instead
            // of the list.
            assertTrue(game.play("Bob use 0 64 0").contains("Bob sees: Only Alice and their friends may use these bonfires."));
            // BOB in capitals still matches the known player Bob.
            game.play("Alice use 0 64 0", "Alice click Grant Kindling", "Alice type BOB", "Alice click Grant");
            assertTrue(game.play("Bob use 0 64 0").contains("Bob's screen: Alice's Bonfires"));
            assertTrue(game.play("Dan use 0 64 0").contains("Dan sees: Only Alice"));
            // A list shown before the friend was removed takes them nowhere.
            game.play(create("Alice", 10, "Camp"));
            // Bob opens the list while he is still a friend; then Alice removes him, the only
            // friend, so Remove applies to him.
            game.play("Bob use 0 64 0", "Alice use 0 64 0", "Alice click Grant Kindling", "Alice click Remove");
            // Bob's stale click on Camp does nothing: he stays at 0 64 0, not at Camp's landing
            // spot 10.5 64.0 2.5.
            assertTrue(game.play("Bob click Camp", "Bob where").contains("Bob is in minecraft:overworld at 0.0 64.0 0.0"));
        }
    }

    @Test
    void reloadReadsEditedFiles() throws Exception {
        try (Game game = Game.start()) {
            game.play(create("Alice", 0, "Home"));
            assertTrue(game.play("Bob use 0 64 0").contains("Bob's screen: Alice's Bonfires"));
            Game.write("config.json", PERMISSIONS_ON);
            // Edits the bonfire file on disk while the game runs; reload must read it and the
            // config again.
            Files.writeString(Game.DATA.resolve("bonfires.json"), Game.read("bonfires.json").replace("Home", "Hearth"));
            game.play("reload");
            // The config written mid-game now applies.
            assertTrue(game.play("Bob use 0 64 0").contains("Bob sees: Only Alice"));
            assertTrue(game.play("Alice sneak-use 0 64 0").contains("[Hearth]"));
        }
    }
}
