// Stand-in for the Bukkit API's CommandSender (stubs/: not the real server).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    default void sendMessage(String... messages) {
        for (String m : messages) sendMessage(m);
    }

    boolean hasPermission(String node);
    String getName();
}
