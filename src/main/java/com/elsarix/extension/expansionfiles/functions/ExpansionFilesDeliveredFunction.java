/*
 * Native function that asks the context's controller whether expansion files are delivered, and
 * returns that boolean wrapped as an FREObject.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class ExpansionFilesDeliveredFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null is returned if the cast, the controller call or the boolean wrapping throws; the
		// exception goes to Errors.handleException.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			boolean r = false;
			if (extContext.enabled)
			{
				
				r = extContext.controller().expansionFilesDelivered();
			}
			
			// Always false when extContext.enabled is false.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
