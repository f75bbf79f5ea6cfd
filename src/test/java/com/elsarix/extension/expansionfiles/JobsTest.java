/*
 * Calls each extension function once, as an AIR app would, and checks its result and the events it
 * sends, through the host set up by HostTest. Results come back as strings, so booleans compare as
 * "true" and "false". The download tests depend on the host starting the downloader service and
 * answering its bind during settle, which runs after every call.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.storage.OnObbStateChangeListener;

import com.elsarix.extension.expansionfiles.model.Settings;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.google.android.vending.expansion.downloader.IDownloaderService;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import air.com.fs.magicquest.GetVersionCode;

/**
 * One test a job, as an AIR app calls it.
 */
public class JobsTest extends HostTest
{
	/**
	 * The state event the download tests expect after the service has connected.
	 */
	private static final String STATE_15 = "expansionfiles:statechanged {\"state\":15,\"description\":\"\"}";

	@Test
	public void reportsSupportVersionAndImplementation() throws Exception
	{
		assertEquals( "true", call( "isSupported", "[]" ) );
		// The VERSION and IMPLEMENTATION constants, returned because the host's context is
		// enabled.
		assertEquals( "2.0", call( "version", "[]" ) );
		assertEquals( "Android", call( "implementation", "[]" ) );
	}

	@Test
	public void checksPermission() throws Exception
	{
		assertEquals( "false", call( "hasAuthorisation", "[]" ) );
		// With no grant and no rationale flag, the status is not_determined.
		assertEquals( "not_determined", call( "authorisationStatus", "[]" ) );
	}

	@Test
	public void asksForPermission() throws Exception
	{
		// The host grants by default, so the request is answered during this call's settle and
		// exactly one authorised event follows.
		assertEquals( "true", call( "requestAuthorisation", "[]" ) );
		assertEquals( Arrays.asList( "authorisation:changed {\"status\":\"authorised\"}" ), host.events );
		assertEquals( "true", call( "hasAuthorisation", "[]" ) );
	}

	@Test
	public void setsKeyAndSaltForTheDownloader() throws Exception
	{
		// The salt values fit in a byte, so they pass through the byte cast unchanged.
		call( "setup", "[\"KEY\", [1, -2, 127]]" );
		assertEquals( "KEY", Settings.BASE64_PUBLIC_KEY );
		// Read back through the service, which shows that setup and the downloader share Settings.
		assertArrayEquals( new byte[]{ 1, -2, 127 }, new ExpansionFilesDownloaderService().getSALT() );
	}

	@Test
	public void declaresFiles() throws Exception
	{
		assertEquals( "true", call( "addExpansionFile", MAIN_3 ) );
		// Removing the file that was just added succeeds.
		assertEquals( "true", call( "removeExpansionFile", MAIN_3 ) );
	}

