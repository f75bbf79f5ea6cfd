/*
 * Holds the one download setting; cellular downloads stay off unless this is set to true.
 */
package com.elsarix.extension.expansionfiles.controller;

/**
 * Under what circumstances the download may run.
 */
public class DownloadFlags
{
	public boolean downloadOverCellular = false;

	@Override
	public String toString()
	{
		return "DownloadFlags{downloadOverCellular=" + downloadOverCellular + "}";
	}
}
