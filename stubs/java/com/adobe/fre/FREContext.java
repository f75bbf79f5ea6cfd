// Stand-in for the Adobe AIR runtime's com.adobe.fre API (a host program no registry serves).
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * One extension context. The host hands in its activity and a listener for status events; a
 * status event reaches that listener from the main looper, after the call that sent it returns.
 */
public abstract class FREContext
{
	/**
	 * What the host does with a status event (ActionScript's StatusEvent).
	 */
	public interface StatusEventListener
	{
		void onStatusEvent( String code, String level );
	}

	private Activity _activity;
	private StatusEventListener _listener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/**
	 * In this stub this is null until setHost runs, whereas the runtime gives the AIR app's
	 * activity.
	 */
	public Activity getActivity()
	{
		return _activity;
	}

	public void dispatchStatusEventAsync( final String code, final String level )
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				if (_listener != null)
				{
					_listener.onStatusEvent( code, level );
				}
			}
		} );
	}

	/**
	 * Called by the host when it creates the context.
	 */
	public void setHost( Activity activity, StatusEventListener listener )
	{
		_activity = activity;
		_listener = listener;
	}
}
