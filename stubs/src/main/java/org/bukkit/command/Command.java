// Stand-in for the Bukkit API's Command (stubs/: not the real server).
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
    public String getLabel() { return name; }
}
