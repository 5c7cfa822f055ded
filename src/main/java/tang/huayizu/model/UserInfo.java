package tang.huayizu.model;

import java.io.Serializable;

/**
 * 个人中心
 */
public class UserInfo implements Serializable {
    /**
     * username and key are static, so they are shared by every UserInfo and are not written by
     * Java serialization.
     */
    public static String username;// 用户名
    public static String key;// 用户key
    public String member_name;// 用户昵称
    /**
     * Sex is coded 0 for female and 1 for male.
     */
    public int member_sex; // 0 女  1 男
    public String member_birthday;
    public int topay;// 待付款数量
    public int toreceipt;// 待收货数量
    public int browse;// 最近浏览
    public int Deliver;// 待发货
    public int collect;// 关注店铺收藏
    public String member_truename;// 昵称(真实姓名)
    public String available_predeposit; // 充值余额
    public String replace_price;           // 添加的余额

    public String member_avatar;// 用户头像
}
