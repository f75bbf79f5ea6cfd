/*
 * The AIR runtime loads this class, asks it for a context through createContext and later calls
 * dispose.
 */
package com.elsarix.extension.expansionfiles;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the AIR runtime loads. It keeps the one context it made, so the permission activity
 * can send its answer through it.
 */
public class ExpansionFilesExtension implements FREExtension
{
	/**
	 * Static and public: each createContext call replaces it and dispose clears it, so it is null
	 * before the first context and after dispose.
	 */
	public static ExpansionFilesContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new ExpansionFilesContext();
		return context;
	}

	@Override
	public void dispose()
	{
		if (context != null)
		{
			context.dispose();
			context = null;
		}
	}
}
