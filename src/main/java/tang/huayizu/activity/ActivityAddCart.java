/*
 * Runs an add-to-cart panel for one goods item: the user sets a yearly lease count, taps buy, and
 * a ball flies along a Bezier curve from the buy button to the cart button before the add request
 * is sent. focusChange registers the add-to-cart receiver and a FaceCartNumber helper, wires the
 * controls and builds the animator, so it must run before any click or animation. The animator's
 * end callback sends the request and starts the waiting indicator, and the receiver releases it,
 * rebroadcasts success and closes the panel. Cart-count callbacks update a badge capped at 99.
 */
package tang.huayizu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.baseactivity.TANGActivity;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.http.TxException;
import tang.basic.util.ViewHelper;
import tang.basic.view.FlipImageView;
import tang.huayizu.face.FaceCartNumber;
import tang.huayizu.model.GoodsInfo;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.ModelBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AddToCartResponse;
import tang.huayizu.net.CartNumberResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.BezierEvaluator;

import www.huayizu.R;

/**
 * Acts as click and flip listener for its own controls and as the cart-number listener for the
 * helper it creates.
 */
@SuppressLint("NewApi") public class ActivityAddCart extends TANGActivity implements FaceCartNumber.OnCartNumberListener
{
	/**
	 * Goods item read from the "Subject" intent extra; its goods_id is sent when the animation
	 * ends.
	 */
	private GoodsInfo subject;
	/**
	 * Mirrors the number in the years text view and is re-read from it on each click.
	 */
	private int year = 0;
	
	private FaceCartNumber faceCartNumber;
	
	protected int layoutID()
	{
		return R.layout.activity_add_cart;
	}

	protected View layoutView()
	{
		return null;
	}
	
	protected void focusChange()
	{
		Reg();
		faceCartNumber = new FaceCartNumber(this);
		faceCartNumber.setPageName(getLocalClassName());
		faceCartNumber.setOnCartNumberListener(this);
		faceCartNumber.Reg();
		// Asks for the current cart count, which arrives in onCartNumberComplet or
		// onCartNumberError.
		faceCartNumber.requestDo();
		
		subject = (GoodsInfo) getIntent().getSerializableExtra("Subject"); 

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
		    Window window = getWindow();  
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//让窗口绘制系统栏背景    
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		    {
		        window.setStatusBarColor(Color.TRANSPARENT);//如果android版本高于5.0系统  
		        window.setNavigationBarColor(Color.TRANSPARENT);//设置透明底部导航栏
		    }  
		}
		
		jian_years().setOnFlipListener(this);
		add_years().setOnFlipListener(this);
		buy().setOnClickListener(this);
		ShoppingCart().setOnClickListener(this);
		
