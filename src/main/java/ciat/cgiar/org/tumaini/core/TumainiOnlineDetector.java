/*
 * Sends a bitmap and a model name to a remote prediction service and turns its JSON reply into
 * PredictionItem objects. execute tells the delegate the run has started, then posts the base64
 * image as form parameters through a fresh Volley queue, and returns at once. The outcome arrives
 * later in the Volley listeners, which pass either the item list or an exception to the delegate.
 * Unlike the offline task, the results are not sorted, and a failure goes to onTaskError instead
 * of a null list.
 */
package ciat.cgiar.org.tumaini.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.util.ImageUtilities;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TumainiOnlineDetector {
    private PredictionTaskDelegate delegate;
    private final Context context;

    public PredictionTaskDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(PredictionTaskDelegate delegate) {
        this.delegate = delegate;
    }

    public TumainiOnlineDetector(Context context) {
        this.context = context;
    }

    /**
     * The bitmap must stay usable until the response arrives, because the thumbnails are cut from
     * it then.
     */
    public void execute(Bitmap bmp, String model) {
        try {
            if (delegate != null)
                delegate.onTaskPreExecute();

            // Each call builds a new request queue, stopped once it answers.
            RequestQueue queue = Volley.newRequestQueue(context);
            // The endpoint can be overridden through this JVM system property, and otherwise the
            // built-in default is used.
            String url = System.getProperty("tumaini.predict.url", "https://api.example/predict");

            // The image is encoded once, on the calling thread, before the request exists, and
            // getParams reads that captured string.
            String image = ImageUtilities.encodeTobase64(bmp);
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The queue is stopped before parsing, so its threads end whether or
                            // not parsing succeeds.
                            queue.stop();
                            Log.d("json", "onResponse: " + response);
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                ArrayList<PredictionItem> predictionItems = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    // Every element needs label, score, x1, y1, x2 and y2; a
                                    // missing one raises JSONException, and a box wholly outside
                                    // the bitmap IllegalArgumentException, which reach onTaskError.
                                    // An empty array gives an empty list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String label = jsonObject.getString("label");
                                        double score = jsonObject.getDouble("score");
                                        Rect box = new Rect(jsonObject.getInt("x1"), jsonObject.getInt("y1"), jsonObject.getInt("x2"), jsonObject.getInt("y2"));
                                        // intersect clips the box in place. For a 100x80 bitmap,
                                        // (-10,20,50,90) becomes (0,20,50,80), so the crop is 50
                                        // wide and 60 high.
                                        box.intersect(0, 0, bmp.getWidth(), bmp.getHeight());
                                        // The thumbnail is cut from the same bitmap that was sent,
                                        // using the returned pixel box cut to the bitmap's edges.
                                        Bitmap thumbnail = Bitmap.createBitmap(bmp, box.left, box.top, box.width(), box.height());
                                        // The label fills both text fields, and the score is kept
                                        // as a double.
                                        PredictionItem item = new PredictionItem(label, label, score, box, thumbnail);
                                        predictionItems.add(item);
                                    }
                                }
                                if (delegate != null) {
                                    delegate.onTaskPostExecute(predictionItems);
                                }
                            } catch (JSONException | IllegalArgumentException e) {
                                if (delegate != null)
                                    delegate.onTaskError(e);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors, HTTP error statuses and timeouts all land here, and each
                    // stops the queue before reporting.
                    queue.stop();
                    if (delegate != null)
                        delegate.onTaskError(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these as form-encoded fields in the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("image", image);
                    params.put("model", model);
                    return params;
                }
            };

            // Caching is off and the retry count is 0, so a failed request is reported once and
            // never re-sent.
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the RequestQueue.
            queue.add(stringRequest);
        } catch (Exception e) {
            // A failure while building the request, such as during encoding, is reported
            // synchronously, right after onTaskPreExecute.
            if (delegate != null)
                delegate.onTaskError(e);
        }
    }
}
