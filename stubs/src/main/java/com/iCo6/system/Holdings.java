// Stand-in for the iConomy plug-in (see README.md): a small ledger, only what MineVerse calls.
package com.iCo6.system;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

/** One name's balance in plugins/iConomy/accounts.properties, a line NAME=AMOUNT a name; 0 for a name not in it. */
public class Holdings {
	private static final File LEDGER = new File("plugins/iConomy", "accounts.properties");
	private final String name;

	Holdings(String name) {
		this.name = name;
	}

	private static Properties read() throws IOException {
		Properties balances = new Properties();
		if (LEDGER.exists()) {
			try (Reader in = new FileReader(LEDGER)) {
				balances.load(in);
			}
		}
		return balances;
	}

	private double balanceIn(Properties balances) {
		return Double.parseDouble(balances.getProperty(name, "0"));
	}

	public double getBalance() {
		try {
			return balanceIn(read());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void subtract(double amount) {
		try {
			Properties balances = read();
			balances.setProperty(name, String.valueOf(balanceIn(balances) - amount));
			LEDGER.getParentFile().mkdirs();
			try (Writer out = new FileWriter(LEDGER)) {
				balances.store(out, "iConomy balances");
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
