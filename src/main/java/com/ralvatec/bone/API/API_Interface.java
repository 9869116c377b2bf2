/*
 * Declares each server call as a Retrofit method, which the Retrofit built by APIBuilder turns
 * into an HTTP request against its base URL. @Path fills the {...} slots, @Query and @QueryMap
 * append query parameters, @Field builds a form body and needs @FormUrlEncoded, @Part and @PartMap
 * build a multipart body and need @Multipart, and @Body is written as JSON by the Gson converter.
 * Methods returning Call are run by the caller with execute or enqueue, and APIBuilder's executor
 * posts enqueue callbacks to the main thread. Single and Completable come from the RxJava2
 * adapter, and typed answers are parsed by Gson into the API_Response subclasses.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.AppVersionResponse;
import com.ralvatec.bone.Models.ChatMessagesResponse;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.CreateChatRoomResponse;
import com.ralvatec.bone.Models.FilterSettings;
import com.ralvatec.bone.Models.Modifiables;
import com.ralvatec.bone.Models.RoomDetailsResponse;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's REST calls. {id} is always the signed-in user, whose token goes in the "token"
 * header; {userId} is the other user.
 */
public interface API_Interface {

    /**
     * Takes only the token header, with no user id in the path.
     */
    @GET("api/modifiables")
    Call<Modifiables> getModifiables(@Header("token") String token);

    /**
     * Each map entry becomes one query parameter, so an empty map sends none; Retrofit rejects a
     * null key or value when it builds the request.
     */
    @GET("api/version")
    Call<AppVersionResponse> appVersion(@QueryMap Map<String, String> items, @Header("token") String token);

    // Grid
    @GET("api/users/{id}/nearby")
    Call<SearchUserResponse> getNearByUsers(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset, @Query("online") int online, @Header("token") String token);

    /**
     * Paged by offset alone, unlike getNearByUsers, so the page size is left to the server.
     */
    @GET("api/users/{id}/watchlist")
    Call<SearchUserResponse> getWatchList(@Path("id") int id, @Query("offset") int offset, @Query("online") int online, @Header("token") String token);

    /**
     * The only grid call sent as POST: the FilterSettings travel as a JSON body while offset and
     * online stay in the query string.
     */
    @POST("api/users/{id}/filter")
    Call<SearchUserResponse> filter(@Path("id") int id, @Query("offset") int offset, @Query("online") int online, @Body FilterSettings filterSettings, @Header("token") String token);

    /**
     * Takes limit and offset but, unlike the nearby and watch list calls, no online flag.
     */
    @GET("api/users/{id}/topmen")
    Call<SearchUserResponse> getTopMen(@Path("id") int id, @Query("limit") int limit, @Query("offset") int offset, @Header("token") String token);

    /**
     * No paging parameters, so one request returns whatever the server sends.
     */
    @GET("api/users/{id}/newguys")
    Call<SearchUserResponse> getNewGuys(@Path("id") int id, @Header("token") String token);

    /**
     * Same request as getNewGuys, wrapped as a Single. Each subscription sends it again on the
     * subscribing thread, because APIBuilder registers the adapter with create() and no scheduler.
     */
    @GET("api/users/{id}/newguys")
    Single<SearchUserResponse> getNewGuysSingle(@Path("id") int id, @Header("token") String token);

    /**
     * Retrofit URL-encodes q, so text with spaces or & arrives intact; a null q is left out of the
     * URL.
     */
    @GET("api/users/{id}/search")
    Call<SearchUserResponse> search(@Path("id") int id, @Query("q") String query, @Query("limit") int limit, @Query("offset") int offset, @Header("token") String token);

    /**
     * Single form of search, sent once per subscription like getNewGuysSingle.
     */
    @GET("api/users/{id}/search")
    Single<SearchUserResponse> searchSingle(@Path("id") int id, @Query("q") String query, @Query("limit") int limit, @Query("offset") int offset, @Header("token") String token);

    /**
     * Both doubles are written as decimal text in the form body, e.g.
     * longitude=10.5&latitude=-3.25.
     */
    @FormUrlEncoded
    @PUT("api/users/{id}/location")
    Call<ResponseBody> changeLocation(@Path("id") int id, @Field("longitude") double longitude, @Field("latitude") double latitude, @Header("token") String token);

