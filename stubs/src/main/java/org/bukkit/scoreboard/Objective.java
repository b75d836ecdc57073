// Stand-in for Bukkit's Objective: a title, a display slot and the scores of its entries.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

	private String displayName;
	private DisplaySlot displaySlot;
	private final Map<String, Score> scores = new LinkedHashMap<>();

	public Objective(String name) {
		this.displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	/** The same entry always has the same score. */
	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, e -> new Score());
	}

	public Map<String, Score> getScores() {
		return scores;
	}
}
