/*
 * Native function that fetches the authorisation status string from the context's controller, logs
 * it at debug level through Logger.d and returns it to the caller.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;

public class AuthorisationStatusFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null if any step throws.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext) context;
			// "unknown" is returned when extContext.enabled is false, without asking the controller.
			String status = "unknown";
			if (extContext.enabled)
			{
                status = extContext.controller().authorisationStatus();

                // The %s placeholder is filled with the status, so the logged line reads status=
                // followed by the controller's value.
                Logger.d(AuthorisationStatusFunction.class.getSimpleName(), "status=%s", status);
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
