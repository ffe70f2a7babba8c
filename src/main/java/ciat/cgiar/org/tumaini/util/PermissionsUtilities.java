/*
 * Static helpers that wrap the AndroidX permission calls so an activity can check, explain and
 * request a whole array of permissions at once.
 */
package ciat.cgiar.org.tumaini.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionsUtilities {

    /**
     * Returns true only when every listed permission is granted; the loop never stops early, and
     * an empty array yields true.
     */
    public static boolean hasPermissions(Activity from, String[] permissions){
        boolean permissionsGranted = true;
        for(String permission:permissions){
            if(ContextCompat.checkSelfPermission(from.getApplicationContext(),permission) != PermissionChecker.PERMISSION_GRANTED ){
                permissionsGranted = false;
            }
        }
        return permissionsGranted;
    }

    /**
     * True when the system advises showing a rationale for at least one permission; an empty array
     * yields false.
     */
    public static boolean shouldShowRequestPermissionRationaleApp(Activity from,String[] permissions){
        boolean allow = false;
        for(String permission:permissions){
            allow = allow || ActivityCompat.shouldShowRequestPermissionRationale(from,permission);
        }
        return allow;
    }

    public static void requestPermissions(Activity from,String[] permissions,int requestCode){
        ActivityCompat.requestPermissions(from,permissions,requestCode);
    }


}
