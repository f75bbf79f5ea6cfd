/*
 * Bridges a runtime call to the OBB helper: args[0] is read into an ExpansionFile, and the
 * helper's mounted path for it is returned as a string object. Any exception is passed to
 * Errors.handleException, and the call then returns null.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class GetMountedPathFunction implements FREFunction
{

	@SuppressWarnings("TryWithIdenticalCatches")
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext ctx = (ExpansionFilesContext) context;

			// Stays empty when ctx.enabled is false, so the caller gets an empty string rather than
			// null.
			String path = "";
			if (ctx.enabled)
			{
				// The first constructor argument is true only when type is exactly "main";
				// fileVersion and fileSize are read as ints.
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty( "type" ).getAsString().equals( "main" ),
						args[0].getProperty( "fileVersion" ).getAsInt(),
						args[0].getProperty( "fileSize" ).getAsInt()
				);
				path = ctx.obbUtils().getMountedPath( file );
			}
			result = FREObject.newObject( path );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
