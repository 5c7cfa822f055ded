package tang.huayizu.model;

/**
 *  单列模式
 *  确定注册时类型
 */
public class SingleCase {
    /**
     * Static, so one registration type is shared app-wide until reassigned.
     */
    public static String mType;  //注册类型
}
