/*
 * Lets players vote to lift bans. Vote tallies live under "Players.<name>" in the plugin config,
 * and a "voted" list holds address:name pairs. Quit and join events start and clear tallies. The
 * /bv command adds votes, shows counts and sets the limit, and a vote that reaches "limit" unbans
 * the player and drops that player's tally and voter entries. Each change is written back with
 * saveConfig, so tallies persist across restarts.
 */
package me.PridaVel.BanVote;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public void onEnable() {
		// Registering this instance is what routes quit and join events to onLeave and onJoin.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();
		// A player who is banned while online gets a zero tally as they leave, which makes them a
		// valid vote target.
		if(p.isBanned())
		{
			getConfig().set("Players."+p.getName(), 0);
			saveConfig();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		// Removing the key ends voting for this name, because the vote and votes paths both
		// require the key to exist.
		if(getConfig().contains("Players."+p.getName()))
		{
			getConfig().set("Players."+p.getName(), null);
			saveConfig();
		}
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player))
		{
			return false;
		}
		// entries are stored as "<ip>:<player>"
		List<String> voted = getConfig().getStringList("voted");
		Player p = (Player)sender;
		if(label.equalsIgnoreCase("bv"))
		{
			if(args.length == 2 && args[0].equalsIgnoreCase("vote"))
			{
				String ip = p.getAddress().toString().split(":")[0];
				if(voted.contains(ip+":"+args[1]))
				{
					p.sendMessage("§8§l[§cBanVoter§8§l] §6Your Ip, §a"+ip+",§6has already voted to unban §a"+args[1]);
					return false;
				}
				if(!isPlayerKey(args[1]) || !getConfig().contains("Players."+args[1]))
				{
					p.sendMessage("§8§l[§cBanVoter§8§l] §6The player §a"+args[1]+" §6is not banned!");
					return false;
				}
				p.sendMessage("§8§l[§cBanVoter§8§l] §6Your vote has been added!");
				// The tally is read before it is incremented. With limit 3, the counts go 1, 2, 3
				// and the third vote unbans. A missing limit reads as 0, so the first vote unbans.
				int votes = getConfig().getInt("Players."+args[1]);
				getConfig().set("Players."+args[1],votes+1);
				voted.add(ip+":"+args[1]);
				getConfig().set("voted", voted);
				saveConfig();
				// The unban happens on the vote that brings the count to or past the configured limit.
				if(votes+1 >= getConfig().getInt("limit"))
				{
					Bukkit.getOfflinePlayer(args[1]).setBanned(false);
					Bukkit.getServer().broadcastMessage("§8§l[§cBanVoter§8§1] §a"+args[1]+" §6Has been unbanned!");
					getConfig().set("Players."+args[1], null);
					for(String s : new ArrayList<String>(voted)) {
						if(s.split(":")[1].equals(args[1]))
						{
							voted.remove(s);
							getConfig().set("voted", voted);
							saveConfig();
						}
					}
					saveConfig();
					return false;
				}
				return false;
			}
			else
			if(args.length == 2 && args[0].equalsIgnoreCase("votes"))
			{
				if(!isPlayerKey(args[1]) || !getConfig().contains("Players."+args[1]))
				{
					p.sendMessage("§8§l[§cBanVoter§8§l] §6The player §a"+args[1]+" §6is not banned!");
					return false;
				}
				int votes = getConfig().getInt("Players."+args[1]);
				p.sendMessage("§8§l[§cBanVoter§8§l] §a"+args[1]+" §6has §a"+votes+"§6 votes!");
			}
			else
			if(args.length == 3 && args[0].equalsIgnoreCase("limit"))
			{
				if(args[1].equalsIgnoreCase("set")) {
					if (p.hasPermission("banvoter.admin")) {
						// A non-integer amount makes Integer.parseInt throw, so the limit is left
						// unchanged.
						getConfig().set("limit", Integer.parseInt(args[2]));
						p.sendMessage("§8§l[§cBanVoter§8§l] §6Vote Limit set to §a"+args[2]);
						saveConfig();
					} else {
						p.sendMessage("§8§l[§cBanVoter§8§l] §6You do not have permission!");
						return false;
					}
						
				}
			}
			else
			if(args.length == 1 && args[0].equalsIgnoreCase("reload"))
			{
				if(p.hasPermission("banvoter.admin"))
				{
					p.sendMessage("§8§l[§cBanVoter§8§l] §6BanVoter Reloaded!");
				}
				else
				{
					p.sendMessage("§8§l[§cBanVoter§8§l] §6You do not have permission!");
					return false;
				}
				// Gives each banned player who has no tally a zero one, so bans placed while the
				// player was offline can also be voted on. Existing counts are kept.
				for(OfflinePlayer banned : Bukkit.getBannedPlayers())
				{
					if(!getConfig().contains("Players."+banned.getName()))
					{
						getConfig().set("Players."+banned.getName(), 0);
					}
				}
				saveConfig();
				return false;
			}
			else
			if(args.length == 1 && args[0].equalsIgnoreCase("help"))
			{
				p.sendMessage("");
				p.sendMessage("    §8----------- §8§l[§cBanVoter Help Page§8§l] §8-----------");
				p.sendMessage("§7 /bv vote {Player}");
				p.sendMessage("§7       Votes to unban a player");
				p.sendMessage("§7 /bv votes {Player}");
				p.sendMessage("§7       Shows how many votes a player has");
				p.sendMessage("§7 /bv limit set {Amount}");
				p.sendMessage("§7       Sets the amount of votes needed to be unbanned");
				p.sendMessage("§7 /bv reload");
				p.sendMessage("§7       Reloads Plugin.");
				p.sendMessage("   §8----------- §8§l[§cBanVoter Help Page§8§l] §8-----------");
				p.sendMessage("");
			}
			else
			{
				p.sendMessage("§8§l[§cBanVoter§8§l] §6Do §a/bv Help §6for list of commands");
			}
		}
		
		return false;
	}
	
	/**
	 * Accepts only non-empty names that contain neither the config path separator nor ':'. This
	 * keeps "Players."+name a single key and lets each voted entry split into exactly an address
	 * and a name.
	 */
	private boolean isPlayerKey(String name) {
		return !name.isEmpty()
				&& name.indexOf(getConfig().options().pathSeparator()) < 0
				&& name.indexOf(':') < 0;
	}
}
