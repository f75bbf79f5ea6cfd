// Stand-in for the Adobe AIR runtime's com.adobe.fre API (a host program no registry serves).
package com.adobe.fre;

/**
 * The class the host loads first: it is initialised, asked for contexts and disposed at exit.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
