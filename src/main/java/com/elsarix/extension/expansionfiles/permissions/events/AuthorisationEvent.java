/*
 * Wraps a permission status in the JSON sent with authorisation:changed; for example, denied gives
 * {"status":"denied"}.
 */
package com.elsarix.extension.expansionfiles.permissions.events;

import com.elsarix.extension.expansionfiles.utils.Errors;

import org.json.JSONObject;

public class AuthorisationEvent
{

	public static String formatForEvent( String status )
	{
		// Returned unchanged if building the JSON fails.
		String event = "{}";

		try
		{
			JSONObject jsonObj = new JSONObject();

			jsonObj.put( "status", status );
			event = jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return event;
	}

}
