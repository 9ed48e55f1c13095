/*
 * Shows a flat list of song comments as rows, each with avatar, name, time, text, like count, an
 * optional media thumbnail and, when the comment answers another row, a nested quote of that row.
 * onBindViewHolder hands the row to MainViewHolder.bindItem, then searches the same list for the
 * quoted row and inflates a fresh RefViewHolder for it. Comments still being published carry a
 * local sheet, and its progress TextView is kept in a map so notifyProgress can rewrite it in
 * place. notifyItem and removeItem edit the shared list by tid and notify the matching position,
 * and all clicks go to one optional listener.
 */
package cn.gallavia.soundsea.ui.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;
import cn.gallavia.soundsea.ui.video.AudioPlayCommentRecyclerAdapter;
import cn.gallavia.soundsea.utils.DJUtils;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.utils.PreferencesUtils;

import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.TimeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uses one view type and one layout for every row; the reply quote is built inside the row rather
 * than as its own row type.
 */
public class CommentDetailRecyclerAdapter extends RecyclerView.Adapter<CommentDetailRecyclerAdapter.MainViewHolder> {

    /**
     * The caller's list is kept as is, not copied, so removeItem and notifyItem change the
     * caller's list too; null means no rows.
     */
    private List<KSongComment> data;
    /**
     * Optional receiver of every click. Each handler reads this field when it fires, so a listener
     * set after binding still gets clicks, and with none set the clicks do nothing.
     */
    private AudioPlayCommentRecyclerAdapter.OnClickListener listener;

    /**
     * Maps a pending upload's sheet id to the progress TextView it was last bound to, so
     * notifyProgress can rewrite the text without a rebind. Entries stay until removeKey drops
     * them.
     */
    private Map<Long,TextView> map = new HashMap<>();

