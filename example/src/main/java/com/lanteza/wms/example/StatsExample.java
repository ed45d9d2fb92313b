package com.lanteza.wms.example;

import com.lanteza.wms.application.Application;
import com.lanteza.wms.server.Server;
import com.lanteza.wms.stats.IStatsManager;
import com.lanteza.wms.stats.StatsManager;
import com.lanteza.wms.stats.database.StatsDatabaseManager;
import com.lanteza.wms.vhost.VHostSingleton;

import java.io.File;

/**
 * Plays the media server's part: registers a vhost with one loaded application and one that is
 * only a folder name, sets counters, starts the stats manager on a storage root, lets it run three
 * 5-second cycles, stops it and lists what the storage root holds.
 * Argument: the folder for the storage root (and the server home, where the log goes).
 */
public class StatsExample
{
	public static void main(String[] args) throws Exception
	{
		File folder = new File(args.length > 0 ? args[0] : "stats-storage").getAbsoluteFile();
		folder.mkdirs();
		System.setProperty("com.lanteza.wms.ServerHome", folder.getPath());

		Server server = Server.getInstance();
		server.getConnectionCounter().setCurrent(5);
		server.getIoPerformanceCounter().setMessagesInBytesRate(300 * 1024);
		server.getIoPerformanceCounter().setMessagesOutBytesRate(900 * 1024);

		VHostSingleton vhost = VHostSingleton.startVHost("_defaultVHost_");
		vhost.getConnectionCounter(0).setCurrent(3);
		vhost.getConnectionCounter(2).setCurrent(2);
		vhost.addApplicationFolderName("live");
		vhost.addApplicationFolderName("vod");
		Application live = vhost.loadApplication("live");
		live.getConnectionCounter(0).setCurrent(3);
		live.getConnectionCounter(2).setCurrent(2);
		live.getIoPerformanceCounter().setMessagesInBytesRate(300 * 1024);

		StatsDatabaseManager databaseManager = new StatsDatabaseManager();
		databaseManager.setStorageRoot(new File(folder, "stats").getPath());
		System.out.println("storage available: " + databaseManager.isStorageAvailable());

		IStatsManager statsManager = StatsManager.getInstance();
		statsManager.setStatsDatabaseManager(databaseManager);
		statsManager.startManager(server);
		System.out.println("stats manager running: " + statsManager.isEnabled());
		Thread.sleep(3 * 5000 + 1000);
		statsManager.stopManager();
		System.out.println("stats manager running: " + statsManager.isEnabled());

		System.out.println("storage root " + folder + " holds:");
		list(folder, "  ");
	}

	private static void list(File folder, String indent)
	{
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			System.out.println(indent + file.getName() + (file.isDirectory() ? "/" : " (" + file.length() + " bytes)"));
			if (file.isDirectory())
				list(file, indent + "  ");
		}
	}
}
