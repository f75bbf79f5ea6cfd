/*
 * Bridges a runtime call that asks whether the expansion file described by args[0] is mounted. It
 * returns a boolean object, or null if reading the argument or querying storage throws.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class IsMountedFunction implements FREFunction
{

	@SuppressWarnings("TryWithIdenticalCatches")
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext ctx = (ExpansionFilesContext) context;

			// Starts false so that a disabled context answers "not mounted" without reading args
			// or touching storage.
			boolean isMounted = false;
			if (ctx.enabled)
			{
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty( "type" ).getAsString().equals( "main" ),
						args[0].getProperty( "fileVersion" ).getAsInt(),
						args[0].getProperty( "fileSize" ).getAsInt()
				);
				isMounted = ctx.obbUtils().isMounted( file );
			}

			result = FREObject.newObject( isMounted );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}

}
