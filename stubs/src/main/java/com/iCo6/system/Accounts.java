// Stand-in for the iConomy plug-in (see README.md): a small ledger, only what MineVerse calls.
package com.iCo6.system;

public class Accounts {
	public Account get(String name) {
		return new Account(name);
	}
}
