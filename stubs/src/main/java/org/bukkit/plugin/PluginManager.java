// Stand-in for the Bukkit API's PluginManager (stubs/: not the real server).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(EventPriority priority, Listener listener, Method method, Plugin plugin) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    /** Server side: makes a plug-in known to getPlugin. */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    /** Server side: forgets a plug-in and its listeners. */
    public void removePlugin(Plugin plugin) {
        plugins.remove(plugin.getName(), plugin);
        handlers.removeIf(h -> h.plugin == plugin);
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, whereas Bukkit's loader also finds non-public
        // handler methods declared on the listener class.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler a = m.getAnnotation(EventHandler.class);
            if (a != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(a.priority(), listener, m, plugin));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Calls matching handlers LOWEST..MONITOR on this thread; a failing handler is logged. */
    public void callEvent(Event event) {
        // Events fire on whatever thread calls this, whereas Bukkit refuses to fire a synchronous
        // event from off the main thread.
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (Exception e) {
                Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                h.plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), t);
            }
        }
    }
}
