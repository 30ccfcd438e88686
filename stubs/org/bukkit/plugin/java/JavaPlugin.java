// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            System.out.println("[" + record.getLevel() + "] " + record.getMessage());
        }
    };
    private Server server;
    private Path config;

    public void init(Server server, Path config) {
        this.server = server;
        this.config = config;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public void saveDefaultConfig() {
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            if (Files.notExists(config)) {
                Files.createDirectories(config.getParent());
                Files.copy(defaults, config);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This rereads the file on every call, whereas Bukkit loads the config once and keeps it until
     * reloadConfig.
     */
    public FileConfiguration getConfig() {
        try (InputStream in = Files.newInputStream(config)) {
            return new Yaml().loadAs(in, FileConfiguration.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
