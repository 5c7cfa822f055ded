/*
 * Static entry points that each send one request type to one server path and hand the reply to a
 * caller-supplied callback. Every method follows the same steps. It puts an underscore before the
 * caller's hash to form a session id, builds a new client bound to that id and the Android
 * context, appends a fixed path to Settings.InterFaceUrl, and passes the request object, the
 * expected response class and the callback to the client. Nothing is stored between calls and each
 * call creates its own client, so the methods may be called in any order. One overload of
 * GetTopicRequest2 instead posts loopj RequestParams through AsyncHttpClientPost.
 */
package tang.huayizu.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import tang.basic.http.AsyncHttpClientPost;
import tang.basic.http.HttpClient;
import tang.basic.http.IResponseCallback;

public class NetService {

	public static void GetHomeRequest(Context context,HomeRequest request,IResponseCallback<HomeResponse> response,String hash){
		// The session id is the hash with a leading underscore, so a hash of "a1b2" yields
		// "_a1b2". A null hash becomes "_null" through string concatenation rather than failing
		// here.
		String sessionId = "_"+hash;
		// A fresh client is built on every call, so no client instance is shared between the
		// methods of this class.
		HttpClient req=new HttpClient(context,sessionId);
		
		// The path is appended with no separator, so it relies on InterFaceUrl ending in a slash.
		// With "index" the target is the base URL directly followed by index.
		String url = Settings.InterFaceUrl+"index";
		// HomeResponse.class is passed next to a callback typed IResponseCallback<HomeResponse>.
		// When copying this pattern, keep the class and the callback's type parameter naming the
		// same type.
		req.AsyncGet(url, request, HomeResponse.class, response);
		
	}
	/**
	 * Requests the special/special_list path and delivers an ExerciseResponse. Only the path and
	 * the types differ from GetHomeRequest.
	 */
	public static void GetExerciseRequest(Context context,ExerciseRequest request,IResponseCallback<ExerciseResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"special/special_list";
		req.AsyncGet(url, request, ExerciseResponse.class, response);
		
	}
	/**
	 * TopicRequest and TopicRequest2 both get TopicResponse callbacks but reach different paths:
	 * special/commodity_list here, classify/commodity_list in the overloads below.
	 */
	public static void GetTopicRequest(Context context,TopicRequest request,IResponseCallback<TopicResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"special/commodity_list";
		req.AsyncGet(url, request, TopicResponse.class, response);
		
	}
	public static void GetTopicRequest2(Context context,TopicRequest2 request,IResponseCallback<TopicResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"classify/commodity_list";
		req.AsyncGet(url, request, TopicResponse.class, response);
		
	}
	/**
	 * 以 POST 方式提交商品分类请求
	 * @param context
	 * @param request
	 * @param hash
	 */
	public static void GetTopicRequest2(Context context,RequestParams request,String hash){
		String sessionId = "_"+hash;
		// This overload posts through AsyncHttpClientPost with loopj RequestParams and has no
		// callback parameter. It gives AsyncPost only the URL, the params and the response class.
		AsyncHttpClientPost req=new AsyncHttpClientPost(context,sessionId);
		
		String url = Settings.InterFaceUrl+"classify/commodity_list";
		req.AsyncPost(url, request, TopicResponse.class);
		
	}
	
