package me.pelvonex.MineVerse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WorldTest {
	/**
	 * Relative to the run's folder; it is written before a run to preset options and read back
	 * through Console.config.
	 */
	private static final String CONFIG = "plugins/MineVerse/config.yml";
	private static final String LEDGER = "plugins/iConomy/accounts.properties";

	@Test
	void createMakesANormalWorldAndRecordsIt() throws Exception {
		// Only MineVerse.Create is granted, so create needs no op.
		Console run = Console.run("join alice", "perm alice MineVerse.Create", "alice /verse create normal", "who");
		run.shows("[alice] [MINEVERSE] Creating a normal world called alice....",
				"[alice] [MINEVERSE] Your world has been created!", "alice alice 0 200 0 SURVIVAL");
		// level.dat holds the environment and type the world was made with, which shows which
		// generator normal picked.
		assertEquals("environment: NORMAL\ntype: NORMAL\n", Files.readString(run.folder.resolve("alice/level.dat")));
		assertEquals(List.of("alice"), run.config("Players"));
		// A new world's entry gets its spawn at 0 200 0 in itself, Survival, both mob kinds on,
		// and its owner as the only allowed name.
		assertEquals(Map.of("spawn", "0:200:0:0:0:alice", "GameMode", "Survival", "Animals", true, "Monsters", true,
				"Allowed", List.of("alice")), run.config("Worlds.alice"));
	}

	@Test
	void netherEndAndFlatWorldsStartAtTheirOwnSpawn() throws Exception {
		// Nether, end and flat worlds spawn at 0 64 0, not at the normal world's 0 200 0, and end
		// is named the_end in the message.
		Console run = Console.run("op bob", "op carol", "op dave", "join bob", "join carol", "join dave",
				"bob /verse create nether", "carol /verse create end", "dave /verse create flat", "who");
		run.shows("Creating a nether world called bob....", "Creating a the_end world called carol....",
				"Creating a flat world called dave....", "bob bob 0 64 0", "carol carol 0 64 0", "dave dave 0 64 0");
		// Flat keeps environment NORMAL and changes only the type; nether changes only the
		// environment.
		assertEquals("environment: NETHER\ntype: NORMAL\n", Files.readString(run.folder.resolve("bob/level.dat")));
		assertEquals("environment: NORMAL\ntype: FLAT\n", Files.readString(run.folder.resolve("dave/level.dat")));
		assertEquals("0:64:0:0:0:carol", run.config("Worlds.carol.spawn"));
		assertEquals(List.of("bob", "carol", "dave"), run.config("Players"));
	}

	@Test
	void createRefusesAMissingOrUnknownTypeASecondWorldAndNoPermission() throws Exception {
		// A missing type gives the usage; the unknown huge gives the tagged variant without a
		// space; flat succeeds; a second create is refused; bob lacks both op and
		// MineVerse.Create.
		Console run = Console.run("op alice", "join alice", "join bob", "alice /verse create", "alice /verse create huge",
				"alice /verse create flat", "alice /verse create normal", "bob /verse create normal");
		run.shows("[alice] /Verse Create Normal/Nether/End/Flat", "[alice] [MINEVERSE] /Verse CreateNormal/Nether/End/Flat",
				"Your world has been created!", "[alice] [MINEVERSE] You already have a world",
				"[bob] You don't have permission to perform that command");
		assertEquals(List.of("alice"), run.config("Players"));
	}

	@Test
	void withIConomyAWorldCostsWorldCost() throws Exception {
		// iConomy is on with WorldCost 100 against a balance of 150.
		Console run = Console.run(Map.of(CONFIG, "iConomy: true\nWorldCost: 100\n", LEDGER, "alice=150\n"), "op alice",
				"join alice", "alice /verse create normal");
		run.shows("[alice] [MINEVERSE] You paid 100.0To Create a world.", "Your world has been created!");
		// 150 - 100 = 50, which the stub writes back as a double, hence 50.0.
		assertTrue(Files.readString(run.folder.resolve(LEDGER)).contains("alice=50.0"));
	}

	@Test
	void withoutEnoughMoneyNoWorldIsMadeAndNothingCharged() throws Exception {
		// 99 is below the cost of 100, so create stops before making anything.
		Console run = Console.run(Map.of(CONFIG, "iConomy: true\nWorldCost: 100\n", LEDGER, "alice=99\n"), "op alice",
				"join alice", "alice /verse create nether");
		run.shows("[alice] [MINEVERSE] You don't have enough to create a private world").lacks("Creating a")
				.lacks("internal error");
		assertFalse(Files.exists(run.folder.resolve("alice")));
		// The ledger is unchanged byte for byte, so nothing was charged or rewritten.
		assertEquals("alice=99\n", Files.readString(run.folder.resolve(LEDGER)));
		// Players is absent, not empty, because no world was ever recorded.
		assertNull(run.config("Players"));
	}

	@Test
	void deleteSendsTheOwnerToSpawnAndRemovesTheWorldFortyTicksLater() throws Exception {
		// setspawn gives delete somewhere to send alice; Success! must come after the line printed
		// at tick 39, so the world is removed only on tick 40.
		Console run = Console.run("op alice", "join alice", "alice /verse setspawn", "alice /verse create normal",
				"alice /verse delete", "who", "wait 39", "entities world", "wait 1");
		run.shows("alice world 0 64 0", "world: []", "[alice] [MINEVERSE] Success!");
		assertFalse(Files.exists(run.folder.resolve("alice")));
		// Players becomes an empty list and the world's whole entry is dropped.
		assertEquals(List.of(), run.config("Players"));
		assertNull(run.config("Worlds.alice"));
	}

	@Test
	void deleteRefusesWithoutAWorldOrASpawnOrWithAPlayerInside() throws Exception {
		// Refused in turn: no world yet; a world but no server spawn; a spawn set but bob inside,
		// which keeps the world on disk even after 40 ticks.
		Console run = Console.run("op alice", "join alice", "alice /verse delete", "alice /verse create normal",
				"alice /verse delete", "join bob", "tp alice world 0 64 0", "alice /verse setspawn",
				"alice /verse allow bob", "tp bob alice 0 200 0", "alice /verse delete", "wait 40");
		run.shows("[alice] [MINEVERSE] You Don't have a world", "[alice] [MINEVERSE] No spawn set.",
				"[alice] [MINEVERSE] Error unloading World.");
		assertTrue(Files.exists(run.folder.resolve("alice/level.dat")));
		assertEquals(List.of("alice"), run.config("Players"));
	}

	@Test
	void setSpawnKeepsThePositionAndSpawnGoesThere() throws Exception {
		// spawn before setspawn is refused; the position 5 70 -3 saved by setspawn is where spawn
		// returns alice, even after create moved her into her world.
		Console run = Console.run("op alice", "join alice", "alice /verse spawn", "tp alice world 5 70 -3",
				"alice /verse setspawn", "alice /verse create normal", "alice /verse spawn", "who");
		run.shows("[alice] [MINEVERSE] No spawn set.", "[alice] [MINEVERSE] Spawn Set.", "alice world 5 70 -3");
		assertEquals("5:70:-3:0:0:world", run.config("Spawn"));
	}

	@Test
	void setAnimalsAndMonstersFalseRemoveThemFromTheWorld() throws Exception {
		// A bare set prints the settings help; turning animals off removes Cow and Villager at
		// once, and turning monsters off then removes Zombie and Slime; bob holds MineVerse.Set
		// but has no world.
		Console run = Console.run("op alice", "join alice", "alice /verse create normal", "alice /verse set",
				"spawn alice Cow", "spawn alice Villager", "spawn alice Zombie", "spawn alice Slime", "spawn alice Ghast",
				"alice /verse set animals false", "entities alice", "alice /verse set monsters false", "entities alice",
				"join bob", "perm bob MineVerse.Set", "bob /verse set animals false");
		run.shows("[alice]  ----- Settings -----", "[alice] Mode Survival|Adventure|Creative",
				"[alice] [MINEVERSE] Animals are no longer spawnable in your world.", "alice: [Zombie, Slime, Ghast]",
				"[alice] [MINEVERSE] Monsters are no longer spawnable in your world.", "alice: [Ghast]",
				"[bob] [MINEVERSE] You don't have a world.");
		assertEquals(false, run.config("Worlds.alice.Animals"));
		assertEquals(false, run.config("Worlds.alice.Monsters"));
	}

	@Test
	void setModeStoresTheModeAndGivesItToThePlayersInTheOwnersWorld() throws Exception {
		// Only players inside the owner's world take the new mode: bob changes with it, carol in
		// world stays SURVIVAL, and alice keeps CREATIVE after leaving; hardcore is refused with
		// the usage.
		Console run = Console.run("op alice", "join alice", "join bob", "perm bob MineVerse.Join",
				"alice /verse create normal", "alice /verse allow bob", "bob /verse join alice", "join carol",
				"alice /verse set mode creative", "alice /verse set mode hardcore", "who", "tp alice world 0 64 0",
				"alice /verse set mode adventure", "who");
		run.shows("[alice] [MINEVERSE] mode set to creative.", "[alice] /Verse set Mode [Survival|Creative|Adventure]",
				"alice alice 0 200 0 CREATIVE", "bob alice 0 200 0 CREATIVE", "carol world 0 64 0 SURVIVAL",
				"alice world 0 64 0 CREATIVE", "bob alice 0 200 0 ADVENTURE", "carol world 0 64 0 SURVIVAL");
		// set stores the mode in capitals, unlike the Survival written at create.
		assertEquals("ADVENTURE", run.config("Worlds.alice.GameMode"));
	}

	@Test
	void theMobRulesCancelSpawnsInOwnedWorldsOnly() throws Exception {
		// The rules apply only to owned worlds, so a Zombie spawns in world; Ghast counts as a
		// monster; turning monsters back on lets a Zombie through while animals stay off.
		Console.run("op alice", "join alice", "alice /verse create normal", "alice /verse set monsters false",
				"spawn alice Zombie", "spawn alice Cow", "spawn world Zombie", "alice /verse set animals false",
				"spawn alice Ghast", "alice /verse set monsters true", "spawn alice Cow", "spawn alice Zombie")
				.shows("Zombie was cancelled in alice", "Cow spawned in alice", "Zombie spawned in world",
						"Ghast was cancelled in alice", "Cow was cancelled in alice", "Zombie spawned in alice");
	}
}
