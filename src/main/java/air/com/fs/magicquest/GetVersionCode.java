/*
 * Prints a fixed version string to standard output, then exits.
 */
package air.com.fs.magicquest;

public class GetVersionCode 
{
	
	public static void main( String[] args ) 
	{
		System.out.println( "1.4.1" );
	}
}
