/*
 * Reads the key and salt from Settings each time the library asks for them, so it returns whatever
 * setup stored last, or empty values before setup.
 */
package com.elsarix.extension.expansionfiles.services;

import com.elsarix.extension.expansionfiles.model.Settings;
import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The downloader service, with the key and salt given to setup().
 */
public class ExpansionFilesDownloaderService extends DownloaderService
{
	@Override
	public String getPublicKey()
	{
		return Settings.BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT()
	{
		return Settings.SALT;
	}
}
