/*
 * Base class for the extension's tests: each test gets a new AirHost whose external storage is a
 * new temporary folder, so files and events do not carry over between tests. The helpers call
 * functions by name with JSON arguments, place files where the extension looks for them, and build
 * zips to unzip.
 */
package com.elsarix.extension.expansionfiles;

import com.elsarix.extension.expansionfiles.model.ExpansionFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.AirHost;

/**
 * Each test runs the extension as AIR does, through the example host, with its own storage.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class HostTest
{
	/**
	 * The single argument that add and remove take, which is main, version 3, 1024 bytes;
	 * MAIN_3_ARG cuts the outer brackets, turning [{...}] into {...}.
	 */
	protected static final String MAIN_3 = "[{\"type\":\"main\",\"fileVersion\":3,\"fileSize\":1024}]";
	/** main.3 as one argument among others */
	protected static final String MAIN_3_ARG = MAIN_3.substring( 1, MAIN_3.length() - 1 );

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected AirHost host;

	@Before
	public void startHost()
	{
		host = new AirHost( tmp.getRoot() );
	}

	protected String call( String name, String args ) throws Exception
	{
		// String.valueOf turns a null result into "null", which some tests compare against.
		return String.valueOf( host.call( name, args ) );
	}

	/** Declares main.3 and starts its download, which connects; the events so far are dropped. */
	protected void downloadMain3() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		call( "download", "[]" );
		host.events.clear();
	}

	/** Puts main.3 in the expansion files' folder, with this size. */
	protected File placeMain3( int size ) throws Exception
	{
		// The path comes from the extension's own path builder, so the file lands exactly where
		// delivery is checked; the size given to ExpansionFile plays no part in the path.
		File f = new File( ExpansionFile.getRawpathForExpansionFile( host.activity, new ExpansionFile( true, 3, size ) ) );
		// The obb folder does not exist yet in a new storage folder.
		f.getParentFile().mkdirs();
		// The content is all zeros; only its length changes between tests.
		Files.write( f.toPath(), new byte[size] );
		return f;
	}

	/** A zip of one entry with this content. */
	protected File zip( String entry, String content ) throws Exception
	{
		// The zip always has the same name, so a second call in one test overwrites the first zip.
		File zip = new File( tmp.getRoot(), "z.zip" );
		// Closing the stream at the end of the block finishes the archive before anything reads
		// it.
		try (ZipOutputStream out = new ZipOutputStream( new FileOutputStream( zip ) ))
		{
			out.putNextEntry( new ZipEntry( entry ) );
			out.write( content.getBytes() );
		}
		return zip;
	}

	protected String unzip( File zip, File dest, boolean overwrite ) throws Exception
	{
		return call( "zipUtils_unzip", "[\"" + zip + "\", \"" + dest + "\", " + overwrite + "]" );
	}

	protected static Object field( Class<?> declaring, Object o, String name ) throws Exception
	{
		Field f = declaring.getDeclaredField( name );
		// Lets the tests read private fields, such as the controller's client stub or the
		// service's flags.
		f.setAccessible( true );
		return f.get( o );
	}
}
