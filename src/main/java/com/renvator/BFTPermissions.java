/*
 * Keeps, per owner key, a list of friends who may use that owner's bonfire network, and stores the
 * whole map as pretty-printed JSON in FriendsLists.json under the config folder. The constructor
 * loads the file at once. Every public method that changes or lists friends edits the in-memory
 * map and then rewrites the full file through save, which re-sorts each list by name first.
 * Callers identify an owner by a key plus a UUID and name, and getOrCreateEntry refreshes the
 * stored UUID and name on each access. A friend matches either by exact trimmed UUID or by trimmed
 * name ignoring case.
 */
package com.renvator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

public class BFTPermissions {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<String, PermissionEntry>>() {}.getType();

    private final Path folder = FabricLoader.getInstance().getConfigDir().resolve("Bonfire Fast Travel");
    private final Path file = folder.resolve("FriendsLists.json");
    /**
     * Keyed by whatever owner key string the caller passes, stored as given and untrimmed; it is
     * not the owner UUID.
     */
    private final Map<String, PermissionEntry> data = new HashMap<>();

    public BFTPermissions() {
        load();
    }

    /**
     * The owner always passes. For anyone else, an entry is created in memory if absent but not
     * saved here, so it reaches disk on the next save from any method. A friend matches on the
     * player's UUID string or on the display name ignoring case, so a stored friend with an empty
     * UUID can still match by name.
     */
    public boolean canUseNetwork(String ownerKey, String ownerUuid, String ownerName, ServerPlayer player) {
        if (player.getUUID().toString().equals(ownerUuid)) return true;
        PermissionEntry entry = getOrCreateEntry(ownerKey, ownerUuid, ownerName);
        String uuid = player.getUUID().toString();
        String name = player.getName().getString();
        return entry.allowedPlayers.stream().anyMatch(friend -> safeEquals(friend.uuid, uuid) || safeEqualsIgnoreCase(friend.name, name));
    }

    /**
     * Returns the friends as a JSON array of uuid and name objects in natural name order. It also
     * saves, so an entry just created by this call is written to the file.
     */
    public String friendsJson(String ownerKey, String ownerUuid, String ownerName) {
        PermissionEntry entry = getOrCreateEntry(ownerKey, ownerUuid, ownerName);
        sortFriends(entry.allowedPlayers);
        save();
        return GSON.toJson(entry.allowedPlayers);
    }

    public void addFriend(String ownerKey, String ownerUuid, String ownerName, String friendUuid, String friendName) {
        PermissionEntry entry = getOrCreateEntry(ownerKey, ownerUuid, ownerName);
        String cleanUuid = clean(friendUuid);
        String cleanName = clean(friendName);
        // A blank or null name is ignored entirely, even when a UUID is given, and nothing is
        // saved.
        if (cleanName.isEmpty()) return;

        // An existing friend is matched by non-empty UUID or by name ignoring case, and both
        // fields are then replaced. Re-adding "steve" as "Steve" therefore updates the spelling in
        // place instead of adding a duplicate.
        for (FriendEntry friend : entry.allowedPlayers) {
            if ((!cleanUuid.isEmpty() && safeEquals(friend.uuid, cleanUuid)) || safeEqualsIgnoreCase(friend.name, cleanName)) {
                friend.uuid = cleanUuid;
                friend.name = cleanName;
                sortFriends(entry.allowedPlayers);
                save();
                return;
            }
        }

        entry.allowedPlayers.add(new FriendEntry(cleanUuid, cleanName));
        sortFriends(entry.allowedPlayers);
        save();
    }

    public void removeFriend(String ownerKey, String friendUuid, String friendName) {
        // Unlike the other methods, this one does not create an entry; an unknown owner key
        // returns without saving.
        PermissionEntry entry = data.get(ownerKey);
        if (entry == null) return;
        String cleanUuid = clean(friendUuid);
        String cleanName = clean(friendName);
        // Every match is removed, not only the first; the explicit iterator allows removal during
        // the loop without a ConcurrentModificationException.
        Iterator<FriendEntry> iterator = entry.allowedPlayers.iterator();
        while (iterator.hasNext()) {
            FriendEntry friend = iterator.next();
            if ((!cleanUuid.isEmpty() && safeEquals(friend.uuid, cleanUuid)) || safeEqualsIgnoreCase(friend.name, cleanName)) {
                iterator.remove();
            }
        }
        sortFriends(entry.allowedPlayers);
        save();
    }

    private PermissionEntry getOrCreateEntry(String ownerKey, String ownerUuid, String ownerName) {
        // The owner UUID and name are overwritten with trimmed values on every call, so the file
        // tracks the owner's latest name. allowedPlayers is re-created if a loaded entry held
        // null.
        PermissionEntry entry = data.computeIfAbsent(ownerKey, ignored -> new PermissionEntry());
        entry.ownerUuid = clean(ownerUuid);
        entry.ownerName = clean(ownerName);
        if (entry.allowedPlayers == null) {
            entry.allowedPlayers = new ArrayList<>();
        }
        return entry;
    }

