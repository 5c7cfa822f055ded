package tang.huayizu.model;

import java.io.Serializable;

/**
 * 店铺满就减活动信息
 */
public class StoreMansongRule implements Serializable {

    public String discount;//价格
    /**
     * goods_id and mansong_id are both commented as package ID.
     */
    public int goods_id;//套餐ID
    public String desc;//描述
    public int rule_id;//规则id
    /**
     * Threshold amount and discount are strings, so parse before comparing.
     */
    public String price; // 满的金额价格 ,
    public String end_time; //套餐截止时间
    public String start_time; //套餐开始时间
    public String mansong_goods_name; //套餐名称

    public int mansong_id; //套餐ID

    public String mansong_name;//活动名称
}