		// Screen positions are read here, so the flight path uses wherever the buttons sit at this
		// moment.
		BuiltBezier();
	}
	
	public void onClick(View v)
	{
		super.onClick(v);
		
		// Parsed before the switch so each button starts from the value on screen.
		year = Integer.parseInt(years().getText().toString());
		
		switch(v.getId())
		{
			case R.id.ShoppingCart:
				doActivity(ActivityShoppingCart.class);
				finish();
				break;
			case R.id.buy:
				if(ball != null) ball.setVisibility(View.VISIBLE);
				// No request is sent here; the add-to-cart call happens only when this animation
				// ends.
				valueAnimator.start();
				
				break;
			case R.id.jian_years:
				// Keeps the count at one or more: at 1, a decrease shows the "lease at least one
				// year" prompt instead.
				if(year > 1)
				{
					year --;
					years().setText(year + "");
				}
				else
				{
					AlertPrompt.promptShow(ActivityAddCart.this, "租赁时间至少一年");
				}
				break;
			case R.id.add_years:
				year ++;
				years().setText(year + "");
				break;
		}		
	}
	
	private FlipImageView jian_years()
	{
		return (FlipImageView) findViewById(R.id.jian_years);
	}
	
	private FlipImageView add_years()
	{
		return (FlipImageView) findViewById(R.id.add_years);
	}
	
	private TextView years()
	{
		return (TextView) findViewById(R.id.years);
	}
	
	private TextView Get_cart_count()
	{
		return (TextView) findViewById(R.id.cart_count);
	}
	
	private LinearLayout cart_count()
	{
		return (LinearLayout) Get_cart_count().getParent();
	}
	
	private RelativeLayout buy()
	{
		return (RelativeLayout) findViewById(R.id.buy);
	}

	private RelativeLayout ShoppingCart()
	{
		return (RelativeLayout) findViewById(R.id.ShoppingCart);
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		
		switch(event.getAction())
        {
        	case MotionEvent.ACTION_UP:
        	{
        		float screenHeight = ViewHelper.getWindowHeight(this);
        		float screenWidth = ViewHelper.getWindowWidth(this);
        		
        		// For a 1920px-tall window at density 3, 140dp is 420px, so a release above y =
        		// 1500 closes the panel and a release inside the bottom panel does not.
        		float panelTop = screenHeight - ViewHelper.dip2px(this, 140);
        		
        		if(event.getY() <= panelTop && event.getX() <= screenWidth)
 				{
        			finish(); 
 				}
 				break;
        	}
        }
        // Returns true for every event, so this activity consumes all touches it receives.
        return true;
	}
	
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<AddToCartResponse>()
	{
		public void onComplet(AddToCartResponse data)
		{
			// Pairs with beginWaiting in onAnimationEnd, so the indicator is cleared on every
			// path, including the early returns.
			Util.releaseWaiting();

			if(data == null) return ;

			if(data.code != 200)
			{
				Util.handlerFailResponse(data);
				return ; 
			}
			
			ModelBase model = data.datas;
			
			// A 200 reply can still be refused; status other than 1 shows the server's message and
			// keeps the panel open.
			if(model.status != 1)
			{
				AlertPrompt.promptShow(ActivityAddCart.this, model.msg);
				return ;
			}
			
			// Passes the whole response to other screens under the action "AddToCart.Response"
			// before this one finishes.
			Intent intent = new Intent();
			intent.putExtra("AddToCartResponse", data);
			intent.setAction("AddToCart.Response");
			sendBroadcast(intent);
			
			AlertPrompt.promptShow(ActivityAddCart.this, "添加到购物车成功");
			
			finish();
		}
		
		public void onError(TxException error)
		{
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityAddCart.this, "添加到购物车失败");
		}
	};
	
	private void Reg()
	{
		IntentFilter filter = new IntentFilter();
		// The completion and error actions, each with the same suffix, share one filter so a
		// single receiver handles both outcomes.
		filter.addAction(Util.getCompletAction(AddToCartResponse.class) + "_AddToCart_Response");
		filter.addAction(Util.getErrorAction(AddToCartResponse.class) + "_AddToCart_Response");
		registerReceiver(receiver, filter); 
	}

	public void onCartNumberComplet(CartNumberResponse data)
	{
		if(data == null)
		{
			setCartNumber(0);
			return ;
		}
		
		if(data.code != 200)
		{
			// A non-200 reply leaves the badge as it was.
			AlertPrompt.promptShow(this, data.message);
			return ;
		}
		
		ModelAlone alone = data.datas;
		
		if(alone == null)
			setCartNumber(0);
		else
			setCartNumber(alone.number);
	}
	
	private void setCartNumber(int number)
	{
		// A count of zero or below hides the badge and stops there.
		if(number > 0)
		{
			cart_count().setVisibility(View.VISIBLE);  
		}
		else
		{
			cart_count().setVisibility(View.GONE);
			return ;
		}
		
		// Single digits get fixed 5dp side and 1dp vertical margins; larger counts keep their
		// current layout params.
		if(number < 10)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = ViewHelper.dip2px(this, 5);
			layoutParams.rightMargin = ViewHelper.dip2px(this, 5);
			layoutParams.topMargin = ViewHelper.dip2px(this, 1);
			layoutParams.bottomMargin = ViewHelper.dip2px(this, 1);
			Get_cart_count().setLayoutParams(layoutParams);
		}
		
		// Caps the text, so 150 shows as "99" while 7 shows as "7".
		Get_cart_count().setText(number > 99 ? "99" : number + ""); 
	}

	public void onCartNumberError(TxException error)
	{
		setCartNumber(0);
	}
	
	private ValueAnimator valueAnimator;	
	private ImageView ball;
	private void BuiltBezier()
	{
		ball = (ImageView) findViewById(R.id.sign);
		ball.setVisibility(View.INVISIBLE);
		
		int[] startLocation = new int[2]; 
		buy().getLocationOnScreen(startLocation);
		
		int[] endLocation = new int[2];
		ShoppingCart().getLocationOnScreen(endLocation);
		
		int bW = buy().getWidth();
		int sW = ShoppingCart().getWidth();
		int bH = buy().getHeight();
		int sH = ShoppingCart().getHeight();
		
		PointF pA = new PointF(bW, bH);
		PointF pB = new PointF(sW, sH);
		
		// Each end point is horizontally centred on its button and half its height above its top
		// edge: a buy button at (100, 1700), 200 by 80, starts the ball at (200, 1660).
		valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(pA, pB), new PointF(startLocation[0] + bW/2, startLocation[1] - bH/2), new PointF(endLocation[0] + sW/2, endLocation[1] - sH/2));
		
		valueAnimator.setDuration(1000);  //设置小球的移动时间
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
		{
			public void onAnimationUpdate(ValueAnimator animation) 
     		{
     			// Each frame moves the ball to the point the evaluator gives for that fraction of
     			// the flight.
     			PointF pointF = (PointF) animation.getAnimatedValue();
     			ball.setX(pointF.x);     //PointF里面的两个值X、Y
     			ball.setY(pointF.y);
     		}
     	});
     	
     	valueAnimator.addListener(new Animator.AnimatorListener() 
     	{

			public void onAnimationStart(Animator animation)
			{
				
			}

			public void onAnimationRepeat(Animator animation)
			{
				
			}

			public void onAnimationEnd(Animator animation)
			{
				RequestParams params = Util.getRequestParams(RequestParams.class);
				params.put("act", "member_cart");
				params.put("op", "cart_add");
				params.put("key", UserInfo.key);
				params.put("goods_id", subject.goods_id);
				// Quantity is the year count shown when the flight ends, not when buy was tapped.
				params.put("quantity", Integer.parseInt(years().getText().toString()));
				params.put("return", 2);
				NetCenterServer.GetAddToCartRequest(ActivityAddCart.this, params, "AddToCart_Response");
				// Shows the waiting indicator until the receiver calls releaseWaiting.
				Util.beginWaiting();
				
				if(ball != null) ball.setVisibility(View.INVISIBLE);
			}

			public void onAnimationCancel(Animator animation)
			{
				
			}
     	});
     	
     	valueAnimator.setTarget(ball);
     	// A repeat count of zero means one pass from the buy button to the cart.
     	valueAnimator.setRepeatCount(0);     //设置动画重复次数
     	valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
	}
}
