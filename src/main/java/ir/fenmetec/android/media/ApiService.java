package ir.fenmetec.android.media;

import b.b.o;
import b.b.s;
import b.b.t;

import ir.fenmetec.android.data.Category;
import ir.fenmetec.android.data.Country;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.data.StoryList;
import ir.fenmetec.android.data.UserList;

import java.util.HashMap;
import java.util.List;

import okhttp3.aa;

/**
 * Each method names a path relative to the base URL from createRetrofit. Path strings and
 * annotation keys, including their spelling and letter case, are used exactly as written. Renaming
 * a Java method or parameter does not change a request, but editing a string does.
 */
public interface ApiService {

    @b.b.f(a = "stories/GetStoriesList")
    public b.b_2<StoryList> getStoriesList();

    /**
     * The key in the parameter annotation must equal the {id} placeholder in the path.
     */
    @b.b.f(a = "Stories/GETFilterPageParametrs/{id}")
    public b.b_2<List<Item>> getFilterParameters(@s(a = "id") int id);

    @b.b.e
    @o(a = "Users/ForgotPassword")
    public b.b_2<Pair> forgotPassword(@b.b.c(a = "Email") String email);

    @b.b.e
    @o(a = "Login/GoogleLogin")
    public b.b_2<Pair> loginWithGoogle(@b.b.c(a = "Email") String email,
                                   @b.b.c(a = "RegIP") String regIP,
                                   @b.b.c(a = "DeviceTypeID") String DeviceTypeID);

    @b.b.f(a = "Stories/GETStoryKeywords/{id}")
    public b.b_2<List<Item>> getStoryKeywords(@s(a = "id") int storyId);

    @b.b.e
    @o(a = "Payment/PaymentStatus")
    public b.b_2<Pair> sendPaymentStatus(@b.b.d HashMap<String,String> fields);

    /**
     * StoryID is a long here and in likeStory, while story ids in the path calls are int.
     */
    @b.b.e
    @o(a = "UsersActivity/LikeStatus")
    public b.b_2<Boolean> getLikeStatus(@b.b.c(a = "UserID") String userId,
                                    @b.b.c(a = "StoryID") long storyId);


    @b.b.e
    @o(a = "UsersActivity/Like")
    public b.b_2<Boolean> likeStory(@b.b.c(a = "UserID") String UserID
                        , @b.b.c(a = "StoryID") long StoryID);

    @b.b.e
    @o(a = "Payment/UserGiftValidation")
    public b.b_2<Pair> validateGift(@b.b.c(a = "UserID") String UserID
            , @b.b.c(a = "GiftCode") String GiftCode);

    /**
     * Unlike the other calls, this one takes a whole aa object with no key, so the caller builds
     * its content.
     */
    @o(a = "stories/FilterStories")
    public b.b_2<List<Story>> filterStories(@b.b.a_2 aa body);

    @b.b.f(a = "Pakages/GetPakagesList")
    public b.b_2<List<PackageItem>>  getPackages();

    @b.b.f(a = "Stories/GETStoryAgeList/{id}")
    public b.b_2<List<Item>> getStoryAges(@s(a = "id") int param);

    @b.b.f(a = "Stories/GETStorySubjectList/{id}")
    public b.b_2<List<Item>> getStorySubjects(@s(a = "id") int param);

    @b.b.e
    @o(a = "Login/CheckLogin")
    public b.b_2<Pair> checkLogin(@b.b.c(a = "Email") String email,
                                   @b.b.c(a = "Password") String password);

    /**
     * Declared without public, which is still public because all interface methods are.
     */
    @b.b.e
    @o(a = "Register/RegisterUser")
   b.b_2<Pair> registerUser(@b.b.c(a = "Mobile") String mobile,
                                    @b.b.c(a = "Email") String email,
                                    @b.b.c(a = "Password") String password,
                                    @b.b.c(a = "RegIP") String regIP,
                                    @b.b.c(a = "DeviceTypeID") String DeviceTypeID);
@b.b.e
    @o(a = "users/Changepassword")
    public b.b_2<Pair> changePassword(@b.b.c(a = "UserID") String userId,
                                    @b.b.c(a = "NewPassword") String newPassword);

    @b.b.e
    @o(a = "Users/UpdateUsrInfo")
    public b.b_2<Pair> updateUserInfo(@b.b.d HashMap<String,String> params);

    @b.b.f(a = "Location/GetProvinceList")
    public b.b_2<List<Option>> getProvinces();

    @b.b.e
    @o(a = "UsersReport/ErrorReport")
    public b.b_2<Pair> sendErrorReport(@b.b.d HashMap<String , String> params);

    @b.b.f(a = "UsersReport/GetErrorSubject")
    public b.b_2<List<Category>> getErrorSubjects();

    @b.b.f(a = "Location/GetCountryList")
    public b.b_2<List<Country>> getCountries();

    /**
     * Only the annotation key "userId" has to match the placeholder. The Java name uid does not
     * matter.
     */
    @b.b.f(a = "register/GetUsers/{userId}")
    public b.b_2<UserList> getUser(@s(a = "userId") String uid);

    @b.b.f(a = "Location/GetCityList/{id}")
    public b.b_2<List<Option>> getCities(@s(a = "id") int provinceId);

    @b.b.f(a = "Stories/GetNaratorStories/{id}")
    public b.b_2<StoryList> getNaratorStories(@s(a = "id") int paramId);

    /**
     * storyID is not a placeholder in the path.
     */
    @b.b.f(a = "Stories/GetSimularStories")
    public b.b_2<List<Story>> getSimilarStories(@t(a = "storyID") int paramId);

    /**
     * The parameter named userId fills the {id} placeholder.
     */
    @b.b.f(a = "Stories/GetStoriesList/{id}")
    public b.b_2<StoryList> getStoriesById(@s(a = "id") int userId);

    @b.b.f(a = "stories/GetStories/{id}")
    public b.b_2<StoryList> getStories(@s(a = "id") int userId);

    @b.b.e
    @o(a = "Users/UserExpireDate")
    public b.b_2<Pair> getUserExpireDate(@b.b.c(a = "UserID") String UserID);
    @b.b.f(a = "Search/GetSearchWord/{query}")
    public b.b_2<List<Story>> searchWords(@s(a = "query") String qText);

}
