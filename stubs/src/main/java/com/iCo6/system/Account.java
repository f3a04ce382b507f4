// Stand-in for the iConomy plug-in (see README.md): a small ledger, only what MineVerse calls.
package com.iCo6.system;

public class Account {
	private final String name;

	Account(String name) {
		this.name = name;
	}

	public Holdings getHoldings() {
		return new Holdings(name);
	}
}
