/*
 * Routes the campaign screen's camera permission. It opens the recorder at once when CAMERA is
 * already granted; otherwise it requests CAMERA with code 0. When the result arrives, it opens the
 * recorder, or reports never-ask-again or a plain denial, depending on whether a rationale may
 * still be shown.
 */
package com.garlenia.jper.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActiveDetailActivityPermissionsDispatcher {
    private static final int REQUEST_ONOPENCAMERA = 0;

    private static final String[] PERMISSION_ONOPENCAMERA = {"android.permission.CAMERA"};

    private ActiveDetailActivityPermissionsDispatcher() {
    }

    static void onOpenCameraWithPermissionCheck(ActiveDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENCAMERA)) {
            target.onOpenCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONOPENCAMERA, REQUEST_ONOPENCAMERA);
        }
    }

    static void onRequestPermissionsResult(ActiveDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONOPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onOpenCamera();
                } else {
                    // Having no rationale to show after a refusal means the user chose not to be
                    // asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONOPENCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
