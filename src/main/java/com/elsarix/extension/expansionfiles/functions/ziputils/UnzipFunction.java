/*
 * Bridges a runtime unzip request to the context's zip helper. It returns the helper's boolean
 * result, false when the context is disabled, or null on any exception.
 */
package com.elsarix.extension.expansionfiles.functions.ziputils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class UnzipFunction implements FREFunction
{

	@SuppressWarnings("TryWithIdenticalCatches")
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			ExpansionFilesContext ctx = (ExpansionFilesContext) context;

			boolean success = false;
			if (ctx.enabled)
			{
				// Arguments are positional (source path, destination path, then the overwrite
				// flag), and each is read without a null check.
				String sourcePath = args[0].getAsString();
				String destinationPath = args[1].getAsString();
				boolean overwrite = args[2].getAsBool();

				success = ctx.zipUtils().unzip( sourcePath, destinationPath, overwrite );
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}

}
