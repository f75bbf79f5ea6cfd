/*
 * Native function that asks the controller to remove all expansion files when the context is
 * enabled, and passes back its boolean result.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class RemoveAllExpansionFilesFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Left null when an exception is caught, giving the caller a third outcome besides true
		// and false.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			boolean r = false;
			if (extContext.enabled)
			{
				r = extContext.controller().removeAllExpansionFiles();
			}
			
			// False is reported both when extContext.enabled is false and when the controller returns
			// false.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
