/*
 * Drives the BanVote plugin end to end through the test server by feeding it console lines, then
 * checks the config file it saved and the text it printed. Each test starts in a fresh temporary
 * folder where Alice and Bob are online, Alice is an op, Carl is banned while offline, and Alice
 * has run a reload. Results are read back from BanVote/config.yml on disk, so only what the plugin
 * saved counts.
 */
package me.PridaVel.BanVote;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Scanner;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		// Carl is banned while offline, so no quit event fires for him.
		run("join Alice 1.1.1.1", "join Bob 2.2.2.2", "op Alice", "ban Carl", "Alice /bv reload");
	}

	/**
	 * Captures only what the given lines print to standard output; stack traces from failing lines
	 * go to standard error and are left out of the result.
	 */
	private String run(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server.run(new Scanner(String.join("\n", lines)));
		System.setOut(stdout);
		return out.toString("UTF-8");
	}

	private YamlConfiguration config() {
		// Reloaded from disk on each call, so it shows the plugin's latest save.
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "BanVote/config.yml"));
	}

	@Test
	public void quitWhileBannedOpensVotesUntilJoin() throws Exception {
		run("quit Alice", "ban Bob");
		assertFalse(config().contains("Players.Alice"));
		assertEquals(0, config().get("Players.Bob"));
		run("pardon Bob", "join Bob 2.2.2.2");
		assertFalse(config().contains("Players.Bob"));
	}

	@Test
	public void voteCountsOncePerAddressAndUnbansAtLimit() throws Exception {
		run("Bob /bv vote Carl", "Bob /bv vote Carl", "Alice /bv limit set 1", "ban Bob");
		assertEquals(1, config().getInt("Players.Carl"));
		assertTrue(run("Alice /bv vote Bob", "Alice /bv vote Carl").contains("[Broadcast]"));
		assertFalse(config().saveToString().contains("Carl"));
		// Empty output means the join was not refused with a banned message.
		assertEquals("", run("join Bob 2.2.2.2"));
	}

	@Test
	public void votesShowsCountOfBannedOnly() throws Exception {
		String out = run("Bob /bv vote Carl", "Bob /bv votes Carl", "Bob /bv votes Bob");
		assertTrue(out.contains("Carl §6has §a1§6 votes!"));
		assertTrue(out.contains("Bob §6is not banned!"));
	}

	@Test
	public void defaultLimitIsSetByOpOnly() throws Exception {
		run("Bob /bv limit set 1");
		assertEquals(5, config().getInt("limit"));
		run("Alice /bv limit set 3");
		assertEquals(3, config().getInt("limit"));
	}

	@Test
	public void opReloadAddsMissingBannedKeepsCounts() throws Exception {
		run("Bob /bv vote Carl", "ban Dan", "Bob /bv reload");
		assertFalse(config().contains("Players.Dan"));
		run("Alice /bv reload");
		assertEquals(1, config().getInt("Players.Carl"));
		assertEquals(0, config().get("Players.Dan"));
	}

	@Test
	public void helpListsCommandsElseHint() throws Exception {
		String out = run("Bob /bv help", "Bob /bv");
		assertTrue(out.contains("/bv limit set {Amount}"));
		assertTrue(out.contains("for list of commands"));
		Main main = new Main();
		main.init(folder.getRoot());
		// The sender is not a Player and there are no arguments; the test passes if this call
		// throws nothing.
		main.onCommand(new org.bukkit.command.CommandSender() {}, null, "bv", new String[0]);
	}
}
