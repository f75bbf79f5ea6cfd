/*
 * Logs every exception passed in at error level, under the ExpansionFiles tag, with its stack
 * trace.
 */
package com.elsarix.extension.expansionfiles.utils;

import android.util.Log;

public class Errors
{
	public static void handleException( Exception e )
	{
		Log.e( "ExpansionFiles", "exception", e );
	}
}
