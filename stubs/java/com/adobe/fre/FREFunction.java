// Stand-in for the Adobe AIR runtime's com.adobe.fre API (a host program no registry serves).
package com.adobe.fre;

/**
 * A native function that ActionScript reaches through ExtensionContext.call().
 */
public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
