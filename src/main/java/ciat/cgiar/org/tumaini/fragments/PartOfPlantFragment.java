/*
 * Lets the user pick a part of the plant by tapping one of the cards, then gets a photo from the
 * camera or the gallery, depending on the capture mode argument. It hands the part, the photo URI
 * and the file path to ImageViewerFragment through MenuActivity. onClick records the part before
 * starting either intent. The chosen path then sets photoFile and photoUri, and the matching
 * result callback reads them. These three fields are written in onSaveInstanceState and read back
 * in onCreate, so the callbacks still have them after the fragment is recreated.
 */
package ciat.cgiar.org.tumaini.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;
import ciat.cgiar.org.tumaini.widgets.SelectPlantPartHelpDialog;

import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PartOfPlantFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the capture mode; the other three keys name the saved-state entries.
     */
    private static final String ARG_CAPTURE_MODE = "captureMode";
    private static final String STATE_PART_OF_PLANT = "partOfPlant";
    private static final String STATE_PHOTO_URI = "photoUri";
    private static final String STATE_PHOTO_FILE = "photoFile";
    private TextView textViewSelectPlant;
    private Uri photoUri;
    private File photoFile;
    /**
     * The value "camera" selects the camera; any other non-null value selects the gallery.
     */
    private String captureMode;
    private String partOfPlant;
    private SelectPlantPartHelpDialog dialog;

    //LocaleView model
    private LocaleViewModel localeViewModel;

    public PartOfPlantFragment() {
        // Required empty public constructor
    }

    /**
     * Creating the fragment through this factory is required, because onCreate reads the mode with
     * requireArguments, which throws when no arguments were set.
     */
    public static PartOfPlantFragment newInstance(String captureMode) {
        PartOfPlantFragment fragment = new PartOfPlantFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CAPTURE_MODE, captureMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    //Activity Results
    ActivityResultLauncher<Intent> pictureFromGalleryResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // A cancelled or failed pick leaves the fields unchanged and opens nothing.
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {

                        Intent data = result.getData();
                        if (data != null) {
                            photoUri = data.getData();
                            // The gallery URI is turned into a file path via the MediaStore DATA
                            // column. The viewer opens only if there is such a file.
                            String path = getRealPathFromURI(photoUri);
                            photoFile = path == null ? null : new File(path);

                            if (photoFile != null && photoFile.exists()) {
                                openImageViewer();
                            }
                        }
                    }
                }
            });

    ActivityResultLauncher<Intent> pictureFromCameraResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The camera writes into photoFile through EXTRA_OUTPUT. photoFile, photoUri and
                // partOfPlant are kept in saved state, as the app may be killed meanwhile.
                if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                    if (photoFile.exists()) {
                        openImageViewer();
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture mode is always read from the arguments. The photo and part fields are
        // restored only when there is a saved state.
        captureMode = requireArguments().getString(ARG_CAPTURE_MODE);
        if (savedInstanceState != null) {
            partOfPlant = savedInstanceState.getString(STATE_PART_OF_PLANT);
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
            photoFile = (File) savedInstanceState.getSerializable(STATE_PHOTO_FILE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PART_OF_PLANT, partOfPlant);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
        outState.putSerializable(STATE_PHOTO_FILE, photoFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_part_of_plant, container, false);
        // A new dialog is built for each new view and shown from onResume.
        dialog = new SelectPlantPartHelpDialog(requireContext(), this);
        textViewSelectPlant = view.findViewById(R.id.textViewSelectPlant);
        localeViewModel = new ViewModelProvider(this).get(LocaleViewModel.class);

        // get the layout
        ConstraintLayout layout = view.findViewById(R.id.contentLayout);

        // loop through the layout
        for (int i = 0; i < layout.getChildCount(); i++) {

            // get the next child view
            View v = layout.getChildAt(i);
            if (v instanceof MaterialCardView) {
                v.setOnClickListener(this);
            }
        }

        return view;
    }

    @Override
    public void onResume() {

        this.translate();
        this.openHelpDialog();
        super.onResume();
    }

    private void translate() {

        String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());

        // With no row for the key, the observer gets null and the text from the layout stays.
        localeViewModel.findByKey(languageCode, "SELECT_PART_TEXT").observe(this, new Observer<LocaleVO>() {
            @Override
            public void onChanged(LocaleVO localeVO) {

                if (localeVO != null) {
                    textViewSelectPlant.setText(localeVO.getValue());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        try {
            //part of plant
            partOfPlant = view.getTag().toString();

            //check capture mode
            if (captureMode.equals("camera")) {
                this.takePictureFromCamera();
            } else {
                this.takePictureFromGallery();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries the content URI with a null projection, which returns all columns, then looks for
     * the DATA column. getColumnIndex gives -1 when that column is missing, which maps to null.
     */
    public String getRealPathFromURI(Uri contentUri) {

        // The cursor is closed by try-with-resources. Only the first row is read. Null when the
        // provider gives no row or no path.
        try (Cursor cursor = requireActivity().getContentResolver().query(contentUri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            int column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return column < 0 ? null : cursor.getString(column);
        }
    }

    /**
     * photoFile must be non-null here; both callbacks check that the file exists first.
     */
    private void openImageViewer() {

        // open next fragment
        ImageViewerFragment fragment = ImageViewerFragment.newInstance(partOfPlant, photoUri, photoFile.getAbsolutePath());
        ((MenuActivity) requireActivity()).setFragment(fragment);
    }

    /**
     * Starts a pick of any image type. The data URI is built from the path of the public Pictures
     * directory, and the result goes to the gallery launcher.
     */
    private void takePictureFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        Uri uri = Uri.parse(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath());
        intent.setDataAndType(uri, "image/*");
        pictureFromGalleryResultLauncher.launch(intent);
    }

    /**
     * The prefix is "IMG_" plus a yyyyMMdd_HHmmss stamp and an underscore. createTempFile appends
     * a generated number before ".jpg", so two shots in the same second still get distinct files.
     * If getExternalFilesDir returns null, createTempFile falls back to the system temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Creates the target file first, then wraps it in a content URI that the camera app can write
     * to through EXTRA_OUTPUT. FileProvider.getUriForFile throws if the authority is not a
     * provider configured for the app, or if the file lies outside its configured paths.
     */
    private void takePictureFromCamera() {

        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // get the file URI
        photoUri = FileProvider.getUriForFile(requireContext().getApplicationContext(),
                requireActivity().getPackageName() + ".fileprovider",
                photoFile);

        // open the camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        pictureFromCameraResultLauncher.launch(intent);
    }

    /**
     * The isShowing check keeps repeated resumes from calling show again while the dialog is
     * already up.
     */
    private void openHelpDialog() {

        // show the dialog
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
