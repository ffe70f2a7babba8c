/*
 * Retrofit API that posts a GeoFeatureBody sample, tagged with a project id query parameter, and
 * reads the reply as a String.
 */
package ciat.cgiar.org.tumaini.services;

import ciat.cgiar.org.tumaini.util.GeoFeatureBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PestDiseasesService {
    @POST("/samples/tumaini")
    Call<String> registerSample(@Query("id_project") String idProject, @Body GeoFeatureBody sample);
}
