// Stand-in for Bukkit's Server; main runs the plug-in in args[0] (plugins) on chat lines "name: message".
package org.bukkit;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ForkJoinPool;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This only prints the address, unlike Bukkit, which adds it to the server's IP ban list.
     */
    public void banIP(String address) {
        System.out.println("Banned IP " + address);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new Server(), Path.of(args.length > 0 ? args[0] : "plugins", description.get("name"), "config.yml"));
        plugin.onEnable();
        Map<String, Player> players = new HashMap<>();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String[] parts = input.nextLine().split(": ?", 2);
            if (parts.length < 2) {
                continue;
            }
            Player player = players.computeIfAbsent(parts[0], name -> new Player(name, players.size() + 1));
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, parts[1]);
            // Chat runs off the main thread, as on a server.
            ForkJoinPool.commonPool().submit(() -> {
                plugin.getServer().pluginManager.callEvent(event);
                return null;
            }).get();
            if (!event.isCancelled()) {
                System.out.println("<" + parts[0] + "> " + event.getMessage());
            }
            // Queued tasks run only after each chat line here, whereas Bukkit runs them on the
            // next server tick.
            for (Runnable task; (task = Bukkit.getScheduler().poll()) != null; ) {
                task.run();
            }
        }
        plugin.onDisable();
    }
}
