/*
 * Native function that returns the controller's path for expansion files as a string, or an empty
 * string when the extension context is not enabled.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class GetPathForExpansionFilesFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null on exception, so callers can tell a failure apart from the empty string of the
		// disabled case.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			// An empty result may mean extContext.enabled was false rather than an empty
			// controller path.
			String path = "";
			if (extContext.enabled)
			{
				path = extContext.controller().getPathForExpansionFiles();
			}
			
			result = FREObject.newObject( path );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
