// Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<?, ?> yaml;

	public PluginDescriptionFile(InputStream pluginYml) {
		yaml = new Yaml().load(pluginYml);
	}

	/**
	 * A missing key gives the text "null" here; Bukkit rejects a plugin.yml without name, main or
	 * version.
	 */
	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public List<String> getAuthors() {
		List<String> authors = new ArrayList<>();
		if (yaml.get("authors") instanceof List) {
			for (Object author : (List<?>) yaml.get("authors")) {
				authors.add(String.valueOf(author));
			}
		}
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Object commands = yaml.get("commands");
		return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
	}
}