	@Test
	public void checksDelivery() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		// A file of the declared 1024 bytes counts as delivered.
		placeMain3( 1024 );
		assertEquals( "true", call( "expansionFilesDelivered", "[]" ) );
	}

	@Test
	public void locatesFiles() throws Exception
	{
		String pkg = host.activity.getPackageName();
		// The obb folder lies under the temporary storage root, and the file name is type,
		// version, package and obb joined by dots.
		assertEquals( new File( tmp.getRoot(), "Android/obb/" + pkg ).getPath(), call( "getPathForExpansionFiles", "[]" ) );
		assertEquals( "main.3." + pkg + ".obb", call( "getFilenameForExpansionFile", MAIN_3 ) );
	}

	@Test
	public void sendsDownloadFlagsOnceConnected() throws Exception
	{
		// Flags set before download are kept and reach the service once it connects.
		call( "setDownloadFlags", "[{\"downloadOverCellular\":true}]" );
		call( "addExpansionFile", MAIN_3 );
		call( "download", "[]" );
		// The downloader is the only service the host has started.
		Object service = host.services.values().iterator().next();
		// downloadOverCellular set to true becomes the library's FLAGS_DOWNLOAD_OVER_CELLULAR
		// value.
		assertEquals( IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR, field( DownloaderService.class, service, "_flags" ) );
		call( "setDownloadFlags", "[{\"downloadOverCellular\":false}]" );
		// Changing the flags after connecting updates the running service, here back to 0.
		assertEquals( 0, field( DownloaderService.class, service, "_flags" ) );
	}

	@Test
	public void downloadsAndIsRefusedTheLicence() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		assertEquals( "true", call( "download", "[]" ) );
		// The connected event comes first, then the state event, both during the call's settle.
		assertEquals( Arrays.asList( "expansionfiles:connected {}", STATE_15 ), host.events );
	}

	@Test
	public void pausesResumesAndStops() throws Exception
	{
		downloadMain3();
		assertEquals( "true", call( "pause", "[]" ) );
		assertEquals( "true", call( "resume", "[]" ) );
		assertEquals( "true", call( "stop", "[]" ) );
		// Three calls give four state events, in this order.
		assertEquals( Arrays.asList(
				"expansionfiles:statechanged {\"state\":7,\"description\":\"\"}",
				"expansionfiles:statechanged {\"state\":2,\"description\":\"\"}",
				STATE_15,
				"expansionfiles:statechanged {\"state\":18,\"description\":\"\"}" ), host.events );
	}

	@Test
	public void unzips() throws Exception
	{
		File dest = tmp.newFolder( "dest" );
		// The entry's folder, dir, is created under dest.
		assertEquals( "true", unzip( zip( "dir/a.txt", "hello" ), dest, false ) );
		assertEquals( "hello", new String( Files.readAllBytes( new File( dest, "dir/a.txt" ).toPath() ) ) );
		// Exactly one event is sent, and it is the completion event.
		assertEquals( 1, host.events.size() );
		assertTrue( host.events.get( 0 ).startsWith( "ziputils:unzip:complete " ) );
	}

	@Test
	public void mountsAndQueriesAnObb() throws Exception
	{
		placeMain3( 1024 );
		// The arguments are the file object and null; the file must already be on disk for the
		// mount to succeed.
		assertEquals( "true", call( "obbUtils_mount", "[" + MAIN_3_ARG + ", null]" ) );
		assertEquals( Arrays.asList( "obb:state:changed {\"type\":\"main\",\"fileVersion\":3,\"state\":"
				+ OnObbStateChangeListener.MOUNTED + "}" ), host.events );
		assertEquals( "true", call( "obbUtils_isMounted", MAIN_3 ) );
		// Only the ending of the mounted path is checked.
		assertTrue( call( "obbUtils_getMountedPath", MAIN_3 ).endsWith( ".obb" ) );
		// Unmounting with false succeeds, and afterwards the file no longer counts as mounted.
		assertEquals( "true", call( "obbUtils_unmount", "[" + MAIN_3_ARG + ", false]" ) );
		assertEquals( "false", call( "obbUtils_isMounted", MAIN_3 ) );
	}

	@Test
	public void disposesAndRebuildsHelpers() throws Exception
	{
		// createContext stored the host's context in the extension's static field.
		assertSame( host.context, ExpansionFilesExtension.context );
		Object controller = host.context.controller();
		// controller() returns the same instance until dispose.
		assertSame( controller, host.context.controller() );
		host.context.dispose();
		// After dispose, controller() builds a new instance.
		assertNotSame( controller, host.context.controller() );
		host.extension.dispose();
		// Disposing the extension clears the static field.
		assertNull( ExpansionFilesExtension.context );
	}

	@Test
	public void printsTheVersionCode()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what main prints.
		System.setOut( new PrintStream( printed ) );
		try
		{
			GetVersionCode.main( new String[0] );
		}
		finally
		{
			// Restores the real output stream even if main throws.
			System.setOut( out );
		}
		// trim removes surrounding whitespace, such as a line ending.
		assertEquals( "1.4.1", printed.toString().trim() );
	}
}
