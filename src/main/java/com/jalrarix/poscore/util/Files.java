/*
 * Whole-file read and write helpers over java.io streams that report failure with null or false
 * instead of throwing; the String overloads delegate to the File versions.
 */
package com.jalrarix.poscore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Files
{
	/** 读整个文件; 文件不存在或读失败时返回null */
	public static byte[] readFile(File file)
	{
		if (!file.isFile()) return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from the length at open time; if the stream ends early, the
				// loop stops and the remaining bytes stay zero.
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0) break;
					off += n;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readFile(String fileName)
	{
		return readFile(new File(fileName));
	}

	/** 写整个文件, 需要时建立目录; 成功返回true */
	public static boolean writeFile(File file, byte[] data)
	{
		File dir = file.getAbsoluteFile().getParentFile();
		// The mkdirs result is ignored; if the directory cannot be made, opening the stream fails
		// and false is returned.
		if (dir != null) dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean writeFile(String fileName, byte[] data)
	{
		return writeFile(new File(fileName), data);
	}

	private Files()
	{}
}
