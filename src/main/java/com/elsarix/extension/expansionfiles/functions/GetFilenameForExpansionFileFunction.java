/*
 * Native function that builds an ExpansionFile from the first argument's type, fileVersion and
 * fileSize properties and asks the controller for that file's name, returning the string to the
 * caller.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class GetFilenameForExpansionFileFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			// Returned unchanged when extContext.enabled is false.
			String filename = "";
			if (extContext.enabled)
			{
				// An args array with no elements throws ArrayIndexOutOfBoundsException, which the
				// catch turns into a null result; type is compared case-sensitively with "main".
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty("type").getAsString().equals("main"),
						args[0].getProperty("fileVersion").getAsInt(),
						args[0].getProperty("fileSize").getAsInt() );
				
				
				filename = extContext.controller().getFilenameForExpansionFile(file);
			}
			
			result = FREObject.newObject( filename );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
