// Stand-in for the iConomy plug-in (see README.md): a small ledger, only what MineVerse calls.
package com.iCo6;

/** The plug-in itself; MineVerse only constructs it. Balances are kept by com.iCo6.system.Holdings. */
public class iConomy {
}
