/*
 * Formats a debug message with String.format before logging it, so the format must match its
 * arguments or the call throws.
 */
package com.elsarix.extension.expansionfiles.utils;

import android.util.Log;

public class Logger
{
	public static void d( String tag, String format, Object... args )
	{
		Log.d( tag, String.format( format, args ) );
	}
}
