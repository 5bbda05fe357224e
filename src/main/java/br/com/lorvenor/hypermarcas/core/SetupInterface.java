/*
 * Declares the REST calls the app makes through Retrofit, which builds the implementation from the
 * annotations and joins each path to the adapter's endpoint. Every method is asynchronous: it
 * returns void and delivers either the parsed body or a RetrofitError to its final Callback
 * argument. Most GET methods send a TimeStamp header holding the client's last sync value, as
 * NetworkService does for getNetworkList. POST and PUT methods serialize their @Body argument as
 * the request body.
 */
package br.com.lorvenor.hypermarcas.core;

import br.com.lorvenor.hypermarcas.entities.Banners.BannerServer;
import br.com.lorvenor.hypermarcas.entities.Checkin.Checkin;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMapServer;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRankingPost;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRankingServer;
import br.com.lorvenor.hypermarcas.entities.Exhibitors.ExhibitorsServer;
import br.com.lorvenor.hypermarcas.entities.GCM.DeviceRegistration;
import br.com.lorvenor.hypermarcas.entities.Gallery.GalleryServer;
import br.com.lorvenor.hypermarcas.entities.Information.InformationServer;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroServer;
import br.com.lorvenor.hypermarcas.entities.Linkedin.Share.LinkedinShare;
import br.com.lorvenor.hypermarcas.entities.Map.MapServer;
import br.com.lorvenor.hypermarcas.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.hypermarcas.entities.Networking.Invitation;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.NetworkAccept;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollServer;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.QuestionnairePost;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Schedules.LectureQuestionPost;
import br.com.lorvenor.hypermarcas.entities.Schedules.LectureRankingPost;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Setup.SetupServer;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;
import br.com.lorvenor.hypermarcas.entities.Sponsors.SponsorServer;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoInfo;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoServer;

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

/**
 * NetworkService reaches getNetworkList through WebserviceConsumer.setupInterface.
 */
public interface SetupInterface {

    @GET("/Setup")
    public void getSetup(@Header("TimeStamp") long ts,Callback<SetupServer> callback);

    @GET("/Presentation")
    public void getIntro(@Header("TimeStamp") long ts,Callback<IntroServer> callback);

    @GET("/Sponsors")
    public void getSponsors(@Header("TimeStamp") long ts, Callback<SponsorServer> callback);

    @GET("/Informations")
    public void getInformation(@Header("TimeStamp") long ts, Callback<InformationServer> callback);

    /**
     * Requests /NavigationMap and parses the body as EventMapServer; getNavigationMap uses
     * /navigationMap with NavigationMapServer, and getMap uses /Eventmap.
     */
    @GET("/NavigationMap")
    public void getEventMap(@Header("TimeStamp") long ts, Callback<EventMapServer> callback);

    @GET("/Gallery")
    public void getGalleries(@Header("TimeStamp") long ts, Callback<GalleryServer> callback);

    /**
     * Same /Video path as getVideos; this variant sends only the TimeStamp header and parses a
     * VideoServer.
     */
    @GET("/Video")
    public void getChannels(@Header("TimeStamp") long ts, Callback<VideoServer> callback);

    @GET("/Exhibitors")
    public void getExhibitors(@Header("TimeStamp") long ts, Callback<ExhibitorsServer> callback);

    @GET("/EventRateable")
    public void getEventRating(@Header("TimeStamp") long ts, Callback<EventRankingServer> callback);

    @GET("/Eventmap")
    public void getMap(@Header("TimeStamp") long ts, Callback<MapServer> callback);

    @GET("/Poll")
    public void getQuestionnaire(@Header("TimeStamp") long ts, Callback<PollServer> callback);

    @GET("/navigationMap")
    public void getNavigationMap(@Header("TimeStamp") long ts, Callback<NavigationMapServer> callback);

    @GET("/Speakers")
    public void getSpeaker(@Header("TimeStamp") long ts, Callback<SpeakerServer> callback);

    @GET("/Banners")
    public void getBanners(@Header("TimeStamp") long ts, Callback<BannerServer> callback);

    @POST("/DeviceRegistration")
    public void postDeviceRegistration(@Body DeviceRegistration deviceRegistration, Callback<ResponseResult> callback);


    @POST("/ScheduleQuestion")
    public void postLectureQuestion(@Body LectureQuestionPost lectureQuestionPost, Callback<ResponseResult> callback);

    @POST("/ScheduleRating")
    public void postLectureRanking(@Body LectureRankingPost lectureRankingPost, Callback<ResponseResult> callback);


    /**
     * The array is sent as a JSON array, so several answers go out in one request.
     */
    @POST("/Poll")
    public void postQuestionnaire(@Body QuestionnairePost[] questionnaires, Callback<ResponseResult> callback);


    @POST("/EventRating")
    public void postEventRating(@Body EventRankingPost[] postEventRanking, Callback<ResponseResult> callback);

    @POST("/Checkin")
    public void postCheckin(@Body Checkin checkin, Callback<ResponseResult> callback);

    @GET("/Schedules")
    public void getSchedules(@Header("TimeStamp") long ts, Callback<SchedulesServer> callback);

    /**
     * {id} is filled from the first argument; NetworkService passes the stored profile id together
     * with the last sync timestamp.
     */
    @GET("/NetworkList/{id}")
    public void getNetworkList(@Path("id") int id, @Header("TimeStamp") long ts, Callback<NetworkingListServer> callback);

    @POST("/Hypermarcas/Login")
    public void login(@Body Login body, Callback<MyProfile> callback);

    /**
     * Retrofit matches values by annotation, so putting the header before the path argument is
     * fine.
     */
    @GET("/Hypermarcas/Schedule/{id}")
    public void getSchedulesByUser(@Header("TimeStamp") long ts, @Path("id") int id, Callback<SchedulesServer> callback);

    /**
     * page and channel are sent as query-string parameters.
     */
    @GET("/Video")
    public void getVideos(@Query("page") int page,@Query("channel")String channel,Callback<VideoInfo> callback);

    @GET("/User/Code/{code}")
    public void userCode(@Path("code") String code, Callback<MyProfile> callback);

    /**
     * POST and PUT to /User take the same MyProfile body and differ only in verb; the two
     * /NetworkRelationship calls below share a path in the same way but take different body types.
     */
    @POST("/User")
    public void postProfile(@Body MyProfile profile, Callback<ResponseResult> callback);

    @PUT("/User")
    public void putProfile(@Body MyProfile profile, Callback<ResponseResult> callback);

    @POST("/NetworkRelationship")
    public void postInvitation(@Body Invitation invitation, Callback<ResponseResult> callback);

    @PUT("/NetworkRelationship")
    public void putAccept(@Body NetworkAccept networkAccept, Callback<ResponseResult> callback);

    /**
     * Multipart upload: the file goes in a part named linkedinImageShare, and the response is
     * parsed as a list of strings.
     */
    @Multipart
    @POST("/Upload")
    public void postImage (@Part("linkedinImageShare") TypedFile imagePhoto, Callback<List<String>> callback);

    /**
     * LinkedIn share call: the OAuth2 token and format travel as query parameters, and the
     * relative path resolves against whatever endpoint the adapter using this interface is built
     * with.
     */
    @POST("/v1/people/~/shares")
    public void shareLinkedin(@Query("oauth2_access_token") String token, @Query("format") String format, @Body LinkedinShare linkedinShare, Callback<JSONObject> callback);
}
