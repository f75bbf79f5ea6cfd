/*
 * Native function that asks the context's controller to request authorisation when the context is
 * enabled, and returns the boolean the controller reports.
 */
package com.elsarix.extension.expansionfiles.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class RequestAuthorisationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null reaches the caller when an exception is thrown and handed to
		// Errors.handleException.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext) context;
			// Stays false when extContext.enabled is false; no request is made then.
			boolean status = false;
			if (extContext.enabled)
			{
                status = extContext.controller().requestAuthorisation();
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
