/*
 * Bridges a runtime unmount request: args[0] describes the expansion file and args[1] holds the
 * force flag. The OBB helper's boolean result is returned, or null on any exception.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class UnmountFunction implements FREFunction
{

	@SuppressWarnings("TryWithIdenticalCatches")
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext ctx = (ExpansionFilesContext) context;

			boolean success = false;
			// success stays false when ctx.enabled is false or the file is not currently mounted.
			if (ctx.enabled)
			{
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty( "type" ).getAsString().equals( "main" ),
						args[0].getProperty( "fileVersion" ).getAsInt(),
						args[0].getProperty( "fileSize" ).getAsInt()
				);
				// args[1] is read with no null check, so a missing flag throws into the catch
				// below and the call returns null.
				boolean force = args[1].getAsBool();
				// True only means the unmount was queued, not that it has finished.
				success = ctx.obbUtils().unmount( file, force );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}

}