	/**
	 * Fetches goods/get_goods, and SubjectRequest carries the goods id together with token and
	 * uid.
	 */
	public static void GetSubjectRequest(Context context,SubjectRequest request,IResponseCallback<SubjectResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"goods/get_goods";
		req.AsyncGet(url, request, SubjectResponse.class, response);
		
	}
	/**
	 * Like every method here except the POST overload, adding to the cart goes through AsyncGet
	 * rather than a POST call.
	 */
	public static void GetAddToCartRequest(Context context,AddToCartRequest request,IResponseCallback<AddToCartResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"shopping/add_shopping";
		req.AsyncGet(url, request, AddToCartResponse.class, response);
		
	}
	public static void GetClassRequest(Context context,ClassRequest request,IResponseCallback<ClassResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"classify/classify_list";
		req.AsyncGet(url, request, ClassResponse.class, response);
		
	}
	/**筛选
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetScreeningRequest(Context context,ScreeningRequest request,IResponseCallback<ScreeningResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		// ScreeningRequest carries only app_hash, which is separate from the hash parameter used
		// to build the session id.
		String url = Settings.InterFaceUrl+"classify/filters_list";
		req.AsyncGet(url, request, ScreeningResponse.class, response);
		
	}
	/**购物车
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetShoppingCartRequest(Context context,ShoppingCartRequest request,IResponseCallback<ShoppingCartResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"shopping/goods_list";
		req.AsyncGet(url, request, ShoppingCartResponse.class, response);
		
	}
	/**购物车的推荐商品
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetShopCartRecommendedRequest(Context context,ShopCartRecommendedRequest request,IResponseCallback<ShopCartRecommendedResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"shopping/recommend_goods_list";
		req.AsyncGet(url, request, ShopCartRecommendedResponse.class, response);
		
	}
	/**删除购物车的商品
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetDeleteShopCartRequest(Context context,DeleteShopCartRequest request,IResponseCallback<DeleteShopCartResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"collect/set_collect";
		req.AsyncGet(url, request, DeleteShopCartResponse.class, response);
		
	}
	/**登陆
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetLoginRequest(Context context,LoginRequest request,IResponseCallback<LoginResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/login";
		req.AsyncGet(url, request, LoginResponse.class, response);
		
	}
	
	/**注册
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetRegisterRequest(Context context,RegisterRequest request,IResponseCallback<RegisterResponse> response,String hash){
		// RegisterRequest carries the phone, pass and code fields, and RegisterResponse returns a
		// User in datas.
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/register";
		req.AsyncGet(url, request, RegisterResponse.class, response);
		
	}
	/**
	 * 收货地址
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetAddressRequest(Context context,AddressRequest request,IResponseCallback<AddressResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/address_liat";
		req.AsyncGet(url, request, AddressResponse.class, response);
		
	}
	/**收货地址编辑
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetAddressEditRequest(Context context,AddressEditRequest request,IResponseCallback<AddressEditResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/address_edit";
		req.AsyncGet(url, request, AddressEditResponse.class, response);
		
	}
	/**收货地址添加
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetAddressAddRequest(Context context,AddressAddRequest request,IResponseCallback<AddressAddResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/address_add";
		req.AsyncGet(url, request, AddressAddResponse.class, response);
		
	}
	/**收货地址删除
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetAddressDeleteRequest(Context context,AddressDeleteRequest request,IResponseCallback<AddressDeleteResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		String url = Settings.InterFaceUrl+"user/address_del";
		req.AsyncGet(url, request, AddressDeleteResponse.class, response);
		
	}
	/**购物车－>订单
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetShopCartRequest(Context context,ShopCartRequest request,IResponseCallback<ShopCartResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		// Sends the token, the uid and the gids and leases lists of ShopCartRequest to
		// order/order_info, answered with a ShopCartResponse.
		String url = Settings.InterFaceUrl+"order/order_info";
		req.AsyncGet(url, request, ShopCartResponse.class, response);
		
	}
	
	/**支付
	 * @param context
	 * @param request
	 * @param response
	 * @param hash
	 */
	public static void GetPayRequest(Context context,PayRequest request,IResponseCallback<PayResponse> response,String hash){
		String sessionId = "_"+hash;
		HttpClient req=new HttpClient(context,sessionId);
		
		// PayRequest carries the order, address, invoice, payment, transport and coupon fields,
		// and the reply's datas is a PayOrderTwo.
		String url = Settings.InterFaceUrl+"order/payment";
		req.AsyncGet(url, request, PayResponse.class, response);
		
	}
}
