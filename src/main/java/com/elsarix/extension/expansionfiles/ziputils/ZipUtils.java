/*
 * Starts an extraction of a zip archive on a background task, but only when both the archive and
 * the destination already exist. The held extension context is passed to that task so that it can
 * report the result.
 */
package com.elsarix.extension.expansionfiles.ziputils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.elsarix.extension.expansionfiles.ziputils.tasks.UnzipTask;

import java.io.File;

public class ZipUtils
{
	public static final String TAG = ZipUtils.class.getSimpleName();

	public ZipUtils( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}

	public void dispose()
	{

	}


	/**
	 * Returns true once extraction has been started, not finished, and the outcome arrives later
	 * as a dispatched event. If either path is missing, it returns false and dispatches nothing.
	 */
	public boolean unzip( String sourcePath, String destinationPath, boolean overwrite )
	{
		Logger.d( TAG, "unzip( %s, %s, %b )", sourcePath, destinationPath, overwrite );

		File source = new File( sourcePath );
		File destination = new File( destinationPath );

		if (source.exists() && destination.exists())
		{
			new UnzipTask( sourcePath, destinationPath, overwrite, _extContext ).execute();
			return true;
		}

		return false;
	}


	private IExtensionContext _extContext;

}
