// Stand-in for Bukkit's ChatColor: colour codes.
package org.bukkit;

public final class ChatColor {

    public static final String RED = "\u00a7c";
    public static final String DARK_RED = "\u00a74";
}
