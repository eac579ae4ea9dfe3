// Stand-in for Bukkit's OfflinePlayer.
package org.bukkit;

/**
 * Bukkit's OfflinePlayer is an interface, not a class.
 */
public class OfflinePlayer {
	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isBanned() {
		return Bukkit.getBannedPlayers().contains(this);
	}

	public void setBanned(boolean banned) {
		Bukkit.getBannedPlayers().remove(this);
		if (banned) {
			Bukkit.getBannedPlayers().add(this);
		}
	}
}
