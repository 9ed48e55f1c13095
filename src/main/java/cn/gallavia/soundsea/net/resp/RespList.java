package cn.gallavia.soundsea.net.resp;

import java.util.List;

/**
 * body为对象数组的返回体
 *
 * @param <T> 具体对象
 */
public class RespList<T> extends BaseResp {
    public List<T> body;
}
