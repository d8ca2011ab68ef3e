// Stand-in of the Bukkit API's PluginManager: calls the @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Set<String> enabled = new HashSet<>();
    private final List<Consumer<Event>> handlers = new ArrayList<>();

    // Host: marks a plug-in enabled by its exact name
    public void enable(String name) {
        enabled.add(name);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /**
     * Ignores the plug-in argument and runs handlers in registration order; Bukkit orders by
     * priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for(Method method : listener.getClass().getMethods()) {
            if(!method.isAnnotationPresent(EventHandler.class)) continue;
            handlers.add(event -> {
                if(!method.getParameterTypes()[0].isInstance(event)) return;
                try {
                    method.invoke(listener, event);
                } catch(ReflectiveOperationException e) {
                    // Handler failures propagate; Bukkit logs them instead.
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public void callEvent(Event event) {
        for(Consumer<Event> handler : handlers) handler.accept(event);
    }
}
