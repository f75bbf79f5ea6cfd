/*
 * Native function that rebuilds an ExpansionFile from the first argument's type, fileVersion and
 * fileSize and asks the controller to remove it, returning the controller's boolean.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class RemoveExpansionFileFunction implements FREFunction
{
	/**
	 * Holds the simple class name, RemoveExpansionFileFunction.
	 */
	public static final String TAG = RemoveExpansionFileFunction.class.getSimpleName();
	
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
				// The ExpansionFile is built only when the context is enabled, so a disabled
				// context never reads args; "main" sets the first constructor flag, and anything
				// else clears it.
				ExpansionFile file = new ExpansionFile(
						args[0].getProperty("type").getAsString().equals("main"),
						args[0].getProperty("fileVersion").getAsInt(),
						args[0].getProperty("fileSize").getAsInt() );
				
				
				r = extContext.controller().removeExpansionFile(file);
			}
			
			// Also false when extContext.enabled is false.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
