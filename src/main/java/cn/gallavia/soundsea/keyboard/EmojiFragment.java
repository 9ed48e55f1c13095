/*
 * Shows a fixed set of emoji in a grid with seven columns and passes each tap, and each tap on the
 * delete key, to a KeyboardListener. The adapter is an anonymous class built in onActivityCreated.
 * It makes each cell a centered 24sp TextView, 48dp tall, and shows EMOJIS[position] in it. The
 * listener comes from the constructor; a page that the system recreated through the empty
 * constructor takes its parent fragment instead, and that parent must then implement
 * KeyboardListener.
 */
package cn.gallavia.soundsea.keyboard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.BaseFragment;

import com.gallavia.base.utils.DisplayUtil;

/**
 * 表情面板：点击表情插入输入框，删除键删除光标前的字符。
 */
public class EmojiFragment extends BaseFragment {

    /**
     * Holds 70 entries in rows of seven, so with a span of 7 the grid has ten full rows.
     */
    private static final String[] EMOJIS = new String[]{
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅",
            "😆", "😉", "😊", "😋", "😎", "😍", "😘",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄",
            "😏", "😣", "😥", "😮", "😪", "😫", "😴",
            "😌", "😛", "😜", "😝", "😒", "😓", "😔",
            "😕", "🙃", "😲", "🙁", "😖", "😞", "😟",
            "😤", "😢", "😭", "😦", "😨", "😩", "😬",
            "😰", "😱", "😳", "😵", "😡", "😠", "😷",
            "👍", "👎", "👏", "🙏", "💪", "❤", "💔",
            "🌹", "🎉", "🔥", "🌙", "⭐", "☀", "🎵"
    };

    @BindView(R.id.rv_emoji_container)
    RecyclerView rv_emoji_container;

    /**
     * Stays null until onActivityCreated when the page was made through the empty constructor.
     */
    private KeyboardListener listener;

    /**
     * For the system, which creates the page again when it restores the keyboard.
     */
    public EmojiFragment() {
    }

    public EmojiFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_emoji_delete})
    public void onClick(View view) {
        // Only reports the tap; deleting the character before the cursor is up to the listener.
        listener.onEmojiDelete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page that the system restored has no listener: the keyboard that holds it is one.
        if (listener == null) listener = (KeyboardListener) getParentFragment();
        // A span of 7 matches the seven entries on each row of EMOJIS.
        rv_emoji_container.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rv_emoji_container.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(24);
                // Converts 48dp to pixels for the cell height; the width fills the grid column.
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(App.getInstance(), 48)));
                // The empty body is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // position runs from 0 to EMOJIS.length - 1, because getItemCount returns
                // EMOJIS.length.
                final String emoji = EMOJIS[position];
                ((TextView) holder.itemView).setText(emoji);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field when the tap happens, so it sees the parent fragment
                        // that was set in onActivityCreated.
                        listener.onEmojiClick(emoji);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return EMOJIS.length;
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_emoji;
    }
}
