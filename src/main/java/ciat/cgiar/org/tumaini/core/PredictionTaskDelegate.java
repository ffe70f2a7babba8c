/*
 * Callbacks through which either detector reports the start, the results or the failure of one
 * prediction run.
 */
package ciat.cgiar.org.tumaini.core;

import ciat.cgiar.org.tumaini.pojos.PredictionItem;

import java.util.ArrayList;

public interface PredictionTaskDelegate {

    void onTaskPostExecute(ArrayList<PredictionItem> result);
    void onTaskPreExecute();
    void onTaskError(Exception e);

}
