package io.calvanix.statssb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server on a temporary folder with the plugin from target/classes, and runs
 * console lines on it as the server's console would.
 */
public abstract class StatsSBTestBase {

    @TempDir
    protected File folder;
    protected StandInServer server;

    /**
     * Starts the server, first writing the shipped config.yml with each "old=>new" edit applied
     * (update checking is off until an edit turns it on).
     */
    protected void start(boolean withPluginStandIns, String... configEdits) throws IOException {
        Path config = folder.toPath().resolve("plugins/StatsSB/config.yml");
        String text = Files.readString(Path.of("target/classes/config.yml")).replace("update-checking: true", "update-checking: false");
        for (String edit : configEdits) {
            String[] parts = edit.split("=>");
            text = text.replace(parts[0], parts[1]);
        }
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
        server = StandInServer.start(folder, withPluginStandIns, new File("target/classes"));
    }

    protected void restart() {
        server.stop();
        server = StandInServer.start(folder, true, new File("target/classes"));
    }

    /**
     * @return the output of all the lines, in order
     */
    protected List<String> run(String... lines) {
        List<String> output = new ArrayList<>();
        for (String line : lines) {
            output.addAll(server.run(line));
        }
        return output;
    }

    protected StatsSB plugin() {
        return StatsSB.getInstance();
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
