package me.pelvonex.MineVerse;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import console.ConsoleServer;

/**
 * Starts the server stand-in with target/MineVerse.jar in a fresh folder under target/, as the README's start
 * does, types the lines into it and keeps what it printed.
 */
final class Console {
	final Path folder;
	final String out;

	private Console(Path folder, String out) {
		this.folder = folder;
		this.out = out;
	}

	static Console run(String... lines) throws Exception {
		return run(Map.of(), lines);
	}

	/** files: paths in the server's folder with the text written there before it starts. */
	static Console run(Map<String, String> files, String... lines) throws Exception {
		Path folder = Files.createTempDirectory(Path.of("target"), "server");
		for (Map.Entry<String, String> file : files.entrySet()) {
			Files.createDirectories(folder.resolve(file.getKey()).getParent());
			Files.writeString(folder.resolve(file.getKey()), file.getValue());
		}
		String classPath = source(ConsoleServer.class) + File.pathSeparator + source(Yaml.class);
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				classPath, ConsoleServer.class.getName(), Path.of("target", "MineVerse.jar").toAbsolutePath().toString())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		try (Writer in = new OutputStreamWriter(server.getOutputStream(), UTF_8)) {
			in.write(String.join("\n", lines) + "\n");
		}
		String out = new String(server.getInputStream().readAllBytes(), UTF_8);
		server.waitFor();
		return new Console(folder, out);
	}

	private static String source(Class<?> type) throws Exception {
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	/** Each text was printed, in this order. */
	Console shows(String... texts) {
		int from = 0;
		for (String text : texts) {
			int at = out.indexOf(text, from);
			assertTrue(at >= 0, "no '" + text + "' after what came before it in:\n" + out);
			from = at + text.length();
		}
		return this;
	}

	Console lacks(String text) {
		assertFalse(out.contains(text), "'" + text + "' in:\n" + out);
		return this;
	}

	/** The value at a dotted path of the plug-in's config.yml as the server left it. */
	Object config(String path) throws Exception {
		Object value = new Yaml().load(Files.readString(folder.resolve("plugins/MineVerse/config.yml")));
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value;
	}
}
