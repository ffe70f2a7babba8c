/*
 * Runs prediction on the device, off the UI thread. The plant part string picks a model folder.
 * That folder's detector finds boxes in the photo, and its classifier then labels a crop of each
 * box. The delegate hears of the start on the UI thread before the background work begins.
 * Afterwards it gets the result list, and then both models are closed. The context passed in must
 * be an Activity, because the models are built with it cast to one.
 */
package ciat.cgiar.org.tumaini.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Pair;

import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.tflite.Classifier;
import ciat.cgiar.org.tumaini.tflite.Detector;
import ciat.cgiar.org.tumaini.tflite.Recognition;
import ciat.cgiar.org.tumaini.tflite.TfliteModel;
import ciat.cgiar.org.tumaini.util.PartOfThePlantsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the plant part's detector, then classifies each detected box; returns items sorted by
 * score, highest first, or null if the run fails.
 */
public class TumainiOfflineDetector extends AsyncTask<Pair<Bitmap, String>, Void, ArrayList<PredictionItem>> {
    private int TF_OD_API_INPUT_SIZE = 600;
    /**
     * Detector boxes pass at this value or above, while classifications must be strictly above the
     * classifier threshold, so a class score of exactly 0.3 is dropped.
     */
    private float MINIMUM_CONFIDENCE_DETECTOR = 0.3f;
    private float MINIMUM_CONFIDENCE_CLASSIFIER = 0.3f;
    private PredictionTaskDelegate delegate;
    private final Context context;
    /**
     * Held as fields rather than locals so that onPostExecute can close both models after the
     * background run ends.
     */
    Detector detector;
    Classifier classifier;

    public TumainiOfflineDetector(Context context) {
        this.context = context;
    }

    public PredictionTaskDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(PredictionTaskDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected ArrayList<PredictionItem> doInBackground(Pair<Bitmap, String>... pairs) {
        try {
            // Only the first pair is used, and any further pairs passed to execute are ignored.
            Bitmap photo = pairs[0].first;
            String plantPart = pairs[0].second;
            String dir = PartOfThePlantsConstants.MODELS_MAP.get(plantPart);

            String detectorModel = String.format("%s/detector.tflite", dir);
            String detectorLabels = String.format("%s/labelmap-detector.txt", dir);
            String classifierModel = String.format("%s/classifier.tflite", dir);
            String classifierLabels = String.format("%s/labelmap-classifier.txt", dir);

            ArrayList<PredictionItem> predictionItems = new ArrayList<>();
            // Casting a context that is not an Activity throws here, which the outer catch turns
            // into a null result. A null result is also what any failure to load either model
            // gives.
            classifier = new Classifier((Activity) context, classifierModel, classifierLabels, TfliteModel.Device.NNAPI, 5);
            detector = new Detector((Activity) context, detectorModel, detectorLabels, TfliteModel.Device.NNAPI, 5);
            List<Recognition> results = detector.runInference(photo);
            if (results.size() > 0) {
                for (Recognition result : results) {
                    if (result.getLocation() != null) {
                        try {
                            if (result.getConfidence() >= MINIMUM_CONFIDENCE_DETECTOR) {
                                Rect rect = new Rect(Math.round(result.getLocation().left), Math.round(result.getLocation().top), Math.round(result.getLocation().right), Math.round(result.getLocation().bottom));
                                int width = rect.width();
                                int height = rect.height();
                                int x = rect.left;
                                int y = rect.top;
                                // Clamps the box to the photo. For a 100x80 photo and a box
                                // (-10,20,50,90), width is 60, height 70, x 0 and y 20. Then
                                // y+height is 90, which is past 80, so height becomes 60 and the
                                // crop is 60x60 at (0,20).
                                width = Math.min(width, photo.getWidth());
                                height = Math.min(height, photo.getHeight());
                                x = x < 0 ? 0 : Math.min(x, photo.getWidth());
                                y = y < 0 ? 0 : Math.min(y, photo.getHeight());
                                // clip the box to the photo bounds
                                if (x + width > photo.getWidth()) {
                                    width = width - ((x + width) - photo.getWidth());
                                }
                                if (y + height > photo.getHeight()) {
                                    height = height - ((y + height) - photo.getHeight());
                                }
                                // If x equals the photo width, width becomes 0 and createBitmap
                                // throws, so the inner catch skips just this box.
                                Bitmap thumbnail = Bitmap.createBitmap(photo, x, y, width, height);
                                // run classification
                                List<Recognition> classificationResults = classifier.runInference(thumbnail);
                                if (classificationResults.size() > 0) {
                                    // Only the classifier's first recognition is used as the box's
                                    // class.
                                    Recognition classification = classificationResults.get(0);
                                    if (classification.getConfidence() > MINIMUM_CONFIDENCE_CLASSIFIER) {
                                        // The label fills both text fields. The stored rect is the
                                        // unclamped box, while the thumbnail is the clamped crop.
                                        PredictionItem predictionItem = new PredictionItem(classification.getTitle(), classification.getTitle(), classification.getConfidence().floatValue(), rect, thumbnail);
                                        predictionItems.add(predictionItem);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failing box is logged and skipped, and the remaining boxes are
                            // still processed.
                            System.out.println("Invalid roi" + e.getMessage());
                        }
                    }
                }
            }

            Collections.sort(predictionItems, (item1, item2) -> Double.compare(item2.getScore(), item1.getScore()));
            return predictionItems;
        } catch (Exception e) {
            // Any failure outside the per-box loop ends the run, so the delegate receives null
            // rather than an empty list.
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPreExecute() {
        if (delegate != null)
            delegate.onTaskPreExecute();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ArrayList<PredictionItem> result) {
        if (delegate != null)
            delegate.onTaskPostExecute(result);
        // Null checks are needed because an early failure can leave one or both models unbuilt. If
        // the detector fails after the classifier loads, only the classifier is set.
        if (detector != null)
            detector.close();
        if (classifier != null)
            classifier.close();
        super.onPostExecute(result);
    }
}
