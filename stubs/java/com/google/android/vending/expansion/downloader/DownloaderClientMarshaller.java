// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Starts the downloader service and carries its reports to the client as Messages.
 */
public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	public static final String EXTRA_PENDING_INTENT = "EPI";

	static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	static final int MSG_ONDOWNLOADPROGRESS = 11;

	/**
	 * Starts the service. No record of past downloads is kept, so the licence must always be
	 * checked again.
	 */
	public static int startDownloadServiceIfRequired( Context context, PendingIntent notificationClient, Class<?> serviceClass )
	{
		// This stub always starts the service and answers LVL_CHECK_REQUIRED. The library first
		// checks its download database, and when the expansion files are already complete it
		// answers NO_DOWNLOAD_REQUIRED and starts nothing.
		Intent intent = new Intent( context, serviceClass );
		intent.putExtra( EXTRA_PENDING_INTENT, notificationClient );
		context.startService( intent );
		return LVL_CHECK_REQUIRED;
	}

	/**
	 * The service's way to reach a client's stub.
	 */
	public static IDownloaderClient CreateProxy( final Messenger client )
	{
		return new IDownloaderClient()
		{
			@Override
			public void onServiceConnected( Messenger m )
			{
			}

			@Override
			public void onDownloadStateChanged( int newState )
			{
				DownloaderServiceMarshaller.send( client, Message.obtain( null, MSG_ONDOWNLOADSTATE_CHANGED, newState, 0 ) );
			}

			@Override
			public void onDownloadProgress( DownloadProgressInfo progress )
			{
				Bundle b = new Bundle();
				b.putLong( "total", progress.mOverallTotal );
				b.putLong( "progress", progress.mOverallProgress );
				b.putLong( "remaining", progress.mTimeRemaining );
				b.putFloat( "speed", progress.mCurrentSpeed );
				Message m = Message.obtain( null, MSG_ONDOWNLOADPROGRESS );
				m.setData( b );
				DownloaderServiceMarshaller.send( client, m );
			}
		};
	}

	/**
	 * The client's stub: its Messenger hands the service's reports to the client on the main
	 * thread, connect() binds the service and disconnect() unbinds it.
	 */
	public static IStub CreateStub( final IDownloaderClient client, final Class<?> serviceClass )
	{
		return new IStub()
		{
			private final Messenger _messenger = new Messenger( new Handler( Looper.getMainLooper() )
			{
				@Override
				public void handleMessage( Message m )
				{
					if (m.what == MSG_ONDOWNLOADSTATE_CHANGED)
					{
						client.onDownloadStateChanged( m.arg1 );
					}
					else if (m.what == MSG_ONDOWNLOADPROGRESS)
					{
						Bundle b = m.getData();
						client.onDownloadProgress( new DownloadProgressInfo(
								b.getLong( "total" ), b.getLong( "progress" ), b.getLong( "remaining" ), b.getFloat( "speed" ) ) );
					}
				}
			} );

			private boolean _bound;

			private final ServiceConnection _connection = new ServiceConnection()
			{
				@Override
				public void onServiceConnected( ComponentName name, IBinder service )
				{
					client.onServiceConnected( new Messenger( service ) );
				}

				@Override
				public void onServiceDisconnected( ComponentName name )
				{
				}
			};

			@Override
			public Messenger getMessenger()
			{
				return _messenger;
			}

			@Override
			public void connect( Context c )
			{
				_bound = c.bindService( new Intent( c, serviceClass ), _connection, Context.BIND_AUTO_CREATE );
			}

			@Override
			public void disconnect( Context c )
			{
				if (_bound)
				{
					c.unbindService( _connection );
					_bound = false;
				}
			}
		};
	}
}
