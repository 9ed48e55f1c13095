/*
 * Maps short string keys to fallback endpoint addresses for the app's network calls. Each public
 * String constant is a lookup key, and defaultUrls gives every one of them except Default_Tag a
 * built-in address. UrlManager.getUrlByKey checks the online configuration first and uses
 * defaultUrls only when that yields nothing. These addresses therefore apply until a
 * server-supplied entry with the same key exists, and whenever one does not.
 */
package cn.gallavia.soundsea.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 一些常量参数
 */
public class UrlKey {
    /**
     * The constant's value, not its name, is what must match an online entry. UrlManager builds
     * online keys as group + "_" + name, so a server group "user" with name "modifyface" yields
     * "user_modifyface" and replaces the default below.
     */
    public static final String USER_MODIFYFACE = "user_modifyface";//个人头像
    public static final String USER_REGISTER = "user_register";//注册
    public static final String USER_MODIFY = "user_modify";//用户信息修改
    /**
     * This value has no underscore, and every online key UrlManager builds contains one, so this
     * key always resolves to its entry in defaultUrls.
     */
    public static final String USER_INFO = "userinfo";//用户信息
    public static final String USER_MV_LIST = "user_mv_list";//用户MV列表
    public static final String SONG_CLASSLIST = "song_classlist";//字母歌曲列表
    public static final String SONG_SONGLIST = "song_songlist";//歌曲id列表
    public static final String SONG_MADE_CLASSLIST = "song_made_classlist";//字母原创歌曲列表
    public static final String SONG_MADE_SONGLIST = "song_made_songlist";//原创歌曲id列表
    public static final String SONG_VIDEO_CLASSLIST = "song_video_classlist";//字母MV列表
    public static final String SONG_VIDEOLIST = "song_videolist";//MV id列表
    public static final String VIDEO_GET_FAVORITE = "video_get_favorite";//收藏的所有视频
    public static final String VIDEO_FAVORITE_DETAIL = "video_favorite_detail";//歌单详情
    public static final String VIDEO_INSERT_FAVORITE = "video_insert_favorite";//新建歌单
    public static final String VIDEO_MOVE_FAVORITE = "video_move_favorite";//添加到歌单
    public static final String VIDEO_DEL_FAVORITE = "video_del_favorite";//删除歌单
    public static final String COMMON_PRIVACY = "common_privacy";
    public static final String COMMON_CONTRACT = "common_contract";
    public static final String FEEDBACK_REPORT_MV = "feedback_report_mv";
    /**
     * Map lookups are case-sensitive, so only an online key spelled exactly this way matches it,
     * such as group "SEARCH" with name "HOT_WORDS".
     */
    public static final String SEARCH_HOT_WORDS = "SEARCH_HOT_WORDS";
    public static final String SEARCH_SEARCH_VIDEO = "SEARCH_SEARCH_VIDEO";
    public static final String SONG_HOME_PAGE = "song_home_page";
    /**
     * The constant's name and its value differ; lookups use the value "gif_list".
     */
    public static final String RES_GIF_LIST = "gif_list";
    public static final String VIDEO_DETAIL = "video_detail";
    public static final String POSTOR_IMAGE_UPLOAD = "postor_image_upload";//图片上传
    public static final String POSTER_COMMENT_RES_UPLOAD = "poster_comment_res_upload";//评论表情上传
    public static final String POSTER_COMMENT_RES_CHECK = "poster_comment_res_check_status";//评论表情状态检测
    public static final String SHARE_SHARE_VIDEO = "share_share_video";//视频分享

    public static final String SONGTOPIC_NEW_COMMENT = "songtopic_new_comment";//话题-发布评论
    public static final String SONGTOPIC_DEL = "songtopic_del";//话题-删除评论
    public static final String SONGTOPIC_LIKE = "songtopic_like";//话题-点赞
    public static final String SONGTOPIC_LIKE_SONG = "songtopic_like_song";//话题- 歌曲点赞

    public static final String SONGTOPIC_SONG_TOPICS = "songtopic_song_topics";
    public static final String SONGTOPIC_SONG_REPLY_CNT = "songtopic_song_reply_cnt";

    public static final String FEEDBACK_REPORT = "feedback_report";
    public static final String NOTIFY = "notify";

    public static final String COMMON_LOG = "common_log";

    /**
     * Not a URL key: it has no entry in defaultUrls, so getUrlByKey returns null for it unless the
     * online configuration defines it.
     */
    public static final String Default_Tag = "1611998647";

    public static final String SONGTOPIC_POST_REPLY = "songtopic_post_reply";//发布评论
    public static final String SONGTOPIC_USER_REPLY = "songtopic_user_reply";//回复

    /**
     * Starts empty and is mutable; getUrlByKey never consults it, so entries put here do not
     * change URL resolution.
     */
    public static Map<String, String> downloadUrls = new HashMap<>();


