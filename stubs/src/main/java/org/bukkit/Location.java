// Stand-in for the Bukkit API's Location (stubs/: not the real server).
package org.bukkit;

public class Location {
    private final World world;
    /**
     * Unlike Bukkit's Location, this stub keeps no yaw or pitch.
     */
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }
}
