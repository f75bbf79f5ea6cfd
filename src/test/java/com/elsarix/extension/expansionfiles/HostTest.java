package com.elsarix.extension.expansionfiles;

import com.elsarix.extension.expansionfiles.model.ExpansionFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import host.AirHost;

/**
 * Each test runs the extension as AIR does, through the example host, with its own storage.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class HostTest
{
	protected static final String MAIN_3 = "[{\"type\":\"main\",\"fileVersion\":3,\"fileSize\":1024}]";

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
		File f = new File( ExpansionFile.getRawpathForExpansionFile( host.activity, new ExpansionFile( true, 3, size ) ) );
		f.getParentFile().mkdirs();
		Files.write( f.toPath(), new byte[size] );
		return f;
	}

	protected static Object field( Class<?> declaring, Object o, String name ) throws Exception
	{
		Field f = declaring.getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}
}
