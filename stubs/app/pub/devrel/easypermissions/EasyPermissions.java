package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Stand-in for the EasyPermissions library: its only served release needs AndroidX, which clashes with the
 * support library. Holds the one member the app calls and hands the request on to ActivityCompat.
 */
public class EasyPermissions {

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // The rationale is ignored and the request is always made, unlike the library, which may
        // show the rationale first and does not ask at all when the permissions are already
        // granted.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }
}
