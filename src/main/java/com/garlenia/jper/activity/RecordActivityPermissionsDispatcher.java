/*
 * Wraps RecordActivity's storage and recording actions in runtime permission checks. Each
 * ...WithPermissionCheck method runs its action at once when every listed permission is already
 * granted; otherwise it asks the system for them under a fixed request code. RecordActivity must
 * forward its permission result to onRequestPermissionsResult. That method uses the code to run
 * the action on grant, or on refusal to call either the never-ask-again callback or the denied
 * callback.
 */
package com.garlenia.jper.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RecordActivityPermissionsDispatcher {
  /**
   * Request codes 4 and 5 tell the result handler which action a result belongs to, so they must
   * not clash with other request codes RecordActivity uses.
   */
  private static final int REQUEST_ONASKSTORAGE = 4;

  private static final int REQUEST_ONOPENRECORD = 5;

  private static final String[] PERMISSION_ONASKSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Recording asks for storage as well, so once this set is granted the storage check also passes.
   */
  private static final String[] PERMISSION_ONOPENRECORD = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RecordActivityPermissionsDispatcher() {
  }

  static void onOpenRecordWithPermissionCheck(RecordActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENRECORD)) {
      target.onOpenRecord();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONOPENRECORD, REQUEST_ONOPENRECORD);
    }
  }

  static void onAskStorageWithPermissionCheck(RecordActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONASKSTORAGE)) {
      target.onAskStorage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONASKSTORAGE, REQUEST_ONASKSTORAGE);
    }
  }

  static void onRequestPermissionsResult(RecordActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONASKSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onAskStorage();
      } else {
        // After a refusal, no rationale being due means the system will not show the prompt again,
        // so the never-ask-again callback runs instead of the plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONASKSTORAGE)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStorageDenied();
        }
      }
      break;
      case REQUEST_ONOPENRECORD:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onOpenRecord();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONOPENRECORD)) {
          target.onRecordNeverAskAgain();
        } else {
          target.onRecordDenied();
        }
      }
      break;
      // Results carrying any other request code are ignored here.
      default:
      break;
    }
  }
}
