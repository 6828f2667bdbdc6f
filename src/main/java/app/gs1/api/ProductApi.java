/*
 * Declares a Retrofit service whose POST calls each send apiId and apiKey as query parameters, and
 * most of them also send a User-Agent header. Retrofit generates the implementation, and each
 * returned Call runs only when the caller executes or enqueues it. Every @POST gives an absolute
 * URL, so these requests ignore the base URL of the Retrofit instance that creates the service.
 */
package app.gs1.api;

import app.complaint.model.ApiResponse;
import app.complaint.model.ComplaintRequest;
import app.complaint.model.DeviceUser;
import app.complaint.model.SuccessResponse;
import com.google.gson.JsonArray;

import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ProductApi {
    @POST("https://catalog.example/api/v5/register")
    Call<ApiResponse> registerUser(@Header("User-Agent") String useragent,
                                   @Query("apiId") String apiId, @Query("apiKey") String apiKey, @Body DeviceUser deviceUser);
    /**
     * A multipart request with two parts, which the caller builds as MultipartBody.Part values.
     */
    @Multipart
    @POST("https://catalog.example/api/v5/complaint_video")
    Call<String> uploadImage(@Query("apiId") String apiId,@Query("apiKey") String apiKey,@Part MultipartBody.Part one, @Part MultipartBody.Part two);
    /**
     * The map body and the JSONObject result both go through the converters registered on the
     * Retrofit instance, which must support these types.
     */
    @POST("https://catalog.example/api/v5/offers")
    Call<JSONObject> paytam(@Header("User-Agent") String useragent,
                            @Query("apiId") String apiId, @Query("apiKey") String apiKey, @Body HashMap<String, Object> map);
    /**
     * As with paytam, the converters must be able to write the map and read the response as a Gson
     * JsonArray.
     */
    @POST("https://catalog.example/api/v5/products")
    Call<JsonArray> productCompDesc(@Header("User-Agent") String useragent,
                                                     @Query("apiId") String apiId, @Query("apiKey") String apiKey, @Body HashMap<String, Object> map);
    //complaint
    @POST("https://catalog.example/api/v5/feedback")
    Call<SuccessResponse> successCall(@Header("User-Agent") String useragent,@Query("apiId") String apiId,
                                   @Query("apiKey") String apiKey,@Body ComplaintRequest complaintRequest);
}
