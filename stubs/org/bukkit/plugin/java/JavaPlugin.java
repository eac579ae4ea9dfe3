// Stand-in for Bukkit's JavaPlugin: config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.*;

import org.bspfsystems.yamlconfiguration.file.FileConfiguration;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private File configFile;
	private FileConfiguration config;

	public void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, this load does not add the jar's config.yml as defaults.
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		return config;
	}

	public void saveConfig() {
		try {
			configFile.getParentFile().mkdirs();
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
			saveConfig();
		}
	}
}
