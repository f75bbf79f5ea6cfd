/*
 * Native function that asks the context's controller whether authorisation is held and returns
 * that boolean to the caller.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class HasAuthorisationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null when an exception is caught, so the caller sees null rather than false on
		// failure.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext) context;
			// False when extContext.enabled is false, without asking the controller.
			boolean status = false;
			if (extContext.enabled)
			{
                status = extContext.controller().hasAuthorisation();
			}

			result = FREObject.newObject( status );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
