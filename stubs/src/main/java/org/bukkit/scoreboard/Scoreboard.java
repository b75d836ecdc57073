// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}

	/** The sidebar as a player sees it: the title, then the entries from the highest score down. */
	public String getSidebar() {
		for (Objective objective : objectives) {
			if (objective.getDisplaySlot() == DisplaySlot.SIDEBAR) {
				StringBuilder sidebar = new StringBuilder(objective.getDisplayName());
				List<Map.Entry<String, Score>> entries = new ArrayList<>(objective.getScores().entrySet());
				entries.sort((a, b) -> b.getValue().getScore() - a.getValue().getScore());
				for (Map.Entry<String, Score> entry : entries) {
					sidebar.append(" | ").append(entry.getKey());
				}
				return sidebar.toString();
			}
		}
		return "(no sidebar)";
	}
}
