// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

/**
 * The figures of one progress report.
 */
public class DownloadProgressInfo
{
	public long mOverallTotal;
	public long mOverallProgress;
	public long mTimeRemaining; // ms
	public float mCurrentSpeed; // kB/ms

	public DownloadProgressInfo( long overallTotal, long overallProgress, long timeRemaining, float currentSpeed )
	{
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
		mTimeRemaining = timeRemaining;
		mCurrentSpeed = currentSpeed;
	}
}
