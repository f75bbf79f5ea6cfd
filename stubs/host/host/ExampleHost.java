// The start: an example AIR app's part, under Robolectric. Run with
//   mvn -q test -Dtest=ExampleHost -Dcalls=FILE [-Dgrant=false] [-Dstorage=DIR]
// FILE has one call a line, "name [json args array]"; lines starting with # are skipped.
package host;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith( RobolectricTestRunner.class )
public class ExampleHost
{
	@Test
	public void run() throws Exception
	{
		File storage = new File( System.getProperty( "storage", "target/storage" ) ).getAbsoluteFile();
		storage.mkdirs();
		AirHost host = new AirHost( storage );
		host.grant = !"false".equals( System.getProperty( "grant" ) );
		for (String line : Files.readAllLines( new File( System.getProperty( "calls", "stubs/host/example.calls" ) ).toPath() ))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith( "#" ))
			{
				continue;
			}
			int space = line.indexOf( ' ' );
			String name = space < 0 ? line : line.substring( 0, space );
			try
			{
				System.out.println( name + " -> " + host.call( name, space < 0 ? "[]" : line.substring( space + 1 ) ) );
			}
			catch (JSONException e)
			{
				System.out.println( name + " -> arguments are not a JSON array: " + e.getMessage() );
			}
			for (String event : host.events)
			{
				System.out.println( "event " + event );
			}
			host.events.clear();
		}
		host.exit();
	}
}
