/*
 * Checks the zip-extraction plugin under Robolectric. One helper writes small archives into a
 * temporary folder, and another calls the plugin with a single path argument and returns the
 * callback that holds its answer. After each test, whatever extraction left under the target
 * folder is removed. Extracted paths resolve against BASE, so the entry names decide where files
 * land.
 */
package com.renvovia.plugins.extractzipfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExtractZipTest {
	private static final File BASE = new File("/mnt/sdcard/Azahar");
	private static final File FOLDER = new File(BASE, "extractzip-test");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** A name ending in "/" is a folder entry; any other holds its own name. */
	private File zip(String... names) throws Exception {
		// Each archive is a fresh file in the rule's temporary folder, so no two tests share one.
		// Each file's contents equal its entry name, which lets the extraction test compare bytes
		// against the name.
		File file = temp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) {
					out.write(name.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return file;
	}

	private CallbackContext execute(String action, String path) throws Exception {
		CallbackContext callback = new CallbackContext();
		boolean handled = new ExtractZip().execute(action, new JSONArray().put(path), callback);
		// Only "extractZip" may report handled, and any other action must return false; the last
		// check in refusals relies on this.
		assertEquals(action.equals("extractZip"), handled);
		return callback;
	}

	@After
	public void removeExtracted() throws Exception {
		if (FOLDER.exists()) {
			// Reverse order puts every child before its parent, because a directory can only be
			// deleted once it is empty.
			Files.walk(FOLDER.toPath()).sorted(Comparator.reverseOrder())
					.forEach(p -> p.toFile().delete());
		}
	}

	@Test
	public void extractsEveryEntryUnderTheFolder() throws Exception {
		String[] files = {"extractzip-test/n/e/x.txt", "extractzip-test/d/y.txt"};
		// The folder entry "d/" sits between the two files to check that it creates no file. The
		// success message must echo the path as given, scheme included.
		String path = "file://" + zip(files[0], "extractzip-test/d/", files[1]);
		CallbackContext callback = execute("extractZip", path);
		assertTrue(callback.isSuccess());
		assertEquals(path, callback.getMessage());
		for (String name : files) {
			assertArrayEquals(name.getBytes(StandardCharsets.UTF_8),
					Files.readAllBytes(new File(BASE, name).toPath()));
		}
	}

	@Test
	public void refusals() throws Exception {
		CallbackContext empty = execute("extractZip", "");
		assertFalse(empty.isSuccess());
		assertEquals("Expected one non-empty string argument.", empty.getMessage());

		// The entry "../x" would land at /mnt/sdcard/x, beside BASE, so the plugin must refuse it
		// and leave nothing there.
		CallbackContext outside = execute("extractZip", zip("../x").getPath());
		assertFalse(outside.isSuccess());
		assertTrue(outside.getMessage().startsWith("ZipException"));
		assertFalse(new File(BASE.getParentFile(), "x").exists());

		CallbackContext missing = execute("extractZip", temp.getRoot() + "/missing.zip");
		assertFalse(missing.isSuccess());
		assertTrue(missing.getMessage().startsWith("IOException"));
		// no error is followed by a success
		assertTrue(ShadowLog.getLogsForTag("CallbackContext").isEmpty());

		// An unknown action is never answered, so the message stays null.
		assertNull(execute("unzip", "/a.zip").getMessage());
	}
}
