/*
 * Declares the Retrofit REST calls the app makes to its event server. GET calls download setup,
 * schedules, speakers, maps, information, exhibitors, sponsors, videos, galleries, polls, ratings,
 * the network list, banners and intro data. POST and PUT calls upload profiles, contact requests
 * and acceptances, ratings, questions, check-ins, poll answers, a device registration, an image
 * and a share. Every method returns void and takes a Callback last, so Retrofit runs the request
 * asynchronously and delivers either the parsed body or a RetrofitError through that callback.
 * Paths are relative to the base URL of the RestAdapter that builds the implementation, and bodies
 * go through that adapter's converter.
 */
package br.com.lorvenor.anpocs.core;

import br.com.lorvenor.anpocs.entities.Banners.BannerServer;
import br.com.lorvenor.anpocs.entities.Checkin.Checkin;
import br.com.lorvenor.anpocs.entities.EventMap.EventMapServer;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRankingPost;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRankingServer;
import br.com.lorvenor.anpocs.entities.Exhibitors.ExhibitorsServer;
import br.com.lorvenor.anpocs.entities.GCM.DeviceRegistration;
import br.com.lorvenor.anpocs.entities.Gallery.GalleryServer;
import br.com.lorvenor.anpocs.entities.Information.InformationServer;
import br.com.lorvenor.anpocs.entities.Intro.IntroServer;
import br.com.lorvenor.anpocs.entities.Linkedin.Share.LinkedinShare;
import br.com.lorvenor.anpocs.entities.Map.MapServer;
import br.com.lorvenor.anpocs.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.anpocs.entities.Networking.Invitation;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.anpocs.entities.Networking.MyProfile;
import br.com.lorvenor.anpocs.entities.Networking.NetworkAccept;
import br.com.lorvenor.anpocs.entities.Questionnaire.PollServer;
import br.com.lorvenor.anpocs.entities.Questionnaire.QuestionnairePost;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.entities.Schedules.LectureQuestionPost;
import br.com.lorvenor.anpocs.entities.Schedules.LectureRankingPost;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesServer;
import br.com.lorvenor.anpocs.entities.Setup.SetupServer;
import br.com.lorvenor.anpocs.entities.Speakers.SpeakerServer;
import br.com.lorvenor.anpocs.entities.Sponsors.SponsorServer;
import br.com.lorvenor.anpocs.entities.Videos.VideoInfo;
import br.com.lorvenor.anpocs.entities.Videos.VideoServer;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface SetupInterface {

    /**
     * Most GET calls send a long in the TimeStamp request header; the value comes from the caller,
     * as NetworkService shows for getNetworkList.
     */
    @GET("/Setup")
    void getSetup(
            @Header("TimeStamp") long timeStamp,
            Callback<SetupServer> callback);

    /**
     * Parses into SchedulesServer, the same type JsonDefaultConsumer reads from the bundled
     * schedules.json.
     */
    @GET("/Schedules")
    void getSchedules(
            @Header("TimeStamp") long timeStamp,
            Callback<SchedulesServer> callback);

    @GET("/Speakers")
    void getSpeaker(
            @Header("TimeStamp") long timeStamp,
            Callback<SpeakerServer> callback);

    /**
     * Requests /NavigationMap but parses the reply into EventMapServer. getMap below requests
     * /Eventmap into MapServer.
     */
    @GET("/NavigationMap")
    void getEventMap(
            @Header("TimeStamp") long timeStamp,
            Callback<EventMapServer> callback);

    @GET("/Eventmap")
    void getMap(
            @Header("TimeStamp") long timeStamp,
            Callback<MapServer> callback);

    @GET("/Informations")
    void getInformation(
            @Header("TimeStamp") long timeStamp,
            Callback<InformationServer> callback);

    @GET("/Exhibitors")
    void getExhibitors(
            @Header("TimeStamp") long timeStamp,
            Callback<ExhibitorsServer> callback);

    @GET("/Sponsors")
    void getSponsors(
            @Header("TimeStamp") long timeStamp,
            Callback<SponsorServer> callback);

    /**
     * Shares the /Video path with getChannels. This call adds page and channel as query
     * parameters, while getChannels sends only the TimeStamp header and parses into a different
     * type.
     */
    @GET("/Video")
    void getVideos(
            @Query("page") int page,
            @Query("channel") String channel,
            Callback<VideoInfo> response);

    @GET("/Video")
    void getChannels(
            @Header("TimeStamp") long timeStamp,
            Callback<VideoServer> callback);

    /**
     * The code string fills the {code} path segment, URL-encoded by Retrofit, and the reply parses
     * as MyProfile.
     */
    @GET("/User/Code/{code}")
    void userCode(
            @Path("code") String code,
            Callback<MyProfile> userProfile);

    @POST("/User")
    void postProfile(
            @Body MyProfile myProfile,
            Callback<ResponseResult> response);

    /**
     * Same path and body type as postProfile, differing only in the HTTP method.
     */
    @PUT("/User")
    void putProfile(
            @Body MyProfile myProfile,
            Callback<ResponseResult> response);

    /**
     * profileId fills the {id} segment, so 42 gives /NetworkList/42. NetworkService calls this on
     * every timer tick, passing its newest stored timestamp.
     */
    @GET("/NetworkList/{id}")
    void getNetworkList(
            @Path("id") int profileId,
            @Header("TimeStamp") long timeStamp,
            Callback<NetworkingListServer> callback);

    @POST("/NetworkRelationship")
    void postInvitation(
            @Body Invitation invitation,
            Callback<ResponseResult> response);

    /**
     * Shares /NetworkRelationship with postInvitation; the two differ by HTTP method and body
     * type.
     */
    @PUT("/NetworkRelationship")
    void putAccept(
            @Body NetworkAccept networkAccept,
            Callback<ResponseResult> response);

    @POST("/ScheduleRating")
    void postLectureRanking(
            @Body LectureRankingPost rankingPost,
            Callback<ResponseResult> response);

    @POST("/ScheduleQuestion")
    void postLectureQuestion(
            @Body LectureQuestionPost questionPost,
            Callback<ResponseResult> response);

    @POST("/Checkin")
    void postCheckin(
            @Body Checkin checkin,
            Callback<ResponseResult> response);

    @GET("/Gallery")
    void getGalleries(
            @Header("TimeStamp") long timeStamp,
            Callback<GalleryServer> callback);

    @GET("/Poll")
    void getQuestionnaire(
            @Header("TimeStamp") long timeStamp,
            Callback<PollServer> callback);

    /**
     * The whole array is converted as one request body, not sent as separate requests.
     */
    @POST("/Poll")
    void postQuestionnaire(
            @Body QuestionnairePost[] questionnairePost,
            Callback<ResponseResult> response);

    @GET("/EventRateable")
    void getEventRating(
            @Header("TimeStamp") long timeStamp,
            Callback<EventRankingServer> callback);

    /**
     * Like postQuestionnaire, sends every rating in the array in a single request.
     */
    @POST("/EventRating")
    void postEventRating(
            @Body EventRankingPost[] eventRankingPost,
            Callback<ResponseResult> response);

    /**
     * Parses into NavigationMapServer, the same type JsonDefaultConsumer reads from the bundled
     * navigationmap.json.
     */
    @GET("/navigationMap")
    void getNavigationMap(
            @Header("TimeStamp") long timeStamp,
            Callback<NavigationMapServer> response);

    @POST("/DeviceRegistration")
    void postDeviceRegistration(
            @Body DeviceRegistration deviceRegistration,
            Callback<ResponseResult> response);

    @Multipart
    @POST("/Upload")
    void postImage(
            @Part("linkedinImageShare") TypedFile typedFile,
            Callback<List<String>> response);

    /**
     * The token and format are appended to the query string, the share object is sent as the body,
     * and the reply is requested as a JSONObject.
     */
    @POST("/v1/people/~/shares")
    void shareLinkedin(
            @Query("oauth2_access_token") String token,
            @Query("format") String format,
            @Body LinkedinShare linkedinShare,
            Callback<JSONObject> response);

    /**
     * Like getIntro below, sends only the TimeStamp header and has no path or query parameters.
     */
    @GET("/Banners")
    void getBanners(
            @Header("TimeStamp") long timeStamp,
            Callback<BannerServer> response);

    @GET("/Presentation")
    void getIntro(
            @Header("TimeStamp") long timeStamp,
            Callback<IntroServer> response);

}
