/*
 * Writes through the stats file logger and searches the server home folder's files for the text.
 * It checks that two errors land in different files, and that the log keeps text written into it
 * from outside.
 */
package com.lanteza.wms.stats.logging;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanteza.wms.bootstrap.Bootstrap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LoggerTest
{
	/**
	 * A per-run suffix, so that text from earlier runs in the same folder is not matched.
	 */
	private final String run = " " + System.nanoTime();

	/** The file in the server home that holds the text, or null. */
	private static File holding(String text) throws Exception
	{
		// Scans only the top level of the server home and returns the first file containing the
		// text; if the folder is missing, listFiles gives null and the loop throws a
		// NullPointerException.
		for (File file : new File(Bootstrap.getServerHome(1)).listFiles())
			if (file.isFile() && text(file).contains(text))
				return file;
		return null;
	}

	private static String text(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void errorsAreArchivedApartAndAReopenedLogKeepsWhatItHeld() throws Exception
	{
		Logger logger = Logger.getInstance();
		logger.error("first" + run);
		logger.error("second" + run);
		File first = holding("first" + run);
		assertNotNull(first);
		assertNotNull(holding("second" + run));
		assertNotEquals(first, holding("second" + run));

		logger.info("open" + run);
		File log = holding("open" + run);
		logger.error("third" + run);
		// Files.write replaces the log's contents; the next info line must be added after them,
		// not written over them.
		Files.write(log.toPath(), ("earlier run" + run + "\n").getBytes("UTF-8"));
		logger.info("after" + run);
		assertTrue(text(log).startsWith("earlier run" + run));
		assertTrue(text(log).contains("after" + run));
	}
}
