/*
 * Tests that stats persist across a server restart and that an op is told of a newer version found
 * by the update checker.
 */
package io.calvanix.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

public class LifecycleTest extends StatsSBTestBase {

    @Test
    void statsSurviveARestart() throws Exception {
        start(true);
        // Alice's kill gives Bob 1 death, and set then makes it 3. Removing 1 after the restart
        // leaves 2, so the set value was saved.
        run("join Alice", "join Bob", "op Alice", "kill Bob Alice", "as Alice statssb set Bob deaths 3");
        restart();
        assertEquals(List.of("[console] [StatsSB] Removed 1 deaths from Bob, now 2."), run("statssb remove Bob deaths 1"));
        run("join Alice");
        assertTrue(run("as Alice stats Bob").contains("[Alice] Deaths: 2 (#1)"));
        assertTrue(run("as Alice stats").contains("[Alice] Kills: 1 (#1)"));
    }

    @Test
    void anAdminHearsOfAnUpdate() throws Exception {
        // Port 0 picks a free port, and the local server answers every path with 9.9.9 as the
        // newest version.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = "9.9.9".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            // The second edit points the version check at this local server.
            start(true, "update-checking: false=>update-checking: true",
                    "https://api.spigotmc.org/legacy/update.php?resource=43424=>http://127.0.0.1:" + http.getAddress().getPort() + "/");
            // join, op and quit leave Alice an op who is offline while the check runs.
            run("join Alice", "op Alice", "quit Alice");
            // Waits up to 100 × 50 ms, or 5 s, for the check to set isNeedsUpdate.
            for (int i = 0; i < 100 && !plugin().isNeedsUpdate(); i++) {
                Thread.sleep(50);
            }
            assertEquals(List.of("[Alice] Stats Scoreboard Update available.", "[Alice] https://www.spigotmc.org/resources/stats-scoreboard.43424/"),
                    run("join Alice"));
        } finally {
            http.stop(0);
        }
    }
}
