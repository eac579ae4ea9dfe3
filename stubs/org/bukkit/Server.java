// Stand-in for the Minecraft server: loads the plugin that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<OfflinePlayer> banned = new HashSet<>();
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws Exception {
		Bukkit.server = this;
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
		plugin = (JavaPlugin) Class.forName(description.getString("main")).newInstance();
		plugin.init(new File(pluginsFolder, description.getString("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins")).run(new Scanner(System.in));
	}

	public void run(Scanner in) {
		while (in.hasNextLine()) {
			try {
				handle(in.nextLine().split(" +"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handle(String[] w) throws Exception {
		if (w[1].startsWith("/")) {
			plugin.onCommand(getOfflinePlayer(w[0]), new Command(), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			return;
		}
		Player p = getOfflinePlayer(w[1]);
		switch (w[0]) {
		case "join":
			if (p.isBanned()) {
				System.out.println(w[1] + " is banned");
				return;
			}
			p.address = new InetSocketAddress(w[2], 25565);
			pluginManager.callEvent(new PlayerJoinEvent(p));
			return;
		case "op":
			p.op = true;
			return;
		case "pardon":
			p.setBanned(false);
			return;
		case "ban":
			p.setBanned(true);
			// kicks the player if online
		case "quit":
			if (p.getAddress() != null) {
				pluginManager.callEvent(new PlayerQuitEvent(p));
				p.address = null;
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * This only prints to standard output and returns nothing, unlike Bukkit, which sends the
	 * message to players and returns how many received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[Broadcast] " + message);
	}

	/**
	 * Returns a cached Player made on first lookup, unlike Bukkit, which returns an OfflinePlayer.
	 */
	public Player getOfflinePlayer(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public Set<OfflinePlayer> getBannedPlayers() {
		return banned;
	}
}
