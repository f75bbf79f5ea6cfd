/*
 * Static fields shared by setup and the downloader service; both stay empty until setup runs.
 */
package com.elsarix.extension.expansionfiles.model;

/**
 * The downloader's licence key and salt, as given to setup().
 */
public class Settings
{
	public static String BASE64_PUBLIC_KEY = "";
	public static byte[] SALT = new byte[0];
}
