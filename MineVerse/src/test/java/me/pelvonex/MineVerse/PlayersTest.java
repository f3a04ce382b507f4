/*
 * Checks the plug-in's player bookkeeping: the join hints, the online and offline lists, and the
 * allow, kick, allowed and allowedin commands. Each test runs a console script and then reads both
 * the printed lines and the config.yml that the server left behind, through Console.config.
 */
package me.pelvonex.MineVerse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlayersTest {
	@Test
	void joiningGivesTheHintAndLeavingMovesTheNameToOffline() throws Exception {
		Console run = Console.run("op alice", "join alice", "alice /verse setspawn", "alice /verse create normal",
				"quit alice", "join alice", "join bob", "quit bob", "join carol", "kick carol");
		run.shows("[alice] [MINEVERSE] /Verse Create  <Generator> to create a private world",
				"[alice] [MINEVERSE] Set Server Spawn! /verse setspawn",
				"[alice] [MINEVERSE] /Verse Tp to teleport to your private world");
		// With limit -1, split keeps empty trailing parts, so one occurrence gives two pieces: the
		// reminder comes only at alice's first join, before her setspawn.
		assertEquals(2, run.out.split("Set Server Spawn!", -1).length, "reminded once the spawn is set");
		assertEquals(List.of(), run.config("PlayerList.Online"));
		// Alice quit first yet is last and listed once: her rejoin takes her off Offline, and she
		// is added again after bob and carol because she was still on when the server stopped.
		assertEquals(List.of("bob", "carol", "alice"), run.config("PlayerList.Offline"));
	}

	@Test
	void allowAddsAKnownPlayerOnlineOrNot() throws Exception {
		Console run = Console.run("op alice", "join alice", "alice /verse create normal", "join bob", "join carol",
				"quit carol", "alice /verse allow bob", "alice /verse allow carol");
		run.shows("[alice] [MINEVERSE] bob is now allowed in your world.",
				"[bob] [MINEVERSE] You are now allowed in alice's  world.",
				"[alice] [MINEVERSE] carol is now allowed in your world.").lacks("Error adding").lacks("internal error");
		// carol is added though she is offline; alice is first because create puts the owner on
		// her own list.
		assertEquals(List.of("alice", "bob", "carol"), run.config("Worlds.alice.Allowed"));
	}

	@Test
	void allowRefusesTheOwnerAnUnknownNameAndOneAlreadyThere() throws Exception {
		Console run = Console.run("op alice", "join alice", "alice /verse create normal", "join bob",
				"alice /verse allow alice", "alice /verse allow dave", "alice /verse allow bob",
				"alice /verse allow bob", "alice /verse allow");
		// The owner, an unknown name and a second allow of bob are each refused, and a bare allow
		// gives the usage.
		run.shows("[alice] [MINEVERSE] It's your world.", "[alice] [MINEVERSE] 'dave' is not a valid player",
				"bob is now allowed", "[alice] [MINEVERSE] bob is already allowed in your world.",
				"[alice] /Verse Allow <Player>").lacks("internal error");
		// bob appears once despite being allowed twice.
		assertEquals(List.of("alice", "bob"), run.config("Worlds.alice.Allowed"));
	}

	@Test
	void kickSendsTheKickedPlayerToSpawn() throws Exception {
		Console run = Console.run("op alice", "join alice", "alice /verse setspawn", "alice /verse create normal",
				"join bob", "perm bob MineVerse.Join", "alice /verse allow bob", "bob /verse join alice",
				"alice /verse kick bob", "who");
		// The kick message to bob carries the tag [MineVerse] rather than [MINEVERSE]; bob ends at
		// world 0 64 0, where alice stood at setspawn.
		run.shows("[alice] [MINEVERSE] bob was kicked from your world.",
				"[bob] [MineVerse] You were kicked from alice's world.",
				"[alice] [MINEVERSE] bob is no longer allowed in your world", "bob world 0 64 0");
		assertEquals(List.of("alice"), run.config("Worlds.alice.Allowed"));
	}

	@Test
	void kickWithNoSpawnStillDisallows() throws Exception {
		Console run = Console.run("op alice", "join alice", "alice /verse create normal", "join bob",
				"perm bob MineVerse.Join", "alice /verse allow bob", "bob /verse join alice", "alice /verse kick bob",
				"tp bob alice 5 200 5", "who");
		// Without a spawn the kick reports an error but still drops bob from Allowed, so the guard
		// refuses his tp to 5 200 5 and he stays at 0 200 0.
		run.shows("Error kicking player: No Spawn set.", "[alice] [MINEVERSE] bob is no longer allowed in your world",
				"[bob] [MINEVERSE] You aren't allowed in alice's world", "bob alice 0 200 0")
				.lacks("StackOverflowError");
		assertEquals(List.of("alice"), run.config("Worlds.alice.Allowed"));
	}

	@Test
	void allowedAndAllowedInListTheWorlds() throws Exception {
		// allowedin lists every world bob is allowed in, his own included; carol, who has no
		// world, is told so.
		Console.run("op alice", "op bob", "join alice", "join bob", "join carol", "perm carol MineVerse.*",
				"alice /verse create normal", "bob /verse create flat", "alice /verse allow bob",
				"alice /verse allow carol", "alice /verse allowed", "bob /verse allowedin", "carol /verse allowed")
				.shows("[alice] Players allowed in alice: bob, carol", "[bob] You are allowed in: alice, bob,",
						"[carol] [MINEVERSE] You don't have a world");
	}
}
