/*
 * Extracts every entry of a zip archive into an existing directory on a background thread, then
 * reports the result to the extension context as a complete or error event. doInBackground passes
 * each entry to unzipEntry, which checks the target path, creates directories and copies the
 * bytes. Any exception stops the remaining entries and yields false, which onPostExecute turns
 * into the error event.
 */
package com.elsarix.extension.expansionfiles.ziputils.tasks;

import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.elsarix.extension.expansionfiles.ziputils.events.ZipUtilsEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipTask extends AsyncTask<Void, Void, Boolean>
{

	public static final String TAG = UnzipTask.class.getSimpleName();

	public	UnzipTask( String sourcePath, String destinationPath, boolean overwrite, IExtensionContext extensionContext )
	{
		Logger.d( TAG, "UnzipTask( %s, %s, %b )", sourcePath, destinationPath, overwrite );
		_sourcePath = sourcePath;
		_destinationPath = destinationPath;
		_overwrite = overwrite;
		_extContext = extensionContext;
	}


	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground( Void... params )
	{
		Logger.d( TAG, "doInBackground()" );

		File source = new File( _sourcePath );
		File destination = new File( _destinationPath );

		// Existence is checked again when the task runs; if either path is missing, the result is
		// false and the error event follows.
		if ( source.exists() && destination.exists() )
		{
			try
			{
				ZipFile zipfile = new ZipFile( _sourcePath );
				try
				{
					for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();)
					{
						ZipEntry entry = e.nextElement();
						this.unzipEntry( zipfile, entry, destination.getPath(), _overwrite );
					}
				}
				finally
				{
					// The archive is closed even when an entry fails, and the exception then still
					// reaches the outer catch.
					zipfile.close();
				}
				return true;
			}
			catch (Exception e)
			{
				Errors.handleException( e );
				return false;
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute( Boolean result )
	{
		if (result)
		{
			_extContext.dispatchEvent( ZipUtilsEvent.UNZIP_COMPLETE, ZipUtilsEvent.formatForEvent( _sourcePath, _destinationPath, "" ) );
		}
		else
		{
			_extContext.dispatchEvent( ZipUtilsEvent.UNZIP_ERROR, ZipUtilsEvent.formatForEvent( _sourcePath, _destinationPath, "An error occurred" ) );
		}
	}


	private void unzipEntry( ZipFile zipfile, ZipEntry entry, String outputDir, boolean overwrite ) throws IOException
	{
		Logger.d( TAG, "unzipEntry( %s, %s, %s, %b )", zipfile.getName(), entry.getName(), outputDir, overwrite );

		if (entry.isDirectory())
		{
			File dir = new File( outputDir, entry.getName() );
			checkInsideOutputDir( dir, outputDir );
			createDir( dir );
			return;
		}

		File outputFile = new File( outputDir, entry.getName() );
		checkInsideOutputDir( outputFile, outputDir );
		if (!outputFile.getParentFile().exists())
		{
			createDir( outputFile.getParentFile() );
		}

		// An existing file whose length equals the entry's uncompressed size is kept unless
		// overwrite is set. For example, a 500-byte file for a 500-byte entry is skipped, while a
		// 300-byte file is rewritten. When getSize is unknown it returns -1, so such entries are
		// rewritten.
		if (!outputFile.exists() || outputFile.length() != entry.getSize() || overwrite)
		{
			// Closing the output flushes it; both streams close even when opening or writing fails.
			try (BufferedInputStream inputStream = new BufferedInputStream( zipfile.getInputStream( entry ) );
				 BufferedOutputStream outputStream = new BufferedOutputStream( new FileOutputStream( outputFile ) ))
			{
				byte[] buf = new byte[128 * 1024];
				int size = 0;

				// read returns -1 only at end of stream; a count of 0 writes nothing and the loop
				// continues.
				while ((size = inputStream.read( buf )) > -1)
				{
					outputStream.write( buf, 0, size );
				}

			}
		}
	}

	// Rejects entries whose names (e.g. containing "..") would resolve outside the output directory
	private void checkInsideOutputDir( File file, String outputDir ) throws IOException
	{
		String dirPath = new File( outputDir ).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as out2 from passing for out. The output
		// directory itself is accepted.
		if (!filePath.equals( dirPath ) && !filePath.startsWith( dirPath + File.separator ))
		{
			throw new IOException( "Entry is outside of the target dir: " + file );
		}
	}

	private void createDir( File dir )
	{
		Logger.d( TAG, "createDir( %s )", dir.getName() );

		// A directory that already exists is accepted. A failed mkdirs throws, and doInBackground
		// catches that like any other exception, so the error event is dispatched.
		if (!dir.exists() && !dir.mkdirs())
		{
			throw new RuntimeException( "Can not create dir " + dir );
		}
	}


	private String	_sourcePath;
	private String	_destinationPath;
	private boolean	_overwrite;

	private IExtensionContext	_extContext;
}
