// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.Set;

public final class Bukkit {
	/**
	 * Assigned directly within the package, with no setServer check against replacing it, unlike
	 * Bukkit.
	 */
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static Set<OfflinePlayer> getBannedPlayers() {
		return server.getBannedPlayers();
	}
}
