/*
 * A shopping-cart row that shows one Goods item and keeps it in step with the cart screen through
 * broadcasts. It shows the item's image, price, discount, order code, title and a lease-year
 * stepper. setProduct fills the views, stores the Goods as a tag under R.layout.item_shop_cart and
 * the ViewHolder as the plain tag, and registers a receiver; the handlers later read the Goods
 * back from that tag. A flip animation on the minus or plus button ends in onClick, which changes
 * the year count and broadcasts it. The checkbox handler sends select or deselect broadcasts that
 * depend on edit mode, and delete goes through a confirm dialog.
 */
package tang.huayizu.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.ActivityUtil;
import tang.basic.common.DateUtil;
import tang.basic.common.StringUtil;
import tang.basic.image.UniversalImageLoader;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivitySubjectDetailed;
import tang.huayizu.model.Goods;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.AddToCartRequest;
import tang.huayizu.net.DeleteShopCartRequest;
import tang.huayizu.net.NetService;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.MessageAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class Activity_ShopCartItem extends RelativeLayout implements View.OnClickListener, FlipImageView.OnFlipListener, CompoundButton.OnCheckedChangeListener, MessageAlertDialog.MessageClick {
    private View view;
    private Context mContext;
    private UniversalImageLoader universalImageLoader;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ActivityUtil util;
    /**
     * gids sent with the delete request; delete_this appends the current item's gid before each
     * request.
     */
    private List<Integer> integers = new ArrayList<Integer>();
    private MessageAlertDialog dialog;
    /**
     * True while the cart is in edit mode, as set by the receiver; it changes which broadcasts
     * onCheckedChanged sends.
     */
    private boolean isDelete = false;
    /**
     * Overwritten by most handlers from the row's tag before use, so the tag is what holds the
     * current item.
     */
    private Goods goods;

    /**
     * Only inflates the layout; the loader, options, util and dialog stay null, so setProduct and
     * the click handlers rely on the four-argument constructor.
     */
    public Activity_ShopCartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public Activity_ShopCartItem(Context context, UniversalImageLoader universalImageLoader, DisplayImageOptions option, ImageLoader loader) {
        super(context);
        this.universalImageLoader = universalImageLoader;
        mContext = context;
        this.options = option;
        this.imageLoader = loader;
        util = new ActivityUtil(mContext);
        dialog = new MessageAlertDialog(mContext);
        render(context);
    }

    private void render(Context context) {
        // With a root given, inflate attaches the layout to this and returns this, so view and
        // this are the same object and tags set on either are shared.
        view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, this);
    }

    public void setProduct(Goods goods, ViewHolder vh) {
        Reg();
        this.goods = goods;
        view.setTag(R.id.image, vh);
        vh.Mark = "ShopCart";
        final ImageView photo = (ImageView) view.findViewById(R.id.images);
        vh.image = photo;
        photo.setTag(R.id.images, vh);
        universalImageLoader.Load(goods.imgurl, photo, options, imageLoader);
        // This is the tag that onClick, the receiver and onCheckedChanged read back as the current
        // Goods.
        view.setTag(R.layout.item_shop_cart, goods);
        vh.view = this;
        TextView zhe = (TextView) view.findViewById(R.id.zhe);//折扣
        TextView money = (TextView) view.findViewById(R.id.money);//价格
        TextView dingdan = (TextView) view.findViewById(R.id.dingdan);//编号
        delete().setOnClickListener(this);
        delete().setTag(R.id.delete, goods);
        radio_now().setOnCheckedChangeListener(this);
        TextView title = (TextView) view.findViewById(R.id.title);
        // Both flip buttons carry the holder under R.id.jian_years and the Goods under
        // R.id.add_years; onClick reads them by those keys whichever button fired.
        FlipImageView jian = jian_years();
        vh.score = year();
        jian.setTag(R.id.jian_years, vh);
        jian.setTag(R.id.add_years, goods);
        FlipImageView add = add_years();
        add.setTag(R.id.jian_years, vh);
        add.setTag(R.id.add_years, goods);
        // The price is cut down to a whole number. Above 10000 the price is shown in units of
        // 10000 with integer division, so 25000 shows as "￥2万" and the remainder is dropped.
        // Exactly 10000 shows in full.
        if (!StringUtil.isEmpty(goods.price)) {
            // A price that is not a number makes parseDouble throw; "12.9" becomes 12 and shows as
            // "￥12".
            int mm = (int) Double.parseDouble(goods.price);
            if (mm > 10000) {
                money.setText("￥" + mm / 10000 + "万");
            } else {
                money.setText("￥" + mm);
            }
        } else {
            money.setText("暂无价格");
        }
        zhe.setText(goods.discount + "折");
        if (!StringUtil.isEmpty(goods.gcode)) {
            dingdan.setText("订单编号：" + goods.gcode);
        } else {
            dingdan.setText("暂无订单编号");
        }
        // Three states: time left with stock shows the year stepper, no time with stock shows the
        // re-add button, and no stock shows neither. Only the valid state wires the flip listeners
        // and enables the checkbox.
        if (goods.shoppingtime > 0 && goods.shoppingnumber > 0) {//有效
            xuanzhe().setVisibility(View.VISIBLE);
            jiaru().setVisibility(View.GONE);
            radio_now().setEnabled(true);
            // Flip listeners are attached only for valid items; in the other two states the
            // stepper is hidden.
            jian_years().setOnFlipListener(this);
            add_years().setOnFlipListener(this);
        } else if (goods.shoppingtime <= 0 && goods.shoppingnumber > 0) {//过期
            jiaru().setVisibility(View.VISIBLE);
            xuanzhe().setVisibility(View.GONE);
            jiaru().setOnClickListener(this);
            radio_now().setEnabled(false);
        } else {//无库存
            jiaru().setVisibility(View.GONE);
            xuanzhe().setVisibility(View.GONE);
            radio_now().setEnabled(false);
        }
        if (!StringUtil.isEmpty(goods.title)) {
            title.setText(goods.title);
        } else {
            title.setText("暂无标题");
        }
        vh.checkBox = radio_now();
        vh.time = lasttime();
        vh.jiaru = jiaru();
        vh.xuanzhe = xuanzhe();
        // The holder becomes the plain tag so the countdown branch can reach the time, jiaru and
        // xuanzhe views. The image's parent, which must be a RelativeLayout, gets the Goods tag
        // and a click that opens ActivitySubjectDetailed.
        this.setTag(vh);
        ((RelativeLayout)vh.image.getParent()).setTag(R.layout.item_shop_cart,goods);
        ((RelativeLayout)vh.image.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Goods comes from the clicked view's tag, not the field, so it is the one
                // bound to this row.
                Goods vGoods=(Goods)v.getTag(R.layout.item_shop_cart);
                if(vGoods!=null) {
                    Intent intent = new Intent();
                    intent.putExtra("Goods",vGoods);
                    intent.setClass(mContext,ActivitySubjectDetailed.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Each accessor runs findViewById on every call; nothing is cached.
     */
    private CheckBox radio_now() {
        return (CheckBox) view.findViewById(R.id.radio_now);
    }

    private TextView year() {
        return (TextView) view.findViewById(R.id.years);
    }

    private RelativeLayout delete() {
        return (RelativeLayout) view.findViewById(R.id.delete);
    }

    private FlipImageView jian_years() {
        return (FlipImageView) view.findViewById(R.id.jian_years);
    }

    private FlipImageView add_years() {
        return (FlipImageView) view.findViewById(R.id.add_years);
    }

    private TextView lasttime() {
        return (TextView) view.findViewById(R.id.lasttime);
    }

    private RelativeLayout jiaru() {
        return (RelativeLayout) view.findViewById(R.id.jiaru);
    }

    private LinearLayout xuanzhe() {
        return (LinearLayout) view.findViewById(R.id.xuanzhe);
    }

    /**
     * Handles real clicks on delete and jiaru, and also the stepper buttons when onFlipEnd
     * forwards them; the stepper cases replace goods with the button's own tag.
     */
    @Override
    public void onClick(View v) {
        goods = (Goods) this.getTag(R.layout.item_shop_cart);
        switch (v.getId()) {
            case R.id.jian_years:
                ViewHolder holder = (ViewHolder) v.getTag(R.id.jian_years);
                goods = (Goods) v.getTag(R.id.add_years);
                // The years text must hold an integer or parseInt throws. Example: 3 becomes 2,
                // goods.score is set to 2 and a broadcast is sent.
                int year = Integer.parseInt(holder.score.getText().toString());
                if (year > 1) {
                    holder.score.setText(--year + "");
                    goods.score = year;
                    Intent intent = new Intent();
                    // A checked row asks the cart to subtract; an unchecked row only updates the
                    // stored list.
                    if (radio_now().isChecked()) {
                        intent.setAction("activity.shop.cart.alone.delete");//减少某项 item
                    } else {
                        intent.setAction("activity.shop.cart.alone.change.mList");//只改变集合时间
                    }
                    intent.putExtra("Goods", goods);
                    mContext.sendBroadcast(intent);
                } else {
                    AlertPrompt.promptShow(mContext, "租赁时间至少一年");
                }

                break;
            case R.id.add_years:
                holder = (ViewHolder) v.getTag(R.id.jian_years);
                goods = (Goods) v.getTag(R.id.add_years);
                // There is no upper limit: 5 becomes 6.
                year = Integer.parseInt(holder.score.getText().toString()) + 1;
                holder.score.setText(year + "");
                goods.score = year;
                Intent intent = new Intent();
                if (radio_now().isChecked()) {
                    intent.setAction("activity.shop.cart.alone.add");//增加一项
                } else {
                    intent.setAction("activity.shop.cart.alone.change.mList");//只改变集合时间
                }
                intent.putExtra("Goods", goods);
                mContext.sendBroadcast(intent);
                break;
            case R.id.delete:
                // The dialog calls back into YesClick or NoClick on this row.
                dialog.setMessageClick(this);
                dialog.setView(v);
                dialog.setTitle("确定删除该商品吗？");
                dialog.setLookText("确定");
                dialog.PromptInternet();

                break;
            case R.id.jiaru:
                AddToCartRequest vAddToCartRequest = util.getRequest(AddToCartRequest.class);
                vAddToCartRequest.gid = goods.gid;
                vAddToCartRequest.token = "";
                // The lease is read from the years text, so it must be an integer; the request
                // goes out with an empty token and uid 0.
                vAddToCartRequest.lease = Integer.parseInt(this.year().getText().toString());
                vAddToCartRequest.uid = 0;
                NetService.GetAddToCartRequest(mContext, vAddToCartRequest, null, "activity.AddToCart");
                break;
        }
    }

    /**
     * Starts the flip and sets its animation options; the year change waits until onFlipEnd.
     */
    @Override
    public void onFlipClick(FlipImageView view) {
        view.toggleFlip();//翻转
        view.setInterpolator(new DecelerateInterpolator());
        view.setDuration(500);
        view.setRotationXEnabled(false);
        view.setRotationYEnabled(false);
        view.setRotationZEnabled(false);
        view.setRotationReversed(true);
    }

    @Override
    public void onFlipStart(FlipImageView view) {
    }

    /**
     * The flip view's id is jian_years or add_years, so onClick takes the matching stepper case.
     */
    @Override
    public void onFlipEnd(FlipImageView view) {
        onClick(view);
    }

    /**
     * Registers the receiver on mContext for the six actions.
     */
    private void Reg() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.all.choose.money.chock");//全选
        filter.addAction("activity.all.choose.money.nochock");//取消全选
        filter.addAction("activity.all.delete.money.nocheck");//非编辑状态
        filter.addAction("activity.all.delete.money.check");//编辑状态
        filter.addAction("activity.all.delete.money.checked");//选中
        filter.addAction("activity.all.product.countdown");//  下架\过期刷新
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Reads the holder and Goods from the tags set in setProduct; only the countdown branch checks
     * goods for null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ViewHolder holders = (ViewHolder) getTag();
            goods = (Goods) Activity_ShopCartItem.this.getTag(R.layout.item_shop_cart);
            if (intent.getAction().equals("activity.all.choose.money.chock")) {
                // Select-all checks only valid items and disables the rest. setChecked(true) runs
                // onCheckedChanged, which broadcasts the add for each valid row.
                if (goods.shoppingnumber > 0 && goods.shoppingtime > 0) {
                    radio_now().setChecked(true);
                    radio_now().setEnabled(true);
                } else {
                    radio_now().setEnabled(false);
                }


            } else if (intent.getAction().equals("activity.all.choose.money.nochock")) {

                // Deselect-all clears and re-enables every row's checkbox whatever its state.
                radio_now().setChecked(false);
                radio_now().setEnabled(true);


            } else if (intent.getAction().equals("activity.all.delete.money.check")) {
                // Edit mode hides the row's delete button, locks both steppers and sets isDelete,
                // so checkbox changes send the delete-count broadcasts.
                delete().setVisibility(View.GONE);
                jian_years().setClickable(false);
                add_years().setClickable(false);
                jian_years().setEnabled(false);
                add_years().setEnabled(false);
                isDelete = true;

            } else if (intent.getAction().equals("activity.all.delete.money.nocheck")) {

                delete().setVisibility(View.VISIBLE);
                jian_years().setClickable(true);
                add_years().setClickable(true);
                jian_years().setEnabled(true);
                add_years().setEnabled(true);
                isDelete = false;
            } else if (intent.getAction().equals("activity.all.delete.money.checked")) {
                radio_now().setChecked(true);
            } else if (intent.getAction().equals("activity.all.product.countdown")) {
                // Each countdown broadcast lowers shoppingtime by one and shows it after
                // multiplying by 1000 for formatDay. Example: 90 becomes 89 and formatDay(89000)
                // is shown. At 0 the next broadcast switches to expired and clears the checkbox.
                if (goods != null) {
                    if (goods.shoppingtime > 0 && goods.shoppingnumber > 0) {//有效
                        goods.shoppingtime--;
                        holders.time.setText(DateUtil.formatDay(goods.shoppingtime * 1000));
                        holders.jiaru.setVisibility(View.GONE);
                        holders.xuanzhe.setVisibility(View.VISIBLE);
                    } else if (goods.shoppingtime <= 0 && goods.shoppingnumber > 0) {//过期
                        holders.time.setText("已过期");
                        holders.jiaru.setVisibility(View.VISIBLE);
                        holders.jiaru.setOnClickListener(Activity_ShopCartItem.this);
                        holders.xuanzhe.setVisibility(View.GONE);
                        radio_now().setChecked(false);
                        radio_now().setEnabled(false);
                    } else {//无库存
                        holders.time.setText("无库存");
                        holders.jiaru.setVisibility(View.GONE);
                        holders.xuanzhe.setVisibility(View.GONE);
                    }
                    // Stores the same, now updated Goods back under the row's tag.
                    Activity_ShopCartItem.this.setTag(R.layout.item_shop_cart, goods);
                }
            }

        }
    };

    /**
     * In edit mode, checking sends delete.add; unchecking sends delete.lessen and
     * alone.delete.all. In normal mode only valid items broadcast. Checking an invalid item is
     * undone with setChecked(false), which re-enters here with isChecked false and, the item still
     * being invalid, sends nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        goods = (Goods) Activity_ShopCartItem.this.getTag(R.layout.item_shop_cart);
        if (isChecked) {
            if (isDelete) {

                Intent intent = new Intent();
                intent.setAction("activity.shop.cart.delete.add");//删除加一
                intent.putExtra("Goods", goods);
                mContext.sendBroadcast(intent);
            } else {
                if (goods.shoppingnumber > 0 && goods.shoppingtime > 0) {

                    Intent intent = new Intent();
                    intent.setAction("activity.shop.cart.alone.add.all");
                    intent.putExtra("Goods", goods);
                    mContext.sendBroadcast(intent);
                } else {
                    buttonView.setChecked(false);
                }

            }
        } else {
            if (isDelete) {

                Intent intent = new Intent();
                intent.setAction("activity.shop.cart.delete.lessen");//删除减一
                intent.putExtra("Goods", goods);
                mContext.sendBroadcast(intent);

                Intent intents = new Intent();
                intents.setAction("activity.shop.cart.alone.delete.all");
                intents.putExtra("Goods", goods);
                mContext.sendBroadcast(intents);
            } else {
                if (goods.shoppingnumber > 0 && goods.shoppingtime > 0) {

                    Intent intent = new Intent();
                    intent.setAction("activity.shop.cart.alone.delete.all");
                    intent.putExtra("Goods", goods);
                    mContext.sendBroadcast(intent);
                }

            }
        }

    }

    /**
     * Appends the gid and sends the delete request with uid 1 and an empty token.
     */
    private void delete_this() {
        integers.add(goods.gid);
        DeleteShopCartRequest vDeleteShopCartRequest = util.getRequest(DeleteShopCartRequest.class);
        vDeleteShopCartRequest.uid = 1;
        vDeleteShopCartRequest.token = "";
        vDeleteShopCartRequest.gids = integers;
        NetService.GetDeleteShopCartRequest(mContext, vDeleteShopCartRequest, null, "activity.DeleteShopCart");
    }

    /**
     * Runs only after the user confirms the dialog opened by the delete button.
     */
    @Override
    public void YesClick(View v) {
        delete_this();
    }

    /**
     * Declining does nothing on the row.
     */
    @Override
    public void NoClick(View v) {

    }
}
