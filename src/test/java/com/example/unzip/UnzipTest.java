/*
 * Robolectric tests of the launch flow and of the extractor. The helper launches MainActivity,
 * waits for it to finish, and checks that it started the Unity player activity. Launch tests
 * toggle the "isUnzip" flag in "sp_demo": unset, the assets zip must land under Android/data in
 * external storage, and set, no Android folder may appear.
 */
package com.example.unzip;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import java.io.*;
import java.nio.file.Files;
import java.util.zip.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UnzipTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final File android = new File(Environment.getExternalStorageDirectory(), "Android");

	private void launchStartsPlayer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls at most 500 times at 10 ms, about five seconds, so the activity can finish after
		// setup returns.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) Thread.sleep(10);
		assertTrue(activity.isFinishing());
		assertEquals("com.unity3d.player.UnityPlayerActivity", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchUnzipsData() throws Exception {
		launchStartsPlayer();
		assertTrue(context.getSharedPreferences("sp_demo", 0).getBoolean("isUnzip", false));
		// Uses the first item listed under Android/data as the extraction root, and listFiles
		// gives no order.
		File target = new File(android, "data").listFiles()[0];
		ZipInputStream zip = new ZipInputStream(context.getAssets().open("data.zip"));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
			// readAllBytes on the zip stream returns only the current entry's contents.
			if (!entry.isDirectory()) assertArrayEquals(zip.readAllBytes(), Files.readAllBytes(new File(target, entry.getName()).toPath()));
		}
	}

	@Test
	public void laterLaunchStartsPlayerWithoutUnzipping() throws Exception {
		context.getSharedPreferences("sp_demo", 0).edit().putBoolean("isUnzip", true).commit();
		launchStartsPlayer();
		assertFalse(android.exists());
	}

	@Test
	public void unZipKeepsExistingFile() throws Exception {
		File readme = new File(android, "readme.txt");
		android.mkdirs();
		Files.writeString(readme.toPath(), "old");
		// With overwriting off, an existing file must keep its contents.
		UnzipAssets.unZip(context, "data.zip", android.getPath(), false);
		assertEquals("old", Files.readString(readme.toPath()));
	}

	@Test(expected = IOException.class)
	public void unZipOfMissingAssetThrows() throws Exception {
		// Opening an absent asset throws before any entry is read.
		UnzipAssets.unZip(context, "missing.zip", "", false);
	}
}