    public CommentDetailRecyclerAdapter(List<KSongComment> data){
        this.data = data;
    }

    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_song_comment_detail,parent,false);
        return new MainViewHolder(view,parent.getContext());
    }

    public void setListener(AudioPlayCommentRecyclerAdapter.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // A null list or a null entry leaves the holder as it was last bound, including listeners
        // that still refer to an older item.
        if (data == null || data.get(position) == null) {
            return;
        }
        KSongComment item = data.get(position);
        holder.bindItem(item);

        // One long-press handler is shared by the row and its inner views, so a long press
        // anywhere reports this item. It returns true to consume the event, which keeps a normal
        // click from also firing.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onContentLongClick(v,item);
                }
                return true;
            }
        };
        holder.itemView.setOnLongClickListener(longClickListener);
        holder.createTimeTv.setOnLongClickListener(longClickListener);
        holder.contentTv.setOnLongClickListener(longClickListener);
        holder.iv_res_icon.setOnLongClickListener(longClickListener);
        holder.userNameTv.setOnLongClickListener(longClickListener);
        holder.ll_at_container.setOnLongClickListener(longClickListener);

        // Linear search for the quoted comment: the first row whose tid equals this item's totid.
        // For example, an item with totid 7 quotes the row with tid 7 if that row is loaded; a
        // reply to a comment not in the list gets no quote.
        KSongComment refComment = null;
        for (KSongComment comment: data){
            if (item.getTotid() == comment.getTid()){
                refComment = comment;
                break;
            }
        }

        // The quote is shown only when the item names a reply target and that row was found.
        // removeAllViews drops the quote added on an earlier bind of this recycled row, otherwise
        // quotes would pile up.
        if (item.getTouser() != null && refComment != null) {
            holder.ll_at_container.setVisibility(View.VISIBLE);
            holder.ll_at_container.removeAllViews();
            // A new quote holder is inflated on each bind with App.getInstance() as context and no
            // parent, so the RecyclerView never recycles it. Its long-press views reuse the row's
            // handler.
            RefViewHolder refViewHolder = new RefViewHolder(View.inflate(App.getInstance(), R.layout.dj_item_song_comment_ref_detail,null),App.getInstance());
            refViewHolder.itemView.setOnLongClickListener(longClickListener);
            refViewHolder.iv_res_icon.setOnLongClickListener(longClickListener);
            refViewHolder.contentTv.setOnLongClickListener(longClickListener);
            refViewHolder.bindItem(refComment);
            holder.ll_at_container.addView(refViewHolder.itemView);
        } else {
            holder.ll_at_container.setVisibility(View.GONE);
        }

        // The last row hides its divider with INVISIBLE rather than GONE, so it keeps the same
        // height as the other rows.
        if (position == data.size() - 1 ){
            holder.v_horizontal_line.setVisibility(View.INVISIBLE);
        } else {
            holder.v_horizontal_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the views of one comment row. bindItem resets the views it draws on each call because
     * the holder is reused for other items.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_user_icon_iv)
        ImageView userIconIv;
        @BindView(R.id.user_sermon_tag_iv)
        ImageView userSermonTagIv;
        @BindView(R.id.item_user_name_tv)
        TextView userNameTv;
        @BindView(R.id.item_create_time_tv)
        TextView createTimeTv;
        @BindView(R.id.item_content_tv)
        TextView contentTv;
        @BindView(R.id.item_reply_tv)
        TextView item_reply_tv;

        @BindView(R.id.item_digg_count_tv)
        TextView item_digg_count_tv;

        @BindView(R.id.rl_res_root_container)
        RelativeLayout rl_res_root_container;
        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;
        @BindView(R.id.tv_upload_progress)
        TextView  tv_upload_progress;

        @BindView(R.id.ll_at_container)
        LinearLayout ll_at_container;

        @BindView(R.id.v_horizontal_line)
        View v_horizontal_line;

        /**
         * Context of the parent at creation, used for Glide requests and colour lookups.
         */
        private Context context;

        public MainViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this,itemView);
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void bindItem(final KSongComment item) {
            // With no user or no face URL, clear cancels any Glide load still pending from an
            // earlier item, so that load cannot overwrite the default icon.
            if(item.getUser()!=null && !TextUtils.isEmpty(item.getUser().getFace())) {
                GlideApp.with(context)
                        .load(item.getUser().getFace())
                        .apply(GlideUtil.defaultRequestOption())
                        .into(userIconIv);
            } else {
                GlideApp.with(context).clear(userIconIv);
                userIconIv.setImageResource(R.drawable.ic_default);
            }
            // A non-empty author value adds the author badge after the nickname with 5dp padding.
            // The other branches clear compound drawables so a recycled row does not keep the
            // badge.
            if (item.getUser() != null && !TextUtils.isEmpty(item.getAuthor())) {
                userNameTv.setText(item.getUser().getNickname());
                userNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.dj_comment_author, 0);
                userNameTv.setCompoundDrawablePadding(DisplayUtil.dp2px(App.getInstance(), 5));
            } else if (item.getUser() != null) {
                userNameTv.setText(item.getUser().getNickname());
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                userNameTv.setText("");
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            userSermonTagIv.setVisibility(View.GONE);
            createTimeTv.setText(TimeUtil.convertTime(item.getTs()));
            contentTv.setText(item.getContent());
            contentTv.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

            // Liked state is read from local preferences under "slike_" plus tid, defaulting to
            // false. The count is blank when it is zero or less: like 0 shows nothing and like 12
            // shows "12".
            String key = "slike_" + item.getTid();
            boolean isLike = PreferencesUtils.loadPrefBoolean(App.getInstance(),key,false);
            item_digg_count_tv.setSelected(isLike);
            item_digg_count_tv.setText(item.getLike() > 0 ? item.getLike() + "":"");

            item_digg_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.likeClick(v,item);
                    }
                }
            });

            // A recycled holder's progress view no longer belongs to the sheet it showed before.
            map.values().remove(tv_upload_progress);
            // Three cases decide the media area. A local sheet means the comment is still being
            // published from this device; without one, the first entry of media_content is shown;
            // otherwise the area and the progress text are hidden.
            if (item.commentSheet != null) {
                rl_res_root_container.setVisibility(View.VISIBLE);
                tv_upload_progress.setVisibility(View.VISIBLE);

                createTimeTv.setText(TimeUtil.convertTime(item.getTs()));
                // For a pending comment the text comes from the sheet, replacing the comment's own
                // content.
                contentTv.setText(item.commentSheet.getContent());
                // Sheet type 3 gets the play icon and, like type 1, is loaded as a still picture;
                // any other type is loaded as a GIF.
                iv_play_icon.setVisibility(item.commentSheet.getType() == 3 ? View.VISIBLE:View.INVISIBLE);

                if (item.commentSheet.getType() ==  1 || item.commentSheet.getType() == 3 ) {
                    DJUtils.loadPicWithResize(item.commentSheet.getPath(),iv_res_icon,iv_long_pic_tag);
                } else {
                    DJUtils.loadGifWithResize(item.commentSheet.getPath(), iv_res_icon,iv_long_pic_tag);
                    GlideApp.with(App.getInstance()).asGif()
                            .load(item.commentSheet.getPath())
                            .placeholder(R.drawable.dj_res_place_holder)
                            .into(iv_res_icon);
                }
                // Upload status drives the label. Status 1 shows upload progress scaled to 80, so
                // uploadProgress 50 shows "发布中:40%"; 2 shows a "继续" button; 3 adds time-based
                // progress; 5 shows a red "重试" button. Any other status leaves the text, colour
                // and click listener from the previous bind.
                if (item.commentSheet.getStatus() == 1){
                    tv_upload_progress.setText("发布中:" + (int)(item.commentSheet.uploadProgress * 0.8f) + "%");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    // Clearing the click listener stops a recycled view from keeping the retry or
                    // continue action of another item.
                    tv_upload_progress.setOnClickListener(null);
                } else if (item.commentSheet.getStatus() == 2){
                    tv_upload_progress.setText("继续");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_color_FF3A414b));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onViewClick(v,item);
                            }
                        }
                    });
                } else if (item.commentSheet.getStatus() == 3){
                    // Status 3 adds up to 18 points on top of the upload's 80, growing with the
                    // time since getUploadedTime across getEstimatedTime seconds, so it can reach
                    // 98. Example: uploadProgress 100, an estimate of 10 s and 5 s elapsed give 80
                    // + 5000*18/10000 = 89, shown as "发布中:89%".
                    float  currentProgress  = item.commentSheet.uploadProgress * 0.8f;
                    long time = System.currentTimeMillis() - item.commentSheet.getUploadedTime();
                    // Elapsed time is clamped to between 0 and the estimate in ms, so a clock set
                    // back or an upload that overruns cannot push the extra below 0 or above 18.
                    if (time > (item.commentSheet.getEstimatedTime() * 1000)){
                        time = (item.commentSheet.getEstimatedTime() * 1000);
                    }
                    if (time < 0){
                        time = 0;
                    }
                    float addProgress = time * 18f/(item.commentSheet.getEstimatedTime() * 1000);
                    currentProgress = currentProgress + addProgress;
                    tv_upload_progress.setText("发布中:" + (int)(currentProgress) + "%");
                    tv_upload_progress.setOnClickListener(null);
                } else if (item.commentSheet.getStatus() == 5){
                    tv_upload_progress.setText("重试");
                    tv_upload_progress.setTextColor(context.getResources().getColor(R.color.dj_base_default_red));
                    tv_upload_progress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onViewClick(v,item);
                            }
                        }
                    });
                }
                // The view is registered after its text is set, so notifyProgress can update this
                // row later by sheet id. A second row with the same id replaces the entry.
                map.put(item.commentSheet.getId(),tv_upload_progress);
            }else if(item.media_content !=null && item.media_content.size()>0) {
                rl_res_root_container.setVisibility(View.VISIBLE);
                tv_upload_progress.setVisibility(View.GONE);
                KSongComment.ResInfo resInfo = item.media_content.get(0);
                iv_play_icon.setVisibility(resInfo.type.equals("video") ? View.VISIBLE : View.INVISIBLE);
                if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
                    String path = resInfo.type.equals("video") ? resInfo.cover : resInfo.url;
                    DJUtils.loadPicWithResize(path, iv_res_icon,iv_long_pic_tag,resInfo.resolution);
                    if (resInfo.type.equals("video")){
                        // This is set after the load call, so a video always ends with the
                        // long-picture tag hidden, whatever that call did with it.
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {
                    String path = resInfo.url;
                    DJUtils.loadGifWithResize(path,iv_res_icon,iv_long_pic_tag,resInfo.resolution);
                    GlideApp.with(App.getInstance()).asGif()
                            .load(path)
                            .placeholder(R.drawable.dj_res_place_holder)
                            .into(iv_res_icon);
                }
            } else {
                rl_res_root_container.setVisibility(View.GONE);
                tv_upload_progress.setVisibility(View.GONE);
            }

            // Avatar and name both open the author's profile; getUser may be null here and is
            // passed on as is.
            userIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.openUser(v,item.getUser());
                    }
                }
            });

            userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.openUser(v,item.getUser());
                    }
                }
            });

            iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onCommentResClick(item);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onContentLongClick(v,item);
                    }
                    return true;
                }
            });

            // Content text, reply label and a tap on the row share one action: openKeyBoard with
            // this item.
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.openKeyBoard(v,item);
                    }
                }
            });

            item_reply_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.openKeyBoard(v,item);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener !=null){
                        listener.openKeyBoard(v,item);
                    }
                }
            });

            //没有uid时隐藏Item
            if(TextUtils.isEmpty(item.getUid())) {
                // INVISIBLE keeps the row's space in the list, so the neighbouring rows and
                // dividers stay in place while this content is not drawn.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        }
    }



    /**
     * Draws the quoted comment inside a row: name and text as one styled string, plus the first
     * media thumbnail. A new one is made per bind, so its listeners and spans belong to one quote
     * only.
     */
    public class RefViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.item_content_tv)
        TextView contentTv;

        @BindView(R.id.rl_res_container)
        RelativeLayout rl_res_container;

        @BindView(R.id.iv_res_icon)
        ImageView iv_res_icon;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play_icon;
        @BindView(R.id.iv_long_pic_tag)
        ImageView iv_long_pic_tag;

        /**
         * Colour lookups use this; the adapter passes App.getInstance().
         */
        private Context context;

        public RefViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this,itemView);
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void bindItem(final KSongComment item) {

            // The name carries its " : " separator, and a name past 10 characters is cut. Example:
            // "abcdefghijk" becomes "abcdefghijk : " (14 characters), which is shown as
            // "abcdefghij... : ".
            String userName = item.getUser()!=null ? item.getUser().getNickname() + " : " : "";
            // The limit 13 equals 10 name characters plus the 3-character separator, so a
            // 10-character name is kept whole.
            if (userName.length() > 13){
                userName = userName.substring(0,10) + "... : ";
            }

            String replyContent = item.getContent();
            // An empty userName means there is no user, since a present user always adds the
            // separator. Then only the reply text shows, or nothing at all.
            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(replyContent)){
                contentTv.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(userName)){
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(replyContent);
            } else {
                contentTv.setVisibility(View.VISIBLE);
                SpannableString   spannableString = new SpannableString(userName + replyContent);
                // updateDrawState is overridden without calling super, so the span draws neither
                // an underline nor the default link colour; the ForegroundColorSpan below supplies
                // the colour.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null){
                            listener.openUser(widget,item.getUser());
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false); //去掉下划线
                    }
                };
                // Both spans cover only the name and separator, for example 0 to 16 for
                // "abcdefghij... : ", so a tap on the reply text is not a name tap.
                spannableString.setSpan(clickableSpan,0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dj_base_link)), 0, userName.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod routes touches on the text to the ClickableSpan; without it
                // the name would not react.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentTv.setText(spannableString);
            }

            // Same media rules as the main row: first entry only, a video's cover with the play
            // icon, an image's url, anything else as a GIF.
            if (item.media_content !=null && item.media_content.size()>0){
                rl_res_container.setVisibility(View.VISIBLE);
                KSongComment.ResInfo resInfo = item.media_content.get(0);
                iv_play_icon.setVisibility(resInfo.type.equals("video") ? View.VISIBLE : View.INVISIBLE);
                if (resInfo.type.equals("video") || resInfo.type.equals("image")) {
                    String path = resInfo.type.equals("video") ? resInfo.cover : resInfo.url;
                    DJUtils.loadPicWithResize(path, iv_res_icon,iv_long_pic_tag,resInfo.resolution);
                    if (resInfo.type.equals("video")){
                        iv_long_pic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {
                    String path = resInfo.url;
                    DJUtils.loadGifWithResize(path,iv_res_icon,iv_long_pic_tag,resInfo.resolution);
                    GlideApp.with(App.getInstance()).asGif()
                            .load(path)
                            .placeholder(R.drawable.dj_res_place_holder)
                            .into(iv_res_icon);
                }
            } else {
                rl_res_container.setVisibility(View.GONE);
            }

            iv_res_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentResClick(item);
                    }
                }
            });

            // Tapping the quote text opens the keyboard for the quoted comment, not for the row's
            // own item.
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.openKeyBoard(v,item);
                    }
                }
            });

            //没有uid时隐藏Item
            if(TextUtils.isEmpty(item.getUid())) {
                // An empty uid keeps the quote's space but hides its content, as in the main row.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Updates only a TextView still mapped for this sheet id, and ignores ids that are not mapped.
     * Status 5 shows "重试", and any other status shows uploadProgress scaled to 80 as bind does.
     * Colour and click listener are left unchanged.
     */
    public void notifyProgress(MyCommentSheet sheet){
        if (sheet ==  null){
            return;
        }
        if (map.containsKey(sheet.getId())){
            TextView textView = map.get(sheet.getId());
            // Example: status 1 with uploadProgress 75 gives "发布中:60%".
            textView.setText(sheet.getStatus() == 5 ? "重试" : "发布中:" + (int) (sheet.uploadProgress * 0.8f) + "%");
        }
    }

    /**
     * Drops the sheet's view from the map, so later notifyProgress calls for that id do nothing; a
     * null sheet or an unknown id is ignored.
     */
    public void removeKey(MyCommentSheet sheet){
        if (sheet ==  null){
            return;
        }
        if (map.containsKey(sheet.getId())){
            map.remove(sheet.getId());
        }
    }

    /**
     * Copies comments, reply and like count from a pushed comment onto the row or nested reply
     * with the same tid, and refreshes that row. A top-level match stops the search at once, but a
     * nested match ends only the search within that row, so later rows are still checked. Nothing
     * happens for an empty list or a null pushInfo.
     */
    public void notifyItem(KSongComment pushInfo){
        if (data == null || data.size() <= 0){
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            KSongComment rowComment = data.get(i);
            if (rowComment != null && pushInfo != null  && !TextUtils.isEmpty(rowComment.getTid()+"") && !TextUtils.isEmpty(pushInfo.getTid()+"") && pushInfo.getTid() == rowComment.getTid()){
                rowComment.setComments(pushInfo.getComments());
                rowComment.setReply(pushInfo.getReply());
                rowComment.setLike(pushInfo.getLike());
                notifyItemChanged(i);
                return;
            }

            if (rowComment != null && pushInfo != null && rowComment.getComments()!=null){
                // Nested replies live in each row's comments list; updating one refreshes the
                // parent row at position i.
                for (KSongComment comment:rowComment.getComments()){
                    if (comment == null || pushInfo == null || TextUtils.isEmpty(comment.getTid()+"") || TextUtils.isEmpty(pushInfo.getTid()+"")){
                        continue;
                    }
                    if (pushInfo.getTid() == comment.getTid()){
                        comment.setComments(pushInfo.getComments());
                        comment.setReply(pushInfo.getReply());
                        comment.setLike(pushInfo.getLike());
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first row whose tid matches target and returns 1. It returns 0 if none matched,
     * the list is empty or target is null, and it removes only one row even if several share the
     * tid.
     */
    public int removeItem(KSongComment target){
        if (data == null || data.size() <= 0){
            return 0;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            KSongComment comment = data.get(i);
            if (comment != null && target != null && !TextUtils.isEmpty(comment.getTid()+"") && !TextUtils.isEmpty(target.getTid()+"") && target.getTid() == comment.getTid()){
                data.remove(i);
                // Removing from data before notifying keeps the list and RecyclerView in step at
                // index i.
                notifyItemRemoved(i);
                return 1;
            }
        }
        return 0;
    }

}
