/*
 * Declares one Retrofit call, a form-encoded POST that sends the authToken, domainId and langCode
 * fields; the caller must execute or enqueue the returned Call to get the ResourceBundleResponse.
 */
package app.drawer;

import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ResourceBundle Service class based on {@link retrofit2.Retrofit}
 */
public interface ResourceBundleService {
    @FormUrlEncoded
    @POST("service/domain/getMobilityResourceBundle")
    Call<ResourceBundleResponse> fetchResourceBundle(@Field("authToken") String authToken, @Field("domainId") String domainId, @Field("langCode") String lang);
}