    // Profiles
    @GET("api/users/{id}/users/{userId}")
    Call<GetUserResponse> getUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Single form of getUser; the adapter signals a non-2xx answer as an error rather than a
     * parsed body.
     */
    @GET("api/users/{id}/users/{userId}")
    Single<GetUserResponse> getUserSingle(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Watch and unwatch share one path, and only the HTTP method chooses the action: POST here,
     * DELETE below.
     */
    @POST("api/users/{id}/watch/{userId}")
    Call<API_Response> watchUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    @DELETE("api/users/{id}/watch/{userId}")
    Call<API_Response> unwatchUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Answers a raw ResponseBody that Gson does not parse, and whoever reads it must close it to
     * free the connection.
     */
    @POST("api/users/{id}/bone/{userId}")
    Call<ResponseBody> boneUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * DELETE on boneUser's path undoes it.
     */
    @DELETE("api/users/{id}/bone/{userId}")
    Call<ResponseBody> unboneUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Blocking answers a parsed API_Response, while unblocking answers a raw body.
     */
    @POST("api/users/{id}/block/{userId}")
    Call<API_Response> blockUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    @DELETE("api/users/{id}/block/{userId}")
    Call<ResponseBody> unblockUser(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Takes no paging, so the whole list arrives in one BlockListResponse.
     */
    @GET("api/users/{id}/blocks")
    Call<BlockListResponse> getBlocklist(@Path("id") int id, @Header("token") String token);

    /**
     * The rating goes as a plain form integer, and no range is enforced on this side.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/rate/{userId}")
    Call<API_Response> rateUser(@Path("id") int id, @Path("userId") int userId, @Field("rating") int rating, @Header("token") String token);

    /**
     * The comment is form-encoded, so newlines and symbols reach the server intact.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/reviews/{userId}")
    Call<LeaveReviewResponse> leaveReview(@Path("id") int id, @Path("userId") int userId, @Field("comment") String comment, @Header("token") String token);

    /** Answers the pending review that fromUserId wrote on my profile. */
    @FormUrlEncoded
    @PUT("api/users/{id}/reviews/{fromUserId}")
    Call<API_Response> acceptRejectComment(@Path("id") int id, @Path("fromUserId") int fromUserId, @Field("accept") boolean accept, @Header("token") String token);

    /**
     * Addressed by review id alone, with no {id} segment: the author goes in the fromUserId query
     * and the caller is known only by the token.
     */
    @DELETE("api/reviews/{reviewId}")
    Call<API_Response> deleteComment(@Path("reviewId") int reviewId, @Query("fromUserId") int fromUserId, @Header("token") String token);

    /**
     * userId is sent both in the path and as toUserId, and the reporter both as {id} and as
     * fromUserId. Nothing here ties the copies together, so each is passed separately.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/reports/user/{userId}")
    Call<API_Response> reportProfile(@Path("id") int id, @Path("userId") int userId, @Field("fromUserId") int fromUserId, @Field("toUserId") int toUserId, @Field("reason") String reason, @Field("comment") String comment, @Header("token") String token);

    /**
     * The review is named only by its path id; reason and comment are form fields, as in
     * reportProfile.
     */
    @FormUrlEncoded
    @POST("api/users/{id}/reports/review/{reviewId}")
    Call<API_Response> reportReview(@Path("id") int id, @Path("reviewId") int reviewId, @Field("reason") String reason, @Field("comment") String comment, @Header("token") String token);

    // Own profile and settings
    @PUT("api/users/{id}")
    Call<UserResponse> editProfile(@Path("id") int id, @Body UserPostParam params);

    /**
     * The picture part carries the file, and each cropRect entry is sent as one more part named by
     * its key.
     */
    @Multipart
    @POST("api/users/{id}/picture")
    Call<ProfilePictureResponse> profilePicture(@Path("id") int id, @Part MultipartBody.Part picture, @PartMap Map<String, RequestBody> cropRect, @Header("token") String token);

    /**
     * The new address goes as a form field, and the answer carries the updated user.
     */
    @FormUrlEncoded
    @PUT("api/users/{id}/email")
    Call<UserResponse> changeEmail(@Path("id") int id, @Field("email") String email, @Header("token") String token);

    /** password is the SHA-256 hex of the new password. */
    @FormUrlEncoded
    @PUT("api/users/{id}/password")
    Call<UserResponse> changePassword(@Path("id") int id, @Field("password") String password, @Header("token") String token);

    // Gallery (GalleryEditActivity): each answers the user with his gallery.
    @Multipart
    @POST("api/users/{id}/gallery")
    Call<UserResponse> addGalleryPhoto(@Path("id") int id, @Part MultipartBody.Part galleryPhoto, @PartMap Map<String, RequestBody> cropRect, @Header("token") String token);

    /**
     * Shares its path with setGalleryPhotoPrivate: DELETE removes the photo, while PUT changes its
     * privacy.
     */
    @DELETE("api/users/{id}/gallery/{photoId}")
    Call<UserResponse> deleteGalleryPhoto(@Path("id") int id, @Path("photoId") int photoId, @Header("token") String token);

    /**
     * isPrivate is form-encoded as the text true or false.
     */
    @FormUrlEncoded
    @PUT("api/users/{id}/gallery/{photoId}")
    Call<UserResponse> setGalleryPhotoPrivate(@Path("id") int id, @Path("photoId") int photoId, @Field("isPrivate") boolean isPrivate, @Header("token") String token);

    // Chat options
    @POST("api/users/{id}/album/{userId}/lock")
    Single<API_Response> lockAlbum(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Pairs with lockAlbum; both answer a Single carrying only success and message.
     */
    @POST("api/users/{id}/album/{userId}/unlock")
    Single<API_Response> unlockAlbum(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /**
     * Online and offline differ only in the last path segment.
     */
    @POST("api/users/{id}/appear/{userId}/online")
    Single<API_Response> appearOnline(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    @POST("api/users/{id}/appear/{userId}/offline")
    Single<API_Response> appearOffline(@Path("id") int id, @Path("userId") int userId, @Header("token") String token);

    /** Recommends referralId to userId; answers {"data":{"user":...}} with referralId's card. */
    @GET("api/users/{id}/referral/{userId}/{referralId}")
    Single<ResponseBody> getReferral(@Path("id") int id, @Path("userId") int userId, @Path("referralId") int referralId, @Header("token") String token);

    // Rooms
    @GET("api/users/{id}/rooms")
    Single<ChatRoomsResponse> getChatRooms(@Path("id") int id, @Header("token") String token);

    /**
     * Parsed into the same ChatRoomsResponse as getChatRooms.
     */
    @GET("api/users/{id}/groups")
    Single<ChatRoomsResponse> getGroups(@Path("id") int id, @Header("token") String token);

    // The room bodies are raw maps, {"group_user": [ids as strings], "isGroup": bool}, as the callers
    // pass them (a raw HashMap argument would otherwise erase the Single's type).
    @POST("api/users/{id}/rooms")
    Single<CreateChatRoomResponse> createRoomSingle(@Body Map params, @Path("id") int id, @Query("name") String name, @Header("token") String token);

    /**
     * Room calls put only roomId in the path, and the token header alone identifies the caller.
     */
    @GET("api/rooms/{roomId}")
    Single<RoomDetailsResponse> getRoomDetails(@Path("roomId") int roomId, @Header("token") String token);

    /**
     * A Completable ignores the answer's body: it completes on 2xx and fails on any other status.
     */
    @POST("api/rooms/{roomId}/users")
    Completable addUsersToGroup(@Body Map params, @Path("roomId") int roomId, @Header("token") String token);

    @HTTP(method = "DELETE", path = "api/rooms/{roomId}/users", hasBody = true)
    Completable removeUser(@Body Map params, @Path("roomId") int roomId, @Header("token") String token);

    /**
     * Completes on a 2xx answer and fails otherwise, with no body to read.
     */
    @DELETE("api/rooms/{roomId}")
    Completable deleteGroup(@Path("roomId") int roomId, @Header("token") String token);

    /** Newest first. */
    @GET("api/rooms/{roomId}/messages")
    Single<ChatMessagesResponse> getMessages(@Path("roomId") int roomId, @Query("limit") int limit, @Query("offset") int offset, @Header("token") String token);

    // Media
    @Multipart
    @POST("api/users/{id}/chatphoto/{userId}")
    Single<ChatPhotoResponse> sendChatPhoto(@Path("id") int id, @Path("userId") int userId, @Part MultipartBody.Part photo, @PartMap Map<String, RequestBody> cropRect, @Header("token") String token);

    /** The photo reaches the group by the socket message that carries it; to is "0" in groups. */
    @Multipart
    @POST("api/users/{id}/groupchatphoto/{to}")
    Single<ChatPhotoResponse> sendGroupChatPhoto(@Path("id") int id, @Path("to") String to, @Part MultipartBody.Part photo, @PartMap Map<String, RequestBody> cropRect, @Header("token") String token);

    /** Answers {"data":{"audiochatUrl"}}. */
    @Multipart
    @POST("api/users/{id}/audio/{userId}")
    Single<ResponseBody> uploadAudio(@Path("id") int id, @Path("userId") int userId, @Part MultipartBody.Part audio, @Header("token") String token);

    /** The photos of a chat's messages, newest first, 60 a page. */
    @GET("api/users/{id}/media/{userId}")
    Call<MediaHistoryResponse> getIndividualMediaHistory(@Path("id") int id, @Path("userId") int userId, @Query("offset") int offset, @Header("token") String token);

    /**
     * roomId is a String here, unlike the int room ids elsewhere; either way Retrofit writes its
     * text into the path.
     */
    @GET("api/rooms/{roomId}/media")
    Call<MediaHistoryResponse> getGroupMediaHistory(@Path("roomId") String roomId, @Query("offset") int offset, @Header("token") String token);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);
}
