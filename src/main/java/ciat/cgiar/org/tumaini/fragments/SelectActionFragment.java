/*
 * Shows the start screen with three buttons, each opening the next screen through
 * MenuActivity.setFragment, and keeps a help dialog that is built with each new view and shown
 * again on resume. Because setFragment adds to the back stack, coming back here builds the view
 * anew and shows the help dialog again.
 */
package ciat.cgiar.org.tumaini.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.widgets.SelectActionHelpDialog;

/**
 * The first screen: take a photo, pick one from the gallery, or search the library.
 */
public class SelectActionFragment extends Fragment implements View.OnClickListener {

    private SelectActionHelpDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_action, container, false);
        // The dialog is built here, with each view, so that it has a live context; onResume relies
        // on it being set first.
        dialog = new SelectActionHelpDialog(requireContext(), this);
        view.findViewById(R.id.btnCamera).setOnClickListener(this);
        view.findViewById(R.id.btnGallery).setOnClickListener(this);
        view.findViewById(R.id.btnLibrary).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // As on the part-of-plant screen, the help dialog shows on every resume unless it is open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        MenuActivity activity = (MenuActivity) requireActivity();
        switch (view.getId()) {
            // The camera and gallery buttons open the same part-of-plant screen, passing "camera"
            // or "gallery" as its argument.
            case R.id.btnCamera:
                activity.setFragment(PartOfPlantFragment.newInstance("camera"));
                break;
            case R.id.btnGallery:
                activity.setFragment(PartOfPlantFragment.newInstance("gallery"));
                break;
            case R.id.btnLibrary:
                activity.setFragment(new LibraryFragment());
                break;
        }
    }
}
