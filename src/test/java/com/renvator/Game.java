package com.renvator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The console stand-in game, started as its own process in the test game folder, played a few
 * lines at a time.
 */
final class Game implements AutoCloseable {
    static final Path FOLDER = Path.of(System.getProperty("fabric.gameDir"));
    static final Path DATA = FOLDER.resolve("config").resolve("Bonfire Fast Travel");

    private final Process process;
    private final Writer input;
    private final BufferedReader output;

    private Game() throws IOException {
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dfabric.gameDir=" + FOLDER, "net.minecraft.server.Main")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    static Game start() throws IOException {
        return new Game();
    }

    /** Each test starts with no files. */
    static void clean() throws IOException {
        if (!Files.exists(FOLDER)) return;
        try (Stream<Path> paths = Files.walk(FOLDER)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        }
    }

    static String read(String file) throws IOException {
        return Files.readString(DATA.resolve(file));
    }

    static void write(String file, String text) throws IOException {
        Files.createDirectories(DATA);
        Files.writeString(DATA.resolve(file), text);
    }

    /** Plays the lines and returns what the console printed for them. */
    String play(String... lines) throws IOException {
        for (String line : lines) input.write(line + "\n");
        // An unreadable line answers with the usage line, which marks the end of the output.
        input.write("sync\n");
        input.flush();
        StringBuilder printed = new StringBuilder();
        for (String line = output.readLine(); !line.startsWith("usage:"); line = output.readLine()) {
            printed.append(line).append('\n');
        }
        return printed.toString();
    }

    /** The lines that place a bonfire facing north and name it. */
    static String[] create(String player, int x, String name) {
        return new String[] {player + " place " + x + " 64 0 north", player + " sneak-use " + x + " 64 0",
                player + " type " + name, player + " click Save"};
    }

    @Override
    public void close() throws Exception {
        input.close();
        process.waitFor();
    }
}
