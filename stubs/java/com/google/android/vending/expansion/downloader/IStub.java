// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * The client's end of the connection: a Messenger that the service sends to, and its binding.
 */
public interface IStub
{
	Messenger getMessenger();

	void connect( Context c );

	void disconnect( Context c );
}
