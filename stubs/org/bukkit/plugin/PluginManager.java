// Stand-in for Bukkit's PluginManager: hands events to its listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager extends ArrayList<Listener> {

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        add(listener);
    }

    /**
     * Handler exceptions propagate here; Bukkit logs them and keeps calling the other listeners.
     */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : this) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
