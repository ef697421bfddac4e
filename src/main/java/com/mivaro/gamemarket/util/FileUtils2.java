/*
 * File helpers: a byte-for-byte copy, a guarded single delete and a depth-first recursive delete,
 * plus a shared static list of files.
 */
package com.mivaro.gamemarket.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils2 {

	/**
	 * 临时文件
	 */
	public static List<File> tempFiles = new ArrayList<File>();
	
	/**
	 * 复制文件
	 * 
	 * @param src
	 *            源文件
	 * @param dst
	 *            目的文件
	 * @throws IOException
	 */
	public static void copyFile(String src, String dst) throws IOException {
		// FileOutputStream creates dst or truncates an existing one, so the copy replaces its
		// content.
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		byte[] buffer = new byte[1024];
		int temp = 0;

		while ((temp = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, temp);
		}
		inStream.close();
		outStream.close();
	}
	
	/**
	 * 删除指定文件
	 * 
	 * @param file
	 * @return
	 */
	public static boolean deleteFileIfExists(File file) {
		// A null or missing file returns false without deleting anything; otherwise the result of
		// delete is returned.
		if (file != null && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 递归删除指定目录和文件
	 * 
	 * @param target
	 */
	public static void deleteRecursively(File target) {
		// Children go first because File.delete fails on a non-empty directory; if listFiles
		// returns null, only the directory itself is tried.
		if (target.isDirectory()) {
			File[] subFiles = target.listFiles();
			if (subFiles != null) {
				for (File subFile : subFiles) {
					deleteRecursively(subFile);
				}
			}
		}
		target.delete();
	}
	
}
