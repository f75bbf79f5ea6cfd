/*
 * Runs ActivityCompat's permission checks against the host's activity and starts
 * AuthorisationActivity with the permissions to ask for. The checks return at once. A true result
 * from requestPermissions means only that the activity started; whether the user agreed arrives
 * later as an event.
 */
package com.elsarix.extension.expansionfiles.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

/**
 * Checks and requests runtime permissions for the host's activity. A request is answered by
 * AuthorisationActivity, which sends the outcome as an event.
 */
public class Authorisation
{
	private IExtensionContext _extContext;

	public Authorisation( IExtensionContext extContext )
	{
		_extContext = extContext;
	}

	/**
	 * @return true only if every permission is granted
	 */
	public boolean hasPermissions( String[] permissions )
	{
		// An empty array returns true, because no permission fails the check.
		for (String p : permissions)
		{
			if (ActivityCompat.checkSelfPermission( _extContext.getActivity(), p ) != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if a rationale should be shown for any of the permissions
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		// Stops at the first permission that needs a rationale; an empty array gives false.
		for (String p : permissions)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale( _extContext.getActivity(), p ))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if the activity that asks for the permissions was started
	 */
	public boolean requestPermissions( String[] permissions )
	{
		try
		{
			// The activity is started from the host's activity and receives the permissions as a
			// string array extra.
			Intent intent = new Intent( _extContext.getActivity(), AuthorisationActivity.class );
			intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
			_extContext.getActivity().startActivity( intent );
			return true;
		}
		catch (Exception e)
		{
			// A failure to start, such as the activity not being declared in the manifest, is
			// logged and reported as false.
			Errors.handleException( e );
		}
		return false;
	}
}
