/*
 * Wraps the app's HTTP API in one object. The constructor builds a Retrofit proxy over the private
 * ApiService interface, pointed at the stored server URL plus "/api/v0.22/". That proxy uses a
 * Gson with custom adapters for CoinNew and Alert and an OkHttp client with fixed timeouts. Most
 * public methods read the user id, username or session token they need from PrefsStore, add it to
 * the caller's arguments and forward everything to the matching ApiService method. getInstance
 * hands out a shared client and rebuilds it when the stored server URL no longer matches the
 * static baseUrl. Each call returns a cold Flowable, so nothing goes over the network until the
 * caller subscribes.
 */
package com.calneren.retrofit;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calneren.network.HttpClient;
import com.calneren.util.PrefsStore;
import com.calneren.datastructures.ChatroomPost;
import com.calneren.datastructures.CommentDataStruct;
import com.calneren.datastructures.ExchangeListingDataStruct;
import com.calneren.datastructures.ICOPost;
import com.calneren.realm.Alert;
import com.calneren.realm.ChatroomChannel;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.realm.Poll;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.converter.AlertJsonAdapter;
import com.calneren.retrofit.converter.CoinNewJsonAdapter;
import com.calneren.retrofit.response.CalnerenAdResponse;
import com.calneren.retrofit.response.CalnerenProfileResponse;
import com.calneren.retrofit.response.SignInResponse;
import com.calneren.retrofit.response.SimpleResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Holds one Retrofit-generated ApiService, and its public methods are thin forwards, so paths and
 * form field names live only in ApiService below. Session values are read from PrefsStore on every
 * call, not cached in this object.
 */
public class ApiClient {

    /**
     * Shared client returned by getInstance; null until the first call, and replaced by a new
     * object rather than changed when the stored server URL changes.
     */
    private static ApiClient instance;
    /**
     * Static and written by every constructor call, so it reflects the most recently built client,
     * whether built through getInstance or the public constructor. It keeps the string built from
     * the stored value even when the constructor fell back to the default host, so a malformed
     * stored URL still compares equal in getInstance and is not rebuilt on every call.
     */
    private static String baseUrl;

    /**
     * Retrofit proxy created once per ApiClient; all request building, form encoding and response
     * parsing for the public methods goes through it.
     */
    private ApiService service;

    /**
     * Builds the stack in order: base URL, Gson, OkHttp client, Retrofit builder, then the proxy.
     * Calling it directly updates the static baseUrl that getInstance compares against, but it
     * does not replace the cached instance.
     */
    public ApiClient(Context context){
        baseUrl = PrefsStore.getServerUrl(context) + "/api/v0.22/";

        // Requests here are all form-encoded or bodiless, so this Gson only shapes responses.
        // CoinNew and Alert, whether alone or as list elements, go through the registered
        // adapters, while types such as WallPost, Poll or SimpleResponse use Gson's default field
        // mapping.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(CoinNew.class, new CoinNewJsonAdapter())
                .registerTypeAdapter(Alert.class, new AlertJsonAdapter())
                .create();

        // Connecting gives up after 10 seconds and each read waits at most 30 seconds. A timeout
        // reaches the caller as an error on the returned Flowable, not as an exception from the
        // wrapper method.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Declared before the try so either branch can assign it. Only baseUrl() can throw in the
        // try, and it throws IllegalArgumentException when the string is not a well-formed http or
        // https URL, for example a stored value with no scheme.
        Retrofit.Builder retrofitBuilder = null;
        try {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl);

        } catch(IllegalArgumentException e){
            // the stored server URL is malformed, fall back to the default host
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(HttpClient.localUrl("https://www.coinforum-fallback.example") + "/api/v0.22/");
        }

