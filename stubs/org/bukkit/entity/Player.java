// Stand-in for Bukkit's Player on 127.0.0.n, printing what it is sent.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

public class Player {

    private final String name;
    private final InetSocketAddress address;

    public Player(String name, int number) {
        this.name = name;
        address = new InetSocketAddress("127.0.0." + number, 25565);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    /**
     * Kicking only prints here; Bukkit disconnects the player.
     */
    public void kickPlayer(String message) {
        System.out.println(name + " was kicked: " + message);
    }
}
