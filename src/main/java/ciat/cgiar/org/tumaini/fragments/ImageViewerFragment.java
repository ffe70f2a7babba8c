/*
 * Shows a chosen crop photo, runs a disease detector on it, and turns the result into a labelled
 * image and a detection list for the recommendations screen. onCreateView reads the arguments
 * packed by newInstance and starts a background thread that loads, pads and rotates the photo into
 * selectedImage. onResume loads translated UI text and starts location tracking, and onPause stops
 * the GPS updates. A scan picks the online or offline detector by connectivity, and the detector
 * reports back through onTaskPreExecute, onTaskPostExecute or onTaskError. currentLocation and
 * translationsMap are filled asynchronously and read later, when results are relabelled, uploaded
 * and translated.
 */
package ciat.cgiar.org.tumaini.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.core.PredictionTaskDelegate;
import ciat.cgiar.org.tumaini.core.TumainiOfflineDetector;
import ciat.cgiar.org.tumaini.core.TumainiOnlineDetector;
import ciat.cgiar.org.tumaini.dao.DiseaseTranslationVO;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.DiseaseTranslationViewModel;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.services.PestDiseasesService;
import ciat.cgiar.org.tumaini.util.FeaturesUtilities;
import ciat.cgiar.org.tumaini.util.GeoFeature;
import ciat.cgiar.org.tumaini.util.GeoFeatureBody;
import ciat.cgiar.org.tumaini.util.GeoFeatureGeometry;
import ciat.cgiar.org.tumaini.util.GeoFeatureProperties;
import ciat.cgiar.org.tumaini.util.GuiUtilities;
import ciat.cgiar.org.tumaini.util.ImageUtilities;
import ciat.cgiar.org.tumaini.util.LabelingUtilities;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;
import ciat.cgiar.org.tumaini.util.PermissionsUtilities;
import ciat.cgiar.org.tumaini.widgets.BlackOrYellowHelpDialog;
import ciat.cgiar.org.tumaini.widgets.OfflineModeHelpDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance serves as click handler, GPS listener and detector delegate, so every callback
 * writes into the same fields.
 */
public class ImageViewerFragment extends Fragment implements View.OnClickListener, LocationListener, PredictionTaskDelegate {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String ARG_PLANT_PART = "plantPart";
    private static final String ARG_IMAGE_URI = "imageURI";
    private static final String ARG_IMAGE_FILE  = "imageFile";

    private String plantPart;
    private LocaleViewModel localeViewModel;
    /**
     * Filled by the observer in translate and read when prediction labels have no disease
     * translation. Entries are overwritten but never removed.
     */
    private final HashMap<String, String> translationsMap = new HashMap<>();
    private ImageView imageCaptureView;
    private DiseaseTranslationViewModel diseaseTranslationViewModel;
    private String imageFile;
    /**
     * Written by the loader thread and by nothing else. It is null until that thread has decoded
     * the photo.
     */
    private Bitmap selectedImage;
    private JSONArray boxes;
    private Uri imageUri;
    private Button btnRecommendations, btnScan;
    private ArrayList<PredictionItem> detections;
    private TextView textViewTitle;
    private ImageView imageViewLoadingGif;

    /**
     * Set by GPS fixes in onLocationChanged or by the fused last known location. If neither
     * arrives it stays null, and callPestDiseasesApi then sends nothing.
     */
    private Location currentLocation;

    private FusedLocationProviderClient fusedLocationClient;
    private BlackOrYellowHelpDialog blackOrYellowHelpDialog;
    private OfflineModeHelpDialog offlineModeHelpDialog;
    private LocationManager locationManager;

    /**
     * Both permissions are passed together to PermissionsUtilities.hasPermissions before any
     * location request is made.
     */
    private String [] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public ImageViewerFragment() {
    }

    public ArrayList<PredictionItem> getDetections() {
        return detections;
    }

    /**
     * Called at the end of label translation, so the recommendations button hands over translated
     * and relabelled predictions.
     */
    public void setDetections(ArrayList<PredictionItem> detections) {
        this.detections = detections;
    }

