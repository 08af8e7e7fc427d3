/*
 * Static helpers that read a stream into text and that check, delete and empty files and
 * directories. The delete helpers build on the existence checks, and clearing a directory recurses
 * through deleteDirectory, which clears each subdirectory before removing it.
 */
package com.tencent.movieticket.utils.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	/**
	 * 以字符流的形式从输入流中读取内容
	 */
	public static String readStreamAsString(InputStream fin) {
		// Returns null for a null stream or when reading fails; line separators are dropped, so
		// the lines "a" and "b" come back as "ab".
		String result = null;
		if (fin != null) {
			BufferedReader reader = null;
			String line = null;
			String text = "";
			try {
				reader = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					text = text + line;
				}
			} catch (IOException e) {
				e.printStackTrace();
				text = null;
			} finally {
				// Once the reader was created, both it and fin are closed here, so the caller must
				// not use fin afterwards.
				if (null != reader) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (null != fin) {
						try {
							fin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			result = text;
		}
		return result;
	}

	public static boolean fileExists(File path) {
		if (path == null) {
			return false;
		} else {
			return path.exists();
		}
	}

	public static boolean isFileNotEmpty(String filePath) {
		if (filePath != null) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					return false;
				} else if (getAvailableBytes(file) <= 0) {
					return false;
				}
			} catch (Exception e) {
				return true;
			}
			return true;
		}
		return false;
	}

	public static boolean isExistingFile(File f) {
		return (f != null) && fileExists(f) && f.isFile();
	}

	public static boolean isExistingDirectory(File d) {
		return fileExists(d) && d.isDirectory();
	}

	public static boolean deleteFile(File f) {
		if (!isExistingFile(f)) {
			return false;
		}
		return f.delete();
	}

	public static boolean deleteDirectory(File d) {
		if (!clearDirectory(d)) {
			return false;
		}
		return d.delete();
	}

	public static boolean clearDirectory(File d) {
		if (!isExistingDirectory(d)) {
			return false;
		}
		if (!isExistingDirectory(d)) {
			return false;
		}
		// Deletes children one at a time and stops at the first failure, which can leave the
		// directory partly cleared.
		File[] files = d.listFiles();
		if (files == null) {
			return true;
		}
		for (int i = 0; i < files.length; i++) {
			if (isExistingFile(files[i])) {
				if (!deleteFile(files[i])) {
					return false;
				}
			} else if (isExistingDirectory(files[i])) {
				if (!deleteDirectory(files[i])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Uses the stream's available() count as the size, opening and closing the file on each call.
	 */
	private static long getAvailableBytes(File file) throws Exception {
		long res = 0;
		if (file.exists()) {
			FileInputStream ins = new FileInputStream(file);
			try {
				res = ins.available();
			} finally {
				ins.close();
			}
		} else {
			file.createNewFile();
		}
		return res;
	}
}
