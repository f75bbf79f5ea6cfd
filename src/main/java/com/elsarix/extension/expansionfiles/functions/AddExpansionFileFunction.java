/*
 * Native function that turns the first argument's type, fileVersion and fileSize properties into
 * an ExpansionFile and hands it to the context's controller. It returns the controller's boolean
 * as an FREObject. Any exception is passed to Errors.handleException, and the call then returns
 * null.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class AddExpansionFileFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			boolean r = false;
			if (extContext.enabled)
			{
				// Only a type string exactly equal to "main" gives true; any other string gives
				// false.
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty("type").getAsString().equals("main"),
						args[0].getProperty("fileVersion").getAsInt(),
						args[0].getProperty("fileSize").getAsInt() );
				
				
				r = extContext.controller().addExpansionFile(file);
			}
			
			// Stays false when extContext.enabled is false.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
