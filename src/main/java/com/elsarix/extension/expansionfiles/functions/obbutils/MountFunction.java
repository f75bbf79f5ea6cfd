/*
 * Bridges a runtime mount request: args[0] describes the expansion file and args[1] holds an
 * optional key. Both are passed to the OBB helper, and its boolean result is returned.
 */
package com.elsarix.extension.expansionfiles.functions.obbutils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class MountFunction implements FREFunction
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
			if (ctx.enabled)
			{
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty( "type" ).getAsString().equals( "main" ),
						args[0].getProperty( "fileVersion" ).getAsInt(),
						args[0].getProperty( "fileSize" ).getAsInt()
				);
				// A null second argument mounts with no key; otherwise its string value is used as
				// the key.
				String key = args[1] == null ? null : args[1].getAsString();

				// True here means the helper queued the mount; the finished state arrives later
				// through the helper's state-change event.
				success = ctx.obbUtils().mount( file, key );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// Returns false when ctx.enabled is false, and null if building the file or mounting throws.
			Errors.handleException( e );
		}
		return result;
	}

}
