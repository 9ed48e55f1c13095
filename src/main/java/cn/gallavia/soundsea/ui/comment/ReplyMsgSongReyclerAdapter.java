/*
 * Turns a list of reply comments into rows of dj_item_reply_msg_song for a RecyclerView.
 * onBindViewHolder fills each row from its KSongComment and falls back to placeholder images and
 * text when the user, the answered comment or the song is missing. It also reads two saved flags
 * per comment from preferences. Taps on the avatar, reply, song, answered comment, delete and like
 * views all go to one OnClickListener, which may be null. The list is held by reference, so
 * callers that change it call the notify methods afterwards.
 */
package cn.gallavia.soundsea.ui.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.utils.PreferencesUtils;

import com.gallavia.base.utils.TimeUtil;

import java.util.List;

/**
 * 回复我的评论列表。
 * Each row shows the reply, the comment of mine it answers (totopic) and the video (song). The
 * reply button reads "已回复" once "r_" + tid is saved, and the like count is selected once
 * "slike_" + tid is saved.
 */
public class ReplyMsgSongReyclerAdapter extends RecyclerView.Adapter<ReplyMsgSongReyclerAdapter.ViewHolder> {

    private List<KSongComment> data;
    private OnClickListener onClickListener;

    public ReplyMsgSongReyclerAdapter(List<KSongComment> data) {
        this.data = data;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns the comment in the last row.
     */
    public KSongComment getLastItem() {
        return data == null || data.size() == 0 ? null : data.get(data.size() - 1);
    }

    public void notifyItemChange(KSongComment comment) {
        // indexOf matches with equals, so the argument must equal an element of the list; a
        // comment that is not found, or a null list, redraws nothing.
        int index = data == null ? -1 : data.indexOf(comment);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_reply_msg_song, parent, false);
        // The holder keeps the parent's context for the image loads in onBindViewHolder.
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final KSongComment item = data.get(position);
        // A null element leaves the row's views as they were and sets no click handlers.
        if (item == null) {
            return;
        }
        if (item.getUser() != null) {
            GlideApp.with(holder.context)
                    .load(item.getUser().getFace())
                    .apply(GlideUtil.defaultRequestOption())
                    .into(holder.userIconIv);
            holder.userNameTv.setText(item.getUser().getNickname());
        } else {
            holder.userIconIv.setImageResource(R.drawable.ic_default_circle);
            holder.userNameTv.setText("");
        }
        holder.createTimeTv.setText(TimeUtil.convertTime(item.getTs()));
        holder.contentTv.setText(item.getContent());

        KSongComment totopic = item.getTotopic();
        // With no answered comment the row says it was deleted. Otherwise the content follows
        // 我的评论：, and an empty or null content gives just that prefix.
        holder.totopicTv.setText(totopic == null ? "原评论已删除~" : "我的评论：" + (TextUtils.isEmpty(totopic.getContent()) ? "" : totopic.getContent()));

        if (item.getSong() != null) {
            GlideApp.with(holder.context)
                    .load(item.getSong().getCover())
                    .apply(GlideUtil.defaultRequestOption())
                    .into(holder.songCoverIv);
            holder.songNameTv.setText(item.getSong().getName());
        } else {
            holder.songCoverIv.setImageResource(R.drawable.ic_default);
            holder.songNameTv.setText("原歌曲已删除~");
        }

        // The key joins the prefix to the comment's tid, so a tid of 42 reads r_42; a key that was
        // never saved counts as not replied.
        boolean replied = PreferencesUtils.loadPrefBoolean(App.getInstance(), "r_" + item.getTid(), false);
        holder.replyTv.setText(replied ? "已回复" : "回复");

        boolean isLike = PreferencesUtils.loadPrefBoolean(App.getInstance(), "slike_" + item.getTid(), false);
        // This selected state is what the like click handler checks to skip repeat likes.
        holder.diggCountTv.setSelected(isLike);
        // A count of 0 or less leaves the text empty instead of showing 0; a count of 7 shows as
        // 7.
        holder.diggCountTv.setText(item.getLike() > 0 ? item.getLike() + "" : "");

        // Each bind sets new listeners that capture this row's item, replacing the ones from the
        // comment the recycled holder showed before.
        holder.userIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickListener is read at click time, so a listener set after binding still
                // receives the tap.
                if (onClickListener != null) onClickListener.onHeadClick(item);
            }
        });
        holder.replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onReplyClick(item);
            }
        });
        holder.songContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onFowardSongClick(item);
            }
        });
        // Tapping the answered comment sends the same event as tapping the song.
        holder.totopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onFowardSongClick(item);
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.deleteComment(item);
            }
        });
        holder.diggCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment already liked sends nothing.
                if (onClickListener != null && !v.isSelected()) onClickListener.onLikeClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the data.get in onBindViewHolder is never reached.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_user_icon_iv)
        ImageView userIconIv;
        @BindView(R.id.item_user_name_tv)
        TextView userNameTv;
        @BindView(R.id.item_create_time_tv)
        TextView createTimeTv;
        @BindView(R.id.item_digg_count_tv)
        TextView diggCountTv;
        @BindView(R.id.item_content_tv)
        TextView contentTv;
        @BindView(R.id.item_totopic_tv)
        TextView totopicTv;
        @BindView(R.id.ll_song_container)
        LinearLayout songContainer;
        @BindView(R.id.item_song_cover_iv)
        ImageView songCoverIv;
        @BindView(R.id.item_song_name_tv)
        TextView songNameTv;
        @BindView(R.id.item_reply_tv)
        TextView replyTv;
        @BindView(R.id.item_delete_tv)
        TextView deleteTv;

        /**
         * Context of the RecyclerView parent, which Glide uses to load the avatar and the cover.
         */
        private Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps in a row, each given that row's comment; onLikeClick fires only while the
     * like count is not selected.
     */
    public interface OnClickListener {
        void onHeadClick(KSongComment comment);

        void onReplyClick(KSongComment comment);

        void onFowardSongClick(KSongComment comment);

        void deleteComment(KSongComment comment);

        void onLikeClick(KSongComment comment);
    }
}