    /**
     * Built as an anonymous HashMap subclass whose instance initializer runs these put calls once,
     * when UrlKey is first loaded. Because the field is final, the reference cannot be reassigned.
     */
    public static final Map<String, String> defaultUrls = new HashMap<String, String>() {
        // The anonymous subclass inherits Serializable from HashMap, so it declares its own serial
        // version ID.
        private static final long serialVersionUID = 1L;

        {
            put(USER_MODIFYFACE, "http://api.sound.example/userface/imgmodify.php?type=face");
            put(USER_REGISTER, "http://api.sound.example/api/public/register.php?cmd=register");
            put(USER_MODIFY, "http://api.sound.example/api/public/register.php?cmd=modify");
            put(USER_INFO, "http://api.sound.example/api/user/userinfo.php?cmd=simpleinfo");
            put(USER_MV_LIST, "http://api.sound.example/api/video/user.php?cmd=user_mvs");
            put(SONG_CLASSLIST, "http://api.sound.example/api/song/homepage.php?cmd=classlist");
            put(SONG_SONGLIST, "http://api.sound.example/api/song/homepage.php?cmd=songlist");
            put(SONG_MADE_CLASSLIST, "http://api.sound.example/api/song/homepage.php?cmd=made_classlist");
            put(SONG_MADE_SONGLIST, "http://api.sound.example/api/song/homepage.php?cmd=made_songlist");
            put(SONG_VIDEO_CLASSLIST, "http://api.sound.example/api/song/homepage.php?cmd=video_classlist");
            put(SONG_VIDEOLIST, "http://api.sound.example/api/song/homepage.php?cmd=videolist");
            put(SONG_HOME_PAGE, "http://api.sound.example/api/song/homepage.php?cmd=homepage");
            put(VIDEO_GET_FAVORITE, "http://api.sound.example/api/video/videolist.php?cmd=get_favorite");
            put(VIDEO_FAVORITE_DETAIL, "http://api.sound.example/api/video/videolist.php?cmd=favorite_detail");
            put(VIDEO_INSERT_FAVORITE, "http://api.sound.example/api/video/videolist.php?cmd=insert_favorite");
            put(VIDEO_MOVE_FAVORITE, "http://api.sound.example/api/video/videolist.php?cmd=move_favorite");
            put(VIDEO_DEL_FAVORITE, "http://api.sound.example/api/video/videolist.php?cmd=del_favorite");

            // These two are plain web pages rather than API scripts and carry no cmd parameter.
            put(COMMON_PRIVACY, "http://web.sound.example/ocean/privacy.html");
            put(COMMON_CONTRACT, "http://web.sound.example/ocean/contract.html");
            // The report type is fixed in this address's query string, while FEEDBACK_REPORT below
            // carries none.
            put(FEEDBACK_REPORT_MV, "http://api.sound.example/api/web/report/report.php?report_type=mv");

            put(SEARCH_HOT_WORDS, "http://api.sound.example/api/song/hot_search.php");
            // op and type are fixed in the default address, so only an online entry with this key
            // can give them other values.
            put(SEARCH_SEARCH_VIDEO, "http://api.sound.example/api/song/search.php?op=all&type=song");

            put(RES_GIF_LIST, "http://api.sound.example/api/res/res.php?cmd=giflist");

            // The upload and status-check entries use their own host, separate from the one most
            // other entries share.
            put(POSTER_COMMENT_RES_UPLOAD, "http://res.sound.example/upload/comment_res_upload.php");
            put(POSTER_COMMENT_RES_CHECK, "http://res.sound.example/upload/check_comment_res_status.php?cmd=comment");
            put(POSTOR_IMAGE_UPLOAD, "http://res.sound.example/upload/image_upload.php");

            // The topic actions share one script and differ only in the cmd value; the queries
            // that follow use a second script.
            put(SONGTOPIC_NEW_COMMENT, "http://api.sound.example/api/topic/topic.php?cmd=new");
            put(SONGTOPIC_DEL, "http://api.sound.example/api/topic/topic.php?cmd=del");
            put(SONGTOPIC_LIKE, "http://api.sound.example/api/topic/topic.php?cmd=like");
            put(SONGTOPIC_LIKE_SONG, "http://api.sound.example/api/topic/topic.php?cmd=likesong");
            put(SONGTOPIC_SONG_TOPICS, "http://api.sound.example/api/topic/topicinfo.php?cmd=song_topic");
            put(SONGTOPIC_SONG_REPLY_CNT, "http://api.sound.example/api/topic/topicinfo.php?cmd=song_reply_cnt");

            put(FEEDBACK_REPORT, "http://feedback.other.example/api/feedback/report.php");
            put(SHARE_SHARE_VIDEO, "http://api.sound.example/api/web/share/video.php");

            put(SONGTOPIC_POST_REPLY, "http://api.sound.example/api/topic/topicinfo.php?cmd=post_reply");
            put(SONGTOPIC_USER_REPLY, "http://api.sound.example/api/topic/topicinfo.php?cmd=user_reply");

            put(NOTIFY, "http://api.sound.example/api/common/notify.php");

            put(COMMON_LOG, "http://api.sound.example/api/log/log.php");

            put(VIDEO_DETAIL, "http://api.sound.example/api/song/detail.php?cmd=get_song");
        }
    };
}
