// Stand-in for the Adobe AIR runtime's com.adobe.fre API (a host program no registry serves).
package com.adobe.fre;

import java.util.Map;

/**
 * An ActionScript value: a Boolean, a Number, a String, or an object whose properties are a map
 * of FREObjects. A read of the wrong type throws, as the runtime's type mismatch does.
 */
public class FREObject
{
	private final Object _value;

	/**
	 * The host makes its values with this.
	 */
	public FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( boolean value )
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value )
	{
		return new FREObject( value );
	}

	/**
	 * @return the named property, or null when the object has none
	 */
	public FREObject getProperty( String name )
	{
		return (FREObject) ((Map<?, ?>) _value).get( name );
	}

	/**
	 * In this stub these reads throw ClassCastException on a value of the wrong type, whereas the
	 * runtime throws FRETypeMismatchException.
	 */
	public String getAsString()
	{
		return (String) _value;
	}

	public int getAsInt()
	{
		return ((Number) _value).intValue();
	}

	public boolean getAsBool()
	{
		return (Boolean) _value;
	}

	@Override
	public String toString()
	{
		return String.valueOf( _value );
	}
}
