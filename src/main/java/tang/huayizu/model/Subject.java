package tang.huayizu.model;

import java.io.Serializable;

/**
 * 主题
 */
public class Subject implements Serializable{
	/**
	 * Prices and discount are strings while monthly rent is an int, so arithmetic between them
	 * needs parsing first.
	 */
	public int  gid;                        //产品ID
	public String title;                    //标题
	public String jianjie;                  //简洁
	public String  price;				    //市场单价
	public int monthlyprice;				    //月租
	public String discount;				    //折扣
	public int cid;						    //二级分类ID
	public int discounttime;				//倒计时
	public String zhongliang;				//重量
	public String ticai;					//体材
	public String shiyongchanghe;			//使用场合
	public String imgurl;					//图片URL
	public String imgurl_original;			//图片原始
	public int renqi;						//人气
	public int shoppingnumber;				//购物人数
	public int inventory;					//库存
	/**
	 * iscollect and guanzhu are int flags rather than booleans.
	 */
	public int iscollect;					//是否收藏
	public int isshopping;
	public int shoppingtime;                //购物车限时抢购
	public String chicun;
	public String wx_erweima_imgurl;	     //微信二维码
	public int guanzhu;                     //关注店铺
	public String ctitle;					//所属店铺
}
