package cn.gallavia.soundsea.net;

import cn.gallavia.soundsea.net.resp.BaseResp;
import cn.gallavia.soundsea.net.resp.RespBody;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * api请求配置
 */
public interface ApiService {

    @GET
    Observable<RespBody.UrlConfig> getUrlConfig(@Url String url,@Query("uid") String uid);

    @GET
    Observable<RespBody.TabClassResultList> getTableClassList(@Url String url, @Query("uid") String uid);

   //获取首页推荐列表
    @POST
    Observable<RespBody.HomeDataListResp> getHomeData(@Url String url, @Query("sig")String sig, @Query("ts")long TimeStamp);

    //查询搜索热词
    @POST
    Observable<RespBody.HotSearchResp> getHotSearchInfo(@Url String url);

    //根据搜索热词获取结果
    @FormUrlEncoded
    @POST
    Observable<RespBody.VideoSearchResp> getSearchVideoList(@Url String url,
                                                            @Field("sig")String sig,
                                                            @Query("query")String query,
                                                            @Query("pn")int pageNum,
                                                            @Query("count")int count);
    @GET
    Observable<RespBody.VideoListResp> getVideoListByUserId(@Url String url,
                                                             @Query("uid")String userId,
                                                             @Query("page")int page);

    @GET
    Observable<RespBody.VideoListResp> getVideoListByClassId(@Url String url,
                                                            @Query("classid")String classId,
                                                            @Query("page")int page);
    @FormUrlEncoded
    @POST
    Observable<RespBody.LoginResp> getUserInfo(@Url String url,
                                               @Query("uid")String userId,
                                               @Field("sig")String sig);

    @Multipart
    @POST
    Call<RespBody.QueryResInfo> queryRes(@Url String url,
                                         @Query("format")String format,
                                         @Query("uid")String uid,
                                         @Query("block_size")long block_size,
                                         @Query("block")int block,
                                         @Query("blocks")int blocks,
                                         @Query("md5")String md5,
                                         @Query("res_size")long res_size,
                                         @Query("time")String time,
                                         @Query("taskId")String taskId,
                                         @Part("sig") RequestBody sig,
                                         @Part MultipartBody.Part image);

    /**
     * Same parameters as queryRes; only the response type differs.
     */
    @Multipart
    @POST
    Call<RespBody.ResUpload> uploadRes(@Url String url,
                                         @Query("format")String format,
                                         @Query("uid")String uid,
                                         @Query("block_size")long block_size,
                                         @Query("block")int block,
                                         @Query("blocks")int blocks,
                                         @Query("md5")String md5,
                                         @Query("res_size")long res_size,
                                         @Query("time")String time,
                                         @Query("taskId")String taskId,
                                         @Part("sig") RequestBody sig,
                                         @Part MultipartBody.Part image);

    /**
     * POST with no body parameters: Retrofit sends an empty body and every value goes in the
     * query.
     */
    @POST
    Observable<BaseResp> sendCommonLog(@Url String url,
                                                      @Query("uid")String uid,
                                                      @Query("mid")String mid,
                                                      @Query("action")String action,
                                                      @Query("duration")int duration);

    /**
     * Picture upload in a single request, without the block fields.
     */
    @Multipart
    @POST
    Observable<RespBody.ResUpload> uploadPicRes(@Url String url,
                                            @Query("uid")String uid,
                                            @Query("md5")String md5,
                                            @Query("res_size")long res_size,
                                            @Query("time")String time,
                                            @Query("taskId")String taskId,
                                            @Part("sig") RequestBody sig,
                                            @Part MultipartBody.Part image);

    /**
     * The sig is sent as a multipart part of its own, beside the image.
     */
    @Multipart
    @POST
    Observable<RespBody.ModifyFace> modifyFace(@Url String url,
                                               @Part("sig") RequestBody sig,
                                               @Part MultipartBody.Part imgfile);

