/*
 * Checks how the permission status moves between should_explain, authorised and denied, and which
 * events refused requests send. It uses Robolectric to set the rationale flag and grants, and sets
 * the host to refuse requests.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.elsarix.extension.expansionfiles.permissions.AuthorisationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The permission's status, and the answer AuthorisationActivity sends.
 */
public class AuthorisationRulesTest extends HostTest
{
	private void explain()
	{
		// Makes WRITE_EXTERNAL_STORAGE report that a rationale should be shown, which the
		// extension turns into the should_explain status.
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() )
				.setShouldShowRequestPermissionRationale( Manifest.permission.WRITE_EXTERNAL_STORAGE, true );
	}

	@Test
	public void status() throws Exception
	{
		explain();
		assertEquals( "should_explain", call( "authorisationStatus", "[]" ) );
		// A granted permission outweighs the rationale flag, so the status becomes authorised.
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE );
		assertEquals( "authorised", call( "authorisationStatus", "[]" ) );
	}

	@Test
	public void refusedRequests() throws Exception
	{
		host.grant = false;
		// The host refuses this request, and no rationale flag is set yet, so the first event is
		// denied.
		call( "requestAuthorisation", "[]" );
		explain();
		// The rationale flag is now set, so this refusal reports should_explain.
		call( "requestAuthorisation", "[]" );
		// An interrupted request answers with empty arrays
		Intent intent = new Intent().putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE } );
		// The activity is built directly rather than through the host, so the only answer it gets
		// is the empty one given here.
		Robolectric.buildActivity( AuthorisationActivity.class, intent ).setup().get().onRequestPermissionsResult( 11, new String[0], new int[0] );
		host.settle();
		// One event for each answer, in the order the answers came.
		assertEquals( Arrays.asList(
				"authorisation:changed {\"status\":\"denied\"}",
				"authorisation:changed {\"status\":\"should_explain\"}",
				"authorisation:changed {\"status\":\"denied\"}" ), host.events );
		// Nothing was ever granted, so the permission is still missing.
		assertEquals( "false", call( "hasAuthorisation", "[]" ) );
	}
}
