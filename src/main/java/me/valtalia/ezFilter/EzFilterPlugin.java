/*
 * Filters player chat against a configured list of banned words and deletes any matching message.
 * Each match adds a warning to a per-player counter, tells the player, logs to the server log and
 * can also post to a Discord webhook. When the count reaches the configured maximum, a task on the
 * server's main thread kicks the player, or kicks and IP-bans them, and then clears their count.
 */
package me.valtalia.ezFilter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class EzFilterPlugin extends JavaPlugin implements Listener {

    /**
     * Holds words lower-cased with all whitespace removed, so they compare directly against a
     * message normalized the same way.
     */
    private Set<String> bannedWords;
    private int maxWarnings;
    private String punishment;
    private boolean logToDiscord;
    private String discordWebhookUrl;
    /**
     * Warning counts per player UUID, kept only in memory, so counts reset when the plugin
     * reloads.
     */
    private ConcurrentHashMap<UUID, Integer> playerWarnings;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Writing the default file first means getConfig reads the real file, not an empty
        // configuration.
        loadConfig();

        getServer().getPluginManager().registerEvents(this, this);
        playerWarnings = new ConcurrentHashMap<>();

        getLogger().info("ezFilter Loaded, Please edit Config :)");
    }

    @Override
    public void onDisable() {
        getLogger().info("ezFilter Disabled");
    }

    private void loadConfig() {
        bannedWords = new HashSet<>();
        FileConfiguration config = getConfig();
        List<String> words = config.getStringList("banned-words");
        // Each key falls back to its default when absent, so an empty config gives 3 warnings,
        // kick, and no Discord logging.
        maxWarnings = config.getInt("max-warnings", 3);
        punishment = config.getString("punishment", "kick");
        logToDiscord = config.getBoolean("log-to-discord", false);
        discordWebhookUrl = config.getString("discord-webhook-url", "");

        for (String word : words) {
            // A configured entry "Bad Word" is stored as "badword".
            bannedWords.add(word.toLowerCase().replaceAll("\\s+", ""));
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        // Whitespace is stripped from the message too, so "b a d word" also becomes "badword" and
        // matches; contains then matches the word anywhere inside longer text.
        String normalizedMessage = message.toLowerCase().replaceAll("\\s+", "");

        // Only the first matching word counts; the return below gives at most one warning per
        // message.
        for (String bannedWord : bannedWords) {
            if (normalizedMessage.contains(bannedWord)) {
                event.setCancelled(true);
                UUID playerId = event.getPlayer().getUniqueId();
                String playerName = event.getPlayer().getName();
                // An absent key starts at 1, and an existing one is incremented atomically.
                int warnings = playerWarnings.merge(playerId, 1, Integer::sum);

                String logMessage = "Deleted a message from " + event.getPlayer().getName() + " containing banned word: " + bannedWord + ". Warning " + warnings + "/" + maxWarnings;

                event.getPlayer().sendMessage(ChatColor.RED + "[ezFilter]" + ChatColor.DARK_RED + " Your message contained a banned word and was deleted." + ChatColor.RED + " Warning " + warnings + "/" + maxWarnings);
                getLogger().info(logMessage);

                if (logToDiscord) {
                    logToDiscord(logMessage, playerId, playerName);
                }

                // With the default of 3, the third deleted message triggers the punishment.
                if (warnings >= maxWarnings) {
                    // Kicking and banning are scheduled onto the main server thread, because this
                    // chat event runs asynchronously.
                    Bukkit.getScheduler().runTask(this, () -> {
                        if ("ban".equalsIgnoreCase(punishment)) {
                            event.getPlayer().kickPlayer(ChatColor.RED + "[ezFilter]" +  ChatColor.DARK_RED + " You have been banned for exceeding the maximum number of warnings.");
                            // The IP is read from the player's socket address, after the kick has
                            // been issued.
                            getServer().banIP(event.getPlayer().getAddress().getAddress().getHostAddress());
                        } else if ("kick".equalsIgnoreCase(punishment)) {
                            event.getPlayer().kickPlayer(ChatColor.RED + "[ezFilter]" + ChatColor.DARK_RED + " You have been kicked for exceeding the maximum number of warnings.");
                        }
                        // This runs for any punishment value, so a value other than ban or kick
                        // still resets the count without acting.
                        playerWarnings.remove(playerId);
                    });
                }
                return;
            }
        }
    }

    /**
     * Runs on the same thread as the chat handler and blocks until the webhook replies; every
     * exception is caught and logged, never rethrown.
     */
    private void logToDiscord(String message, UUID playerId, String playerName) {
        try {
            String headUrl = "https://crafatar.com/avatars/" + playerId.toString() + "?size=64";
            URL url = new URL(discordWebhookUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);

            // The message and player name are escaped before insertion; the thumbnail URL contains
            // only the UUID, which needs no escaping.
            String jsonPayload = "{"
                    + "\"embeds\": [{"
                    + "\"title\": \"Message Filtered\","
                    + "\"description\": \"" + escapeJson(message) + "\","
                    + "\"color\": 16711680,"
                    + "\"thumbnail\": {"
                    + "\"url\": \"" + headUrl + "\""
                    + "},"
                    + "\"footer\": {"
                    + "\"text\": \"EzFilter Plugin - Player: " + escapeJson(playerName) + "\""
                    + "}"
                    + "}]"
                    + "}";

            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = jsonPayload.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            int responseCode = connection.getResponseCode();
            // Only HTTP 204 is treated as success; any other code, including 200, is logged as a
            // failure.
            if (responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                getLogger().severe("Failed to send message to Discord webhook. Response Code: " + responseCode);
            } else {
                getLogger().info("Message successfully sent to Discord webhook.");
            }
        } catch (Exception e) {
            getLogger().severe("Failed to send message to Discord webhook: " + e.getMessage());
        }
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string.
    private static String escapeJson(String value) {
        if (value == null) {
            // A null value, once concatenated into the payload, becomes the text null.
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