    /**
     * Arguments go into a Bundle rather than fields so they survive the system recreating the
     * fragment.
     */
    public static ImageViewerFragment newInstance(String plantPart, Uri imageURI, String imageFile ){
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLANT_PART, plantPart);
        args.putString(ARG_IMAGE_FILE, imageFile);
        args.putParcelable(ARG_IMAGE_URI, imageURI);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both location clients need a context, and they must exist before onResume calls
        // grabLocation.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Maps the plantPart argument to a translation key, for example "cut_fruit" to
     * CROSS_SECTION_FRUIT_TEXT. An unknown value returns null. A null plantPart makes the switch
     * throw, and the handler in translate catches it.
     */
    private String getPlantPartName(){
        switch (plantPart){
            case "leaves":
                return "LEAVES_PLANT_TEXT";
            case "bunch":
                return "FRUIT_BUNCH_TEXT";
            case "rachis":
                return "RACHIS_TEXT";
            case "corm":
                return "CORM_TEXT";
            case "cut_fruit":
                return "CROSS_SECTION_FRUIT_TEXT";
            case "entire_plant":
                return "COMPLETE_PLANT_TEXT";
            case "pseudostem":
                return "PSEUDOSTEM_TEXT";
        }
        return null;
    }

    /**
     * Asks the locale view model for the title, button and fallback texts in the current language.
     * The observer copies each returned key into translationsMap and refreshes the title and both
     * buttons whenever the data changes.
     */
    private void translate(){
        String currentLanguageCode = LanguageUtilities.getCurrentLanguageCode(getContext());

        try {
            final String plantPartId = getPlantPartName();
            LiveData<List<LocaleVO>> liveTranslations = localeViewModel.findByKeys(currentLanguageCode,
                    new String[]{plantPartId, "NOT_CONNECTION_WINDOW_TITLE", "NOT_CONNECTION_ERROR", "HEALTHY_PLANT_TEXT", "NOT_IDENTIFIED_DISEASE", "SCAN_TEXT", "RECOMMENDATIONS_TEXT"});

            liveTranslations.observe(this, new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> localeVOS) {
                    if (localeVOS != null && localeVOS.size() > 0){
                        for (LocaleVO item: localeVOS) translationsMap.put(item.getKey(), item.getValue());
                    }

                    // Skips the view updates while nothing has been loaded, so the buttons keep
                    // their layout text until the first non-empty result.
                    if (translationsMap.size() > 0){
                        textViewTitle.setText(translationsMap.get(plantPartId));
                        btnScan.setText(translationsMap.get("SCAN_TEXT"));
                        btnRecommendations.setText(translationsMap.get("RECOMMENDATIONS_TEXT"));
                    }

                }
            });
        }catch (Exception e) { Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both view models are scoped to this fragment, so they survive configuration changes
        // together with it.
        this.localeViewModel = new ViewModelProvider(this).get(LocaleViewModel.class);
        this.diseaseTranslationViewModel = new ViewModelProvider(this).get(DiseaseTranslationViewModel.class);
        this.blackOrYellowHelpDialog = new BlackOrYellowHelpDialog(requireContext(), this);
        this.offlineModeHelpDialog = new OfflineModeHelpDialog(requireContext(), this);

        View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        this.imageCaptureView = view.findViewById(R.id.photoImageView);
        this.imageViewLoadingGif = view.findViewById(R.id.imageViewLoadingGif);
        this.textViewTitle = view.findViewById(R.id.txtTitle);
        btnRecommendations = view.findViewById(R.id.btnRecomenations);
        btnScan = view.findViewById(R.id.btnScan);
        btnRecommendations.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        // The arguments must be read before changePicture runs, because the loader thread reads
        // the imageUri field.
        this.plantPart = requireArguments().getString(ARG_PLANT_PART);
        this.imageFile = requireArguments().getString(ARG_IMAGE_FILE);
        this.imageUri = requireArguments().getParcelable(ARG_IMAGE_URI);
        changePicture(this.imageFile);
        return view;
    }

    @Override
    public void onResume() {
        // Each resume reloads the texts and restarts location tracking. It also replaces
        // detections with an empty list, which only a finished scan fills again.
        translate();
        grabLocation();
        detections = new ArrayList<>();
        super.onResume();
    }

    @Override
    public void onPause() {
        // grabLocation registers again on resume.
        locationManager.removeUpdates(this);
        super.onPause();
    }

    private void changePicture(final String imageFile){
        this.imageCaptureView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Decoding and rotating run off the main thread. Only the final setImageBitmap is posted
        // back, because views may be touched only on the UI thread.
        final Thread imgLoader = new Thread(new Runnable() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void run() {
                try (InputStream in = requireContext().getContentResolver().openInputStream(imageUri)) {
                    ExifInterface ei = null;
                    try {
                        // ExifInterface accepts an InputStream only from API 24, so older devices
                        // read the orientation from the file path instead.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M){
                            ei = new ExifInterface(in);
                        }else{
                            ei = new ExifInterface(imageFile);
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                    // Without EXIF the photo is shown as it is stored.
                    int orientation = ei == null ? ExifInterface.ORIENTATION_NORMAL : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int degrees = 0;

                    // The full bitmap is decoded from the URI separately from the stream used for
                    // EXIF.
                    selectedImage = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), imageUri);

                    // Only the three rotation tags change the angle. Mirrored and transposed
                    // orientations leave degrees at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degrees = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degrees = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degrees = 270;
                            break;
                        case ExifInterface.ORIENTATION_UNDEFINED:
                            degrees = 0;
                            break;
                    }

                    // Padding and resizing to 600 by 600 happen before the rotation. .first keeps
                    // the bitmap from the returned pair and drops the other value.
                    selectedImage = ImageUtilities.resizeImageWithPad(selectedImage, 600, 600).first;
                    selectedImage = ImageUtilities.rotateImage(selectedImage, degrees);

                } catch(IOException e){
                    e.printStackTrace();
                }


                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageCaptureView.setImageBitmap(selectedImage);
                    }
                });
            }
        });
        imgLoader.start();
    }

    /**
     * The permission check goes through PermissionsUtilities, which lint cannot see, hence the
     * suppression.
     */
    @SuppressLint("MissingPermission")
    private void grabLocation(){

        try {
            if (PermissionsUtilities.hasPermissions(requireActivity(), LOCATION_PERMISSIONS)) {

                // With GPS on, fixes arrive continuously, every 5000 ms or 5 m, at
                // onLocationChanged until onPause removes them. Otherwise a single fused last
                // known location is taken, and a null result leaves currentLocation unchanged.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
                }else {
                    fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if(location!=null){
                                currentLocation = location;
                            }
                        }
                    });
                }

                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the animated asset through Glide with the application context, so the request follows
     * the application's lifecycle rather than the fragment's.
     */
    public void showLoadingGif(){
        Glide.with(requireActivity().getApplicationContext())
                .load(Uri.parse("file:///android_asset/loading.gif"))
                .into(imageViewLoadingGif);
    }

    /**
     * Clearing cancels the load and empties the view. onTaskPostExecute and onTaskError both call
     * this.
     */
    public void hideLoadingGif(){
        Glide.with(requireActivity().getApplicationContext())
                .clear(imageViewLoadingGif);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons are given this listener, so any other id reaching here throws.
        switch (v.getId()){
            case R.id.btnScan:
                make_predictions();
                break;
            case R.id.btnRecomenations:
                ((MenuActivity) requireActivity()).setFragment(DetectionsListFragment.newInstance(detections));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Connectivity decides the path. The online detector takes the bitmap and plant part as two
     * arguments, while the offline one takes them as a Pair and first shows its help dialog.
     * Exceptions are only logged.
     */
    private void make_predictions(){
        try{
                if (FeaturesUtilities.isInternetAvailable(requireContext())){
                    TumainiOnlineDetector tumainiOnlineDetector = new TumainiOnlineDetector(getActivity());
                    tumainiOnlineDetector.setDelegate(this);
                    tumainiOnlineDetector.execute(selectedImage, plantPart);
                }else{
                    this.showOfflineModelDialog();
                    TumainiOfflineDetector tumainiOfflineDetector = new TumainiOfflineDetector(getActivity());
                    tumainiOfflineDetector.setDelegate(this);
                    tumainiOfflineDetector.execute(new Pair<>(selectedImage, plantPart));
                }

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskPreExecute() {
        // Scan stays disabled while a detector runs, so a second run cannot start.
        // onTaskPostExecute and onTaskError re-enable it.
        btnScan.setEnabled(false);
        showLoadingGif();
    }


    private void showBlackSigatokaInfoDialog(){
        // The isShowing check keeps repeated results from stacking the same dialog.
        if (!blackOrYellowHelpDialog.isShowing() ){
            blackOrYellowHelpDialog.show();
        }
    }

    private void showOfflineModelDialog(){
        if (!offlineModeHelpDialog.isShowing()){
            offlineModeHelpDialog.show();
        }
    }

    /**
     * Draws on a mutable copy so selectedImage stays clean for a later scan. A box that fails to
     * draw is logged and the remaining boxes are still drawn.
     */
    private Bitmap createOutputImage(ArrayList<PredictionItem> predictions){
        Bitmap resultImage = selectedImage.copy(selectedImage.getConfig(), true);
        for (PredictionItem item: predictions) {
            try {
                GuiUtilities.drawBoundingBox(resultImage, item.getLocation(), item.getLabel(), item.getScore());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultImage;
    }

    /**
     * Rewrites each label in place with the location-based label and collects the distinct
     * results. Three predictions relabelled "BS" give a set of one. An item whose relabelling
     * throws keeps its old label and is left out of the set.
     */
    private Set<String> fixAndGetPreLabelsList(ArrayList<PredictionItem> predictions){
        Set<String> preLabelsList = new HashSet<>();
        for (PredictionItem item: predictions) {
            try {
                String newLabel = LabelingUtilities.getNewLabelBasedOnLoc(item.getLabel(), requireContext(), currentLocation);
                item.setLabel(newLabel);
                preLabelsList.add(newLabel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return preLabelsList;
    }

    /**
     * Looks up the set's labels in the current language, then relabels the predictions, draws them
     * and swaps Scan for Recommendations. With labels {"BS","NI"} and a row only for BS, BS takes
     * its translated name and NI takes the NOT_IDENTIFIED_DISEASE text. Observing the view
     * lifecycle drops the observer when the view is destroyed.
     */
    private void translatePreLabelsAndSetImageOutput(final ArrayList<PredictionItem> predictions, final Set<String> preLabelsList){

        final String [] labels = preLabelsList.toArray(new String[0]);
        final String currentLanguageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
        final LiveData<List<DiseaseTranslationVO>> translations = diseaseTranslationViewModel.findDiseases(currentLanguageCode, labels);

        translations.observe(getViewLifecycleOwner(), new Observer<List<DiseaseTranslationVO>>() {
            @Override
            public void onChanged(List<DiseaseTranslationVO> diseaseTranslationVOS) {

                HashMap<String, DiseaseTranslationVO> engPreDiseaseNameVOMap = new HashMap<>();
                if (diseaseTranslationVOS.size() > 0){
                    for (DiseaseTranslationVO item: diseaseTranslationVOS) {
                        engPreDiseaseNameVOMap.put(item.getDisId(), item);
                    }
                }

                // Labels with no database row get a null entry, so the loop below can tell "no
                // translation" apart from "not in the set".
                for (String label: labels) {
                    if (!engPreDiseaseNameVOMap.containsKey(label)){
                        engPreDiseaseNameVOMap.put(label, null);
                    }
                }

                // A label absent from the map, which happens only when relabelling threw for that
                // item, is left as it is. A null entry falls back to "NI" or healthy text.
                for (PredictionItem item: predictions) {
                    String label = item.getLabel();
                    if (engPreDiseaseNameVOMap.containsKey(label)){
                        DiseaseTranslationVO itemVO = engPreDiseaseNameVOMap.get(label);
                        if (itemVO != null){
                            item.setLabel(itemVO.getName());
                        }else{
                            if (label.equals("NI")){
                                item.setLabel(translationsMap.get("NOT_IDENTIFIED_DISEASE"));
                            }else{
                                item.setLabel(translationsMap.get("HEALTHY_PLANT_TEXT"));
                            }
                        }
                    }
                }

                Bitmap imgOutput = createOutputImage(predictions);
                imageCaptureView.setImageBitmap(imgOutput);
                btnScan.setVisibility(View.GONE);
                btnRecommendations.setVisibility(View.VISIBLE);

                setDetections(predictions);
            }
        });
    }

    /**
     * Builds a body with at most one feature. For scores 0.4, 0.7 and 0.9 only the 0.7 prediction
     * is sent, since the test is strictly above 0.5. With no score above it, the features array is
     * empty.
     */
    private GeoFeatureBody predictionsToFeatures(ArrayList<PredictionItem> predictions){

        ArrayList<GeoFeature> geoFeatures = new ArrayList<>();
        GeoFeature geoFeature = null;
        for (PredictionItem item : predictions){

            // Only the first prediction above the threshold is reported
            if (item.getScore() > 0.5) {
                geoFeature = new GeoFeature();
                geoFeature.setType("Feature");
                GeoFeatureProperties geoFeatureProperties = new GeoFeatureProperties();
                geoFeatureProperties.setDisease(item.getLabel());

                GeoFeatureGeometry geoFeatureGeometry = new GeoFeatureGeometry();

                // Longitude comes before latitude, the GeoJSON point order. currentLocation is
                // non-null here because callPestDiseasesApi returns first when it is null.
                geoFeatureGeometry.setCoordinates(new double[]{currentLocation.getLongitude(), currentLocation.getLatitude()});

                geoFeature.setProperties(geoFeatureProperties);
                geoFeature.setGeometry(geoFeatureGeometry);

                geoFeatures.add(geoFeature);
                break;
            }
        }

        GeoFeatureBody geoFeatureBody = new GeoFeatureBody();
        geoFeatureBody.setFeatures(geoFeatures.toArray(new GeoFeature [0]));
        return geoFeatureBody;
    }

    /**
     * Runs synchronously before label translation, so the service receives the location-adjusted
     * codes rather than translated names. It returns without sending when there is no location or
     * no connection.
     */
    public void callPestDiseasesApi(ArrayList<PredictionItem> predictions){

        boolean isInternetAvailable = FeaturesUtilities.isInternetAvailable(requireContext());
        if (currentLocation == null || !isInternetAvailable) return;

        ConnectionSpec spec = ConnectionSpec.MODERN_TLS;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel( HttpLoggingInterceptor.Level.BODY );

        // Only modern TLS connection specs are allowed. Whole request and response bodies are
        // logged, and the three timeouts apply separately to connecting, reading and writing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(spec))
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // serializeNulls makes unset GeoFeature fields appear as explicit nulls in the JSON body
        // instead of being dropped.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( System.getProperty("tumaini.pdp.url", "https://pdp.example/") )
                .addConverterFactory( GsonConverterFactory.create( gson ) )
                .client( client )
                .build();

        PestDiseasesService pestDiseasesService = retrofit.create(PestDiseasesService.class);
        Call<String> call = pestDiseasesService.registerSample("PDP_PROJECT_ID", predictionsToFeatures(predictions));
        Log.d("TUMAINI_APP", call.request().toString());
        Log.d("TUMAINI_APP", call.request().body().toString());

        // The request is queued asynchronously. Success shows the response text, and an HTTP error
        // shows the error body. A network failure is only logged.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (!response.isSuccessful()){
                    try {
                        Toast.makeText(requireActivity(), response.errorBody().string(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.i("TUMAINI_APP", response.toString());
                }else {
                    Toast.makeText(requireActivity(), response.body() , Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("TUMAINI_APP", t.getMessage());
            }
        });
    }


    @Override
    public void onTaskPostExecute(ArrayList<PredictionItem> predictions) {
        hideLoadingGif();
        btnScan.setEnabled(true);
        if (predictions != null && predictions.size() > 0){
            Set<String> preLabels = fixAndGetPreLabelsList(predictions);
            callPestDiseasesApi(predictions);
            translatePreLabelsAndSetImageOutput(predictions, preLabels);

            if (preLabels.contains("YS") || preLabels.contains("BS")){
                showBlackSigatokaInfoDialog();
            }
        }
    }

    @Override
    public void onTaskError(Exception e) {
        // Restores the same state as a finished run before showing the error, so the user can scan
        // again.
        hideLoadingGif();
        btnScan.setEnabled(true);
        // An HTTP error (a VolleyError) has no message, and a toast without text fails to show.
        Toast.makeText(getActivity(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Each fix overwrites the previous one, so uploads use the most recent position. The three
        // provider callbacks below do nothing.
        currentLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

}
