/*
 * Builds the JSON sent with an OBB state event: main.3 with state s gives
 * {"type":"main","fileVersion":3,"state":s}.
 */
package com.elsarix.extension.expansionfiles.obbutils.events;

import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

import org.json.JSONObject;

public class OBBUtilsEvent
{

	public static String formatStateForEvent( ExpansionFile file, int state )
	{
		// Returned unchanged if building the JSON fails.
		String event = "{}";

		try
		{
			JSONObject jsonObj = new JSONObject();

			// The size is left out, so a main file and a patch file of one version differ only by
			// type.
			jsonObj.put( "type", file.main ? "main" : "patch" );
			jsonObj.put( "fileVersion", file.fileVersion );
			jsonObj.put( "state", state );
			event = jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return event;
	}

}
