/*
 * Unpacks a zip stored in the app's assets into a directory on disk, streaming every entry through
 * one shared 8 KB buffer. Directory entries become folders, while file entries are written only
 * when overwriting is requested or the file is absent, with parent folders created first.
 */
package com.example.unzip;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
	/**
	 * @param assetName
	 *            assets中的压缩包名
	 * @param outputDirectory
	 *            解压到的目录
	 * @param isReWrite
	 *            已存在的文件是否覆盖
	 */
	public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				File file = new File(outputDirectory, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (isReWrite || !file.exists()) {
					file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						// Reading stops at the end of the current entry with -1, so each file gets
						// only its own entry's bytes.
						for (int count; (count = zip.read(buffer)) > 0; ) out.write(buffer, 0, count);
					}
				}
			}
		}
	}
}
