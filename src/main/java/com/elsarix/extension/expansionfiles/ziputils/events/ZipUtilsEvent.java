/*
 * Names the two events that report unzip results and builds their JSON payload, which holds the
 * source path, destination path and message.
 */
package com.elsarix.extension.expansionfiles.ziputils.events;

import com.elsarix.extension.expansionfiles.utils.Errors;

import org.json.JSONObject;

public class ZipUtilsEvent
{

	public static final String UNZIP_COMPLETE = "ziputils:unzip:complete";
	public static final String UNZIP_ERROR = "ziputils:unzip:error";

	public static String formatForEvent( String sourcePath, String destinationPath, String message )
	{
		// If building the JSON throws, the exception goes to the error handler and this empty
		// string is returned as the payload.
		String result = "";

		try
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put( "sourcePath", sourcePath );
			jsonObj.put( "destinationPath", destinationPath );
			jsonObj.put( "message", message );

			result = jsonObj.toString();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}
}
