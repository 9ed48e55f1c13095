/*
 * Binds the video comment list by running the base comment-detail binding for each row and then
 * filling in extra views that only this row layout has. The constructor and setListener also keep
 * the list and listener here, so the extra views read the same data and report to the same
 * listener as the base class. Each bind rebuilds the reply preview from scratch and sets a fresh
 * click listener for the current item.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.comment.CommentDetailRecyclerAdapter;

import java.util.List;

/**
 * 视频评论列表（一级评论）适配器。
 * Rows are those of CommentDetailRecyclerAdapter, plus a preview of the first replies and a
 * "more replies" entry. A tap on that entry goes to onViewClick, like a tap on an upload's retry.
 */
public class AudioPlayCommentRecyclerAdapter extends CommentDetailRecyclerAdapter {

    /**
     * At most this many reply lines are built per row; a comment with 5 replies shows 2.
     */
    private static final int PREVIEW_COUNT = 2;

    private List<KSongComment> data;
    private OnClickListener listener;

    public AudioPlayCommentRecyclerAdapter(List<KSongComment> data) {
        super(data);
        this.data = data;
    }

    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class's binding also runs on this layout, so it must contain that binding's
        // views as well as ll_reply_preview and item_reply_more_tv.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_audio_play_comment, parent, false);
        return new MainViewHolder(view, parent.getContext());
    }

    @Override
    public void setListener(OnClickListener listener) {
        super.setListener(listener);
        // Kept here so the more-replies tap, which the base class does not wire, can reach
        // onViewClick.
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null list or a null entry leaves the row as the base binding left it, with no preview
        // and no more-replies entry set here.
        final KSongComment item = data == null ? null : data.get(position);
        if (item == null) {
            return;
        }
        // The first replies are shown as "name : text" lines.
        LinearLayout preview = holder.itemView.findViewById(R.id.ll_reply_preview);
        // Holders are recycled, so without this a reused row would keep the previous comment's
        // lines and add new ones below them.
        preview.removeAllViews();
        List<KSongComment> comments = item.getComments();
        // For example, null replies give 0 lines, 1 reply gives 1 line and 5 replies give 2 lines.
        int count = comments == null ? 0 : Math.min(comments.size(), PREVIEW_COUNT);
        for (int i = 0; i < count; i++) {
            KSongComment reply = comments.get(i);
            TextView textView = new TextView(preview.getContext());
            textView.setTextSize(13);
            textView.setTextColor(preview.getResources().getColor(R.color.color_FF1E1F20));
            textView.setMaxLines(2);
            // With no user, only the content is shown; null content becomes an empty string, so a
            // line is still added.
            textView.setText((reply.getUser() != null ? reply.getUser().getNickname() + " : " : "") + (reply.getContent() == null ? "" : reply.getContent()));
            preview.addView(textView);
        }
        preview.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        TextView moreTv = holder.itemView.findViewById(R.id.item_reply_more_tv);
        // The count comes from getReply, not from the size of the list; a reply value of 7 with 2
        // preview lines reads "查看全部7条回复 >".
        moreTv.setVisibility(item.getReply() > 0 ? View.VISIBLE : View.GONE);
        moreTv.setText(String.format("查看全部%d条回复 >", item.getReply()));
        // A new listener on each bind captures the current item, so a recycled row reports the
        // comment it now shows.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick(v, item);
                }
            }
        });
    }

    /**
     * Takes the replies, reply count and likes of a comment coming back from another screen.
     */
    public void updateItemComments(KSongComment comment) {
        // Delegates entirely to the base class's notifyItem.
        notifyItem(comment);
    }

    public interface OnClickListener {
        /**
         * 点击"查看全部回复"(item_reply_more_tv) 或上传的重试(tv_upload_progress)
         */
        void onViewClick(View v, KSongComment item);

        void likeClick(View v, KSongComment comment);

        void openUser(View v, User user);

        void openKeyBoard(View v, KSongComment comment);

        void onContentLongClick(View v, KSongComment comment);

        void onCommentResClick(KSongComment comment);
    }
}
