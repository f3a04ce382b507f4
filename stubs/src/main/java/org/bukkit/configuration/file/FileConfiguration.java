// Stand-in for the Bukkit server (see README.md): only what MineVerse calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values by dotted path, such as "Worlds.alice.spawn", with a second YAML text whose
 * values stand in for the missing ones.
 */
public class FileConfiguration {
	private final Map<String, Object> root;
	private final Map<String, Object> defaults;
	private final Options options = new Options();

	public FileConfiguration(File file, InputStream defaultValues) throws IOException {
		root = parse(file.exists() ? new FileInputStream(file) : null);
		defaults = parse(defaultValues);
	}

	private static Map<String, Object> parse(InputStream stream) throws IOException {
		if (stream == null) {
			return new LinkedHashMap<>();
		}
		try (stream) {
			Map<String, Object> map = new Yaml().load(stream);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	private static Object find(Map<String, Object> map, String path) {
		Object value = map;
		// Keys are matched as strings, so a YAML key that loads as a number or boolean is not
		// found. Bukkit turns every key into its text when it loads.
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(root, path);
		return value != null ? value : find(defaults, path);
	}

	/** Null removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}

	/** A new list, empty when the path holds none. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			for (Object value : values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			defaults.forEach(root::putIfAbsent);
		}
		file.getParentFile().mkdirs();
		DumperOptions format = new DumperOptions();
		format.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(format).dump(root, out);
		}
	}

	public static class Options {
		private boolean copyDefaults;

		/** With true, save also writes the defaults' keys that the file lacks. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
