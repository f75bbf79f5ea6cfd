// Stand-in for the Adobe AIR runtime's com.adobe.fre API (a host program no registry serves).
package com.adobe.fre;

import java.util.Arrays;

/**
 * An ActionScript Array or Vector of FREObjects.
 */
public class FREArray extends FREObject
{
	private final FREObject[] _items;

	public FREArray( FREObject[] items )
	{
		super( items );
		_items = items;
	}

	public long getLength()
	{
		return _items.length;
	}

	public FREObject getObjectAt( long index )
	{
		return _items[(int) index];
	}

	@Override
	public String toString()
	{
		return Arrays.toString( _items );
	}
}
