// Stand-in for the HolographicDisplays API's Hologram (stubs/: not the real plug-in).
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;

public class Hologram {
    private final Location location;
    private final List<TextLine> lines = new CopyOnWriteArrayList<>();
    private final long created = System.currentTimeMillis();

    Hologram(Location location) { this.location = location; }

    public TextLine appendTextLine(String text) {
        TextLine l = new TextLine(text);
        lines.add(l);
        return l;
    }

    /**
     * Delete only drops it from the live list here; the real plugin also despawns it.
     */
    public void delete() { HologramsAPI.LIVE.remove(this); }

    public long getCreationTimestamp() { return created; }
    public Location getLocation() { return location; }
    public List<TextLine> getLines() { return lines; }
}
