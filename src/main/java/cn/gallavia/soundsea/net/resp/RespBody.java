/*
 * Groups the reply shapes of the server calls as static nested classes. Each one extends BaseResp,
 * so a code and an error message come with every reply. Field names mirror the JSON keys, which is
 * why several use underscores; Gson's SerializedName is used where a key is a Java keyword. Most
 * replies carry their payload under result. Paged lists report page and page_next, and comparing
 * the two decides whether more can be loaded.
 */
package cn.gallavia.soundsea.net.resp;

import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.bean.Video;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 各接口的返回体
 */
public class RespBody {

    /*地址配置 content: {group: {name: url}}*/
    public static class UrlConfig extends BaseResp {
        /**
         * Looked up by group first and then by name; stays null if the reply has no content key.
         */
        private Map<String, Map<String, String>> content;
        private String tag;

        public Map<String, Map<String, String>> getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class TabClassResultList extends BaseResp {
        private List<TableClass> result;
        private long ts;

        public List<TableClass> getResult() {
            return result;
        }

        public long getTs() {
            return ts;
        }
    }

    public static class HomeDataListResp extends BaseResp {
        private List<HomeDataItem> result;
        private long ts;

        public List<HomeDataItem> getResult() {
            return result;
        }

        public long getTs() {
            return ts;
        }
    }

    public static class HotSearchResp extends BaseResp {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }
    }

    public static class VideoSearchResp extends BaseResp {
        /**
         * Song search results arrive nested under song.songs rather than under result.
         */
        private SongResult song;

        public SongResult getSong() {
            return song;
        }

        public static class SongResult {
            private List<Video> songs;

            public List<Video> getSongs() {
                return songs;
            }
        }
    }

    public static class VideoListResp extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private List<Video> data;
            private int page;
            private int page_next;  /*没有下一页时为0*/

            public List<Video> getData() {
                return data;
            }

            public int getPage() {
                return page;
            }

            public int getPage_next() {
                return page_next;
            }

            /**
             * True only when page_next is greater than page. With page 2 and page_next 3 another
             * page can be loaded. A page_next of 0, meaning no next page, is below any positive
             * page and gives false.
             */
            public boolean hasNextPage() {
                return page_next > page;
            }
        }
    }

    public static class SongListResp extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private List<Song> data;
            private int page;
            private int page_next;  /*没有下一页时为0*/

            public List<Song> getData() {
                return data;
            }

            public int getPage_next() {
                return page_next;
            }

            /**
             * Same rule as VideoListResp.Result.hasNextPage. This Result has no page getter, so
             * this method is the only way to compare the two values.
             */
            public boolean hasNextPage() {
                return page_next > page;
            }
        }
    }

    public static class LoginResp extends BaseResp {
        private User result;
        /**
         * Maps the JSON key new, which cannot be a Java field name because it is a keyword.
         */
        @SerializedName("new")
        private int isNew;      /*1表示新注册用户*/
        /**
         * A request field or query parameter named sig is masked by LoggingInterceptor.
         */
        private String sig;

        public User getResult() {
            return result;
        }

        public int getNew() {
            return isNew;
        }

        public String getSig() {
            return sig;
        }
    }

    public static class QueryResInfo extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private int status;     /*1完成 2审核不通过 3转码中 5转码失败 其他需要上传*/
            private int rid;
            private int block_size;
            /**
             * For example, "1100" means the first two blocks are already on the server and the
             * last two still need uploading.
             */
            private String bank;    /*每块一个字符，1已上传 0未上传；-1表示还没有*/

            public int getStatus() {
                return status;
            }

            public int getRid() {
                return rid;
            }

            public int getBlock_size() {
                return block_size;
            }

            public String getBank() {
                return bank;
            }
        }
    }

    public static class ResUpload extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private int rid;
            private String bank;
            private int estimated_time; /*预计转码秒数*/

            public int getRid() {
                return rid;
            }

            public String getBank() {
                return bank;
            }

            public int getEstimated_time() {
                return estimated_time;
            }
        }
    }

    public static class ModifyFace extends BaseResp {
        /**
         * The user arrives under user, not result, unlike most replies here.
         */
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class VideoDetailResp extends BaseResp {
        private Video result;

        public Video getResult() {
            return result;
        }
    }

    public static class QuerySongComment extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private List<KSongComment> top;     /*置顶*/
            private List<KSongComment> posts;
            private int sum;

            public List<KSongComment> getTop() {
                return top;
            }

            public List<KSongComment> getPosts() {
                return posts;
            }

            public int getSum() {
                return sum;
            }
        }
    }

    public static class QueryPostReply extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private KSongComment post;
            private int total;
            private List<KSongComment> posts;

            public KSongComment getPost() {
                return post;
            }

            public int getTotal() {
                return total;
            }

            public List<KSongComment> getPosts() {
                return posts;
            }
        }
    }

    public static class QuerySongUserReply extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            private List<KSongComment> posts;

            public List<KSongComment> getPosts() {
                return posts;
            }
        }
    }

    public static class UpdateMessageInfoResult extends BaseResp {
        private UpdateMessageInfo result;

        public UpdateMessageInfo getResult() {
            return result;
        }

        /**
         * Unlike the other reply classes, this one lets friend_topic and song_reply be overwritten
         * after parsing; interval stays read-only.
         */
        public static class UpdateMessageInfo {
            private int interval;       /*轮询间隔，秒*/
            private int friend_topic;
            private int song_reply;

            public int getInterval() {
                return interval;
            }

            public int getFriend_topic() {
                return friend_topic;
            }

            public void setFriend_topic(int friend_topic) {
                this.friend_topic = friend_topic;
            }

            public int getSong_reply() {
                return song_reply;
            }

            public void setSong_reply(int song_reply) {
                this.song_reply = song_reply;
            }
        }
    }

    public static class QueryRelationShip extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            /**
             * The relationship flag sits two levels deep, at result.target.followed_by.
             */
            private Target target;

            public Target getTarget() {
                return target;
            }
        }

        public static class Target {
            private boolean followed_by;

            public boolean isFollowed_by() {
                return followed_by;
            }
        }
    }

    public static class SendNewComment extends BaseResp {
        private KSongComment result;

        public KSongComment getResult() {
            return result;
        }
    }

    /*gif资源列表*/
    public static class QueryResGifInfo extends BaseResp {
        /**
         * Entries reuse KSongComment.ResInfo rather than a type of their own.
         */
        private List<KSongComment.ResInfo> result;

        public List<KSongComment.ResInfo> getResult() {
            return result;
        }
    }

    public static class QueryShortVideoFavoriteList extends BaseResp {
        private Result result;

        public Result getResult() {
            return result;
        }

        public static class Result {
            /**
             * Public and without a getter; the comma-separated list arrives as one string and is
             * not split here.
             */
            public String videos;   /*mid以逗号分隔*/
        }
    }

    public static class StringResult extends BaseResp {
        private String result;

        public String getResult() {
            return result;
        }
    }

    /**
     * Carries nothing beyond code and errmsg, so for this reply only isError or isSuccess matter.
     */
    public static class LikeSong extends BaseResp {
    }
}
