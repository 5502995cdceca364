/*
 * Tests BFTStore's bonfire records on their own, through the bonfires.json it writes. Two owners
 * share the display name Alice to check how owner keys are told apart. The add helper fixes the
 * owner name, facing south, y 64 and z 0, so each bonfire is placed only by its dimension and x.
 */
package com.renvator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BFTStoreTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";
    private static final UUID ALICE = UUID.fromString("aaaaaaaa-0000-0000-0000-000000000001");
    private static final UUID OTHER_ALICE = UUID.fromString("bbbbbbbb-0000-0000-0000-000000000002");

    private BFTStore store;

    @BeforeEach
    void start() throws Exception {
        Game.clean();
        store = new BFTStore();
    }

    private BFTStore.CampfirePoint add(UUID owner, String name, String dimension, int x) {
        return store.add(owner, "Alice", name, dimension, "south", new BlockPos(x, 64, 0));
    }

    @Test
    void registeringTheSameSpotRenamesAndKeepsTheId() {
        UUID id = add(ALICE, "Home", OVERWORLD, 0).id;
        // The same spot, given as the ResourceKey text of the overworld, counts as the same place,
        // so the bonfire is renamed and keeps its id; a blank name becomes Bonfire.
        BFTStore.CampfirePoint renamed = add(ALICE, "  ", "ResourceKey[minecraft:dimension / minecraft:overworld]", 0);
        assertEquals(id, renamed.id);
        assertEquals("Bonfire", renamed.name);
        // Names longer than 64 characters are cut to 64.
        assertEquals("x".repeat(64), add(ALICE, "x".repeat(80), OVERWORLD, 5).name);
    }

    @Test
    void aSecondOwnerWithATakenNameGetsTheUuidSuffix() {
        add(ALICE, "Home", OVERWORLD, 0);
        // The first owner keeps the key Alice; the second gets Alice- plus the first eight
        // characters of its UUID.
        add(OTHER_ALICE, "Home", OVERWORLD, 0);
        assertEquals(ALICE.toString(), store.findNetworkByOwnerKey("Alice").ownerUuid());
        assertEquals("bbbbbbbb-0000-0000-0000-000000000002", store.findNetworkByOwnerKey("Alice-bbbbbbbb").ownerUuid());
    }

    @Test
    void removeAllAtDropsTheSpotForEveryOwner() {
        add(ALICE, "Home", OVERWORLD, 0);
        add(OTHER_ALICE, "Home", OVERWORLD, 0);
        add(ALICE, "Home", NETHER, 0);
        // Both owners' bonfires at that overworld spot go, so the count is 2; the Nether one at
        // the same coordinates stays.
        assertEquals(2, store.removeAllAt(OVERWORLD, new BlockPos(0, 64, 0)));
        assertNull(store.findNetworkAt(OVERWORLD, new BlockPos(0, 64, 0)));
        assertEquals(0, store.removeAllAt(OVERWORLD, new BlockPos(0, 64, 0)));
        assertEquals("Home", store.findNetworkAt(NETHER, new BlockPos(0, 64, 0)).currentPoint().name);
    }

    @Test
    void travelListLeavesOutTheCurrentBonfireAndKeepsToTheDimension() {
        UUID home = add(ALICE, "Home", OVERWORLD, 0).id;
        add(ALICE, "Camp 10", OVERWORLD, 1);
        add(ALICE, "camp 9", OVERWORLD, 2);
        add(ALICE, "Camp", NETHER, 3);

        // Lists Alice's bonfires without Home, the one in use; false keeps only the overworld
        // ones.
        String sameDimension = store.toJsonForOwnerExcluding("Alice", home, OVERWORLD, false);
        assertFalse(sameDimension.contains("Home"));
        assertFalse(sameDimension.contains("minecraft:the_nether"));
        // The order ignores case and compares numbers by value, so camp 9 comes before Camp 10.
        assertTrue(sameDimension.indexOf("camp 9") < sameDimension.indexOf("Camp 10"));

        String everyDimension = store.toJsonForOwnerExcluding("Alice", home, OVERWORLD, true);
        // When every dimension is listed, each name carries its dimension tag, the overworld's
        // too.
        assertTrue(everyDimension.contains("\"Camp [Nether]\""));
        assertTrue(everyDimension.contains("\"Camp 10 [Overworld]\""));
        // An unknown owner key gives an empty array.
        assertEquals("[]", store.toJsonForOwnerExcluding("Nobody", home, OVERWORLD, true));
    }

    @Test
    void dataSurvivesANewStoreAndAnUnreadableFileIsReset() throws Exception {
        add(ALICE, "Home", OVERWORLD, 0);
        // A new store reads the saved file back.
        assertEquals("Home", new BFTStore().findNetworkAt(OVERWORLD, new BlockPos(0, 64, 0)).currentPoint().name);

        Game.write("bonfires.json", "{ not json");
        // Text that is not JSON leaves the store empty, and the file is reset to {}.
        assertNull(new BFTStore().findNetworkAt(OVERWORLD, new BlockPos(0, 64, 0)));
        assertEquals("{}", Game.read("bonfires.json"));
    }
}
