/*
 * Describes one expected expansion file and builds its name and path through the downloader
 * library's Helpers, which is how the tests place files where the extension looks. Equality
 * compares type, version and size together, so two main.3 entries with different sizes count as
 * different files.
 */
package com.elsarix.extension.expansionfiles.model;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

/**
 * One expected expansion file: main or patch, the version it was uploaded with, and its size.
 */
public class ExpansionFile
{
	public boolean main;
	public int fileVersion;
	public long fileSize;

	public ExpansionFile( boolean main, int fileVersion, long fileSize )
	{
		this.main = main;
		this.fileVersion = fileVersion;
		this.fileSize = fileSize;
	}

	/**
	 * Reads the type and version from a name such as main.3.com.example.obb, and the size from
	 * the file itself.
	 */
	public static ExpansionFile fromPath( String path )
	{
		File file = new File( path );
		String[] parts = file.getName().split( "\\." );
		// Splitting main.3.com.example.obb on dots gives parts[0] main and parts[1] 3. Any first
		// part other than main counts as a patch, and a file that does not exist gets a length of
		// 0.
		return new ExpansionFile( parts[0].equals( "main" ), Integer.parseInt( parts[1] ), file.length() );
	}

	public static String getPathForExpansionFiles( Context context )
	{
		return Helpers.getSaveFilePath( context );
	}

	/**
	 * @return the file's name, without its folder
	 */
	public static String getFilenameForExpansionFile( Context context, ExpansionFile f )
	{
		return Helpers.getExpansionAPKFileName( context, f.main, f.fileVersion );
	}

	/**
	 * @return the file's full path
	 */
	public static String getRawpathForExpansionFile( Context context, ExpansionFile f )
	{
		// For main.3 the name is main.3.<package>.obb, placed under the folder that
		// getPathForExpansionFiles gives; the tests expect that folder to be Android/obb/<package>
		// under external storage.
		return Helpers.generateSaveFileName( context, getFilenameForExpansionFile( context, f ) );
	}

	@Override
	public boolean equals( Object o )
	{
		if (!(o instanceof ExpansionFile))
		{
			return false;
		}
		ExpansionFile f = (ExpansionFile) o;
		return main == f.main && fileVersion == f.fileVersion && fileSize == f.fileSize;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three fields that equals compares, so files that are equal also share a
		// hash in sets and maps.
		return java.util.Objects.hash( main, fileVersion, fileSize );
	}
}
