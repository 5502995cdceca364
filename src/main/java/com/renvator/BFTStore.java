/*
 * Keeps every player's named bonfire locations, grouped per owner under a string key, and stores
 * them as pretty-printed JSON in bonfires.json under the config folder. The constructor loads the
 * file. add and removeAllAt change the map and rewrite the whole file through save, which first
 * normalizes dimension strings and re-sorts each owner's list in natural name order. Lookups find
 * a point by owner and position, by position across all owners, or by id, and
 * toJsonForOwnerExcluding turns one owner's list into a filtered JSON array. Owners are found by
 * UUID string; the map key is only a readable label chosen when the owner is first stored.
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
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;

public class BFTStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<String, OwnerBonfires>>() {}.getType();

    private final Path folder = FabricLoader.getInstance().getConfigDir().resolve("Bonfire Fast Travel");
    private final Path file = folder.resolve("bonfires.json");
    /**
     * Owner key to that owner's bonfires. Keys come from names, but lookups by player go through
     * the stored uuid field, so a renamed owner keeps the old key.
     */
    private final Map<String, OwnerBonfires> data = new HashMap<>();

    public BFTStore() {
        load();
    }

    /**
     * Placing again at a known spot updates that point in place: name, dimension and facing change
     * but the id stays, so anything holding the id still finds it. Names are trimmed, a blank name
     * becomes "Bonfire", and anything past 64 characters is cut. Facing is stored exactly as
     * passed.
     */
    public CampfirePoint add(UUID ownerId, String ownerName, String name, String dimension, String facing, BlockPos pos) {
        String cleanDimension = normalizeDimension(dimension);
        String key = findOrCreateOwnerKey(ownerId, ownerName);
        OwnerBonfires owner = data.get(key);
        // Refreshes the owner's UUID and name on every add, so a name change shows in the file
        // while the key stays the same.
        owner.uuid = ownerId.toString();
        owner.ownerName = clean(ownerName, "Player");

        // Only this owner's points are checked, so another owner's bonfire at the same block does
        // not stop a new point being added here.
        CampfirePoint existing = findAt(ownerId, cleanDimension, pos);
        if (existing != null) {
            existing.name = clean(name, "Bonfire");
            existing.dimension = cleanDimension;
            existing.facing = facing;
            sortBonfires(owner.bonfires);
            save();
            return existing;
        }

        // A fresh random UUID identifies the point; findAnyById and the exclusion in
        // toJsonForOwnerExcluding match on it.
        CampfirePoint point = new CampfirePoint(UUID.randomUUID(), clean(name, "Bonfire"), cleanDimension, facing, pos);
        owner.bonfires.add(point);
        sortBonfires(owner.bonfires);
        save();
        return point;
    }

    public CampfirePoint findAt(UUID ownerId, String dimension, BlockPos pos) {
        OwnerBonfires owner = findOwnerByUuid(ownerId);
        if (owner == null) return null;
        for (CampfirePoint point : owner.bonfires) {
            if (sameLocation(point, dimension, pos)) return point;
        }
        return null;
    }

    /**
     * Returns the first owner whose list has a point at this spot. HashMap iteration order is
     * unspecified, so when several owners share a location, which one is returned is not fixed.
     */
    public NetworkLookup findNetworkAt(String dimension, BlockPos pos) {
        for (Map.Entry<String, OwnerBonfires> entry : data.entrySet()) {
            OwnerBonfires owner = entry.getValue();
            for (CampfirePoint point : owner.bonfires) {
                if (sameLocation(point, dimension, pos)) {
                    return new NetworkLookup(entry.getKey(), owner.uuid, owner.ownerName, point);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first point with this id across all owners, or null.
     */
    public CampfirePoint findAnyById(UUID id) {
        for (OwnerBonfires owner : data.values()) {
            for (CampfirePoint point : owner.bonfires) {
                if (point.id.equals(id)) return point;
            }
        }
        return null;
    }

    /**
     * The returned lookup has no current point; only findNetworkAt fills that slot.
     */
    public NetworkLookup findNetworkByOwnerKey(String ownerKey) {
        OwnerBonfires owner = data.get(ownerKey);
        if (owner == null) return null;
        return new NetworkLookup(ownerKey, owner.uuid, owner.ownerName, null);
    }

    /**
     * Builds a JSON array of one owner's points, leaving out the one with excludedPointId. Without
     * includeCrossDimension, only points in the current dimension remain. With it, every dimension
     * is kept and each entry becomes a labelled copy, so "Home" in the nether is sent as "Home
     * [Nether]". An unknown owner key gives "[]".
     */
    public String toJsonForOwnerExcluding(String ownerKey, UUID excludedPointId, String currentDimension, boolean includeCrossDimension) {
        OwnerBonfires owner = data.get(ownerKey);
        if (owner == null) return "[]";
        String cleanCurrentDimension = normalizeDimension(currentDimension);
        List<CampfirePoint> visible = new ArrayList<>();
        for (CampfirePoint point : owner.bonfires) {
            boolean isCurrentBonfire = point.id.equals(excludedPointId);
            boolean isCurrentDimension = normalizeDimension(point.dimension).equals(cleanCurrentDimension);
            if (isCurrentBonfire) continue;
            if (!includeCrossDimension && !isCurrentDimension) continue;
            // Copies are used so the label never reaches the stored names or the file.
            visible.add(includeCrossDimension ? withDimensionLabel(point) : point);
        }
        // Sorting again applies natural order to the names actually sent, including any labels.
        sortBonfires(visible);
        return GSON.toJson(visible);
    }

    private CampfirePoint withDimensionLabel(CampfirePoint point) {
        CampfirePoint copy = new CampfirePoint();
        copy.id = point.id;
        copy.name = point.name + " [" + readableDimension(point.dimension) + "]";
        copy.dimension = point.dimension;
        copy.facing = point.facing;
        copy.x = point.x;
        copy.y = point.y;
        copy.z = point.z;
        return copy;
    }

    /**
     * The three vanilla dimensions get fixed labels. Any other id loses its namespace and
     * underscores, so "example:deep_caves" reads "deep caves".
     */
    private String readableDimension(String dimension) {
        String clean = normalizeDimension(dimension);
        if (clean.equals("minecraft:overworld")) return "Overworld";
        if (clean.equals("minecraft:the_nether")) return "Nether";
        if (clean.equals("minecraft:the_end")) return "End";
        int colon = clean.indexOf(':');
        String name = colon >= 0 ? clean.substring(colon + 1) : clean;
        return name.replace('_', ' ');
    }

    /**
     * Clears the spot for every owner, returns how many points were removed, and writes the file
     * only when that count is above zero.
     */
    public int removeAllAt(String dimension, BlockPos pos) {
        int removed = 0;
        for (OwnerBonfires owner : data.values()) {
            Iterator<CampfirePoint> iterator = owner.bonfires.iterator();
            while (iterator.hasNext()) {
                CampfirePoint point = iterator.next();
                if (sameLocation(point, dimension, pos)) {
                    iterator.remove();
                    removed++;
                }
            }
        }
        if (removed > 0) save();
        return removed;
    }

    /**
     * Strips a display wrapper. If the trimmed text ends in "]" and contains " / ", only what lies
     * between the last " / " and the closing bracket is kept, so "[Nether / minecraft:the_nether]"
     * becomes "minecraft:the_nether". Plain ids pass through trimmed, and null becomes empty.
     */
    public static String normalizeDimension(String dimension) {
        if (dimension == null) return "";
        String clean = dimension.trim();
        int separator = clean.lastIndexOf(" / ");
        if (separator >= 0 && clean.endsWith("]")) {
            return clean.substring(separator + 3, clean.length() - 1);
        }
        return clean;
    }

    /**
     * An owner already stored under any key is found by UUID string. Otherwise the key is the
     * cleaned name; if that name is already a key, a dash and the first eight characters of the
     * UUID string are appended to it.
     */
    private String findOrCreateOwnerKey(UUID ownerId, String ownerName) {
        for (Map.Entry<String, OwnerBonfires> entry : data.entrySet()) {
            if (ownerId.toString().equals(entry.getValue().uuid)) return entry.getKey();
        }

        String key = clean(ownerName, "Player");
        if (data.containsKey(key)) {
            key = key + "-" + ownerId.toString().substring(0, 8);
        }
        data.put(key, new OwnerBonfires(ownerId.toString(), clean(ownerName, "Player")));
        return key;
    }

    private OwnerBonfires findOwnerByUuid(UUID ownerId) {
        for (OwnerBonfires owner : data.values()) {
            if (ownerId.toString().equals(owner.uuid)) return owner;
        }
        return null;
    }

    /**
     * Dimensions are normalized on both sides, so a wrapped form and a plain form of the same id
     * still match; coordinates must match exactly.
     */
    private boolean sameLocation(CampfirePoint point, String dimension, BlockPos pos) {
        return normalizeDimension(point.dimension).equals(normalizeDimension(dimension))
                && point.x == pos.getX()
                && point.y == pos.getY()
                && point.z == pos.getZ();
    }

    /**
     * Null or blank text yields the fallback, and the result is capped at 64 characters.
     */
    private String clean(String text, String fallback) {
        String cleaned = text == null ? fallback : text.trim();
        if (cleaned.isEmpty()) cleaned = fallback;
        return cleaned.length() > 64 ? cleaned.substring(0, 64) : cleaned;
    }

    private void load() {
        // Unlike the friends file, a missing bonfires file is not created here; the first save
        // writes it.
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<String, OwnerBonfires> loaded = GSON.fromJson(reader, DATA_TYPE);
            if (loaded != null) {
                data.clear();
                data.putAll(loaded);
                repairNullLists();
                // Normalizing on load converts wrapped dimension strings read from the file to
                // plain ids, so later comparisons and saves use one form.
                normalizeAllDimensions();
                sortAllBonfires();
            }
        } catch (IOException | JsonSyntaxException | IllegalStateException exception) {
            BFTMod.LOGGER.warn("Could not load bonfire data. Resetting bonfire data file.", exception);
            data.clear();
            save();
        }
    }

    private void repairNullLists() {
        for (OwnerBonfires owner : data.values()) {
            if (owner.bonfires == null) {
                owner.bonfires = new ArrayList<>();
            }
        }
    }

    /**
     * Must run after repairNullLists, since it walks each bonfires list without a null check.
     */
    private void normalizeAllDimensions() {
        for (OwnerBonfires owner : data.values()) {
            for (CampfirePoint point : owner.bonfires) {
                point.dimension = normalizeDimension(point.dimension);
            }
        }
    }

    private void sortAllBonfires() {
        for (OwnerBonfires owner : data.values()) {
            sortBonfires(owner.bonfires);
        }
    }

    /**
     * Sorts with the same natural order as the friends list: digit runs by value, other characters
     * ignoring case.
     */
    private void sortBonfires(List<CampfirePoint> bonfires) {
        bonfires.sort((left, right) -> naturalCompare(left.name, right.name));
    }

    /**
     * Same comparison as for friend names. For "Camp 2" against "camp 010", the letters tie
     * ignoring case, then the runs "2" and "10" have lengths 1 and 2, so "Camp 2" sorts first.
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

                if (numberA.length() != numberB.length()) {
                    return Integer.compare(numberA.length(), numberB.length());
                }
                int numberCompare = numberA.compareTo(numberB);
                if (numberCompare != 0) return numberCompare;
            } else {
                int charCompare = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (charCompare != 0) return charCompare;
                ia++;
                ib++;
            }
        }
        // If only one name has characters left, it sorts later, so "Camp" precedes "Camp 2". On a
        // full tie, the shorter raw text comes first.
        if (a.length() - ia != b.length() - ib) return Integer.compare(a.length() - ia, b.length() - ib);
        return Integer.compare(a.length(), b.length());
    }

    /**
     * Keeps at least one digit: "0" stays "0" and "0042" becomes "42".
     */
    private String stripLeadingZeroes(String value) {
        int index = 0;
        while (index < value.length() - 1 && value.charAt(index) == '0') index++;
        return value.substring(index);
    }

    /**
     * Failures go only to the log and leave memory changed. Normalizing and sorting first keeps
     * the file in one canonical form whichever path saved.
     */
    public void save() {
        try {
            Files.createDirectories(folder);
            normalizeAllDimensions();
            sortAllBonfires();
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, DATA_TYPE, writer);
            }
        } catch (IOException exception) {
            BFTMod.LOGGER.warn("Could not save bonfire data", exception);
        }
    }

    /**
     * A stored bonfire whose fields are the JSON layout; pos() builds a new BlockPos from the
     * stored coordinates on each call.
     */
    public static class CampfirePoint {
        public UUID id;
        public String name;
        public String dimension;
        public String facing;
        public int x, y, z;

        public CampfirePoint() {
        }

        public CampfirePoint(UUID id, String name, String dimension, String facing, BlockPos pos) {
            this.id = id;
            this.name = name;
            this.dimension = dimension;
            this.facing = facing;
            this.x = pos.getX();
            this.y = pos.getY();
            this.z = pos.getZ();
        }

        public BlockPos pos() {
            return new BlockPos(x, y, z);
        }
    }

    /**
     * Gson needs the empty constructor. A JSON null for bonfires replaces the default list and is
     * repaired after load.
     */
    public static class OwnerBonfires {
        public String uuid;
        public String ownerName;
        public List<CampfirePoint> bonfires = new ArrayList<>();

        public OwnerBonfires() {
        }

        public OwnerBonfires(String uuid, String ownerName) {
            this.uuid = uuid;
            this.ownerName = ownerName;
        }
    }

    /**
     * ownerKey is the map key, ownerUuid and ownerName are the stored owner fields, and
     * currentPoint is the matched bonfire or null.
     */
    public record NetworkLookup(String ownerKey, String ownerUuid, String ownerName, CampfirePoint currentPoint) {
    }
}
