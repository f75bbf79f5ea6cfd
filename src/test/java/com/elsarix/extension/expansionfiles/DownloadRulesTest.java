/*
 * Tests the rules for the declared files list, the size check that decides delivery, and how
 * download and the service's messages become events. Each test starts with an empty list and empty
 * storage, because HostTest builds a new host and temporary folder for every test.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elsarix.extension.expansionfiles.controller.ExpansionFilesController;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The files list, the delivery check and the download's events.
 */
public class DownloadRulesTest extends HostTest
{
	@Test
	public void filesListRules() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		// Adding main.3 a second time is refused.
		assertEquals( "false", call( "addExpansionFile", MAIN_3 ) );
		// A patch file of the same version and size was never added, so removing it fails.
		assertEquals( "false", call( "removeExpansionFile", "[{\"type\":\"patch\",\"fileVersion\":3,\"fileSize\":1024}]" ) );
		// main.3 is declared, but no file is on disk.
		assertEquals( "false", call( "expansionFilesDelivered", "[]" ) );
		assertEquals( "true", call( "removeAllExpansionFiles", "[]" ) );
		// With no files declared, delivery is true.
		assertEquals( "true", call( "expansionFilesDelivered", "[]" ) );
	}

	@Test
	public void aFileOfTheWrongSizeIsNotDeliveredAndDownloadDeletesIt() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		// The file holds 10 bytes against the declared 1024, so it exists but does not count as
		// delivered.
		File f = placeMain3( 10 );
		assertEquals( "false", call( "expansionFilesDelivered", "[]" ) );
		assertTrue( f.exists() );
		assertEquals( "true", call( "download", "[]" ) );
		// download reports true, and the wrong-sized file no longer exists.
		assertFalse( f.exists() );
	}

	@Test
	public void downloadStartsNothingWhenEveryFileIsDelivered() throws Exception
	{
		call( "addExpansionFile", MAIN_3 );
		placeMain3( 1024 );
		// With every file already present, download returns false, starts no service and sends no
		// event.
		assertEquals( "false", call( "download", "[]" ) );
		assertTrue( host.services.isEmpty() );
		assertTrue( host.events.isEmpty() );
	}

	@Test
	public void disposeUnbindsTheDownloaderService() throws Exception
	{
		downloadMain3();
		host.context.dispose();
		// The one connection that download bound is released.
		assertEquals( 1, shadowOf( RuntimeEnvironment.getApplication() ).getUnboundServiceConnections().size() );
	}

	@Test
	public void pauseResumeAndStopNeedTheService() throws Exception
	{
		// Before download has connected to a service, each of these controls returns false.
		assertEquals( "false", call( "pause", "[]" ) );
		assertEquals( "false", call( "resume", "[]" ) );
		assertEquals( "false", call( "stop", "[]" ) );
	}

	@Test
	public void progressAndCompletionFromTheServiceBecomeEvents() throws Exception
	{
		downloadMain3();
		// Reads the controller's private client stub so the test can send it messages as the
		// service would.
		IStub stub = (IStub) field( ExpansionFilesController.class, host.context.controller(), "_downloaderClientStub" );
		// The proxy sends each call as a message to the stub's messenger; the messages are handled
		// only when settle runs the main looper.
		IDownloaderClient service = DownloaderClientMarshaller.CreateProxy( stub.getMessenger() );
		service.onDownloadProgress( new DownloadProgressInfo( 1024, 512, 2000, 1.5f ) );
		service.onDownloadStateChanged( IDownloaderClient.STATE_COMPLETED );
		// Sent twice, yet the expected list below holds only one statechanged event and one
		// complete event.
		service.onDownloadStateChanged( IDownloaderClient.STATE_COMPLETED );
		host.settle();
		assertEquals( Arrays.asList(
				"expansionfiles:progress {\"overallTotal\":1024,\"overallProgress\":512,\"timeRemaining\":2000,\"currentSpeed\":1.5}",
				"expansionfiles:statechanged {\"state\":5,\"description\":\"\"}",
				"expansionfiles:complete {\"state\":5,\"description\":\"\"}" ), host.events );
	}
}
