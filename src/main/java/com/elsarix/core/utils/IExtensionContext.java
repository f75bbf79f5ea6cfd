/*
 * Authorisation asks this for the activity on every check or request instead of keeping the
 * activity itself.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the helpers need of an extension context: the host's activity and a way to send events.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent( String code, String data );
}
