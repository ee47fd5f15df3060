/*
 * Puts HomeFragment's file chooser behind the read and write external storage permissions. If both
 * are held, it opens directly. If the system advises a rationale, it shows the fragment's
 * rationale dialog. Otherwise it requests the permissions. The result handler opens the chooser on
 * grant, or else reports either a plain denial or a never-ask-again denial.
 */
package com.cyretia.pdfdoc;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
  /**
   * Identifies this request when results arrive in onRequestPermissionsResult; other codes are
   * ignored.
   */
  private static final int REQUEST_FILECHOOSER = 0;

  private static final String[] PERMISSION_FILECHOOSER = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private HomeFragmentPermissionsDispatcher() {
  }

  static void fileChooserWithPermissionCheck(HomeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_FILECHOOSER)) {
      target.fileChooser();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FILECHOOSER)) {
      target.showPermDialog(new HomeFragmentFileChooserPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_FILECHOOSER, REQUEST_FILECHOOSER);
    }
  }

  static void onRequestPermissionsResult(HomeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FILECHOOSER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.fileChooser();
      } else {
        // After a denial, a rationale that is no longer suggested means the user chose not to be
        // asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FILECHOOSER)) {
          target.neverShowPerm();
        } else {
          target.permissionDenied();
        }
      }
        break;
      default:
        break;
    }
  }

  private static final class HomeFragmentFileChooserPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding the fragment; proceed and cancel do
     * nothing once it has been collected.
     */
    private final WeakReference<HomeFragment> weakTarget;

    private HomeFragmentFileChooserPermissionRequest(HomeFragment target) {
      this.weakTarget = new WeakReference<HomeFragment>(target);
    }

    @Override
    public void proceed() {
      HomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(HomeFragmentPermissionsDispatcher.PERMISSION_FILECHOOSER, REQUEST_FILECHOOSER);
    }

    @Override
    public void cancel() {
      HomeFragment target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
