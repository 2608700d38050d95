/*
 * Runs the call-phone permission flow for ContactJPerActivity with the PermissionsDispatcher
 * library. If the permission is already held, a tel: link dials at once. Otherwise the link is
 * stored as a pending request while the system asks the user. The permission result then grants
 * that pending request or reports the denial back to the activity.
 */
package com.garlenia.jper.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ContactJPerActivityPermissionsDispatcher {
  private static final int REQUEST_ONCALLPHONE = 1;

  private static final String[] PERMISSION_ONCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Holds at most one waiting request. A new request replaces it, and the result handler clears
   * it.
   */
  private static GrantableRequest PENDING_ONCALLPHONE;

  private ContactJPerActivityPermissionsDispatcher() {
  }

  static void onCallPhoneWithPermissionCheck(ContactJPerActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCALLPHONE)) {
      target.onCallPhone(url);
    } else {
      // The url is kept with the request so that dialing can go ahead after the user answers.
      PENDING_ONCALLPHONE = new ContactJPerActivityOnCallPhonePermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_ONCALLPHONE, REQUEST_ONCALLPHONE);
    }
  }

  static void onRequestPermissionsResult(ContactJPerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ONCALLPHONE != null) {
            PENDING_ONCALLPHONE.grant();
          }
        } else {
          // If no rationale should be shown after a denial, the user has chosen not to be asked
          // again, so the never-ask callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCALLPHONE)) {
            target.onCallPhoneNeverAskAgain();
          } else {
            target.onCallPhoneDenied();
          }
        }
        // Cleared after every result, granted or not, so a later result cannot dial an old number.
        PENDING_ONCALLPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class ContactJPerActivityOnCallPhonePermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so a pending request does not keep a finished activity alive. Each
     * callback does nothing once the activity is gone.
     */
    private final WeakReference<ContactJPerActivity> weakTarget;
    private final String phone;

    private ContactJPerActivityOnCallPhonePermissionRequest(ContactJPerActivity target,
        String phone) {
      this.weakTarget = new WeakReference<ContactJPerActivity>(target);
        this.phone = phone;
    }

    @Override
    public void proceed() {
      ContactJPerActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCALLPHONE, REQUEST_ONCALLPHONE);
    }

    @Override
    public void cancel() {
      ContactJPerActivity target = weakTarget.get();
      if (target == null) return;
      target.onCallPhoneDenied();
    }

    @Override
    public void grant() {
      ContactJPerActivity target = weakTarget.get();
      if (target == null) return;
      target.onCallPhone(phone);
    }
  }
}
