// Stand-in for a device's OBB mounting (vold), which Robolectric's StorageManager lacks: a
// Robolectric shadow, named in robolectric.properties, that keeps a record of what is mounted.
package host;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Implements( StorageManager.class )
public class ShadowObbStorageManager extends ShadowStorageManager
{
	/** raw path of each mounted OBB -> the path its contents show at */
	private final Map<String, String> _mounted = new HashMap<>();

	@Implementation
	protected boolean mountObb( String rawPath, String key, OnObbStateChangeListener listener )
	{
		// A path that is already mounted is reported MOUNTED again here, whereas Android reports
		// ERROR_ALREADY_MOUNTED.
		_mounted.put( rawPath, "/mnt/obb/" + new File( rawPath ).getName() );
		tell( listener, rawPath, OnObbStateChangeListener.MOUNTED );
		return true;
	}

	@Implementation
	protected boolean unmountObb( String rawPath, boolean force, OnObbStateChangeListener listener )
	{
		// A path that was never mounted still gets UNMOUNTED here, whereas Android reports
		// ERROR_NOT_MOUNTED.
		_mounted.remove( rawPath );
		tell( listener, rawPath, OnObbStateChangeListener.UNMOUNTED );
		return true;
	}

	@Implementation
	protected boolean isObbMounted( String rawPath )
	{
		return _mounted.containsKey( rawPath );
	}

	@Implementation
	protected String getMountedObbPath( String rawPath )
	{
		return _mounted.get( rawPath );
	}

	/** As on a device, the listener hears of it later, on the main thread. */
	private static void tell( final OnObbStateChangeListener listener, final String rawPath, final int state )
	{
		new Handler( Looper.getMainLooper() ).post( () -> listener.onObbStateChange( rawPath, state ) );
	}
}
