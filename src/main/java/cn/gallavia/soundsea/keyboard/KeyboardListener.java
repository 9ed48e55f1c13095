package cn.gallavia.soundsea.keyboard;

import cn.gallavia.soundsea.bean.ResMetaInfo;

/**
 * Callbacks from the keyboard panels (emoji, GIF, like, history) and the attachment row back to
 * the input bar.
 */
public interface KeyboardListener {

    /**
     * 表情面板的删除键
     */
    void onEmojiDelete();

    /**
     * 点击表情，key 为插入输入框的文字
     */
    void onEmojiClick(String key);

    /**
     * 选中一个图片/GIF资源
     */
    void onResMetaInfoSelect(ResMetaInfo resMetaInfo);

    /**
     * 删除已选的资源
     */
    void onResMetaInfoDelete(ResMetaInfo resMetaInfo);
}
