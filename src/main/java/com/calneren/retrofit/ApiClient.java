package com.calneren.retrofit;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.e;
import com.google.gson.f;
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

import okhttp3.w;

import retrofit2.adapter.rxjava2.g;
import retrofit2.b.c;
import retrofit2.b.o;
import retrofit2.m;

/**
 * Thin wrapper over ApiService. Most calls read the user id or username and the session token from
 * PrefsStore at call time, so a new sign-in is picked up without rebuilding the client.
 */
public class ApiClient {

    private static ApiClient instance;
    /**
     * Static and rewritten by every constructor call, so it always describes the most recently
     * built instance and is what getInstance compares against.
     */
    private static String baseUrl;

    private ApiService service;

    public ApiClient(Context context){
        // The suffix here must stay identical to the one built in getInstance, or every
        // getInstance call will see a mismatch and build a new client. The trailing slash is
        // needed because the relative paths in ApiService are resolved under it: a stored URL S
        // gives S/api/v0.22/coins/getAllCoins.php.
        baseUrl = PrefsStore.getServerUrl(context) + "/api/v0.22/";

        // CoinNewJsonAdapter and AlertJsonAdapter are paired with CoinNew and Alert here, and both
        // types come back from getAllCoins, getCoin and fetchUserAlerts, so changing either
        // adapter changes how those responses are read.
        final e gson = new f()
                .a(CoinNew.class, new CoinNewJsonAdapter())
                .a(Alert.class, new AlertJsonAdapter())
                .a();

        w okHttpClient = new w.a()
                .a(10, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .a();

        // Starts null only so the catch branch can assign it; both branches leave it non-null
        // before the build chain below.
        m.a retrofitBuilder = null;
        try {
            // A stored value the builder rejects throws IllegalArgumentException here rather than
            // at request time. baseUrl above still holds the rejected value, so getInstance keeps
            // reusing this fallback client until the stored URL changes, instead of rebuilding on
            // every call.
            retrofitBuilder = new m.a()
                    .a(baseUrl);

        } catch(IllegalArgumentException e){
            // the stored server URL is malformed, fall back to the default host
            retrofitBuilder = new m.a()
                    .a("https://www.coinforum-fallback.example");
        }

        // The same converter and client are applied whichever base was chosen, so the fallback
        // instance behaves like the normal one apart from the host.
        m retrofit = retrofitBuilder
                .a(g.a())
                .a(okHttpClient)
                .a(retrofit2.a.a.a.a(gson))
                .a();

        // Built once per ApiClient; every wrapper method below delegates to this one service.
        service = retrofit.a(ApiService.class);
    }

    /**
     * Returns the shared client, rebuilt when the stored server URL has changed.
     */
    public static ApiClient getInstance(Context context){
        // The null check must come first: before the first construction baseUrl is null, and the
        // short-circuit keeps equals from being called on it. Once an instance exists, baseUrl has
        // been set by its constructor.
        if(instance == null || !baseUrl.equals(PrefsStore.getServerUrl(context) + "/api/v0.22/"))
            instance = new ApiClient(context);

        return instance;
    }

    public io.reactivex.f<List<CoinNew>> getAllCoins() {
        return service.getAllCoins();
    }

    public io.reactivex.f<CoinNew> getCoin(String sid) {
        return service.getCoin(sid);
    }

    /**
     * Reads coin.realmGet$sid() and the four URL getters, so a null coin throws
     * NullPointerException before any request is made.
     */
    public io.reactivex.f<SimpleResponse> updateCoin(Context context, CoinNew coin) {
        return service.updateCoin(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                coin.realmGet$sid(), coin.realmGet$websiteUrl(), coin.realmGet$twitterUrl(),
                coin.realmGet$redditUrl(), coin.realmGet$bitcointalkUrl());
    }

    public io.reactivex.f<List<Fiat>> getFiatRates() {
        return service.getFiatRates();
    }

    public io.reactivex.f<SignInResponse> signInSplash(Context context) {
        // The version name "0.22" goes with the v0.22 segment of the base path; keep the two in
        // step.
        return service.signInSplash(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                FirebaseInstanceId.a().d(), "0.22");
    }

    public io.reactivex.f<CalnerenProfileResponse> getProfile(Context context) {
        return service.getProfile(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<List<ChatroomPost>> fetchChatroomPosts(long channelId) {
        return service.fetchChatroomPosts(channelId);
    }

    /**
     * Only forwards id, below and channelId; which posts come back is decided by the server.
     */
    public io.reactivex.f<List<ChatroomPost>> fetchChatroomRange(long id, boolean below, long channelId) {
        return service.fetchChatroomRange(id, below, channelId);
    }

    /**
     * Unlike the other posting calls, this one returns a list of ChatroomPost rather than a
     * SimpleResponse, and sends lastId as last_id.
     */
    public io.reactivex.f<List<ChatroomPost>> postChatroomMessage(Context context, String message, long lastId,
                                                                  long channelId) {
        return service.postChatroomMessage(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                message, lastId, channelId);
    }

    public io.reactivex.f<List<ChatroomChannel>> fetchChatrooms(Context context) {
        return service.fetchChatrooms(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SignInResponse> signInApp(String email, String password, String firebaseToken) {
        return service.signInApp(email, password, firebaseToken);
    }

    public io.reactivex.f<SimpleResponse> signUp(String username, String email) {
        return service.signUp(username, email);
    }

    public io.reactivex.f<List<WallPost>> fetchWall(Context context, String sid, long page, boolean newsFeed,
                                                    boolean userFeed) {
        // Argument order differs from the wrapper: sid and page go first, then the user id and
        // session token, then the two feed flags.
        return service.fetchWall(sid, page, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                newsFeed, userFeed);
    }

    public io.reactivex.f<WallPost> fetchWallPost(Context context, long id) {
        // Sends the user id but no session token.
        return service.fetchWallPost(id, PrefsStore.getUserId(context));
    }

    public io.reactivex.f<SimpleResponse> flagPost(Context context, long id, int flag) {
        // Identifies the user by username, not user id. editWallPost, editIco and fetchPoll do the
        // same, while the other write calls send user_id.
        return service.flagPost(id, flag, PrefsStore.getUsername(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SimpleResponse> deletePost(Context context, long wallId) {
        return service.deletePost(wallId, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<Poll> fetchPoll(Context context, long id) {
        return service.fetchPoll(id, PrefsStore.getUsername(context));
    }

    public io.reactivex.f<SimpleResponse> movePostToCategory(Context context, long wallId, String sid) {
        return service.movePostToCategory(wallId, sid, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SimpleResponse> postItem(Context context, String sid, int format, String title,
                                                   String mainText, String url) {
        // sid, format, title, mainText and url are sent in that order as sid, format, title,
        // maintext and url.
        return service.postItem(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), sid, format,
                title, mainText, url);
    }

    public io.reactivex.f<SimpleResponse> postComment(Context context, long wallId, long parentId, int section,
                                                      String message) {
        return service.postComment(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), wallId,
                parentId, section, message);
    }

    public io.reactivex.f<List<CommentDataStruct>> fetchComments(Context context, long wallId, int section) {
        return service.fetchComments(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), wallId,
                section);
    }

    public io.reactivex.f<SimpleResponse> deleteComment(Context context, long commentId) {
        return service.deleteComment(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), commentId);
    }

    public io.reactivex.f<SimpleResponse> editWallPost(Context context, long wallId, String sid, int format,
                                                       String title, String mainText, String url) {
        // The edit variants send "username" where the matching post calls send "user_id", so they
        // need a stored username as well as a token.
        return service.editWallPost(PrefsStore.getUsername(context), PrefsStore.getSessionToken(context), wallId,
                sid, format, title, mainText, url);
    }

    public io.reactivex.f<SimpleResponse> postIco(Context context, String title, String description, String url,
                                                  double hardcap, double softcap, double telegramUserCount,
                                                  String whitelistStart, String whitelistEnd, String icoStart,
                                                  String icoEnd) {
        return service.postIco(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), title,
                description, url, hardcap, softcap, telegramUserCount, whitelistStart, whitelistEnd, icoStart,
                icoEnd);
    }

    public io.reactivex.f<List<ICOPost>> fetchIcoPage(Context context, long page, int section, String orderBy,
                                                      boolean ascending) {
        return service.fetchIcoPage(page, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                section, orderBy, ascending);
    }

    public io.reactivex.f<ICOPost> fetchIcoPost(Context context, long id) {
        return service.fetchIcoPost(id, PrefsStore.getUserId(context));
    }

    public io.reactivex.f<SimpleResponse> editIco(Context context, long icoId, String title, String description,
                                                  String url, double hardcap, double softcap,
                                                  double telegramUserCount, String whitelistStart,
                                                  String whitelistEnd, String icoStart, String icoEnd) {
        return service.editIco(PrefsStore.getUsername(context), PrefsStore.getSessionToken(context), icoId, title,
                description, url, hardcap, softcap, telegramUserCount, whitelistStart, whitelistEnd, icoStart,
                icoEnd);
    }

    public io.reactivex.f<SimpleResponse> deleteIco(Context context, long icoId) {
        return service.deleteIco(icoId, PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SimpleResponse> voteWallPost(Context context, long postId, int vote, int section) {
        return service.voteWallPost(postId, vote, section, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SimpleResponse> voteComment(Context context, long commentId, int vote) {
        return service.voteComment(commentId, vote, PrefsStore.getUserId(context),
                PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<List<Alert>> fetchUserAlerts(Context context) {
        return service.fetchUserAlerts(PrefsStore.getUserId(context));
    }

    public io.reactivex.f<SimpleResponse> addAlert(Context context, Alert alert) {
        // Reads the sid through alert.realmGet$coin(), so an alert without a coin throws
        // NullPointerException here. The base currency flag goes as is_fiat.
        return service.addAlert(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                alert.realmGet$coin().realmGet$sid(), alert.realmGet$greater(), alert.realmGet$threshold(),
                alert.realmGet$baseCurrencySid(), alert.realmGet$baseCurrencyIsFiat());
    }

    public io.reactivex.f<SimpleResponse> removeAlert(Context context, long alertId) {
        // alertId is sent under the field name server_id.
        return service.removeAlert(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context), alertId);
    }

    public io.reactivex.f<List<ExchangeListingDataStruct>> fetchExchangeListings(Context context) {
        return service.fetchExchangeListings(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context));
    }

    public io.reactivex.f<SimpleResponse> getSubscribedExchanges(Context context) {
        // Sends only the user id, no session token.
        return service.getSubscribedExchanges(PrefsStore.getUserId(context));
    }

    public io.reactivex.f<SimpleResponse> subscribeToExchanges(Context context, String exchanges) {
        return service.subscribeToExchanges(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                exchanges);
    }

    public io.reactivex.f<SimpleResponse> uploadProfilePic(Context context, String imageString) {
        return service.uploadProfilePic(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                imageString);
    }

    public io.reactivex.f<SimpleResponse> postChatroomImage(Context context, long channelId, String imageString) {
        // This endpoint receives the token as session_token, where every other call uses
        // sessiontoken.
        return service.postChatroomImage(PrefsStore.getUserId(context), PrefsStore.getSessionToken(context),
                channelId, imageString);
    }

    public io.reactivex.f<CalnerenAdResponse> getForumAd(int section) {
        return service.getForumAd(section);
    }

    /**
     * Its path in ApiService is an absolute URL, so it ignores the stored server URL and the
     * fallback host alike. That lets it be called whatever the stored value is.
     */
    public io.reactivex.f<SimpleResponse> getServerUrl() {
        return service.getServerUrl();
    }

    public io.reactivex.f<SimpleResponse> changePassword(Context context, String newPassword,
                                                         String currentPassword) {
        // Sends no session token; the current password is sent alongside the new one instead.
        return service.changePassword(PrefsStore.getUserId(context), newPassword, currentPassword);
    }

    /**
     * Each method names a path relative to baseUrl unless the path is a full URL. Java parameter
     * names do not always match the quoted names beside them (alertId goes with "server_id",
     * postId with "wall_id"), so match on the quoted strings when changing a call.
     */
    private interface ApiService {

        @retrofit2.b.f(a = "coins/getAllCoins.php")
        io.reactivex.f<List<CoinNew>> getAllCoins();

        @o(a = "coins/getCoin.php")
        @retrofit2.b.e
        io.reactivex.f<CoinNew> getCoin(@c(a = "sid")String sid);

        @retrofit2.b.f(a = "fiat/fetchExchangeRates.php")
        io.reactivex.f<List<Fiat>> getFiatRates();

        @o(a = "chatroom/fetchAll.php")
        @retrofit2.b.e
        io.reactivex.f<List<ChatroomPost>> fetchChatroomPosts(@c(a = "channel_id") long channel_id);

        @o(a = "chatroom/fetchChannels.php")
        @retrofit2.b.e
        io.reactivex.f<List<ChatroomChannel>> fetchChatrooms(@c(a = "user_id") long userId,
                                                @c(a = "sessiontoken") String sessionToken);

        @o(a = "icos/fetch-ico-page.php")
        @retrofit2.b.e
        io.reactivex.f<List<ICOPost>> fetchIcoPage(@c(a = "page")long page,
                                      @c(a = "user_id") long userId,
                                      @c(a = "sessiontoken") String sessionToken,
                                      @c(a = "section") int section,
                                      @c(a = "order_by") String orderBy,
                                      @c(a = "ascending") boolean ascending);

        @o(a = "chatroom/fetchRange.php")
        @retrofit2.b.e
        io.reactivex.f<List<ChatroomPost>> fetchChatroomRange(@c(a = "id") long id,
                                                 @c(a = "below") boolean below,
                                                 @c(a = "channel_id") long channel_id);

        @o(a = "wall/fetchWall.php")
        @retrofit2.b.e
        io.reactivex.f<List<WallPost>> fetchWall(@c(a = "sid") String coinSID,
                                    @c(a = "page") long page,
                                    @c(a = "user_id") long user_id,
                                    @c(a = "sessiontoken") String sessionToken,
                                    @c(a = "news_feed") boolean newsFeed,
                                    @c(a = "user_feed") boolean userFeed);

        @o(a = "wall/fetchWallPost.php")
        @retrofit2.b.e
        io.reactivex.f<WallPost> fetchWallPost(@c(a = "id") long id,
                                  @c(a = "user_id") long user_id);

        @o(a = "polls/fetchPoll.php")
        @retrofit2.b.e
        io.reactivex.f<Poll> fetchPoll(@c(a = "id") long id,
                          @c(a = "username") String username);

        // Comments
        @o(a = "wall/fetchComments.php")
        @retrofit2.b.e
        io.reactivex.f<List<CommentDataStruct>> fetchComments(@c(a = "user_id") long user_id,
                                                 @c(a = "sessiontoken") String sessiontoken,
                                                 @c(a = "wall_id") long wall_id,
                                                 @c(a = "section") int section);

        // Users
        @o(a = "users/signUp.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> signUp(@c(a = "username") String username,
                                 @c(a = "email") String email);

        @o(a = "users/SignInApp.php")
        @retrofit2.b.e
        io.reactivex.f<SignInResponse> signInApp(@c(a = "email") String email,
                                    @c(a = "password") String password,
                                    @c(a = "firebasetoken") String firebaseToken);

        @o(a = "users/change-password.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> changePassword(@c(a = "user_id") long user_id,
                                         @c(a = "new_password") String newPassword,
                                         @c(a = "current_password") String currentPassword);

        @o(a = "users/uploadProfilePicFromString.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> uploadProfilePic(@c(a = "user_id") long user_id,
                                           @c(a = "sessiontoken") String sessionToken,
                                           @c(a = "image_string") String imagePath);

        // Profile
        @o(a = "profile/getProfile.php")
        @retrofit2.b.e
        io.reactivex.f<CalnerenProfileResponse> getProfile(@c(a = "user_id") long user_id,
                                                @c(a = "sessiontoken") String sessionToken);


        // Alerts
        @o(a = "alerts/price/FetchUsersAlerts.php")
        @retrofit2.b.e
        io.reactivex.f<List<Alert>> fetchUserAlerts(@c(a = "user_id") long user_id);

        /**
         * The quoted name "server_id" carries the alert id.
         */
        @o(a = "alerts/price/RemoveAlert.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> removeAlert(@c(a = "user_id") long user_id,
                                      @c(a = "sessiontoken") String sessionToken,
                                      @c(a = "server_id") long alert_id);

        @o(a = "alerts/price/AddAlert.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> addAlert(@c(a = "user_id") long user_id,
                                   @c(a = "sessiontoken") String sessionToken,
                                   @c(a = "sid") String sid,
                                   @c(a = "greater") boolean greater,
                                   @c(a = "threshold") double threshold,
                                   @c(a = "base_currency") String baseCurrencyId,
                                   @c(a = "is_fiat") boolean isFiat);

        // ICO
        @o(a = "icos/delete-ico.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> deleteIco(@c(a = "id") long ico_id,
                                    @c(a = "user_id") long user_id,
                                    @c(a = "sessiontoken") String sessionToken);

        @o(a = "icos/fetch-ico-post.php")
        @retrofit2.b.e
        io.reactivex.f<ICOPost> fetchIcoPost(@c(a = "id") long id, @c(a = "user_id") long user_id);

        @o(a = "icos/edit-ico.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> editIco(@c(a = "username") String username,
                                  @c(a = "sessiontoken") String sessionToken,
                                  @c(a = "id") long ico_id,
                                  @c(a = "title") String title,
                                  @c(a = "description") String description,
                                  @c(a = "url") String url,
                                  @c(a = "hardcap") double hardcap,
                                  @c(a = "softcap") double softcap,
                                  @c(a = "telegram_user_count") double telegram_user_count,
                                  @c(a = "whitelist_start") String whitelist_start,
                                  @c(a = "whitelist_end") String whitelist_end,
                                  @c(a = "ico_start") String ico_start,
                                  @c(a = "ico_end") String ico_end);

        @o(a = "icos/post-new-ico.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> postIco(@c(a = "user_id") long user_id,
                                  @c(a = "sessiontoken") String sessionToken,
                                  @c(a = "title") String title,
                                  @c(a = "description") String description,
                                  @c(a = "url") String url,
                                  @c(a = "hardcap") double hardcap,
                                  @c(a = "softcap") double softcap,
                                  @c(a = "telegram_user_count") double telegram_user_count,
                                  @c(a = "whitelist_start") String whitelist_start,
                                  @c(a = "whitelist_end") String whitelist_end,
                                  @c(a = "ico_start") String ico_start,
                                  @c(a = "ico_end") String ico_end);

        // Exchange Listings
        @o(a = "alerts/exchange-listings/get-exchange-listings-thread.php")
        @retrofit2.b.e
        io.reactivex.f<List<ExchangeListingDataStruct>> fetchExchangeListings(@c(a = "user_id") long userId,
                                                                 @c(a = "sessiontoken") String sessionToken);

        @o(a = "alerts/exchange-listings/get-subscribed-exchanges.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> getSubscribedExchanges(@c(a = "user_id") long user_id);

        @o(a = "alerts/exchange-listings/subscribe-to-exchanges.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> subscribeToExchanges(@c(a = "user_id") long userId,
                                               @c(a = "sessiontoken") String sessionToken,
                                               @c(a = "exchanges") String exchanges);

        // Regular Posts
        @o(a = "wall/voteWallPost.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> voteWallPost(@c(a = "wall_id")long postId,
                                       @c(a = "vote") int vote,
                                       @c(a = "section") int section,
                                       @c(a = "user_id") long user_id,
                                       @c(a = "sessiontoken") String sessionToken);

        @o(a = "wall/postItem.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> postItem(@c(a = "user_id") long user_id,
                                   @c(a = "sessiontoken") String sessionToken,
                                   @c(a = "sid") String sid,
                                   @c(a = "format") int format,
                                   @c(a = "title") String title,
                                   @c(a = "maintext") String main_text,
                                   @c(a = "url") String url);

        @o(a = "wall/editWallpost.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> editWallPost(@c(a = "username") String username,
                                       @c(a = "sessiontoken") String sessionToken,
                                       @c(a = "id") long wall_id,
                                       @c(a = "sid") String sid,
                                       @c(a = "format") int format,
                                       @c(a = "title") String title,
                                       @c(a = "maintext") String main_text,
                                       @c(a = "url") String url);

        @o(a = "wall/movePostToCategory.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> movePostToCategory(@c(a = "id")long wallId,
                                             @c(a = "sid")String sid,
                                             @c(a = "user_id")long user_id,
                                             @c(a = "sessiontoken")String sessiontoken);

        @o(a = "wall/postComment.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> postComment(@c(a = "user_id") long user_id,
                                      @c(a = "sessiontoken") String sessionToken,
                                      @c(a = "wall_id") long wall_id,
                                      @c(a = "parent_id") long parent_id,
                                      @c(a = "section") int section,
                                      @c(a = "message") String message);

        @o(a = "wall/deleteComment.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> deleteComment(@c(a = "user_id") long user_id,
                                        @c(a = "sessiontoken") String sessionToken,
                                        @c(a = "id") long comment_id);

        @o(a = "wall/deletePost.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> deletePost(@c(a = "id") long wallId,
                                     @c(a = "user_id") long user_id,
                                     @c(a = "sessiontoken") String sessionToken);

        @o(a = "wall/flagPost.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> flagPost(@c(a = "id") long id,
                                   @c(a = "flag") int flag,
                                   @c(a = "username") String username,
                                   @c(a = "sessiontoken") String sessionToken);

        // Chatrooms
        @o(a = "chatroom/postMessage.php")
        @retrofit2.b.e
        io.reactivex.f<List<ChatroomPost>> postChatroomMessage(@c(a = "user_id") long user_id,
                                                  @c(a = "sessiontoken") String sessionToken,
                                                  @c(a = "message") String message,
                                                  @c(a = "last_id") long last_id,
                                                  @c(a = "channel_id") long channel_id);

        @o(a = "chatroom/post-image.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> postChatroomImage(@c(a = "user_id") long user_id,
                                            @c(a = "session_token") String sessionToken,
                                            @c(a = "channel_id") long channel_id,
                                            @c(a = "image_string") String imageString);

        @o(a = "wall/voteComment.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> voteComment(@c(a = "comment_id") long comment_id,
                                      @c(a = "vote") int vote,
                                      @c(a = "user_id") long user_id,
                                      @c(a = "sessiontoken") String sessiontoken);

        @o(a = "coins/updateCoin.php")
        @retrofit2.b.e
        io.reactivex.f<SimpleResponse> updateCoin(@c(a = "user_id") long user_id,
                                     @c(a = "sessiontoken") String sessiontoken,
                                     @c(a = "sid") String sid,
                                     @c(a = "website_url") String website_url,
                                     @c(a = "twitter_url") String twitter_url,
                                     @c(a = "reddit_url") String reddit_url,
                                     @c(a = "bitcointalk") String bitcointalk_url);

        // Other

        @o(a = "https://www.coinforum.example/variables/get-server-url.php")
        io.reactivex.f<SimpleResponse> getServerUrl();

        @o(a = "splash/signInAppSplashAutomatic.php")
        @retrofit2.b.e
        io.reactivex.f<SignInResponse> signInSplash(@c(a = "user_id") long user_id,
                                       @c(a = "sessiontoken") String sessionToken,
                                       @c(a = "firebasetoken") String firebaseToken,
                                       @c(a = "version_name") String versionName);

        /**
         * Also a full URL, so the ad request goes to the same fixed host whatever server URL is
         * stored.
         */
        @o(a = "https://www.coinforum.example/ads/getForumAd.php")
        @retrofit2.b.e
        io.reactivex.f<CalnerenAdResponse> getForumAd(@c(a = "section") int section);
    }

}
