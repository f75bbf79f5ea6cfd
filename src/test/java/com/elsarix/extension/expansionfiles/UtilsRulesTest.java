/*
 * Tests the edge cases of unzip and OBB mounting, and what functions return when the context is
 * disabled or an argument is incomplete. Where unzip is refused outright it returns false and
 * sends no event.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * Unzip and OBB rules.
 */
public class UtilsRulesTest extends HostTest
{
	@Test
	public void unzipNeedsSourceAndDestination() throws Exception
	{
		File dest = tmp.newFolder( "dest" );
		// The source zip does not exist.
		assertEquals( "false", unzip( new File( tmp.getRoot(), "none.zip" ), dest, false ) );
		// The destination folder does not exist.
		assertEquals( "false", unzip( zip( "a.txt", "a" ), new File( tmp.getRoot(), "none" ), false ) );
		// Neither refusal sends any event.
		assertTrue( host.events.isEmpty() );
	}

	@Test
	public void unzipRefusesEntriesOutsideTheDestination() throws Exception
	{
		File dest = tmp.newFolder( "dest" );
		// The call still returns true, but the entry whose name climbs out of dest is not written
		// there, and one error event is sent.
		assertEquals( "true", unzip( zip( "../evil.txt", "evil" ), dest, false ) );
		assertFalse( new File( tmp.getRoot(), "evil.txt" ).exists() );
		assertEquals( 1, host.events.size() );
		assertTrue( host.events.get( 0 ).startsWith( "ziputils:unzip:error " ) );
	}

	@Test
	public void unzipKeepsAFileOfTheSameSizeUnlessOverwrite() throws Exception
	{
		File dest = tmp.newFolder( "dest" );
		File a = new File( dest, "a.txt" );
		// old! and new! are both four bytes long, so the sizes match.
		Files.write( a.toPath(), "old!".getBytes() );
		File zip = zip( "a.txt", "new!" );
		unzip( zip, dest, false );
		// Without overwrite, a file of the same size is kept.
		assertEquals( "old!", new String( Files.readAllBytes( a.toPath() ) ) );
		unzip( zip, dest, true );
		// With overwrite, the file is replaced.
		assertEquals( "new!", new String( Files.readAllBytes( a.toPath() ) ) );
	}

	@Test
	public void obbMountRules() throws Exception
	{
		// Mounting fails while main.3 is not on disk.
		assertEquals( "false", call( "obbUtils_mount", "[" + MAIN_3_ARG + ", null]" ) );
		placeMain3( 1024 );
		// Unmounting a file that was never mounted fails.
		assertEquals( "false", call( "obbUtils_unmount", "[" + MAIN_3_ARG + ", false]" ) );
		assertEquals( "true", call( "obbUtils_mount", "[" + MAIN_3_ARG + ", null]" ) );
		// Mounting a file that is already mounted fails.
		assertEquals( "false", call( "obbUtils_mount", "[" + MAIN_3_ARG + ", null]" ) );
	}

	@Test
	public void disabledContextGivesDefaultsAndAMissingArgumentNull() throws Exception
	{
		host.context.enabled = false;
		// While the context is disabled, a Boolean function returns false.
		assertEquals( "false", call( "addExpansionFile", MAIN_3 ) );
		// A string function returns an empty string while the context is disabled.
		assertEquals( "", call( "getPathForExpansionFiles", "[]" ) );
		host.context.enabled = true;
		// main.3 was not added while the context was disabled, so removing it fails.
		assertEquals( "false", call( "removeExpansionFile", MAIN_3 ) );
		// Without fileVersion and fileSize the function fails and returns null, which call turns
		// into "null".
		assertEquals( "null", call( "addExpansionFile", "[{\"type\":\"main\"}]" ) );
	}
}
