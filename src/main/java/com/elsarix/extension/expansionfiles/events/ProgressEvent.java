/*
 * Turns the downloader's progress into the JSON text sent with a progress event. For example, a
 * total of 1024, progress of 512, 2000 remaining and speed 1.5 give
 * {"overallTotal":1024,"overallProgress":512,"timeRemaining":2000,"currentSpeed":1.5}.
 */
package com.elsarix.extension.expansionfiles.events;

import com.elsarix.extension.expansionfiles.utils.Errors;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import org.json.JSONObject;

public class ProgressEvent
{

	public static String formatForEvent( DownloadProgressInfo progress )
	{
		// Returned unchanged if building the JSON fails.
		String event = "{}";

		try
		{
			JSONObject jsonObj = new JSONObject();

			jsonObj.put( "overallTotal", progress.mOverallTotal );
			jsonObj.put( "overallProgress", progress.mOverallProgress );
			jsonObj.put( "timeRemaining", progress.mTimeRemaining );
			jsonObj.put( "currentSpeed", progress.mCurrentSpeed );
			event = jsonObj.toString();
		}
		catch (Exception e)
		{
			// The failure is only logged, so the caller still has a string to send.
			Errors.handleException( e );
		}

		return event;
	}

}
