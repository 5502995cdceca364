/*
 * Keeps the mod's two switches, both off by default, in a pretty-printed JSON file under the
 * loader's config directory. The constructor resolves the folder and file, starts from defaults
 * and loads at once. A successful read is written straight back, so keys missing from the file
 * reappear with their default values.
 */
package com.renvator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class BFTConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path folder;
    private final Path file;
    /**
     * Replaced as a whole on load and never set to null, because a null parse result leaves the
     * defaults in place.
     */
    private Data data;

    public static class Data {
        public boolean permissionsEnabled = false;

        // If true, allow travel to bonfires in other dimensions.
        public boolean crossDimensionTravel = false;
    }

    public BFTConfig() {
        this.folder = FabricLoader.getInstance().getConfigDir().resolve("Bonfire Fast Travel");
        this.file = folder.resolve("config.json");
        this.data = new Data();
        load();
    }

    public boolean permissionsEnabled() {
        return data.permissionsEnabled;
    }

    public boolean crossDimensionTravel() {
        return data.crossDimensionTravel;
    }

    private void load() {
        // On a first run the defaults are written out, which also creates the folder.
        if (!Files.exists(file)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            Data loaded = GSON.fromJson(reader, Data.class);

            // Gson returns null for an empty file; the defaults then stay and the file is not
            // rewritten.
            if (loaded != null) {
                this.data = loaded;
                save();
            }
        } catch (IOException | JsonSyntaxException | IllegalStateException exception) {
            // An unreadable or malformed file is overwritten with defaults, so the hand-edited
            // values in it are lost.
            BFTMod.LOGGER.warn("Could not load Bonfire Travel config. Recreating default config.", exception);
            this.data = new Data();
            save();
        }
    }

    /**
     * Failures are only logged, so the settings held in memory still apply even when the file
     * cannot be written.
     */
    public void save() {
        try {
            Files.createDirectories(folder);

            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(data, Data.class, writer);
            }
        } catch (IOException exception) {
            BFTMod.LOGGER.warn("Could not save Bonfire Travel config", exception);
        }
    }
}
