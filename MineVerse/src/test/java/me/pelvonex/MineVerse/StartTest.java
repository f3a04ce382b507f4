/*
 * Checks that /verse with no subcommand prints one help line per subcommand in a fixed order,
 * followed by the usage line that lists them all. The lines are matched exactly as printed,
 * spelling included.
 */
package me.pelvonex.MineVerse;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void verseAloneGivesTheHelpLinesAndTheUsage() throws Exception {
		// alice has neither op nor any permission, so the help needs none.
		Console.run("join alice", "alice /verse").shows("[alice] /Verse Create Creates a World for You.",
				"[alice] /Verse Tp Teleports you to your world.",
				"[alice] /Verse Allow <PlayerName> Allows player into your world",
				"[alice] /Verse Join Joins if someone allows you to their world.",
				"[alice] /Verse Kick <PlayerName Kicks player froom your world.",
				"[alice] /Verse Delete Deletes Your World.",
				"[alice] /Verse SetSpawn Set return location for kicked players.",
				"[alice] /Verse Spawn Teleport to verse spawn.", "[alice] /Verse Set World settings.",
				"[alice] /Verse Allowed Lists all people allowed in your world.",
				"[alice] /Verse AllowedIn List of world you are allowed in",
				"[alice] /verse [create|tp|allow|join|kick|delete|setspawn|spawn|set|allowed|allowedin]");
	}
}
