package tang.huayizu.net;

import tang.basic.http.RequestBase;

/**
 * 买机,筛选页面
 * <p/>
 * 频道分类
 * <p/>
 * 请求数据模型类
 */
public class ClassRequest extends RequestBase {

    // 版本头
    public String app_hash;
}
