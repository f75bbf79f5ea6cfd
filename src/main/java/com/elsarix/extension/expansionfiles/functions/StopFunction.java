/*
 * Native function that forwards a stop request to the context's controller when the context is
 * enabled, and returns the controller's boolean result.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class StopFunction implements FREFunction
{
	/**
	 * Holds the simple class name, StopFunction.
	 */
	public static final String TAG = StopFunction.class.getSimpleName();
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null is returned when an exception reaches the catch block, after Errors.handleException
		// runs.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			boolean r = false;
			if (extContext.enabled)
			{
                r = extContext.controller().stop();
			}

			// Reports false when extContext.enabled is false; the controller is not called then.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
