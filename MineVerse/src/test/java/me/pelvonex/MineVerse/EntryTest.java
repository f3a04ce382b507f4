package me.pelvonex.MineVerse;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EntryTest {
	/** alice owns a normal world whose spawn is 0 200 0, set to adventure; bob stands at 0 64 0 in world. */
	private static final String[] ALICE_AND_BOB = {"op alice", "join alice", "alice /verse create normal",
			"alice /verse set mode adventure", "join bob"};

	/**
	 * Returns the shared setup followed by lines, so the setup always runs first; with("who")
	 * gives the five setup lines and then who, six in all.
	 */
	private static String[] with(String... lines) {
		// copyOf pads the array with nulls up to the full length, and arraycopy then fills those
		// slots from index 5 on.
		String[] all = Arrays.copyOf(ALICE_AND_BOB, ALICE_AND_BOB.length + lines.length);
		System.arraycopy(lines, 0, all, ALICE_AND_BOB.length, lines.length);
		return all;
	}

	/**
	 * Bob's creative flat world shows that the mode goes with the world: alice joins it in
	 * CREATIVE, and Tp then brings her home to 0 200 0 in SURVIVAL; carol has the permission but
	 * no world.
	 */
	@Test
	void tpTakesTheOwnerHomeInTheWorldsMode() throws Exception {
		// OpTpExempt lets the guard pass the operators by: the mode alice gets at home is Tp's own doing.
		Console.run(Map.of("plugins/MineVerse/config.yml", "OpTpExempt: true\n"), "op alice", "op bob", "join alice",
				"join bob", "alice /verse create normal", "bob /verse create flat", "bob /verse set mode creative",
				"bob /verse allow alice", "alice /verse join bob", "who", "alice /verse tp", "who",
				"perm carol MineVerse.Tp", "join carol", "carol /verse tp")
				.shows("alice bob 0 64 0 CREATIVE", "[alice] [MINEVERSE] Teleported Home.", "alice alice 0 200 0 SURVIVAL",
						"[carol] [MINEVERSE] You don't have a world.");
	}

	@Test
	void joinTakesAnAllowedPlayerToTheOwnersSpawnInItsMode() throws Exception {
		// Bob needs both MineVerse.Join and a place on alice's allowed list, and the joined
		// message goes to alice, the owner.
		Console.run(with("perm bob MineVerse.Join", "alice /verse allow bob", "bob /verse join alice", "who"))
				.shows("[alice] [MINEVERSE] bob has joined your world.", "bob alice 0 200 0 ADVENTURE");
	}

	@Test
	void joinWorksWhileTheOwnerIsOffline() throws Exception {
		// With alice gone the join still lands at her world's spawn without an internal error, so
		// the owner need not be online.
		Console.run(with("perm bob MineVerse.Join", "alice /verse allow bob", "quit alice", "bob /verse join alice",
				"who")).shows("bob alice 0 200 0 ADVENTURE").lacks("internal error");
	}

	@Test
	void joinRefusesWhoIsNotAllowedAndNamesWithoutAWorld() throws Exception {
		// The refusals come in turn: not on the list, a name without a world, then no name at all,
		// which gives the usage; bob stays at 0 64 0 in world.
		Console.run(with("perm bob MineVerse.Join", "bob /verse join alice", "bob /verse join dave", "bob /verse join",
				"who")).shows("[bob] [MINEVERSE] You are not allowed in alice's world.",
						"[bob] [MINEVERSE] dave doesn't have a world (Check Spelling)", "[bob] /Verse Join <Player>",
						"bob world 0 64 0 SURVIVAL");
	}

	@Test
	void theGuardTurnsBackWhoIsNotAllowedAndGivesTheModeToWhoIs() throws Exception {
		// A plain tp into alice's world is turned back and alice is told; after she quits it is
		// still refused; once bob is allowed he lands at 5 200 5 in the world's ADVENTURE.
		Console.run(with("tp bob alice 0 200 0", "who", "quit alice", "tp bob alice 0 200 0",
				"join alice", "alice /verse allow bob", "tp bob alice 5 200 5", "who"))
				.shows("[bob] [MINEVERSE] You aren't allowed in alice's world",
						"[alice] [MINEVERSE] bob tried to enter your world.", "bob world 0 64 0",
						"[bob] [MINEVERSE] You aren't allowed in alice's world", "bob alice 5 200 5 ADVENTURE")
				.lacks("Exception");
	}

	@Test
	void theGuardStopsOperatorsUnlessOpTpExemptAndPassesMineVerseExempt() throws Exception {
		// With no config, operator carol is refused like anyone else, while bob with
		// MineVerse.exempt gets in but keeps SURVIVAL instead of the world's ADVENTURE.
		Console.run(with("op carol", "join carol", "tp carol alice 0 200 0", "perm bob MineVerse.exempt",
				"tp bob alice 0 200 0", "who")).shows("[carol] [MINEVERSE] You aren't allowed in alice's world",
						"bob alice 0 200 0 SURVIVAL", "carol world 0 64 0");
		// The same tp with OpTpExempt true lets operator carol through with no refusal.
		Console.run(Map.of("plugins/MineVerse/config.yml", "OpTpExempt: true\n"),
				with("op carol", "join carol", "tp carol alice 0 200 0", "who")).shows("carol alice 0 200 0")
				.lacks("[carol] [MINEVERSE] You aren't allowed");
	}

	@Test
	void aMineVerseSignBecomesAPortalSignToTheOwnersWorld() throws Exception {
		// The four sign lines are split by |; a lower-case tag is accepted, and the owner line ali
		// is completed to alice before the sign is read back.
		Console.run(with("sign bob 1 65 -1 [mineverse]|ali||"))
				.shows("[bob] [MINEVERSE] Successfully created a [MINEVERSE]  Portal Sign.", "Sign: [MINEVERSE] |alice||");
	}

	@Test
	void aMineVerseSignWithoutAnOwnerIsRefused() throws Exception {
		// An empty owner line cancels the sign, so no Portal Sign message follows.
		Console.run(with("sign bob 1 65 -1 [MineVerse]|||")).shows("The sign was cancelled.").lacks("Portal Sign.");
	}

	@Test
	void aNorthSouthPortalTakesAnAllowedPlayerToTheOwnersWorld() throws Exception {
		// Two PORTAL blocks along z make a north-south frame with the sign at 1 65 -1 naming
		// alice; bob, allowed and holding MineVerse.PortalUse, is sent to her spawn in ADVENTURE.
		Console.run(with("perm bob MineVerse.PortalUse", "alice /verse allow bob", "block world 0 65 0 PORTAL",
				"block world 0 65 1 PORTAL", "sign bob 1 65 -1 [MineVerse]|alice||", "portal bob", "who"))
				.shows("[bob] [MINEVERSE] Joining alice's world.", "[alice] [MINEVERSE] bob has joined your world.",
						"bob alice 0 200 0 ADVENTURE");
	}

	@Test
	void anEastWestPortalTakesTheOwnerHome() throws Exception {
		// Here the frame runs along x, at 0 and -1, with the sign at -2 65 -1; the owner using her
		// own portal is taken home rather than joining.
		Console.run(with("tp alice world 0 64 0", "block world 0 65 0 PORTAL", "block world -1 65 0 PORTAL",
				"sign alice -2 65 -1 [MineVerse]|alice||", "portal alice", "who"))
				.shows("[alice] [MINEVERSE] Teleported Home.", "alice alice 0 200 0");
	}

	@Test
	void aPortalRefusesWhoIsNotAllowedAndWorldsNotLoadedAndLeavesOtherPortalsAlone() throws Exception {
		// Bob is first refused because he isn't allowed; after alice deletes her world and 40
		// ticks pass, the same portal says alice is no world; the frame at 9 65 9 has no sign near
		// it, so bob stays at 9 64 9.
		Console.run(with("perm bob MineVerse.PortalUse", "block world 0 65 0 PORTAL", "block world 0 65 1 PORTAL",
				"sign bob 1 65 -1 [MineVerse]|alice||", "portal bob", "tp alice world 0 64 0",
				"alice /verse setspawn", "alice /verse delete", "wait 40", "portal bob", "tp bob world 9 64 9",
				"block world 9 65 9 PORTAL", "block world 9 65 10 PORTAL", "portal bob", "who"))
				.shows("[bob] [MINEVERSE] You aren't allowed in alice's world.", "[alice] [MINEVERSE] Success!",
						"[bob] [MINEVERSE] alice is not a World on this server", "bob world 9 64 9")
				.lacks("Joining");
	}
}
