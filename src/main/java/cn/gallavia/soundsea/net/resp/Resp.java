package cn.gallavia.soundsea.net.resp;

/**
 * body为对象的返回体
 *
 * @param <T> 具体对象
 */
public class Resp<T> extends BaseResp {
    public T body;
}