        // Both branches share this remaining setup, so the fallback host gets the same timeouts,
        // Gson adapters and call adapter. The RxJava2 adapter from create() runs each request
        // synchronously on the subscribing thread. Callers must therefore subscribe on a
        // background scheduler, since network work on Android's main thread is rejected.
        Retrofit retrofit = retrofitBuilder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Retrofit parses each method's annotations when that method is first invoked. A bad
        // annotation in ApiService therefore surfaces as an exception from the wrapper call that
        // uses it, not from this line.
        service = retrofit.create(ApiService.class);
    }

    /**
     * Returns the shared client, rebuilt when the stored server URL has changed.
     */
    public static ApiClient getInstance(Context context){
        if(instance == null || !baseUrl.equals(PrefsStore.getServerUrl(context) + "/api/v0.22/"))
            instance = new ApiClient(context);

        return instance;
    }

    /**
     * Sends no credentials; the response array is parsed element by element through the CoinNew
     * adapter.
     */
    public Flowable<List<CoinNew>> getAllCoins() {
        return service.getAllCoins();
    }

    /**
     * Sends only the sid as a form field and expects a single CoinNew object, not a list.
     */
    public Flowable<CoinNew> getCoin(String sid) {
        return service.getCoin(sid);
    }

    /**
     * Only the sid and the four link fields of the coin are sent, so other fields changed locally
     * are not uploaded. The coin must be non-null, and any null link is left out of the form,
     * since Retrofit skips null field values.
     */
    public Flowable<SimpleResponse> updateCoin(Context context, CoinNew coin) {
        return service.updateCoin(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                coin.realmGet$sid(), coin.realmGet$websiteUrl(), coin.realmGet$twitterUrl(),
                coin.realmGet$redditUrl(), coin.realmGet$bitcointalkUrl());
    }

    /**
     * Plain GET with no parameters, parsed as a list of Fiat with default Gson mapping.
     */
    public Flowable<List<Fiat>> getFiatRates() {
        return service.getFiatRates();
    }

    /**
     * Pairs the stored id and token with this device's Firebase token and the fixed version name
     * "0.22", which matches the API path segment. getToken() can return null before Firebase has
     * issued a token, and the firebasetoken field is then omitted from the form.
     */
    public Flowable<SignInResponse> signInSplash(Context context) {
        return service.signInSplash(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                FirebaseInstanceId.getInstance().getToken(), "0.22");
    }

    /**
     * Needs the stored session pair; the reply is parsed as CalnerenProfileResponse.
     */
    public Flowable<CalnerenProfileResponse> getProfile(Context context) {
        return service.getProfile(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * No session values are sent; the channel id alone selects the posts.
     */
    public Flowable<List<ChatroomPost>> fetchChatroomPosts(long channelId) {
        return service.fetchChatroomPosts(channelId);
    }

    /**
     * Forwards the boundary id, the direction flag and the channel unchanged; the boolean travels
     * as the text "true" or "false".
     */
    public Flowable<List<ChatroomPost>> fetchChatroomRange(long id, boolean below, long channelId) {
        return service.fetchChatroomRange(id, below, channelId);
    }

    /**
     * Sends the message with lastId and the channel, and parses the reply as a list of
     * ChatroomPost rather than a SimpleResponse.
     */
    public Flowable<List<ChatroomPost>> postChatroomMessage(Context context, String message, long lastId,
                                                                  long channelId) {
        return service.postChatroomMessage(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                message, lastId, channelId);
    }

    /**
     * Unlike fetchChatroomPosts, listing channels requires the stored id and session token.
     */
    public Flowable<List<ChatroomChannel>> fetchChatrooms(Context context) {
        return service.fetchChatrooms(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * Reads nothing from PrefsStore; email, password and Firebase token all come from the caller,
     * unlike signInSplash, which fetches the token itself.
     */
    public Flowable<SignInResponse> signInApp(String email, String password, String firebaseToken) {
        return service.signInApp(email, password, firebaseToken);
    }

    /**
     * Sends only username and email, with no password field and no session values.
     */
    public Flowable<SimpleResponse> signUp(String username, String email) {
        return service.signUp(username, email);
    }

    /**
     * The coin sid goes out as "sid", and the page number and both feed flags are forwarded
     * unchanged, the flags as "true" or "false".
     */
    public Flowable<List<WallPost>> fetchWall(Context context, String sid, long page, boolean newsFeed,
                                                    boolean userFeed) {
        return service.fetchWall(sid, page, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                newsFeed, userFeed);
    }

    /**
     * Sends the stored user id but no session token.
     */
    public Flowable<WallPost> fetchWallPost(Context context, long id) {
        return service.fetchWallPost(id, PrefsStore.getUserId(context));
    }

    /**
     * Identifies the user by stored username rather than user id, together with the session token;
     * the flag value is forwarded unchanged.
     */
    public Flowable<SimpleResponse> flagPost(Context context, long id, int flag) {
        return service.flagPost(id, flag, PrefsStore.getUsername(context), PrefsStore.getSessionToken(context));
    }

    /**
     * The post id goes out as "id" alongside the stored id and token.
     */
    public Flowable<SimpleResponse> deletePost(Context context, long wallId) {
        return service.deletePost(wallId, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * Sends the poll id with the stored username only, without a session token.
     */
    public Flowable<Poll> fetchPoll(Context context, long id) {
        return service.fetchPoll(id, PrefsStore.getUsername(context));
    }

    /**
     * The chosen option is sent as text under "poll_option", with wallId under "id".
     */
    public Flowable<SimpleResponse> votePoll(Context context, long wallId, String option) {
        return service.votePoll(wallId, option, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * wallId goes out as "id" and the target sid as "sid", followed by the stored id and token.
     */
    public Flowable<SimpleResponse> movePostToCategory(Context context, long wallId, String sid) {
        return service.movePostToCategory(wallId, sid, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    /**
     * mainText travels under "maintext"; a null title, text or url is dropped from the form rather
     * than sent empty.
     */
    public Flowable<SimpleResponse> postItem(Context context, String sid, int format, String title,
                                                   String mainText, String url) {
        return service.postItem(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), sid, format,
                title, mainText, url);
    }

    /**
     * parentId and section are forwarded as plain numbers; the reply is only a SimpleResponse.
     */
    public Flowable<SimpleResponse> postComment(Context context, long wallId, long parentId, int section,
                                                      String message) {
        return service.postComment(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), wallId,
                parentId, section, message);
    }

    /**
     * The section is sent with the wall id, so the same post can yield different comment lists per
     * section.
     */
    public Flowable<List<CommentDataStruct>> fetchComments(Context context, long wallId, int section) {
        return service.fetchComments(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), wallId,
                section);
    }

    /**
     * The comment id goes out as "id".
     */
    public Flowable<SimpleResponse> deleteComment(Context context, long commentId) {
        return service.deleteComment(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), commentId);
    }

    /**
     * Like flagPost, this identifies the user by stored username, not user id, and sends wallId as
     * "id".
     */
    public Flowable<SimpleResponse> editWallPost(Context context, long wallId, String sid, int format,
                                                       String title, String mainText, String url) {
        return service.editWallPost(PrefsStore.getUsername(context), PrefsStore.getSessionToken(context), wallId,
                sid, format, title, mainText, url);
    }

    /**
     * Date strings pass through exactly as given, with no formatting here. Doubles are written
     * with Java's default text form, so a hardcap of 5000 reaches the server as "5000.0", and
     * telegramUserCount is likewise a double.
     */
    public Flowable<SimpleResponse> postIco(Context context, String title, String description, String url,
                                                  double hardcap, double softcap, double telegramUserCount,
                                                  String whitelistStart, String whitelistEnd, String icoStart,
                                                  String icoEnd) {
        return service.postIco(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), title,
                description, url, hardcap, softcap, telegramUserCount, whitelistStart, whitelistEnd, icoStart,
                icoEnd);
    }

    /**
     * orderBy is sent verbatim and ascending as "true" or "false"; the page is a long.
     */
    public Flowable<List<ICOPost>> fetchIcoPage(Context context, long page, int section, String orderBy,
                                                      boolean ascending) {
        return service.fetchIcoPage(page, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                section, orderBy, ascending);
    }

    /**
     * Sends the user id but no session token, matching fetchWallPost.
     */
    public Flowable<ICOPost> fetchIcoPost(Context context, long id) {
        return service.fetchIcoPost(id, PrefsStore.getUserId(context));
    }

    /**
     * Uses the stored username rather than user id, and sends icoId as "id" before the same fields
     * as postIco.
     */
    public Flowable<SimpleResponse> editIco(Context context, long icoId, String title, String description,
                                                  String url, double hardcap, double softcap,
                                                  double telegramUserCount, String whitelistStart,
                                                  String whitelistEnd, String icoStart, String icoEnd) {
        return service.editIco(PrefsStore.getUsername(context), PrefsStore.getSessionToken(context), icoId, title,
                description, url, hardcap, softcap, telegramUserCount, whitelistStart, whitelistEnd, icoStart,
                icoEnd);
    }

    /**
     * The ICO id goes out as "id" with the stored id and token.
     */
    public Flowable<SimpleResponse> deleteIco(Context context, long icoId) {
        return service.deleteIco(icoId, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * vote and section are forwarded unchanged with the stored id and token.
     */
    public Flowable<SimpleResponse> voteWallPost(Context context, long postId, int vote, int section) {
        return service.voteWallPost(postId, vote, section, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    /**
     * The comment id travels as "comment_id", not "id" as in deleteComment.
     */
    public Flowable<SimpleResponse> voteComment(Context context, long commentId, int vote) {
        return service.voteComment(commentId, vote, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    /**
     * Sends the user id only; each alert in the reply is parsed through AlertJsonAdapter.
     */
    public Flowable<List<Alert>> fetchUserAlerts(Context context) {
        return service.fetchUserAlerts(PrefsStore.getUserId(context));
    }

    /**
     * Flattens the Alert into coin sid, direction flag, threshold, base currency sid and fiat
     * flag. The alert must have a coin attached, because a null coin throws NullPointerException
     * here, before any Flowable is created.
     */
    public Flowable<SimpleResponse> addAlert(Context context, Alert alert) {
        return service.addAlert(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                alert.realmGet$coin().realmGet$sid(), alert.realmGet$greater(), alert.realmGet$threshold(),
                alert.realmGet$baseCurrencySid(), alert.realmGet$baseCurrencyIsFiat());
    }

    /**
     * alertId must be the server-side alert id.
     */
    public Flowable<SimpleResponse> removeAlert(Context context, long alertId) {
        return service.removeAlert(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), alertId);
    }

    /**
     * Needs the stored session pair; the reply is a list of ExchangeListingDataStruct.
     */
    public Flowable<List<ExchangeListingDataStruct>> fetchExchangeListings(Context context) {
        return service.fetchExchangeListings(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    /**
     * Sends the user id only, and the answer comes back in a SimpleResponse rather than a list.
     */
    public Flowable<SimpleResponse> getSubscribedExchanges(Context context) {
        return service.getSubscribedExchanges(PrefsStore.getUserId(context));
    }

    /**
     * exchanges is sent as one field exactly as given; no splitting or joining happens here.
     */
    public Flowable<SimpleResponse> subscribeToExchanges(Context context, String exchanges) {
        return service.subscribeToExchanges(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                exchanges);
    }

    /**
     * The image travels as text in a form field, which Retrofit URL-encodes, so the request body
     * grows with the encoded image.
     */
    public Flowable<SimpleResponse> uploadProfilePic(Context context, String imageString) {
        return service.uploadProfilePic(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                imageString);
    }

    /**
     * Same image-as-text form as uploadProfilePic, plus the target channel id.
     */
    public Flowable<SimpleResponse> postChatroomImage(Context context, long channelId, String imageString) {
        return service.postChatroomImage(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                channelId, imageString);
    }

    public Flowable<CalnerenAdResponse> getForumAd(int section) {
        // The absolute URL goes through HttpClient.localUrl before use. No Context is taken and no
        // credentials are sent, only the section.
        return service.getForumAd(HttpClient.localUrl("https://www.coinforum.example/ads/getForumAd.php"), section);
    }

    /**
     * Its URL is absolute, so it ignores the stored server URL and the fallback host alike. That lets it be called whatever the stored value is.
     */
    public Flowable<SimpleResponse> getServerUrl() {
        // The request is a POST with no form fields, so its body is empty. The SimpleResponse is
        // only returned, and nothing here writes it to PrefsStore.
        return service.getServerUrl(HttpClient.localUrl("https://www.coinforum.example/variables/get-server-url.php"));
    }

    public Flowable<SimpleResponse> changePassword(Context context, String newPassword,
                                                         String currentPassword) {
        return service.changePassword(PrefsStore.getUserId(context), newPassword, currentPassword);
    }

    /**
     * Each method names a path relative to baseUrl unless it takes a full URL. Java parameter
     * names do not always match the quoted names beside them (alertId goes with "server_id",
     * postId with "wall_id"), so match on the quoted strings when changing a call.
     */
    private interface ApiService {

        /**
         * This and getFiatRates are the only GET requests; every other method here is a POST.
         */
        @GET("coins/getAllCoins.php")
        Flowable<List<CoinNew>> getAllCoins();

        @POST("coins/getCoin.php")
        @FormUrlEncoded
        Flowable<CoinNew> getCoin(@Field("sid")String sid);

        @GET("fiat/fetchExchangeRates.php")
        Flowable<List<Fiat>> getFiatRates();

        /**
         * Only the channel id is sent.
         */
        @POST("chatroom/fetchAll.php")
        @FormUrlEncoded
        Flowable<List<ChatroomPost>> fetchChatroomPosts(@Field("channel_id") long channel_id);

        /**
         * Session pair only; the reply is parsed as a list of ChatroomChannel.
         */
        @POST("chatroom/fetchChannels.php")
        @FormUrlEncoded
        Flowable<List<ChatroomChannel>> fetchChatrooms(@Field("user_id") long userId,
                                                @Field("sessiontoken") String sessionToken);

        /**
         * Six fields in this order match the fetchIcoPage wrapper argument for argument.
         */
        @POST("icos/fetch-ico-page.php")
        @FormUrlEncoded
        Flowable<List<ICOPost>> fetchIcoPage(@Field("page")long page,
                                      @Field("user_id") long userId,
                                      @Field("sessiontoken") String sessionToken,
                                      @Field("section") int section,
                                      @Field("order_by") String orderBy,
                                      @Field("ascending") boolean ascending);

        /**
         * The boolean field is encoded as "true" or "false".
         */
        @POST("chatroom/fetchRange.php")
        @FormUrlEncoded
        Flowable<List<ChatroomPost>> fetchChatroomRange(@Field("id") long id,
                                                 @Field("below") boolean below,
                                                 @Field("channel_id") long channel_id);

        /**
         * The feed flags go out as "news_feed" and "user_feed".
         */
        @POST("wall/fetchWall.php")
        @FormUrlEncoded
        Flowable<List<WallPost>> fetchWall(@Field("sid") String coinSID,
                                    @Field("page") long page,
                                    @Field("user_id") long user_id,
                                    @Field("sessiontoken") String sessionToken,
                                    @Field("news_feed") boolean newsFeed,
                                    @Field("user_feed") boolean userFeed);

        /**
         * User id without a token.
         */
        @POST("wall/fetchWallPost.php")
        @FormUrlEncoded
        Flowable<WallPost> fetchWallPost(@Field("id") long id,
                                  @Field("user_id") long user_id);

        /**
         * Keyed by "username", not "user_id".
         */
        @POST("polls/fetchPoll.php")
        @FormUrlEncoded
        Flowable<Poll> fetchPoll(@Field("id") long id,
                          @Field("username") String username);

        /**
         * The option is a string under "poll_option".
         */
        @POST("polls/votePoll.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> votePoll(@Field("id") long id,
                                     @Field("poll_option") String option,
                                     @Field("user_id") long user_id,
                                     @Field("sessiontoken") String sessionToken);

        // Comments
        @POST("wall/fetchComments.php")
        @FormUrlEncoded
        Flowable<List<CommentDataStruct>> fetchComments(@Field("user_id") long user_id,
                                                 @Field("sessiontoken") String sessiontoken,
                                                 @Field("wall_id") long wall_id,
                                                 @Field("section") int section);

        // Users
        @POST("users/signUp.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> signUp(@Field("username") String username,
                                 @Field("email") String email);

        /**
         * The path starts with a capital S, unlike the other paths under users/.
         */
        @POST("users/SignInApp.php")
        @FormUrlEncoded
        Flowable<SignInResponse> signInApp(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("firebasetoken") String firebaseToken);

        /**
         * Sends user id and both passwords but no session token.
         */
        @POST("users/change-password.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> changePassword(@Field("user_id") long user_id,
                                         @Field("new_password") String newPassword,
                                         @Field("current_password") String currentPassword);

        /**
         * Receives the image string passed to uploadProfilePic, under "image_string".
         */
        @POST("users/uploadProfilePicFromString.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> uploadProfilePic(@Field("user_id") long user_id,
                                           @Field("sessiontoken") String sessionToken,
                                           @Field("image_string") String imagePath);

        // Profile
        @POST("profile/getProfile.php")
        @FormUrlEncoded
        Flowable<CalnerenProfileResponse> getProfile(@Field("user_id") long user_id,
                                                @Field("sessiontoken") String sessionToken);


        // Alerts
        @POST("alerts/price/FetchUsersAlerts.php")
        @FormUrlEncoded
        Flowable<List<Alert>> fetchUserAlerts(@Field("user_id") long user_id);

        /**
         * Path segments here are capitalized, unlike most other paths.
         */
        @POST("alerts/price/RemoveAlert.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> removeAlert(@Field("user_id") long user_id,
                                      @Field("sessiontoken") String sessionToken,
                                      @Field("server_id") long alert_id);

        /**
         * The wrapper fills "base_currency" from the alert's base currency sid.
         */
        @POST("alerts/price/AddAlert.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> addAlert(@Field("user_id") long user_id,
                                   @Field("sessiontoken") String sessionToken,
                                   @Field("sid") String sid,
                                   @Field("greater") boolean greater,
                                   @Field("threshold") double threshold,
                                   @Field("base_currency") String baseCurrencyId,
                                   @Field("is_fiat") boolean isFiat);

        // ICO
        @POST("icos/delete-ico.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> deleteIco(@Field("id") long ico_id,
                                    @Field("user_id") long user_id,
                                    @Field("sessiontoken") String sessionToken);

        /**
         * User id without a token.
         */
        @POST("icos/fetch-ico-post.php")
        @FormUrlEncoded
        Flowable<ICOPost> fetchIcoPost(@Field("id") long id, @Field("user_id") long user_id);

        /**
         * Starts with "username" rather than "user_id".
         */
        @POST("icos/edit-ico.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> editIco(@Field("username") String username,
                                  @Field("sessiontoken") String sessionToken,
                                  @Field("id") long ico_id,
                                  @Field("title") String title,
                                  @Field("description") String description,
                                  @Field("url") String url,
                                  @Field("hardcap") double hardcap,
                                  @Field("softcap") double softcap,
                                  @Field("telegram_user_count") double telegram_user_count,
                                  @Field("whitelist_start") String whitelist_start,
                                  @Field("whitelist_end") String whitelist_end,
                                  @Field("ico_start") String ico_start,
                                  @Field("ico_end") String ico_end);

        /**
         * The field order mirrors editIco, except that "user_id" replaces "username" and no "id"
         * is sent.
         */
        @POST("icos/post-new-ico.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> postIco(@Field("user_id") long user_id,
                                  @Field("sessiontoken") String sessionToken,
                                  @Field("title") String title,
                                  @Field("description") String description,
                                  @Field("url") String url,
                                  @Field("hardcap") double hardcap,
                                  @Field("softcap") double softcap,
                                  @Field("telegram_user_count") double telegram_user_count,
                                  @Field("whitelist_start") String whitelist_start,
                                  @Field("whitelist_end") String whitelist_end,
                                  @Field("ico_start") String ico_start,
                                  @Field("ico_end") String ico_end);

        // Exchange Listings
        @POST("alerts/exchange-listings/get-exchange-listings-thread.php")
        @FormUrlEncoded
        Flowable<List<ExchangeListingDataStruct>> fetchExchangeListings(@Field("user_id") long userId,
                                                                 @Field("sessiontoken") String sessionToken);

        /**
         * User id only.
         */
        @POST("alerts/exchange-listings/get-subscribed-exchanges.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> getSubscribedExchanges(@Field("user_id") long user_id);

        /**
         * A single "exchanges" string.
         */
        @POST("alerts/exchange-listings/subscribe-to-exchanges.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> subscribeToExchanges(@Field("user_id") long userId,
                                               @Field("sessiontoken") String sessionToken,
                                               @Field("exchanges") String exchanges);

        // Regular Posts
        @POST("wall/voteWallPost.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> voteWallPost(@Field("wall_id")long postId,
                                       @Field("vote") int vote,
                                       @Field("section") int section,
                                       @Field("user_id") long user_id,
                                       @Field("sessiontoken") String sessionToken);

        /**
         * Text goes under "maintext".
         */
        @POST("wall/postItem.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> postItem(@Field("user_id") long user_id,
                                   @Field("sessiontoken") String sessionToken,
                                   @Field("sid") String sid,
                                   @Field("format") int format,
                                   @Field("title") String title,
                                   @Field("maintext") String main_text,
                                   @Field("url") String url);

        /**
         * The path is spelled "editWallpost.php", with a lowercase p.
         */
        @POST("wall/editWallpost.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> editWallPost(@Field("username") String username,
                                       @Field("sessiontoken") String sessionToken,
                                       @Field("id") long wall_id,
                                       @Field("sid") String sid,
                                       @Field("format") int format,
                                       @Field("title") String title,
                                       @Field("maintext") String main_text,
                                       @Field("url") String url);

        /**
         * The post goes under "id" and the new category under "sid".
         */
        @POST("wall/movePostToCategory.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> movePostToCategory(@Field("id")long wallId,
                                             @Field("sid")String sid,
                                             @Field("user_id")long user_id,
                                             @Field("sessiontoken")String sessiontoken);

        /**
         * Sends both "wall_id" and "parent_id" with the section.
         */
        @POST("wall/postComment.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> postComment(@Field("user_id") long user_id,
                                      @Field("sessiontoken") String sessionToken,
                                      @Field("wall_id") long wall_id,
                                      @Field("parent_id") long parent_id,
                                      @Field("section") int section,
                                      @Field("message") String message);

        /**
         * The comment id goes under "id".
         */
        @POST("wall/deleteComment.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> deleteComment(@Field("user_id") long user_id,
                                        @Field("sessiontoken") String sessionToken,
                                        @Field("id") long comment_id);

        /**
         * The post id goes under "id".
         */
        @POST("wall/deletePost.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> deletePost(@Field("id") long wallId,
                                     @Field("user_id") long user_id,
                                     @Field("sessiontoken") String sessionToken);

        /**
         * Keyed by "username" with the token.
         */
        @POST("wall/flagPost.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> flagPost(@Field("id") long id,
                                   @Field("flag") int flag,
                                   @Field("username") String username,
                                   @Field("sessiontoken") String sessionToken);

        // Chatrooms
        @POST("chatroom/postMessage.php")
        @FormUrlEncoded
        Flowable<List<ChatroomPost>> postChatroomMessage(@Field("user_id") long user_id,
                                                  @Field("sessiontoken") String sessionToken,
                                                  @Field("message") String message,
                                                  @Field("last_id") long last_id,
                                                  @Field("channel_id") long channel_id);

        /**
         * The token goes under "session_token", spelled differently from the "sessiontoken" used
         * elsewhere, so each method's spelling must be kept when copying field lists.
         */
        @POST("chatroom/post-image.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> postChatroomImage(@Field("user_id") long user_id,
                                            @Field("session_token") String sessionToken,
                                            @Field("channel_id") long channel_id,
                                            @Field("image_string") String imageString);

        /**
         * The comment id goes under "comment_id".
         */
        @POST("wall/voteComment.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> voteComment(@Field("comment_id") long comment_id,
                                      @Field("vote") int vote,
                                      @Field("user_id") long user_id,
                                      @Field("sessiontoken") String sessiontoken);

        /**
         * The last link field is named "bitcointalk", without the "_url" suffix the other links
         * carry.
         */
        @POST("coins/updateCoin.php")
        @FormUrlEncoded
        Flowable<SimpleResponse> updateCoin(@Field("user_id") long user_id,
                                     @Field("sessiontoken") String sessiontoken,
                                     @Field("sid") String sid,
                                     @Field("website_url") String website_url,
                                     @Field("twitter_url") String twitter_url,
                                     @Field("reddit_url") String reddit_url,
                                     @Field("bitcointalk") String bitcointalk_url);

        // Other

        @POST
        Flowable<SimpleResponse> getServerUrl(@Url String url);

        /**
         * "version_name" receives the fixed "0.22" from signInSplash.
         */
        @POST("splash/signInAppSplashAutomatic.php")
        @FormUrlEncoded
        Flowable<SignInResponse> signInSplash(@Field("user_id") long user_id,
                                       @Field("sessiontoken") String sessionToken,
                                       @Field("firebasetoken") String firebaseToken,
                                       @Field("version_name") String versionName);

        /**
         * Also given a full URL, so the ad request goes to the same fixed host whatever server URL
         * is stored.
         */
        @POST
        @FormUrlEncoded
        Flowable<CalnerenAdResponse> getForumAd(@Url String url, @Field("section") int section);
    }

}