    private void load() {
        // A missing file is written at once with an empty map, so the folder and file exist after
        // the first start.
        if (!Files.exists(file)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<String, PermissionEntry> loaded = GSON.fromJson(reader, DATA_TYPE);
            // Gson returns null for an empty file; the map then stays as it was.
            if (loaded != null) {
                data.clear();
                data.putAll(loaded);
                repairNullLists();
                sortAllFriends();
            }
        } catch (IOException | JsonSyntaxException | IllegalStateException exception) {
            BFTMod.LOGGER.warn("Could not load Bonfire Travel permissions. Recreating permissions file.", exception);
            data.clear();
            save();
        }
    }

    public void save() {
        try {
            Files.createDirectories(folder);
            // Sorting here keeps the file in natural name order whichever method called save.
            sortAllFriends();
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, DATA_TYPE, writer);
            }
        } catch (IOException exception) {
            BFTMod.LOGGER.warn("Could not save Bonfire Travel permissions", exception);
        }
    }

    private void repairNullLists() {
        for (PermissionEntry entry : data.values()) {
            if (entry.allowedPlayers == null) {
                entry.allowedPlayers = new ArrayList<>();
            }
        }
    }

    private void sortAllFriends() {
        for (PermissionEntry entry : data.values()) {
            if (entry.allowedPlayers != null) {
                sortFriends(entry.allowedPlayers);
            }
        }
    }

    private void sortFriends(List<FriendEntry> friends) {
        friends.sort((left, right) -> naturalCompare(left.name, right.name));
    }

    /**
     * Orders names naturally: runs of digits compare by numeric value, and other characters
     * compare one at a time ignoring case. For "Camp 9" against "Camp 10", the text ties up to the
     * runs "9" and "10"; their lengths are 1 and 2, so "Camp 9" sorts first. Null is treated as an
     * empty string.
     */
    private int naturalCompare(String left, String right) {
        String a = left == null ? "" : left;
        String b = right == null ? "" : right;

        int ia = 0;
        int ib = 0;
        while (ia < a.length() && ib < b.length()) {
            char ca = a.charAt(ia);
            char cb = b.charAt(ib);
            boolean da = Character.isDigit(ca);
            boolean db = Character.isDigit(cb);

            if (da && db) {
                int startA = ia;
                int startB = ib;
                while (ia < a.length() && Character.isDigit(a.charAt(ia))) ia++;
                while (ib < b.length() && Character.isDigit(b.charAt(ib))) ib++;

                String numberA = stripLeadingZeroes(a.substring(startA, ia));
                String numberB = stripLeadingZeroes(b.substring(startB, ib));

                // Once leading zeroes are gone, a longer run is a bigger number, so comparing
                // lengths first avoids parsing and works for runs too long for any integer type.
                if (numberA.length() != numberB.length()) {
                    return Integer.compare(numberA.length(), numberB.length());
                }
                // With equal lengths, digit strings compare correctly as text, so "42" comes
                // before "47".
                int numberCompare = numberA.compareTo(numberB);
                if (numberCompare != 0) return numberCompare;
            } else {
                // Lower-casing makes "alice" and "Alice" tie completely and return 0, so
                // List.sort, which is stable, keeps their existing relative order.
                int charCompare = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (charCompare != 0) return charCompare;
                ia++;
                ib++;
            }
        }
        // Reached when one string is a prefix of the other or every run ties. The one with text
        // left sorts last; else the shorter string wins, so "Camp 7" sorts before "Camp 007".
        if (a.length() - ia != b.length() - ib) return Integer.compare(a.length() - ia, b.length() - ib);
        return Integer.compare(a.length(), b.length());
    }

    /**
     * Drops leading zeroes but always keeps the last digit, so "007" becomes "7" and "000" becomes
     * "0" rather than empty.
     */
    private String stripLeadingZeroes(String value) {
        int index = 0;
        while (index < value.length() - 1 && value.charAt(index) == '0') index++;
        return value.substring(index);
    }

    private String clean(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Both sides are trimmed and null counts as empty, so two missing UUIDs compare equal; callers
     * guard against that where it matters.
     */
    private boolean safeEquals(String left, String right) {
        return clean(left).equals(clean(right));
    }

    private boolean safeEqualsIgnoreCase(String left, String right) {
        return clean(left).equalsIgnoreCase(clean(right));
    }

    /**
     * Gson form of one owner's record, with field names as the JSON keys. A JSON null for
     * allowedPlayers overrides the default list; load and getOrCreateEntry repair that.
     */
    public static class PermissionEntry {
        public String ownerUuid = "";
        public String ownerName = "";
        public List<FriendEntry> allowedPlayers = new ArrayList<>();
    }

    /**
     * The no-argument constructor lets Gson build entries, and values omitted from the JSON keep
     * the empty-string defaults.
     */
    public static class FriendEntry {
        public String uuid = "";
        public String name = "";

        public FriendEntry() {
        }

        public FriendEntry(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }
}
