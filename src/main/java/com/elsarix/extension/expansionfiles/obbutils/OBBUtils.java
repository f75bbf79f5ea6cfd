/*
 * Wraps the Android StorageManager OBB calls for expansion files. The query and mount methods each
 * turn an ExpansionFile into its raw path through the activity held by the extension context, and
 * each fetches the storage service afresh. mount and unmount pass this object as the listener, so
 * their asynchronous results come back to onObbStateChange. That callback rebuilds an
 * ExpansionFile from the path and dispatches an "obb:state:changed" event through the same
 * context. mount and unmount both check isMounted first, and the extension context is the only
 * state kept.
 */
package com.elsarix.extension.expansionfiles.obbutils;

import android.content.Context;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.model.ExpansionFile;
import com.elsarix.extension.expansionfiles.obbutils.events.OBBUtilsEvent;
import com.elsarix.extension.expansionfiles.utils.Errors;
import com.elsarix.extension.expansionfiles.utils.Logger;

import java.io.File;

public class OBBUtils
		extends OnObbStateChangeListener
{

	public OBBUtils( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}


	public void dispose()
	{
	}


	public boolean isMounted( ExpansionFile file )
	{
		Logger.d( TAG, "isMounted( %s )",
				  ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), file ) );

		String rawpath = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), file );

		StorageManager storage = (StorageManager) _extContext.getActivity().getApplicationContext()
				.getSystemService( Context.STORAGE_SERVICE );

		return storage.isObbMounted( rawpath );
	}


	public String getMountedPath( ExpansionFile file )
	{
		Logger.d( TAG, "getMountedPath( %s )",
				  ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), file ) );

		String rawpath = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), file );

		StorageManager storage = (StorageManager) _extContext.getActivity().getApplicationContext()
				.getSystemService( Context.STORAGE_SERVICE );

		// Android returns null here when the file is not mounted, so callers may get null rather
		// than a path.
		return storage.getMountedObbPath( rawpath );
	}


	public boolean mount( ExpansionFile file, String key )
	{
		Logger.d( TAG, "mount( %s, %s )",
				  ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), file ),
				  (key == null ? "null" : "****") );
		String rawpath = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), file );

		File f = new File( rawpath );
		if (f.exists())
		{
			// An existing but already mounted file also yields false, so callers cannot tell it
			// apart from a failed request by the result alone.
			if (!isMounted( file ))
			{
				StorageManager storage = (StorageManager) _extContext.getActivity().getApplicationContext()
						.getSystemService( Context.STORAGE_SERVICE );
				// The result only says whether the mount was queued; onObbStateChange reports how
				// it ends.
				return storage.mountObb( rawpath, key, this );
			}
			else
			{
				Logger.d( TAG, "mount(): FILE ALREADY MOUNTED" );
			}
		}
		else
		{
			Logger.d( TAG, "mount(): OBB FILE DOES NOT EXIST" );
		}
		return false;
	}


	public boolean unmount( ExpansionFile file, boolean force )
	{
		Logger.d( TAG, "unmount( %s, %b )",
				  ExpansionFile.getFilenameForExpansionFile( _extContext.getActivity(), file ), force );
		boolean success = false;
		// Unmounting is attempted only for a mounted file; otherwise false is returned without
		// calling unmountObb.
		if (isMounted( file ))
		{
			String rawpath = ExpansionFile.getRawpathForExpansionFile( _extContext.getActivity(), file );
			StorageManager storage = (StorageManager) _extContext.getActivity().getApplicationContext()
					.getSystemService( Context.STORAGE_SERVICE );
			success = storage.unmountObb( rawpath, force, this );
		}
		return success;
	}

	//
	//	OBB State Change Listeners
	//


	@Override
	public void onObbStateChange( String path, int state )
	{
		Logger.d( TAG, "onObbStateChange( %s, %d )", path, state );
		try
		{
			// Exceptions from rebuilding the file or from dispatching are caught, so a callback
			// failure is only reported and not thrown back to the system.
			ExpansionFile f = ExpansionFile.fromPath( path );
			_extContext.dispatchEvent(
					"obb:state:changed",
					OBBUtilsEvent.formatStateForEvent( f, state )
			);
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
	}


	////////////////////////////////////////////////////////////////////////
	//
	//  PRIVATE VARIABLES
	//
	//
	private static final String	    TAG	               = OBBUtils.class.getSimpleName();
	//

	private IExtensionContext _extContext;
	//

}
