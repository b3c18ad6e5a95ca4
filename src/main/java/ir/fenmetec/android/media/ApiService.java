/*
 * Declares the REST endpoints as Retrofit methods. Retrofit builds the implementation, and each
 * method returns a Call whose body the Gson converter decodes into the declared type. Paths have
 * no leading slash, so they are appended to the base URL's path. @FormUrlEncoded methods send
 * their @Field and @FieldMap values as a form-encoded body. @Path values fill the braces in the
 * path, and @Query values go into the query string.
 */
package ir.fenmetec.android.media;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ir.fenmetec.android.data.Category;
import ir.fenmetec.android.data.Country;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.data.UserList;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public interface ApiService {

    @GET("stories/GetStoriesList")
    public Call<StoryList> getStoriesList();

    @GET("Stories/GETFilterPageParametrs/{id}")
    public Call<List<Item>> getFilterParameters(@Path("id") int id);

    @FormUrlEncoded
    @POST("Users/ForgotPassword")
    public Call<Pair> forgotPassword(@Field("Email") String email);

    @FormUrlEncoded
    @POST("Login/GoogleLogin")
    public Call<Pair> loginWithGoogle(@Field("Email") String email,
                                   @Field("RegIP") String regIP,
                                   @Field("DeviceTypeID") String DeviceTypeID);

    @GET("Stories/GETStoryKeywords/{id}")
    public Call<List<Item>> getStoryKeywords(@Path("id") int storyId);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, key or value with
     * IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("Payment/PaymentStatus")
    public Call<Pair> sendPaymentStatus(@FieldMap HashMap<String,String> fields);

    /**
     * The body is expected to be a bare JSON true or false, which Gson maps to the Boolean.
     * storyId is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("UsersActivity/LikeStatus")
    public Call<Boolean> getLikeStatus(@Field("UserID") String userId,
                                    @Field("StoryID") long storyId);


    @FormUrlEncoded
    @POST("UsersActivity/Like")
    public Call<Boolean> likeStory(@Field("UserID") String UserID
                        , @Field("StoryID") long StoryID);

    @FormUrlEncoded
    @POST("Payment/UserGiftValidation")
    public Call<Pair> validateGift(@Field("UserID") String UserID
            , @Field("GiftCode") String GiftCode);

    /**
     * Unlike the other calls, this one takes a whole RequestBody object with no key, so the caller builds
     * its content.
     */
    @POST("stories/FilterStories")
    public Call<List<Story>> filterStories(@Body RequestBody body);

    @GET("Pakages/GetPakagesList")
    public Call<List<PackageItem>>  getPackages();

    @GET("Stories/GETStoryAgeList/{id}")
    public Call<List<Item>> getStoryAges(@Path("id") int storyId);

    @GET("Stories/GETStorySubjectList/{id}")
    public Call<List<Item>> getStorySubjects(@Path("id") int storyId);

    @FormUrlEncoded
    @POST("Login/CheckLogin")
    public Call<Pair> checkLogin(@Field("Email") String email,
                                   @Field("Password") String password);

    @FormUrlEncoded
    @POST("Register/RegisterUser")
   Call<Pair> registerUser(@Field("Mobile") String mobile,
                                    @Field("Email") String email,
                                    @Field("Password") String password,
                                    @Field("RegIP") String regIP,
                                    @Field("DeviceTypeID") String DeviceTypeID);
@FormUrlEncoded
    @POST("users/Changepassword")
    public Call<Pair> changePassword(@Field("UserID") String userId,
                                    @Field("NewPassword") String newPassword);

    /**
     * As with sendPaymentStatus, the map's entries are the only form fields sent.
     */
    @FormUrlEncoded
    @POST("Users/UpdateUsrInfo")
    public Call<Pair> updateUserInfo(@FieldMap HashMap<String,String> params);

    @GET("Location/GetProvinceList")
    public Call<List<Option>> getProvinces();

    @FormUrlEncoded
    @POST("UsersReport/ErrorReport")
    public Call<Pair> sendErrorReport(@FieldMap HashMap<String , String> params);

    @GET("UsersReport/GetErrorSubject")
    public Call<List<Category>> getErrorSubjects();

    @GET("Location/GetCountryList")
    public Call<List<Country>> getCountries();

    /**
     * Only the annotation key "userId" has to match the placeholder. The Java name does not
     * matter.
     */
    @GET("register/GetUsers/{userId}")
    public Call<UserList> getUser(@Path("userId") String userId);

    @GET("Location/GetCityList/{id}")
    public Call<List<Option>> getCities(@Path("id") int provinceId);

    @GET("Stories/GetNaratorStories/{id}")
    public Call<StoryList> getNaratorStories(@Path("id") int narratorId);

    /**
     * storyId is sent as the storyID query parameter, so storyId 5 requests
     * Stories/GetSimularStories?storyID=5.
     */
    @GET("Stories/GetSimularStories")
    public Call<List<Story>> getSimilarStories(@Query("storyID") int storyId);

    /**
     * The parameter named sortId fills the {id} placeholder.
     */
    @GET("Stories/GetStoriesList/{id}")
    public Call<StoryList> getStoriesById(@Path("id") int sortId);

    @GET("stories/GetStories/{id}")
    public Call<StoryList> getStories(@Path("id") int storyId);

    /**
     * Only the user id is posted; the answer comes back in the same Pair type as the login calls.
     */
    @FormUrlEncoded
    @POST("Users/UserExpireDate")
    public Call<Pair> getUserExpireDate(@Field("UserID") String UserID);
    /**
     * Retrofit percent-encodes the text before putting it into the path, so a search for "red fox"
     * is sent as red%20fox.
     */
    @GET("Search/GetSearchWord/{query}")
    public Call<List<Story>> searchWords(@Path("query") String qText);

}
