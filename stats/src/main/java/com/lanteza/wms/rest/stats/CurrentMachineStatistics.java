/*
 * Samples the operating system's CPU load and physical memory, and the disk that holds the working
 * directory, into fields whose getters and setters let ConfigBase's Jackson mapper read and write
 * them.
 */
package com.lanteza.wms.rest.stats;

import com.lanteza.wms.rest.ConfigBase;

import java.io.File;
import java.lang.management.ManagementFactory;

/**
 * This machine's current load: CPU user percentage, memory used and disk used in bytes.
 */
public class CurrentMachineStatistics extends ConfigBase
{
	private int cpuUser;
	private long memoryUsed;
	private long diskUsed;

	@SuppressWarnings("deprecation")
	public void loadObject()
	{
		com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// The load is a fraction for the whole machine and is negative when unavailable, in which
		// case it is clamped to 0; a load of 0.237 rounds to 24.
		cpuUser = (int) Math.round(Math.max(0, os.getSystemCpuLoad()) * 100);
		memoryUsed = os.getTotalPhysicalMemorySize() - os.getFreePhysicalMemorySize();
		File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
		// Used space is counted for the whole file system containing the working directory, not
		// for the directory itself.
		diskUsed = root.getTotalSpace() - root.getFreeSpace();
	}

	public int getCpuUser()
	{
		return cpuUser;
	}

	public void setCpuUser(int cpuUser)
	{
		this.cpuUser = cpuUser;
	}

	public long getMemoryUsed()
	{
		return memoryUsed;
	}

	public void setMemoryUsed(long memoryUsed)
	{
		this.memoryUsed = memoryUsed;
	}

	public long getDiskUsed()
	{
		return diskUsed;
	}

	public void setDiskUsed(long diskUsed)
	{
		this.diskUsed = diskUsed;
	}
}
