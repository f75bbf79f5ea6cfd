// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Turns each request to the downloader service into one Message to the service's Messenger.
 */
public class DownloaderServiceMarshaller
{
	static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
	static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
	static final int MSG_SET_DOWNLOAD_FLAGS = 3;
	static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 4;
	static final int MSG_REQUEST_CLIENT_UPDATE = 5;

	public static IDownloaderService CreateProxy( final Messenger service )
	{
		return new IDownloaderService()
		{
			@Override
			public void requestAbortDownload()
			{
				send( service, Message.obtain( null, MSG_REQUEST_ABORT_DOWNLOAD ) );
			}

			@Override
			public void requestPauseDownload()
			{
				send( service, Message.obtain( null, MSG_REQUEST_PAUSE_DOWNLOAD ) );
			}

			@Override
			public void requestContinueDownload()
			{
				send( service, Message.obtain( null, MSG_REQUEST_CONTINUE_DOWNLOAD ) );
			}

			@Override
			public void setDownloadFlags( int flags )
			{
				send( service, Message.obtain( null, MSG_SET_DOWNLOAD_FLAGS, flags, 0 ) );
			}

			@Override
			public void onClientUpdated( Messenger clientMessenger )
			{
				Message m = Message.obtain( null, MSG_REQUEST_CLIENT_UPDATE );
				m.replyTo = clientMessenger;
				send( service, m );
			}
		};
	}

	static void send( Messenger to, Message m )
	{
		try
		{
			to.send( m );
		}
		catch (RemoteException e)
		{
			Log.e( "DownloaderMarshaller", "the other side is gone", e );
		}
	}
}
