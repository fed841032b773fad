// Stand-in game server: loads plug-ins, ticks and runs console lines (stubs/: not the real server).
package standin;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.StringUtil;
import org.yaml.snakeyaml.Yaml;

/**
 * Console mode: {@code java -jar server.jar <plug-in jar or classes dir>...}. In-process (tests):
 * {@link #start}, {@link #run}, {@link #output}, {@link #stop}; the caller's thread is the main thread.
 */
public final class StandInServer implements Server {
    private record Cmd(JavaPlugin plugin, Command command) {}

    private static final Set<String> PLAYER_LINES = Set.of("quit", "world", "kill", "op", "perm", "as", "tab", "board");

    private final File work;
    private final List<String> out = new ArrayList<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboards = new ScoreboardManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, P> players = new ConcurrentHashMap<>();
    private final List<P> online = new CopyOnWriteArrayList<>();
    private final Set<String> defaultPerms = ConcurrentHashMap.newKeySet();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Cmd> commands = new HashMap<>();
    private boolean realTime;
    private long ticks, waitUntil;
    private volatile boolean stopped;

    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String m) { print("[console] " + m); }
        @Override public boolean hasPermission(String node) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    private StandInServer(File work) {
        this.work = work;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String s = new SimpleFormatter().formatMessage(r);
                if (r.getThrown() != null) {
                    StringWriter w = new StringWriter();
                    r.getThrown().printStackTrace(new PrintWriter(w));
                    s += "\n" + w.toString().stripTrailing();
                }
                print(s);
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        for (String w : List.of("world", "world_nether", "world_the_end")) worlds.put(w, new World(w));
    }

    /** Builds the server on workFolder (data folders under workFolder/plugins/), loads and enables the plug-ins. */
    public static StandInServer start(File workFolder, boolean withPluginStandIns, File... plugins) {
        StandInServer s = new StandInServer(workFolder);
        Bukkit.setServer(s);
        HologramsAPI.getHolograms().clear();
        if (withPluginStandIns) {
            for (String n : List.of("HolographicDisplays", "PlaceholderAPI")) {
                JavaPlugin p = new JavaPlugin() {};
                p.init(s, new PluginDescriptionFile(n, "1.0", "standin"), new File(workFolder, "plugins/" + n));
                s.pluginManager.addPlugin(p);
            }
        }
        // Plug-ins load and enable in argument order, because depend and softdepend in plugin.yml
        // are never read, unlike on Bukkit.
        for (File f : plugins) s.load(f);
        for (JavaPlugin p : new ArrayList<>(s.plugins)) {
            if (s.attempt(p, "enabling " + p.getName(), () -> { p.onEnable(); return true; }) == null) {
                s.attempt(p, "disabling " + p.getName(), () -> { p.onDisable(); return true; });
                s.plugins.remove(p);
                s.commands.values().removeIf(c -> c.plugin == p);
                s.scheduler.cancelTasks(p);
                s.pluginManager.removePlugin(p);
            }
        }
        return s;
    }

    private void load(File f) {
        try {
            URLClassLoader cl = new URLClassLoader(new URL[] {f.toURI().toURL()}, getClass().getClassLoader());
            URL yml = cl.findResource("plugin.yml");
            if (yml == null) throw new IOException("No plugin.yml");
            Map<?, ?> d;
            try (InputStream in = yml.openStream()) {
                d = new Yaml().load(in);
            }
            String name = String.valueOf(d.get("name")), main = String.valueOf(d.get("main"));
            JavaPlugin p = (JavaPlugin) Class.forName(main, true, cl).getDeclaredConstructor().newInstance();
            p.init(this, new PluginDescriptionFile(name, String.valueOf(d.get("version")), main), new File(work, "plugins/" + name));
            if (d.get("commands") instanceof Map<?, ?> cmds) {
                cmds.forEach((k, v) -> {
                    Cmd c = new Cmd(p, new Command(k.toString()));
                    // A label that is already taken stays with the first plug-in to claim it, and
                    // no pluginname:label form is registered, unlike Bukkit, which registers that
                    // prefixed form as well.
                    commands.putIfAbsent(k.toString().toLowerCase(), c);
                    Object a = v instanceof Map<?, ?> m ? m.get("aliases") : null;
                    for (Object alias : a instanceof List<?> l ? l : a == null ? List.of() : List.of(a)) {
                        commands.putIfAbsent(alias.toString().toLowerCase(), c);
                    }
                });
            }
            if (d.get("permissions") instanceof Map<?, ?> perms) {
                perms.forEach((k, v) -> {
                    // Only defaults of true are recorded here, whereas Bukkit also honours op, not
                    // op and false defaults and child permissions.
                    if (v instanceof Map<?, ?> m && "true".equalsIgnoreCase(String.valueOf(m.get("default")))) {
                        defaultPerms.add(k.toString().toLowerCase());
                    }
                });
            }
            plugins.add(p);
            pluginManager.addPlugin(p);
        } catch (Exception | LinkageError e) {
            logger.log(Level.SEVERE, "[server] Could not load " + f, e);
        }
    }

    /** Runs a plug-in's code; a failure is logged with its stack trace and gives null. */
    private <T> T attempt(JavaPlugin p, String what, Callable<T> c) {
        try {
            return c.call();
        } catch (Throwable e) {
            p.getLogger().log(Level.SEVERE, "Error " + what, e);
            return null;
        }
    }

    /** Runs one console line now on this thread; returns the output lines it produced. */
    public List<String> run(String line) {
        int from;
        synchronized (out) { from = out.size(); }
        try {
            exec(line.replace("\r", ""));
        } catch (RuntimeException e) {
            print("[console] Bad line: " + line + " (" + e + ")");
        }
        synchronized (out) { return new ArrayList<>(out.subList(from, out.size())); }
    }

    /** Everything printed so far. */
    public List<String> output() {
        synchronized (out) { return new ArrayList<>(out); }
    }

    /** Disables the plug-ins, cancels tasks, waits for async ones and clears the Bukkit server. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPlugin p = plugins.get(i);
            attempt(p, "disabling " + p.getName(), () -> { p.onDisable(); return true; });
        }
        scheduler.shutdown();
        if (Bukkit.getServer() == this) Bukkit.setServer(null);
    }

    private void exec(String line) {
        String s = line.stripLeading();
        if (s.isBlank() || stopped) return;
        String[] w = s.trim().split(" +"), raw = s.split(" ", 3);
        String key = w[0].toLowerCase();
        P p = null;
        if (PLAYER_LINES.contains(key) && (p = find(w[1])) == null) {
            reply("Player not online: " + w[1]);
            return;
        }
        switch (key) {
            case "join" -> {
                World to = w.length > 2 ? world(w[2]) : null;
                if (w.length > 2 && to == null) return;
                P j = players.computeIfAbsent(uuid(w[1]), u -> new P(w[1]));
                if (j.online) {
                    reply(j.name + " is already online");
                    return;
                }
                if (to != null) j.world = to;
                j.online = true;
                online.add(j);
                pluginManager.callEvent(new PlayerJoinEvent(j));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(p));
                p.online = false;
                online.remove(p);
            }
            case "world" -> {
                World to = world(w[2]);
                if (to == null) return;
                World from = p.world;
                p.world = to;
                pluginManager.callEvent(new PlayerChangedWorldEvent(p, from));
            }
            case "kill" -> {
                P k = w.length > 2 ? find(w[2]) : null;
                if (w.length > 2 && k == null) {
                    reply("Player not online: " + w[2]);
                    return;
                }
                p.killer = k;
                pluginManager.callEvent(new PlayerDeathEvent(p));
            }
            case "op" -> p.op = true;
            case "perm" -> p.perms.add(w[2].toLowerCase());
            case "as" -> command(p, raw[2].trim(), false);
            case "tab" -> command(p, raw[2], true);
            case "board" -> board(p.board);
            case "holograms" -> {
                for (Hologram h : HologramsAPI.getHolograms()) {
                    Location l = h.getLocation();
                    print("[holograms] " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
                    for (TextLine t : h.getLines()) print("[holograms]   " + t.getText());
                }
            }
            case "wait" -> {
                long n = Long.parseLong(w[1]);
                if (realTime) waitUntil = ticks + n;
                else for (long i = 0; i < n; i++) tick();
            }
            case "stop" -> stop();
            default -> command(console, s.trim(), false);
        }
    }

    private void board(Scoreboard sb) {
        Objective o = sb.getObjective(DisplaySlot.SIDEBAR);
        if (o == null) {
            print("[board] none");
            return;
        }
        print("[board] " + o.getDisplayName());
        Map<String, Integer> scores = new HashMap<>();
        for (String e : sb.getEntries()) if (o.getScore(e).isScoreSet()) scores.put(e, o.getScore(e).getScore());
        scores.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(e -> print("[board] " + e.getKey()));
    }

    /** Dispatches a typed command line (or its tab completion) to the plug-in owning the label. */
    private void command(CommandSender sender, String line, boolean tab) {
        String[] w = line.split(" ", -1);
        String label = w[0].startsWith("/") ? w[0].substring(1) : w[0];
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        // The permission in plugin.yml for the command is not checked before dispatch here, unlike
        // Bukkit.
        Cmd c = commands.get(label.toLowerCase());
        if (c == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!tab) {
            // The boolean result is ignored, whereas Bukkit sends the command's usage message when
            // onCommand returns false.
            attempt(c.plugin, "executing /" + line, () -> c.plugin.onCommand(sender, c.command, label, args));
        } else {
            List<String> r = attempt(c.plugin, "tab-completing /" + line, () -> c.plugin.onTabComplete(sender, c.command, label, args));
            if (r == null) {
                r = new ArrayList<>();
                for (P p : online) if (StringUtil.startsWithIgnoreCase(p.name, w[w.length - 1])) r.add(p.name);
                r.sort(String.CASE_INSENSITIVE_ORDER);
            }
            print("[tab] " + String.join(", ", r));
        }
    }

    private void tick() {
        ticks++;
        scheduler.tick();
    }

    private void reply(String m) { console.sendMessage(m); }

    private World world(String name) {
        World w = worlds.get(name);
        if (w == null) reply("No such world: " + name);
        return w;
    }

    private P find(String name) {
        for (P p : online) if (p.name.equalsIgnoreCase(name)) return p;
        return null;
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void print(String text) {
        for (String l : ChatColor.stripColor(String.valueOf(text)).split("\n")) {
            synchronized (out) {
                out.add(l);
                System.out.println(l);
            }
        }
    }

    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    /**
     * This is a snapshot, so later joins and quits do not show in it, whereas Bukkit returns a
     * live unmodifiable view.
     */
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online); }
    @Override public Logger getLogger() { return logger; }
    /**
     * Only exact names match here, ignoring case, whereas Bukkit's getPlayer(String) also accepts
     * the closest online name that starts with the given text.
     */
    @Override public Player getPlayer(String name) { return find(name); }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboards; }

    @Override
    public Player getPlayer(UUID id) {
        P p = players.get(id);
        return p != null && p.online ? p : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        P p = find(name);
        return p != null ? p : players.computeIfAbsent(uuid(name), u -> new P(name));
    }

    /** A player: offline-mode UUID from the name; starts in "world" at (0, 64, 0). */
    private final class P implements Player {
        final String name;
        final UUID id;
        final Set<String> perms = ConcurrentHashMap.newKeySet();
        final Map<String, Object> meta = new ConcurrentHashMap<>();
        volatile World world = worlds.get("world");
        volatile Scoreboard board = scoreboards.getMainScoreboard();
        volatile Player killer;
        volatile boolean op, online;

        P(String name) {
            this.name = name;
            this.id = uuid(name);
        }

        @Override public UUID getUniqueId() { return id; }
        @Override public String getName() { return name; }
        @Override public World getWorld() { return world; }
        /**
         * The position is always (0, 64, 0) in the player's current world, because no movement is
         * modelled here, whereas Bukkit gives the actual position.
         */
        @Override public Location getLocation() { return new Location(world, 0, 64, 0); }
        @Override public boolean isOp() { return op; }
        @Override public Scoreboard getScoreboard() { return board; }
        @Override public void setScoreboard(Scoreboard b) { board = b; }
        /**
         * Nothing here ever writes meta, so this is always false, whereas Bukkit reports metadata
         * that plug-ins have set.
         */
        @Override public boolean hasMetadata(String key) { return meta.containsKey(key); }
        @Override public Player getKiller() { return killer; }
        @Override public boolean isOnline() { return online; }
        @Override public void sendMessage(String m) { print("[" + name + "] " + m); }

        @Override
        public boolean hasPermission(String node) {
            node = node.toLowerCase();
            // Ops pass every node here, even one registered with a default of false, which Bukkit
            // denies them.
            return op || perms.contains(node) || defaultPerms.contains(node);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(new File("."), true, Arrays.stream(args).map(File::new).toArray(File[]::new));
        s.realTime = true;
        s.print("[server] Done (" + s.plugins.size() + " plug-ins enabled)");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
                // end of input acts as stop
            }
            lines.add("stop");
        }, "console-reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!s.stopped) {
            s.tick();
            for (String l; !s.stopped && s.ticks >= s.waitUntil && (l = lines.poll()) != null; ) s.run(l);
            next += 50_000_000L;
            long d = next - System.nanoTime();
            if (d > 0) Thread.sleep(d / 1_000_000, (int) (d % 1_000_000));
        }
        System.exit(0);
    }
}
