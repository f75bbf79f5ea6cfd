/*
 * Short-lived activity that requests the permissions listed in its launching intent and reports
 * the outcome. onCreate reads the EXTRA_PERMISSIONS array and onStart asks for those permissions.
 * The callback folds the grant results into one status of "authorised", "should_explain" or
 * "denied". It dispatches that status as "authorisation:changed" when the request code matches and
 * the extension context exists, then finishes.
 */
package com.elsarix.extension.expansionfiles.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elsarix.extension.expansionfiles.ExpansionFilesExtension;
import com.elsarix.extension.expansionfiles.permissions.events.AuthorisationEvent;
import com.elsarix.extension.expansionfiles.utils.Logger;

import java.util.Arrays;

public class AuthorisationActivity extends Activity
{
    private static final String TAG = AuthorisationActivity.class.getSimpleName();

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    private static final int PERMISSIONS_REQUEST = 11;


    private String[] _permissions;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The launching intent must carry extras holding EXTRA_PERMISSIONS, or this line throws.
        _permissions = getIntent().getExtras().getStringArray( EXTRA_PERMISSIONS );
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
    }


    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // An interrupted request answers with empty arrays, which grants nothing.
        String status = permissions.length > 0 ? "authorised" : "denied";
        Logger.d( TAG, "onRequestPermissionsResult( %d, %s, %s )",
                requestCode,
                Arrays.toString(permissions),
                Arrays.toString(grantResults)
        );
        // A denial where a rationale may be shown moves the status to should_explain only if it is
        // not already denied; any other denial sets denied, which then sticks. For [granted,
        // denied-with-rationale] the result is should_explain; for [denied-no-rationale,
        // denied-with-rationale] it stays denied.
        for (int i = 0; i < permissions.length; ++i) {
            Logger.d( TAG, "%s=%d", permissions[i], grantResults[i] );
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!status.equals( "denied" )  &&
                     ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ) ) {
                    // We don't have the permission, but a rationale may be shown, so we should explain why
                    status = "should_explain";
                } else {
                    status = "denied";
                }
            }
        }

        if (PERMISSIONS_REQUEST == requestCode) {
            if (ExpansionFilesExtension.context != null) {
                ExpansionFilesExtension.context.dispatchStatusEventAsync(
                        "authorisation:changed",
                        AuthorisationEvent.formatForEvent( status )
                );
            }
        }

        // The activity closes whether or not an event was sent.
        finish();
    }
}