    /**
     * Profile values go in the query string and only sig goes in the form body. Gender is sent as
     * an int.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.LoginResp> modifyUser(@Url String url,
                                        @Field("sig")String sig,
                                        @Query("nickname")String nickname,
                                        @Query("profile")String profile,
                                        @Query("gender")int gender);

    @POST
    Observable<RespBody.LoginResp> loginByWeixin(@Url String url,@Query("type")String type, @Query("wx_code")String code);

    @GET
    Observable<RespBody.VideoDetailResp> getVideoDetail(@Url String url, @Query("mid")String mid);

    /**
     * Paged by the id_max and id_min values the caller passes. showmedia is passed through as an
     * int.
     */
    @POST
    Observable<RespBody.QuerySongComment> querySongComment(@Url String url,
                                                           @Query("sid")String sid,
                                                           @Query("id_max")long id_max,
                                                           @Query("id_min")long id_min,
                                                           @Query("showmedia")int showmedia);

    /**
     * Same paging parameters as querySongComment, keyed by tid instead of sid.
     */
    @POST
    Observable<RespBody.QueryPostReply> queryPostReply(@Url String url,
                                                           @Query("tid")String tid,
                                                           @Query("id_max")long id_max,
                                                           @Query("id_min")long id_min,
                                                           @Query("showmedia")int showmedia);

    /**
     * Same paging, for the user identified only by sig in the form body.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.QuerySongUserReply> querySongUserReply(@Url String url,
                                                                 @Field("sig")String sig,
                                                                 @Query("id_max")long id_max,
                                                                 @Query("id_min")long id_min,
                                                                 @Query("showmedia")int showmedia);

    // 操作（关注、取消关注）
    @FormUrlEncoded
    @POST
    Observable<BaseResp> followAndUnFollowUser(@Url String url, @Query("uid")String touid, @Field("sig") String sig);

    //此接口获取好友朋友圈的未读话题和点赞的未读记录
    @FormUrlEncoded
    @POST
    Observable<RespBody.UpdateMessageInfoResult> getFriendTopicInfo(@Url String url, @Field("sig") String sig);

    // 获取关系链
    @FormUrlEncoded
    @POST
    Observable<RespBody.QueryRelationShip> queryRelationShip(@Url String url,@Query("target_id")String targetId, @Field("sig") String sig);

    @FormUrlEncoded
    @POST
    Observable<BaseResp> report(@Url String url, @Query("touid")String touid, @Query("reason")String reason,@Field("sig") String sig);

    /**
     * Every value goes in the form body and none in the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<RespBody.SendNewComment> sendNewComment(@Url String url,
                                                       @Field("sig")String sig,
                                                       @Field("content")String content,
                                                       @Field("sid")String sid,
                                                       @Field("totid")String totid,
                                                       @Field("rid")String rid);

    @FormUrlEncoded
    @POST
    Observable<BaseResp> deleteComment(@Url String url,@Field("sig") String sig,@Field("tid")String tid);

    @FormUrlEncoded
    @POST
    Observable<BaseResp> likeComment(@Url String url,@Field("sig") String sig,@Field("tid")String tid);


    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadContent(@Url String url);

    @GET
    Observable<RespBody.SongListResp> getSongListByClassId(@Url String url,
                                                            @Query("classid")String classId,
                                                            @Query("page")int page);

    @GET
    Observable<RespBody.QueryResGifInfo> queryGifList(@Url String url,@Query("page")int page);

    /**
     * Here sig goes in the query string, not in a form body.
     */
    @POST
    Observable<RespBody.QueryShortVideoFavoriteList> queryShortVideoFavoriteList(@Url String url, @Query("sig")String sig);

    @POST
    Observable<RespBody.StringResult> addVideoToFavorite(@Url String url,@Query("sig") String sig,@Query("mid") String mid);

    @POST
    Observable<RespBody.StringResult> delVideoFromFavorite(@Url String url,@Query("sig") String sig,@Query("mid") String mid);

    @POST
    Observable<RespBody.VideoListResp> queryVideoFavoriteList(@Url String url,
                                                                  @Query("sig")String sig,
                                                                  @Query("page")int page);

    /**
     * This is a GET, so both mid and sig appear in the URL.
     */
    @GET
    Observable<RespBody.LikeSong> likeSong(@Url String url,
                                           @Query("mid")String mid,
                                           @Query("sig")String sig);
}
