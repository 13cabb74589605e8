// Stand-in for EasyPermissions 1.x (not served by a registry): the members the app calls, answering from the Android permission state.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions missing; the answer comes back to the fragment's
     * onRequestPermissionsResult. The rationale is not shown by this stand-in.
     */
    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... perms) {
        if (!hasPermissions(fragment.getContext(), perms)) {
            fragment.requestPermissions(perms, requestCode);
        }
    }
}
