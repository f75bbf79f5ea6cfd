// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * The service that would fetch the expansion files. On start it reports fetching and asks Google
 * Play's licensing server which files to fetch; that server is not here, and its stand-in below
 * refuses, so the state becomes FAILED_UNLICENSED. Requests arrive through the Messenger it binds
 * with, and every state change goes to the client that registered last.
 */
public abstract class DownloaderService extends Service implements IDownloaderService
{
	private int _state = 0;
	private int _flags = 0;
	private IDownloaderClient _client;

	private final Messenger _messenger = new Messenger( new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage( Message m )
		{
			switch (m.what)
			{
				case DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD: requestAbortDownload(); break;
				case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD: requestPauseDownload(); break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD: requestContinueDownload(); break;
				case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS: setDownloadFlags( m.arg1 ); break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE: onClientUpdated( m.replyTo ); break;
			}
		}
	} );

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	@Override
	public IBinder onBind( Intent intent )
	{
		return _messenger.getBinder();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		checkLicence();
		return START_NOT_STICKY;
	}

	private void checkLicence()
	{
		setState( IDownloaderClient.STATE_FETCHING_URL );
		if (!licensingServerAllows( getPublicKey(), getSALT() ))
		{
			setState( IDownloaderClient.STATE_FAILED_UNLICENSED );
		}
	}

	/**
	 * Stand-in for Google Play's licensing server: it refuses every key and salt.
	 */
	private static boolean licensingServerAllows( String publicKey, byte[] salt )
	{
		return false;
	}

	private void setState( int state )
	{
		_state = state;
		if (_client != null)
		{
			_client.onDownloadStateChanged( state );
		}
	}

	@Override
	public void requestAbortDownload()
	{
		setState( IDownloaderClient.STATE_FAILED_CANCELED );
		stopSelf();
	}

	@Override
	public void requestPauseDownload()
	{
		setState( IDownloaderClient.STATE_PAUSED_BY_REQUEST );
	}

	@Override
	public void requestContinueDownload()
	{
		checkLicence();
	}

	@Override
	public void setDownloadFlags( int flags )
	{
		// This stub only stores the flags, whereas the library reads FLAGS_DOWNLOAD_OVER_CELLULAR
		// to allow downloading over a mobile network.
		_flags = flags;
	}

	@Override
	public void onClientUpdated( Messenger clientMessenger )
	{
		_client = DownloaderClientMarshaller.CreateProxy( clientMessenger );
		_client.onDownloadStateChanged( _state );
	}
}
