package ciat.cgiar.org.tumaini.activities;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.fragments.SelectActionFragment;
import ciat.cgiar.org.tumaini.util.PermissionsUtilities;

/**
 * The launcher: one container that the screens replace each other in, starting with the choice
 * of action.
 */
public class MenuActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSIONS_REQUEST = 1;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new SelectActionFragment())
                    .commit();
        }
        if (!PermissionsUtilities.hasPermissions(this, LOCATION_PERMISSIONS)) {
            PermissionsUtilities.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Shows the fragment in place of the current one; Back returns to the current one.
     */
    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
