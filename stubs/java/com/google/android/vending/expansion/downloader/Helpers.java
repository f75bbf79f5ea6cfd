// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and places of expansion files: external storage/Android/obb/<package>/
 * (main|patch).<version>.<package>.obb
 */
public class Helpers
{
	public static String getSaveFilePath( Context c )
	{
		return Environment.getExternalStorageDirectory().toString() + File.separator + "Android"
				+ File.separator + "obb" + File.separator + c.getPackageName();
	}

	public static String getExpansionAPKFileName( Context c, boolean mainFile, int versionCode )
	{
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName( Context c, String fileName )
	{
		return getSaveFilePath( c ) + File.separator + fileName;
	}

	/**
	 * @return true if the file exists with this size; a file of another size is deleted when
	 *         deleteFileOnMismatch is set
	 */
	public static boolean doesFileExist( Context c, String fileName, long fileSize, boolean deleteFileOnMismatch )
	{
		File file = new File( generateSaveFileName( c, fileName ) );
		if (file.exists())
		{
			if (file.length() == fileSize)
			{
				return true;
			}
			if (deleteFileOnMismatch)
			{
				file.delete();
			}
		}
		return false;
	}
}
