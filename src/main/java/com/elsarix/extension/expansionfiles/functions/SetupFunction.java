/*
 * Takes the downloader's key and salt from ActionScript and hands them to the context's
 * controller; while the context is disabled it does nothing.
 */
package com.elsarix.extension.expansionfiles.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.utils.Errors;

public class SetupFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Never assigned, as in SetDownloadFlagsFunction: the values are only stored.
		FREObject result = null;

		try
		{
			ExpansionFilesContext extContext = (ExpansionFilesContext)context;
			if (extContext.enabled)
			{
				// args[0] is the public key, args[1] the salt as an array of ints.
				String key = args[0].getAsString();
				FREArray saltArray = (FREArray) args[1];
				// The ActionScript array's length sets the salt's size, so an empty array gives an
				// empty salt.
				byte[] salt = new byte[(int) saltArray.getLength()];
				for (int i = 0; i < salt.length; i++)
				{
					// Each int keeps only its low eight bits: 1, -2 and 127 pass unchanged, while
					// 255 becomes -1.
					salt[i] = (byte) saltArray.getObjectAt( i ).getAsInt();
				}
				extContext.controller().setup( key, salt );
			}
		}
		catch( Exception e )
		{
			// A missing argument or a non-integer item ends the call here, before anything is
			// passed to setup.
			Errors.handleException( e );
		}

		return result;
	}
}
