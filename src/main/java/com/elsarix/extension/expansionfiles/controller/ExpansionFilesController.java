package com.elsarix.extension.expansionfiles.controller;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Messenger;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.events.ExpansionFilesEvent;
import com.elsarix.extension.expansionfiles.events.ProgressEvent;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.model.Settings;
import com.elsarix.extension.expansionfiles.permissions.Authorisation;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of expansion files to check, starts the downloader service, and relays its state
 * and progress as extension events.
 */
public class ExpansionFilesController
	implements
		IDownloaderClient
{
	public static final String		TAG = ExpansionFilesController.class.getSimpleName();
	
	/**
	 * The flags which specify under what circumstances the download can occur
	 */
	private DownloadFlags			_flags					= null;

	/**
	 * The current state of the downloader
	 */
	private int						_state					= 0;
	
	// auxiliary data
	private IExtensionContext		_extContext;
	private List<ExpansionFile> 	_files;
	private Authorisation			_auth;
	private String[]				_permissions;
	
	// STUFF THAT WE NEED TO KEEP FOR THE DOWNLOAD STUFF
	private IDownloaderService		_remoteService;
	/**
	 * Set only in download() when a download starts; onServiceConnected relies on it to register
	 * this client.
	 */
	private IStub					_downloaderClientStub;
	

	public ExpansionFilesController(IExtensionContext ctx)
	{
		_extContext = ctx;
		_files = new ArrayList<ExpansionFile>();
		_auth = new Authorisation( _extContext );
		// External storage write is the only permission the authorisation methods check or
		// request.
		_permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
	}

	public void dispose()
	{
		if (_downloaderClientStub != null)
		{
			_downloaderClientStub.disconnect( _extContext.getActivity() );
		}
	}
	
	
	
	
	
	//
	// Authorisation methods
	//
	
	/**
	 * Returns the status of the required permissions
	 * 
	 * @return "authorised", "should_explain" or "not_determined"
	 */
	public String authorisationStatus()
	{
		Logger.d( TAG, "authorisationStatus()" );
		return _auth.hasPermissions( _permissions ) ? "authorised" : 
				( _auth.shouldExplainPermissions( _permissions ) ? "should_explain" : "not_determined" );
	}
	
	/**
	 * Returns if we already have the required permissions
	 */
	public boolean hasAuthorisation()
	{
		Logger.d( TAG, "hasAuthorisation()" );
		return _auth.hasPermissions( _permissions );
	}
	
	/**
	 * Request authorisation for the required permissions
	 * 
	 * @return the result of the permission request
	 */
	public boolean requestAuthorisation()
	{
		Logger.d( TAG, "requestAuthorisation()" );
		return _auth.requestPermissions( _permissions );
	}
	
	
	
	
	
	//
	// Expansion files functions
	//
	
	/**
	 * Sets the public key and salt used by the downloader
	 */
	public void setup( String key, byte[] salt )
	{
		Logger.d( TAG, "setup( %s )", key );
		// Stored in static settings, so the values are shared by every controller rather than held
		// by this one.
		Settings.BASE64_PUBLIC_KEY = key;
		Settings.SALT = salt;
	}
	
	/**
	 * Set flags relating to the downloading of the expansion files
	 */
	public void setDownloadFlags( DownloadFlags flags )
	{
		// flags must not be null, because toString() is called on it before it is stored.
		Logger.d( TAG, "setDownloadFlags( %s )", flags.toString() );
		_flags = flags;
		// If the service has not connected yet, the flags are only stored; onServiceConnected
		// applies them later.
		updateFlags();
	}
	
	
	/**
	 * Add an expansion file to the list of files that we should download	
	 * 
	 * @return true if the file was added
	 */
	public boolean addExpansionFile( ExpansionFile file )
	{
		Logger.d( TAG, "addExpansionFile( [%d] )", file.fileVersion );
		
		// Duplicates are found with equals(). Adding an equal file again returns false and leaves
		// the list unchanged.
		for (ExpansionFile f : _files)
		{
			if (file.equals( f ))
			{
				return false;
			}
		}
		return _files.add( file );
	}
	
	/**
	 * Remove an expansion file from the list
	 * 
	 * @return true if the file was removed
	 */
	public boolean removeExpansionFile( ExpansionFile file )
	{
		Logger.d( TAG, "removeExpansionFile( [%d] )", file.fileVersion );
		// Removes only the first entry equal to the argument, and returns false if nothing
		// matched.
		return _files.remove( file );
	}
	
	
	/**
	 * Removes all the expansion files from the download
	 * 
	 * @return True on every call
	 */
	public boolean removeAllExpansionFiles()
	{
		Logger.d( TAG, "removeAllExpansionFiles()" );
		_files.clear();
		return true;
	}
	
	
	/**
	 * Checks whether all of the files are found on the device and have the correct size
	 * 
	 * @return true only if all the files are present and correct
	 */
	public boolean expansionFilesDelivered()
	{
		Logger.d( TAG, "expansionFilesDelivered()" );
		// With no files added the loop never runs and true is returned, so download() then starts
		// nothing.
		for (ExpansionFile f : _files)
		{
			String fileName = ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f);
			if (!Helpers.doesFileExist( _extContext.getActivity(), fileName, f.fileSize, false )) 
		    {
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Returns the directory path where the expansion files must reside
	 * 
	 * @return path to the expansion files
	 */
	public String getPathForExpansionFiles()
	{
		return ExpansionFile.getPathForExpansionFiles( _extContext.getActivity() );
	}
	
	/**
	 * Returns the filename with the full path for the expansion file
	 * 
	 * @return filename for a given file
	 */
	public String getFilenameForExpansionFile( ExpansionFile f )
	{
		return ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f );
	}

	
	/**
	 * Starts the expansion files download in the background, if necessary
	 * 
	 * That is, if the download has not already been started previously
	 * the download service is started.
	 * 
	 * @return If the download is started correctly
	 */
    public boolean download()
    {
    	Logger.d( TAG, "download()" );
		if ( expansionFilesDelivered() == false )
		{
			try
			{
				// Check each expected file against its size
				for (ExpansionFile f : _files)
				{
					String fileName = ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), f );
					// Passing true removes a file whose size does not match, so it will be fetched
					// again. The return value is not needed here.
					Helpers.doesFileExist( _extContext.getActivity(), fileName, f.fileSize, true );
				}
		        
	            // Build an Intent to start this activity from the Notification
	            Intent launchIntent = _extContext.getActivity().getIntent();
	            // The notification relaunches this same activity class. NEW_TASK with CLEAR_TOP
	            // brings an existing instance forward instead of stacking another copy.
	            Intent intentToLaunchThisActivityFromNotification = new Intent( _extContext.getActivity(), _extContext.getActivity().getClass());
	            intentToLaunchThisActivityFromNotification.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
	            intentToLaunchThisActivityFromNotification.setAction( launchIntent.getAction() );
	
	            // getCategories() returns null when the launch intent has none.
	            if ( launchIntent.getCategories() != null )
	            {
	                for (String category : launchIntent.getCategories())
	                {
	                	intentToLaunchThisActivityFromNotification.addCategory( category );
	                }
	            }
	
	            // Build PendingIntent used to open this activity from Notification
	            PendingIntent pendingIntent = PendingIntent.getActivity( _extContext.getActivity(), 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT );
	
	            // Request to start the download
	            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired( _extContext.getActivity(), pendingIntent, ExpansionFilesDownloaderService.class );
	
	            // NO_DOWNLOAD_REQUIRED means the service found nothing to fetch; in that case no
	            // stub is created and false is returned.
	            if ( startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED )
	            {
	                // The DownloaderService has started downloading the files, connect to receive progress
	                _downloaderClientStub = DownloaderClientMarshaller.CreateStub( this, ExpansionFilesDownloaderService.class );
	                // Connecting triggers onServiceConnected, which is where pause, resume and
	                // stop become usable.
	                _downloaderClientStub.connect( _extContext.getActivity() );
	                return true;
	            }
		    
			}
			catch (Exception e)
			{
				// Any failure while preparing or starting the download is passed to the error
				// handler, and the method returns false.
				Errors.handleException( e );
			}
		}
		return false;
    }
    
    
    /**
     * Pauses the download if currently downloading
     * 
     * @return if the pause was successfully performed
     */
    public boolean pause()
    {
    	Logger.d( TAG, "pause()" );
    	// _remoteService is set only in onServiceConnected, so before the service connects this
    	// does nothing and returns false.
    	if (_remoteService != null)
    	{
    		_remoteService.requestPauseDownload();
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Resumes the download if currently paused
     * 
     * @return if the resume was successfully performed
     */
    public boolean resume()
    {
    	Logger.d( TAG, "resume()" );
    	if (_remoteService != null)
    	{
    		_remoteService.requestContinueDownload();
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Stops the download service from continuing with the download.
     * 
     * @return If the stop was performed
     */
    public boolean stop()
    {
    	Logger.d( TAG, "stop()" );
    	if (_remoteService != null)
    	{
    		_remoteService.requestAbortDownload();
    		return true;
    	}
    	return false;
    }
    
    
    
    
    
    
    //
    //  INTERNAL STUFF
    // 
    
    /**
     * Updates the download flags in the service if it's available
     */
    private void updateFlags()
    {	
		if (_remoteService != null)
		{
			if ( _flags != null )
			{
				// The cellular flag is the only one; false clears it in the service.
				_remoteService.setDownloadFlags( _flags.downloadOverCellular ? IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR : 0 );
			}
		}
    }

    
    
    
    
    /**
     * Sent when the service has connected and is ready to accept configuration
     */
	@Override
	public void onServiceConnected( Messenger m )
	{
		Logger.d( TAG, "onServiceConnected" );
		// Remember this for future access
		this._remoteService = DownloaderServiceMarshaller.CreateProxy( m );
		// Registers the stub's messenger so the service sends state and progress callbacks here.
		// This needs the stub created in download().
		this._remoteService.onClientUpdated( _downloaderClientStub.getMessenger() );
		// Update the flags
		updateFlags();
		
		// Let our listeners know about the connection
		_extContext.dispatchEvent( ExpansionFilesEvent.CONNECTED, "{}" );
	}
	
	
	/**
	 * Sent when the state of the download has changed
	 */
	@Override
	public void onDownloadStateChanged( int newState )
	{
		Logger.d( TAG, "onDownloadStateChanged( %d ) current=%d", newState, _state );
    	// Repeated reports of the same state are ignored, so each real change produces one
    	// statechanged event.
    	if (_state != newState)
    	{
    		_state = newState;
    		
    		_extContext.dispatchEvent( ExpansionFilesEvent.STATE_CHANGED, ExpansionFilesEvent.formatStateForEvent( _state ) );
    		// On completion, "complete" is dispatched after "statechanged" for the same state.
    		if (_state == IDownloaderClient.STATE_COMPLETED)
    		{
    			_extContext.dispatchEvent( ExpansionFilesEvent.COMPLETE, ExpansionFilesEvent.formatStateForEvent( _state ) );
    		}
    	}
	}
	
	
	/**
	 * Sent periodically as the download progresses
	 */
	@Override
	public void onDownloadProgress( DownloadProgressInfo progress )
	{
		Logger.d( TAG, "onDownloadProgress( )" );
		// Every progress callback is forwarded with no throttling.
		_extContext.dispatchEvent( "expansionfiles:progress", ProgressEvent.formatForEvent( progress ) );
		
	}
	
}
