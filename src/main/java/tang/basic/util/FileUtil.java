package tang.basic.util;

import java.io.File;

/** Sizes of files on storage. */
public class FileUtil {

	/** Bytes of every file under the folder. */
	public static long getFolderSize(File folder) {
		long size = 0;
		// listFiles gives null for an unreadable folder or a plain file, and these count as zero.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}
}
