/*
 * Serves as the native-extension context: it maps command names to function objects and gives out
 * the download controller, zip helper and OBB helper through accessor methods. Each helper is
 * built on its first request and reused after that. dispose tears down every helper that exists
 * and nulls its field, so the next accessor call builds a fresh one. Helpers report back through
 * dispatchEvent, which turns each code and data pair into an asynchronous status event for the
 * extension's listeners.
 */
package com.elsarix.extension.expansionfiles;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.expansionfiles.controller.ExpansionFilesController;
import com.elsarix.extension.expansionfiles.functions.AddExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.DownloadFunction;
import com.elsarix.extension.expansionfiles.functions.ExpansionFilesDeliveredFunction;
import com.elsarix.extension.expansionfiles.functions.GetFilenameForExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.GetPathForExpansionFilesFunction;
import com.elsarix.extension.expansionfiles.functions.ImplementationFunction;
import com.elsarix.extension.expansionfiles.functions.IsSupportedFunction;
import com.elsarix.extension.expansionfiles.functions.PauseFunction;
import com.elsarix.extension.expansionfiles.functions.RemoveAllExpansionFilesFunction;
import com.elsarix.extension.expansionfiles.functions.RemoveExpansionFileFunction;
import com.elsarix.extension.expansionfiles.functions.ResumeFunction;
import com.elsarix.extension.expansionfiles.functions.SetDownloadFlagsFunction;
import com.elsarix.extension.expansionfiles.functions.SetupFunction;
import com.elsarix.extension.expansionfiles.functions.StopFunction;
import com.elsarix.extension.expansionfiles.functions.VersionFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.expansionfiles.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.GetMountedPathFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.IsMountedFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.MountFunction;
import com.elsarix.extension.expansionfiles.functions.obbutils.UnmountFunction;
import com.elsarix.extension.expansionfiles.functions.ziputils.UnzipFunction;
import com.elsarix.extension.expansionfiles.obbutils.OBBUtils;
import com.elsarix.extension.expansionfiles.ziputils.ZipUtils;

import java.util.HashMap;
import java.util.Map;

public class ExpansionFilesContext
	extends FREContext
	implements IExtensionContext
{
	
	public static String VERSION = "2.0";
	public static String IMPLEMENTATION = "Android";

	public boolean enabled = true;
	
	/**
	 * The main controller for expansion file downloads
	 */
	private ExpansionFilesController _controller = null;
	
	/**
	 * A utils context that unzips a file
	 */
	private ZipUtils _zipUtils = null;
	
	/**
	 * A utils context that mounts an OBB container as we need it
	 */
	private OBBUtils _obbUtils = null;
	
	
	
	
	/**
	 * Only helpers that were actually created are disposed. Because each field is nulled
	 * afterwards, a second dispose call finds nothing to do.
	 */
	@Override
	public void dispose()
	{
		// Disposing the controller disconnects its downloader client stub from the activity, if
		// one was connected. The controller's file list, flags and download state are dropped with
		// it, so a later controller() call starts with no registered expansion files.
		if ( _controller != null )
		{
			_controller.dispose();
			_controller = null;
		}
		if ( _zipUtils != null )
		{
			_zipUtils.dispose();
			_zipUtils = null;
		}
		if ( _obbUtils != null )
		{
			_obbUtils.dispose();
			_obbUtils = null;
		}
	}
	
	
	
	/**
	 * Return the collection of commands that will be used in the extension
	 */
	@Override
	public Map<String,FREFunction> getFunctions()
	{
		// A new map with new function instances is built on every call. The keys are the command
		// names callers use, so renaming a key changes the extension's public interface.
		Map<String,FREFunction> functionMap = new HashMap<String,FREFunction>();

		functionMap.put( "isSupported", 						new IsSupportedFunction() );
		functionMap.put( "version", 							new VersionFunction() );
		functionMap.put( "implementation", 						new ImplementationFunction() );
		
		functionMap.put( "hasAuthorisation",					new HasAuthorisationFunction() );
		functionMap.put( "authorisationStatus", 				new AuthorisationStatusFunction() );
		functionMap.put( "requestAuthorisation", 				new RequestAuthorisationFunction() );
		
		functionMap.put( "setup", 								new SetupFunction() );
		functionMap.put( "addExpansionFile", 					new AddExpansionFileFunction() );
		functionMap.put( "removeExpansionFile", 				new RemoveExpansionFileFunction() );
		functionMap.put( "removeAllExpansionFiles", 			new RemoveAllExpansionFilesFunction() );
		functionMap.put( "expansionFilesDelivered", 			new ExpansionFilesDeliveredFunction() );
		functionMap.put( "getPathForExpansionFiles", 			new GetPathForExpansionFilesFunction() );
		functionMap.put( "getFilenameForExpansionFile", 		new GetFilenameForExpansionFileFunction() );
		functionMap.put( "setDownloadFlags", 					new SetDownloadFlagsFunction() );
		functionMap.put( "download", 							new DownloadFunction() );
		functionMap.put( "pause", 								new PauseFunction() );
		functionMap.put( "resume", 								new ResumeFunction() );
		functionMap.put( "stop", 								new StopFunction() );
		
		// The zipUtils_ and obbUtils_ prefixes keep the helper commands apart from the download
		// and authorisation commands above.
		functionMap.put( "zipUtils_unzip", 						new UnzipFunction() );
		
		functionMap.put( "obbUtils_isMounted",					new IsMountedFunction() );
		functionMap.put( "obbUtils_getMountedPath",				new GetMountedPathFunction() );
		functionMap.put( "obbUtils_mount",						new MountFunction() );
		functionMap.put( "obbUtils_unmount",					new UnmountFunction() );
					
		return functionMap;
	}
	

	
	/**
	 * Lazily creates the single controller and passes it this context, which it uses to reach the
	 * activity and to send events. Its constructor sets up an empty file list and the
	 * external-storage write permission to check.
	 */
	public ExpansionFilesController controller()
	{
		if (_controller == null)
		{
			_controller = new ExpansionFilesController( this );
		}
		return _controller;
	}
	
	
	/**
	 * Built on first use like the controller, and disposed and cleared in dispose.
	 */
	public ZipUtils zipUtils()
	{
		if (_zipUtils == null)
		{
			_zipUtils = new ZipUtils( this );
		}
		return _zipUtils;
	}
	
	
	public OBBUtils obbUtils()
	{
		if (_obbUtils == null)
		{
			_obbUtils = new OBBUtils( this );
		}
		return _obbUtils;
	}
	
	
	
	
	
	/**
	 * The controller calls this with codes such as the connected, state-changed and progress
	 * events, and passes data such as "{}" for connection. The async dispatch queues the event
	 * instead of delivering it during the call.
	 */
	@Override
	public void dispatchEvent( String code, String data )
	{
		dispatchStatusEventAsync( code, data );
	}	
		
}
