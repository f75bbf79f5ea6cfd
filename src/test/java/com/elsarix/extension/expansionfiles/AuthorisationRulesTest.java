package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The permission's status, and the answer AuthorisationActivity sends.
 */
public class AuthorisationRulesTest extends HostTest
{
	private void explain()
	{
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() )
				.setShouldShowRequestPermissionRationale( Manifest.permission.WRITE_EXTERNAL_STORAGE, true );
	}

	@Test
	public void status() throws Exception
	{
		explain();
		assertEquals( "should_explain", call( "authorisationStatus", "[]" ) );
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE );
		assertEquals( "authorised", call( "authorisationStatus", "[]" ) );
	}

	@Test
	public void refusedRequests() throws Exception
	{
		host.grant = false;
		call( "requestAuthorisation", "[]" );
		explain();
		call( "requestAuthorisation", "[]" );
		assertEquals( Arrays.asList(
				"authorisation:changed {\"status\":\"denied\"}",
				"authorisation:changed {\"status\":\"should_explain\"}" ), host.events );
		assertEquals( "false", call( "hasAuthorisation", "[]" ) );
	}
}
