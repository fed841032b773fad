package io.calvanix.statssb.hologram;

import io.calvanix.statssb.StatsSB;
import io.calvanix.statssb.stat.StatType;
import io.calvanix.statssb.utils.DebugLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps one StatHologram per id from holograms.yml, and only when
 * plugin.isUseHolographicDisplays() is true.
 */
public class HologramManager {
	
	private final StatsSB plugin;

	private boolean isEnabled = false;

	private BukkitTask hologramUpdateTask;

	private HashMap<String, StatHologram> hologramMap;//StringID - Hologram
	
	public HologramManager(StatsSB plugin) {
		this.plugin = plugin;
		hologramMap = new HashMap<>();
	}

	public void load() {
		if(plugin.isUseHolographicDisplays()) {
			startup();
			isEnabled = true;
		}
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	private void startup() {
		
		File holofile = new File(plugin.getDataFolder(), "holograms.yml");
		FileConfiguration holoList = YamlConfiguration.loadConfiguration(holofile);

		//If the holograms section is missing nothing is loaded, but the update task still starts for holograms created later
		if(holoList.getConfigurationSection("holograms") == null) {
			DebugLogger.logDebugMessage("Error.HOLOGRAM_FILE_EMPTY");
			updateBoards();
			return;
		}
		// Getting holograms from file
		Set<String> names = holoList.getConfigurationSection("holograms").getKeys(false);

		for (String id : names) {

			// An entry whose world is not loaded is skipped; the later entries are still created.
			if(Bukkit.getWorld(holoList.getString("holograms." + id+".location.world")) == null) {
				DebugLogger.logDebugMessage("Error.HOLOGRAM_WORLD_NOT_EXIST, Problem Hologram Name: " + id + " World that doesn't exist: " + holoList.getString("holograms."+id+".location.world"));
				continue;
			}

			double x = holoList.getDouble("holograms." + id+".location.x");
			double y = holoList.getDouble("holograms." + id+".location.y");
			double z = holoList.getDouble("holograms." + id+".location.z");
			
			String type = holoList.getString("holograms." + id+".type");
			DebugLogger.logDebugMessage("§9Hologram: §c" + id + " §9Type: §c" + type + " §9creating.");
			
			Location loc = new Location(Bukkit.getWorld(holoList.getString("holograms." + id+".location.world")), x, y, z);

			StatType statType = StatType.matchCommonNameStat(type);
			create(id, statType, loc);
			
		}
		updateBoards();
	}
	
	public void create(String id, StatType statType, Location location) {
		
		StatHologram hologram = new StatHologram(plugin, id, statType, location);
		// A repeated id replaces the earlier entry; startup after a reboot overwrites entries this
		// way.
		hologramMap.put(id, hologram);
	}

	public void updateBoards() {
		// First runs after 100 ticks, then every 100 ticks (5 seconds at 20 ticks per second).
		// Holograms whose creation stopped early have a null hologram and are skipped.
		// A timer left from an earlier startup is cancelled, so only one runs.
		if(hologramUpdateTask != null) hologramUpdateTask.cancel();
		hologramUpdateTask = new BukkitRunnable() {

			@Override
			public void run() {
				for (StatHologram hologram : hologramMap.values()) {
					if(hologram.getHologram() != null)
						if(!hologram.refresh()) rebootHolograms();//Rebuild all holograms when a refresh fails
				}
			}
			//5 seconds before updating the holograms with the new info 100L
		}.runTaskTimer(plugin, 100L, 100L);
	}

	public void rebootHolograms() {

		DebugLogger.logDebugMessage("Error.HOLOGRAM_REBOOT, true");
		
		// Cancels the old timer first; startup starts a new one. The rebuild waits 140 ticks, 7
		// seconds.
		if(hologramUpdateTask != null) hologramUpdateTask.cancel();

		new BukkitRunnable() {
			
			@Override
			public void run() {
				//Removes all holograms
				for (StatHologram hologram : hologramMap.values()) {
					// delete clears the object's fields, but it stays in the map until create
					// overwrites it by id.
					hologram.delete();
				}
				//Re initializes the holograms with new information
				startup();
			}
		}.runTaskLater(plugin, 140L);
		
	}
	/**
	 * 
	 * @return HashMap<String, StatHologram> Current map of holograms 
	 */
	public HashMap<String, StatHologram> getHolograms(){
		return hologramMap;
	}
}
