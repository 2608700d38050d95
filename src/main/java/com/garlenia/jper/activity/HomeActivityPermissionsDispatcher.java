/*
 * Routes HomeActivity's camera and location actions through runtime permission checks. Each check
 * method calls the action at once when every listed permission is held and asks for the
 * permissions otherwise. onRequestPermissionsResult maps the request code back to the action or to
 * a denial callback on the activity.
 */
package com.garlenia.jper.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    /**
     * These codes tell the two requests apart when their results arrive. They do not relate to
     * startActivityForResult codes.
     */
    private static final int REQUEST_ONOPENCAMERA = 2;

    private static final int REQUEST_ONREQUESTPERMISSIONS = 3;

    private static final String[] PERMISSION_ONOPENCAMERA = new String[] {"android.permission.CAMERA"};

    /**
     * verifyPermissions passes only when every requested permission is granted, so both location
     * permissions are needed to start locating.
     */
    private static final String[] PERMISSION_ONREQUESTPERMISSIONS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private HomeActivityPermissionsDispatcher() {
    }

    static void onOpenCameraWithPermissionCheck(HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENCAMERA)) {
            target.onOpenCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONOPENCAMERA, REQUEST_ONOPENCAMERA);
        }
    }

    static void onRequestPermissionsWithPermissionCheck(HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONREQUESTPERMISSIONS)) {
            target.onRequestPermissions();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONREQUESTPERMISSIONS, REQUEST_ONREQUESTPERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(HomeActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONOPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onOpenCamera();
                } else {
                    // The rationale check returns false after a denial when the user has chosen
                    // not to be asked again, which selects the never-ask callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONOPENCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_ONREQUESTPERMISSIONS:
                // A location denial always goes to onRequestPermissionsDenied, without a rationale
                // check.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRequestPermissions();
                } else {
                    target.onRequestPermissionsDenied();
                }
                break;
            default:
                break;
        }
    }
}
