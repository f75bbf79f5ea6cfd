// Stand-in for the Adobe AIR runtime's host side (no registry serves it), run under Robolectric as
// Android's host: it loads the extension, makes the calls ActionScript would make, collects the
// status events, and between calls does Android's part that Robolectric leaves undone.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesContext;
import com.elsarix.extension.expansionfiles.ExpansionFilesExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AirHost
{
	/** The app's activity. Its binds are answered by the host, with the service's own binder. */
	public static class HostActivity extends Activity
	{
		final List<Object[]> binds = new ArrayList<>();

		@Override
		public boolean bindService( Intent service, ServiceConnection connection, int flags )
		{
			// This only records the bind and always reports success; Android's bindService goes
			// through the system, which connects the service itself and returns false when it
			// cannot bind.
			binds.add( new Object[]{ service, connection } );
			return true;
		}
	}

	/** Each status event as "code level", in the order they arrived. */
	public final List<String> events = new ArrayList<>();
	/** The services that were started, by component. */
	public final Map<ComponentName, Service> services = new HashMap<>();
	public boolean grant = true;
	public HostActivity activity;
	public ExpansionFilesExtension extension;
	public ExpansionFilesContext context;

	private final PausedExecutorService _background = new PausedExecutorService();

	/** Makes the app's activity, loads the extension and creates its context, as AIR does. */
	public AirHost( File storage )
	{
		ShadowEnvironment.setExternalStorageDirectory( storage.toPath() );
		ShadowPausedAsyncTask.overrideExecutor( _background );
		activity = Robolectric.buildActivity( HostActivity.class ).setup().get();
		extension = new ExpansionFilesExtension();
		extension.initialize();
		context = (ExpansionFilesContext) extension.createContext( "" );
		context.setHost( activity, ( code, level ) -> events.add( code + " " + level ) );
	}

	/**
	 * Calls a function as ExtensionContext.call() does, with arguments given as a JSON array, then
	 * lets everything it set going run to its end.
	 */
	public FREObject call( String name, String jsonArgs ) throws JSONException
	{
		JSONArray json = new JSONArray( jsonArgs );
		FREObject[] args = new FREObject[json.length()];
		for (int i = 0; i < args.length; i++)
		{
			args[i] = toFREObject( json.get( i ) );
		}
		FREFunction function = context.getFunctions().get( name );
		FREObject result = function == null ? null : function.call( context, args );
		settle();
		return result;
	}

	/** Android's part: services, binds, activities, background tasks and the main looper. */
	public void settle()
	{
		boolean busy = true;
		while (busy)
		{
			busy = _background.runAll() > 0 | startServices() | answerBinds() | startActivities()
					| !shadowOf( Looper.getMainLooper() ).isIdle();
			shadowOf( Looper.getMainLooper() ).idle();
		}
	}

	private boolean startServices()
	{
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedService()) != null)
		{
			// The start id is always 1 here; Android gives each start of a service a new id.
			service( intent ).onStartCommand( intent, 0, 1 );
			any = true;
		}
		return any;
	}

	private Service service( Intent intent )
	{
		Service service = services.get( intent.getComponent() );
		if (service == null)
		{
			service = Robolectric.buildService( componentClass( intent, Service.class ), intent ).create().get();
			services.put( intent.getComponent(), service );
		}
		return service;
	}

	private boolean answerBinds()
	{
		boolean any = !activity.binds.isEmpty();
		for (Iterator<Object[]> i = activity.binds.iterator(); i.hasNext(); )
		{
			Object[] bind = i.next();
			i.remove();
			Intent intent = (Intent) bind[0];
			((ServiceConnection) bind[1]).onServiceConnected( intent.getComponent(), service( intent ).onBind( intent ) );
		}
		return any;
	}

	/** Starts each started activity and answers its permission request. */
	private boolean startActivities()
	{
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf( activity ).getNextStartedActivity()) != null)
		{
			any = true;
			if (intent.getComponent() == null)
			{
				continue; // the system's permission dialog: answered below, through its activity
			}
			Activity started = Robolectric.buildActivity( componentClass( intent, Activity.class ), intent ).setup().get();
			ShadowActivity.PermissionsRequest request = shadowOf( started ).getLastRequestedPermission();
			if (request != null)
			{
				String[] permissions = request.requestedPermissions;
				if (grant)
				{
					shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( permissions );
				}
				int[] results = new int[permissions.length];
				Arrays.fill( results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED );
				started.onRequestPermissionsResult( request.requestCode, permissions, results );
			}
		}
		return any;
	}

	private static <T> Class<? extends T> componentClass( Intent intent, Class<T> kind )
	{
		try
		{
			return Class.forName( intent.getComponent().getClassName() ).asSubclass( kind );
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException( e );
		}
	}

	/** An object gives properties, an array an FREArray, anything else its value. */
	private static FREObject toFREObject( Object json ) throws JSONException
	{
		if (json instanceof JSONObject)
		{
			Map<String, FREObject> properties = new HashMap<>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); )
			{
				String key = keys.next();
				properties.put( key, toFREObject( ((JSONObject) json).get( key ) ) );
			}
			return new FREObject( properties );
		}
		if (json instanceof JSONArray)
		{
			FREObject[] items = new FREObject[((JSONArray) json).length()];
			for (int i = 0; i < items.length; i++)
			{
				items[i] = toFREObject( ((JSONArray) json).get( i ) );
			}
			return new FREArray( items );
		}
		return json == JSONObject.NULL ? null : new FREObject( json );
	}

	/** AIR's exit: the context is disposed, then the extension. */
	public void exit()
	{
		context.dispose();
		extension.dispose();
	}
}
