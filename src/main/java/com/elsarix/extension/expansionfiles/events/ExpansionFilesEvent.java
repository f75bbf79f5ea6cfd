/*
 * Holds the event-name strings for expansion-file notifications and builds the JSON payload for a
 * state change: a small object with the integer state and an empty description.
 */
package com.elsarix.extension.expansionfiles.events;

import com.elsarix.extension.expansionfiles.utils.Errors;

import org.json.JSONObject;

public class ExpansionFilesEvent
{
	public static final String CONNECTED	    = "expansionfiles:connected";
	public static final String STATE_CHANGED	= "expansionfiles:statechanged";
	public static final String COMPLETE		    = "expansionfiles:complete";


	public static String formatStateForEvent( int state )
	{
		// This fallback payload is returned unchanged if building the JSON throws.
		String event = "{}";

		try
		{
			JSONObject jsonObj = new JSONObject();

			jsonObj.put( "state", state );
			jsonObj.put( "description", "" );
			event = jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return event;
	}

}
