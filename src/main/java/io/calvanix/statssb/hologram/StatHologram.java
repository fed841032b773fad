/*
 * Shows one stat's leaderboard as a HolographicDisplays hologram made of a title line, a blank
 * line, then one text line per ranked player. The constructor loads the top entries and builds the
 * lines. refresh reloads the entries and rewrites those lines in place, appending new ones when
 * more players qualify. delete removes the hologram and clears every field.
 */
package io.calvanix.statssb.hologram;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.data.PlayerData;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.DebugLogger;
import io.calvanix.statssb.utils.MathUtil;
import io.calvanix.statssb.utils.Utilities;
import io.calvanix.statssb.utils.files.ConfigFile;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Location;

public class StatHologram {

	private final StatsSB plugin;
	
	public String id;

	private StatType statType;
	private Location location;
	
	private long creationTimestamp;
	private Hologram hologram;
	
	//Player lines of the hologram, without the title lines
	private List<Object> lines = new LinkedList<>();
	
	//Data map for printing out the leaderboards
	private Map<PlayerData,Object> dataMap;
	
	public StatHologram(StatsSB plugin, String id, StatType statType, Location location) {
		this.plugin = plugin;
		this.id = id;
		this.statType = statType;
		this.location = location;
		updateMap();
		create();
	}
	
	public void updateMap() {
		// The leaderboard is asked for two more entries than the configured amount, so 10 shown
		// players request 12; the insertion-ordered copy keeps the order getTop returns, which the
		// rank numbers rely on.
		int showAmount = plugin.getFileUtil().getConfigFile().getHologramNumberOfPlayers();
		//Requests two more entries than the amount shown
		dataMap = new LinkedHashMap<>(plugin.getLeaderboards().get(statType).getTop(showAmount+2));
		
	}
	
	private void create() {
		
		ConfigFile configFile = plugin.getFileUtil().getConfigFile();

		String title = getTitle(configFile);
		
		// With no entries no hologram is created and hologram stays null, so this object shows
		// nothing until it is rebuilt.
		if(dataMap.size() <= 0) {
			DebugLogger.logDebugMessage("Error.HOLOGRAM_MAP_EMPTY");
			return;
		}

		hologram = HologramsAPI.createHologram(plugin, location);
		creationTimestamp = hologram.getCreationTimestamp();
		
		// Title and spacer take the first two lines, so lines holds only player rows and index i
		// is rank i+1.
		hologram.appendTextLine(title);
		hologram.appendTextLine("§r");
		
		int showAmount = configFile.getHologramNumberOfPlayers();
		
		int count = 0;
		
		try {
			for (Map.Entry<PlayerData, Object> entry : dataMap.entrySet()) {
				// Stops at the configured amount, so the extra entries requested in updateMap are
				// not shown.
				if(count == showAmount) break;
				
				String entryName = entry.getKey().getName();
				if(entryName == null) {
					entryName = "nullPlayer";
				}
				
				String format = configFile.getHologramPlayerFormat();

				Object oEntry = entry.getValue();
				// Double stats are rounded to two decimals before commas are added.
				if(statType.getType() == double.class) {
					oEntry = MathUtil.roundTwoDecimals((Double) oEntry);
				}
				String value = MathUtil.addCommas(oEntry);
									
				Object text =  hologram.appendTextLine(""+ format
						.replace("%rank%", (count+1)+"")
						.replace("%player%", entryName)
						.replace("%amount%", value + ""  + Utilities.plural(value, StringUtils.capitalize(statType.name().toLowerCase()))));
				lines.add(text);
				
				count++;
			}
		} catch (Exception e) { 
			// An exception ends the loop; rows appended before it stay on the hologram and in
			// lines.
			DebugLogger.logDebugMessage("Error.HOLOGRAM_GENERAL" + e.getMessage());
		}
	}

    public boolean refresh() {
		try {
			updateMap();
			ConfigFile configFile = plugin.getFileUtil().getConfigFile();

			int showAmount = configFile.getHologramNumberOfPlayers();
			int count = 0;
			// An empty leaderboard reports failure, as does any exception caught below.
			if(dataMap.size() <= 0) {
				return false;
			}
			// Only as many rows as there are entries are written: with 10 configured and 4
			// entries, 4 rows are updated.
			if(dataMap.size() < showAmount) {
				showAmount = dataMap.size();
			}
			for (Map.Entry<PlayerData, Object> entry : dataMap.entrySet()) {
				if (count == showAmount) break;

				String format = configFile.getHologramPlayerFormat();

				String entryName = entry.getKey().getName();
				if (entryName == null) {
					entryName = "nullPlayer";
				}
				
				Object oEntry = entry.getValue();
				if(statType.getType() == double.class) {
					oEntry = MathUtil.roundTwoDecimals((Double) oEntry);
				}
				String value = MathUtil.addCommas(oEntry);
				String lineText = format
						.replace("%rank%", (count + 1) + "")
						.replace("%player%", entryName)
						.replace("%amount%", value + Utilities.plural(value, StringUtils.capitalize(statType.name().toLowerCase())));

				//Append a new line when there are more entries to show than existing lines
				if (lines.size() <= count && (count < showAmount)) {

					DebugLogger.logDebugMessage("objects size: " + lines.size());

					// Reached when a rank has no line yet, for example when a fifth player enters
					// a board that was built with four.
					Object text = hologram.appendTextLine(lineText);
					lines.add(text);
					count++;

				} else {
					((TextLine) lines.get(count)).setText(lineText);
					count++;
				}
			}
			return true;
		} catch (Exception e) {
			DebugLogger.logDebugMessage("Error.HOLOGRAM_REFRESH, " + e.getMessage());
			return false;
		}
    }
	
	public void delete(){
		// Afterwards every field is null or zero, so this object cannot be refreshed again; the
		// manager rebuilds holograms through startup instead.
		if(hologram != null)hologram.delete();
		dataMap = null;
		lines = null;
		creationTimestamp = 0;
		hologram = null;
		location = null;
		id = null;
		statType = null;
	}
	
	private String getTitle(ConfigFile configFile) {

		String title;
		// Only DEATH uses the deaths title; every other stat type gets the kills title.
		if(statType == StatType.DEATH) title = configFile.getHologramDeathsTitle();
		else title = configFile.getHologramKillsTitle();
		return title;
	}
	
	public String getId() {
		return id;
	}
	public StatType getStatType() {
		return statType;
	}
	public Location getLocation() {
		return location;
	}

	public long getCreationTimestamp() {
		return creationTimestamp;
	}

	public Hologram getHologram() {
		return hologram;
	}
	
}
