/*
 * Keys here are flat map entries, whereas Bukkit reads a dotted key as a path into nested
 * sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server's API: a plugin's config.yml, read and written as YAML, with the
 * plugin's bundled config.yml and any added defaults behind it.
 */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public FileConfiguration(File file, InputStream bundled) {
		try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
			read(in, values);
			read(bundled, defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void read(InputStream in, Map<String, Object> into) {
		Map<String, Object> map = in == null ? null : new Yaml().load(in);
		if (map != null) {
			into.putAll(map);
		}
	}

	private Object get(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public int getInt(String key) {
		Object value = get(key);
		// A stored value that is not a number gives 0 here, while Bukkit falls back to the
		// default's number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public void addDefault(String key, Object value) {
		defaults.put(key, value);
	}

	public Options options() {
		return options;
	}

	/**
	 * Writes the values, and the defaults under them when copyDefaults is on.
	 */
	public void save(File file) {
		Map<String, Object> out = new LinkedHashMap<>();
		if (options.copyDefaults) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(dumper).dump(out, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}
}
