/*
 * Native function that copies the downloadOverCellular boolean from the first argument into a new
 * DownloadFlags and passes it to the controller when the context is enabled.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.controller.DownloadFlags;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class SetDownloadFlagsFunction implements FREFunction
{
	/**
	 * Holds the simple class name of this function.
	 */
	public static final String TAG = SetDownloadFlagsFunction.class.getSimpleName();
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Never assigned, so the call returns null whether it succeeds, the context is disabled or
		// an exception is thrown.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			if (extContext.enabled)
			{
				DownloadFlags flags = new DownloadFlags();
				flags.downloadOverCellular = args[0].getProperty("downloadOverCellular").getAsBool();
				extContext.controller().setDownloadFlags(flags);
			}
		}
		catch( Exception e )
		{
			Errors.handleException( e );
		}

		return result;
	}
}
