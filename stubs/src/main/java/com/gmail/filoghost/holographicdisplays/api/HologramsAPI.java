// Stand-in for the HolographicDisplays API's HologramsAPI (stubs/: not the real plug-in).
package com.gmail.filoghost.holographicdisplays.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    static final List<Hologram> LIVE = new CopyOnWriteArrayList<>();

    private HologramsAPI() {}

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram h = new Hologram(location);
        LIVE.add(h);
        return h;
    }

    /** The live (not deleted) holograms, in creation order; the server clears it on start. */
    public static List<Hologram> getHolograms() { return LIVE; }
}
