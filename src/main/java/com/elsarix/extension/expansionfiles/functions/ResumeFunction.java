/*
 * Native function that forwards a resume request to the context's controller and returns its
 * boolean result, or null if an exception occurs.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class ResumeFunction implements FREFunction
{
	/**
	 * Holds the simple class name, ResumeFunction.
	 */
	public static final String TAG = ResumeFunction.class.getSimpleName();
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null is handed back when the cast, the controller call or the FREObject creation throws.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			boolean r = false;
			if (extContext.enabled)
			{
                r = extContext.controller().resume();
			}

			// Also false when extContext.enabled is false, without calling the controller.
			result = FREObject.newObject( r );
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
