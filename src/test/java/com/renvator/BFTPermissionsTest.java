/*
 * Tests BFTPermissions directly against the friends file, with Alice as network owner and Bob and
 * Carol as candidates. A player passes if they own the network or match a friend entry by UUID, or
 * by name in any case. Adding merges into a matching entry, and removing drops every entry that
 * matches either the UUID or the name.
 */
package com.renvator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BFTPermissionsTest {
    private final ServerPlayer alice = new ServerPlayer(null, "Alice");
    private final ServerPlayer bob = new ServerPlayer(null, "Bob");
    private final ServerPlayer carol = new ServerPlayer(null, "Carol");
    private final String aliceUuid = alice.getUUID().toString();
    private BFTPermissions permissions;

    @BeforeEach
    void start() throws Exception {
        Game.clean();
        permissions = new BFTPermissions();
    }

    private boolean canUse(ServerPlayer player) {
        // Asks whether the player may use the network kept under the key Alice and owned by Alice.
        return permissions.canUseNetwork("Alice", aliceUuid, "Alice", player);
    }

    @Test
    void theOwnerAndFriendsByUuidOrNameInAnyCasePass() {
        assertTrue(canUse(alice));
        assertFalse(canUse(bob));
        // Bob is added under another name, so he must pass by UUID.
        permissions.addFriend("Alice", aliceUuid, "Alice", bob.getUUID().toString(), "Robert");
        // Carol has no UUID and is added with her name in capitals, so she passes by name,
        // ignoring case.
        permissions.addFriend("Alice", aliceUuid, "Alice", "", "CAROL");
        assertTrue(canUse(bob));
        assertTrue(canUse(carol));
    }

    @Test
    void addingAnExistingFriendUpdatesInPlaceAndABlankNameIsNotAdded() {
        permissions.addFriend("Alice", aliceUuid, "Alice", "", "bob");
        // Same name as the earlier entry, now with a UUID: that entry is updated, not doubled.
        permissions.addFriend("Alice", aliceUuid, "Alice", bob.getUUID().toString(), "Bob");
        permissions.addFriend("Alice", aliceUuid, "Alice", "", "  ");
        // Whitespace is stripped so only the entries are compared, not the file's layout.
        assertEquals("[{\"uuid\":\"" + bob.getUUID() + "\",\"name\":\"Bob\"}]",
                permissions.friendsJson("Alice", aliceUuid, "Alice").replaceAll("\\s", ""));
    }

    @Test
    void removeDropsEveryMatch() throws Exception {
        Game.write("FriendsLists.json", "{\"Alice\": {\"allowedPlayers\": [{\"uuid\": \"1\", \"name\": \"Bob\"},"
                + " {\"uuid\": \"2\", \"name\": \"BOB\"}, {\"uuid\": \"1\", \"name\": \"Robert\"}, {\"name\": \"Carol\"}]}}");
        permissions = new BFTPermissions();
        // Drops uuid 1 (Bob and Robert) and the name bob in any case (BOB, uuid 2), leaving Carol.
        permissions.removeFriend("Alice", "1", "bob");
        // A fresh instance reads the file, so this also checks that the removal was saved.
        String left = new BFTPermissions().friendsJson("Alice", aliceUuid, "Alice");
        assertFalse(left.contains("Bob") || left.contains("BOB") || left.contains("Robert"));
        assertTrue(left.contains("Carol"));
    }
}
