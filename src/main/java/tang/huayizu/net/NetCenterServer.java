/*
 * Sends the app's HTTP calls. Each public static method takes a Context, a RequestParams set and a
 * message id. It prefixes the id with an underscore, logs the target address, and hands everything
 * to a new AsyncHttpClientGet or AsyncHttpClientPost aimed at Settings.NetUrl plus "index.php".
 * The methods differ only in their log tag, in whether they use GET or POST, and in the response
 * class they pass to the client. The class has no fields, so calls share no state and can be made
 * in any order; every method returns void, so the caller gets nothing back from them directly.
 */
package tang.huayizu.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import tang.basic.http.AsyncHttpClientGet;
import tang.basic.http.AsyncHttpClientPost;
import tang.basic.http.ResponseBase;

/**
 * Every method targets the same address, so anything the server uses to tell one operation from
 * another must travel inside params. Choosing a method only decides the HTTP verb, the log tag and
 * the response class handed to the client.
 */
public class NetCenterServer {
	public static void GetBannerRequest(Context mContext, RequestParams params,
			String msgid) {
		// Reassigning the parameter changes only this method's local copy, so the caller's string
		// is untouched. For example, "banner" reaches the client as "_banner". A null id becomes
		// "_null" through string concatenation instead of throwing.
		msgid = "_" + msgid;

		// The logged string is written in query form, "index.php?" plus params.toString(), also in
		// most methods that POST, so the log line is not the literal request sent. Login, register
		// and the verification code log the address alone.
		Log.i("GetBannerRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		// A fresh client is built for every call from the context and the prefixed id, so no
		// client object is reused between requests.
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// BannerResponse is the per-endpoint choice here. The same address, the same params and a
		// different class are all that separate this method from its GET neighbours below.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				BannerResponse.class);
	}

	public static void GetMenuRequest(Context mContext, RequestParams params,
			String msgid) {
		msgid = "_" + msgid;

		// params.toString() is evaluated before any client exists. A null params therefore throws
		// NullPointerException on this line and nothing is sent, and the same holds for every
		// method that logs its params.
		Log.i("GetMenuRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// Apart from the tag and the response class, this is line for line the same as the banner
		// call. The menu, recommend, exercise, class, city list, screening, topic and subject
		// methods repeat the pattern with their own classes.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				MenuResponse.class);
	}

	public static void GetRecommendRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetRecommendRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				RecommendResponse.class);
	}

	public static void GetExerciseRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetExerciseRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				ExerciseResponse.class);
	}

	public static void GetClassRequest(Context mContext, RequestParams params,
			String msgid) {
		msgid = "_" + msgid;

		Log.i("GetClassRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				ClassResponse.class);
	}

	public static void GetCityListRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetCityListRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				CityListResponse.class);
	}

	public static void GetSaveCityRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetSaveCityRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// Unlike its neighbours, this call passes ResponseBase itself, the type imported from the
		// shared http package, rather than an endpoint-specific response class.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				ResponseBase.class);
	}

	public static void GetScreeningRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetScreeningRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				ScreeningResponse.class);
	}

	public static void GetTopicRequest2(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetTopicRequest2", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				TopicResponse2.class);
	}

	public static void GetSubjectRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetSubjectRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				SubjectResponse.class);
	}

	public static void GetLoginRequest(Context mContext, RequestParams params,
			String msgid) {
		msgid = "_" + msgid;

		// Because params.toString() is not called here, a null params gets past this line; what
		// follows then depends on AsyncPost.
		Log.i("GetLoginRequest", Settings.NetUrl + "index.php");

		// Login and the methods after it that build an AsyncHttpClientPost send POST requests. The
		// methods that build AsyncHttpClientGet send GET, whatever their log line looks like.
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				LoginResponse.class);
	}

	public static void GetRegisterRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetRegisterRequest", Settings.NetUrl + "index.php");

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// RegisterResponse is used only by this method. Register, like login, keeps params out of
		// the log line.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				RegisterResponse.class);
	}

	public static void GetUserInfoRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetUserInfoRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		// This GET variant and GetUserInfoRequest2 below both ask for UserInfoResponse; the only
		// difference between them is the HTTP verb.
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params,
				UserInfoResponse.class);
	}

	public static void GetUserInfoRequest2(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		// The tag is the same as in GetUserInfoRequest, so log lines from the two methods cannot
		// be told apart by tag alone.
		Log.i("GetUserInfoRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				UserInfoResponse.class);
	}

	public static void GetAreaInfoRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetAreaInfoRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// AreaResponse is requested by POST, while the logged text still shows a query string.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				AreaResponse.class);
	}

	public static void GetAddressEditRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetAddressEditRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Edit and add both pass AddressEditResponse, so the type of the reply does not reveal
		// which of the two calls produced it.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				AddressEditResponse.class);
	}

	public static void GetAddressAddRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetAddressAddRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				AddressEditResponse.class);
	}

	public static void GetAddressRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetAddressRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Listing addresses and deleting one use separate response classes, AddressResponse and
		// AddressDeleteResponse, although both go through POST.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				AddressResponse.class);
	}

	public static void GetAddressDeleteRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetAddressDeleteRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				AddressDeleteResponse.class);
	}

	public static void GetVerificationCodeRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetVerificationCodeRequest", Settings.NetUrl + "index.php");

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext , msgid);
		// The verification code request and the logout request below both pass ResetPwdResponse.
		// Any handler keyed on that class sees the two alike.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				ResetPwdResponse.class);
	}

	public static void GetLogoutRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;

		Log.i("GetLogoutRequest", Settings.NetUrl + "index.php?"
				+ params.toString());

		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Unlike the verification code call, logout writes its params into the log line, so a null
		// params throws here before sending.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				ResetPwdResponse.class);
	}
	public static void GetCollectRequest(Context mContext,
			RequestParams params, String msgid) {
		msgid = "_" + msgid;
		
		Log.i("GetCollectRequest", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Collect uses POST, while GetCollectRequest2 sends GET with the same CollectResponse
		// class.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params,
				CollectResponse.class);
	}

	public static void GetCollectRequest2(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("设置订单状态接口", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		// From this method onward several log tags are Chinese. The behaviour still follows the
		// same pattern: prefix the msgid, log the URL, then send.
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, CollectResponse.class);
	}
	
	public static void GetGoodsOrderRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("GetGoodsOrderRequest", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// The goods order and goods lease lookups are both GET calls, each with its own response
		// class.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, GoodsOrderResponse.class);
	}
	
	public static void GetGoodsLeaseRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("GetGoodsLeaseRequest", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, GoodsLeaseResponse.class);
	}
	
	public static void GetLogisticsRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("获取物流信息", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// The logistics query goes by POST, unlike the goods lookups just above.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, LogisticsResponse.class);
	}
	
	public static void GetCartNumberRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("获取购物车数量", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// The cart count is fetched by GET into CartNumberResponse, separate from the full cart
		// list, which uses POST.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, CartNumberResponse.class);
	}
	
	public static void GetAddToCartRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("添加到购物车", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Adding to the cart by POST and deleting from it by GET, further down, both pass
		// AddToCartResponse.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, AddToCartResponse.class);
	}
	
	public static void GetShoppingCartRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("购物车列表", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, ShoppingCartResponse.class);
	}
	
	public static void GetRevisePictureYearRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("修改租赁年限", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// RevisePictureYearResponse is used by this method alone. The call uses POST.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, RevisePictureYearResponse.class);
	}
	
	public static void GetDeleteInCartRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("删除购物车", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, AddToCartResponse.class);
	}
	
	public static void GetOrderDetailsRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("订单提交", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Order details, invoice, voucher and pay requests are all POST.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, OrderDetailsResponse.class);
	}
	
	public static void GetInvoiceContentListRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("发票内容列表", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, InvoiceContentListResponse.class);
	}
	
	public static void GetInvoiceAddRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("发票增加", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// Adding an invoice reuses InvoiceContentListResponse, the same class as the invoice
		// content list call above.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, InvoiceContentListResponse.class);
	}
	
	public static void GetInvoiceChangeAddressRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("更改收货地址", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// The address change for an invoice uses AddressChangeResponse, not the
		// AddressEditResponse used by the plain address edit and add calls.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, AddressChangeResponse.class);
	}
	
	public static void GetVoucherListRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("获取代金券列表", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, VoucherListResponse.class);
	}
	
	public static void GetPayRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("提交订单", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, PayResponse.class);
	}
	public static void GetVersionRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("获取版本信息", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// The version check is a GET call and, like every other method here, needs the caller to
		// supply params.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, VersionResponse.class);
	}
	
	public static void GetRemindRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("提醒发货", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// The remind request is sent by POST and passes RemoteResponse as its response class.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, RemoteResponse.class);
	}
	
	public static void GetFootprintRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("收藏浏览", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, FootprintResponse.class);
	}
	
	public static void GetDelOrderRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("删除订单", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		// Footprint and order deletion both use GET, each with its own response class.
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, DelOrderResponse.class);
	}
	
	public static void GetBankSuccRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("体现提交", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientPost asyncPost = new AsyncHttpClientPost(mContext, msgid);
		// The two bank calls split by verb: submitting goes by POST into BankSuccResponse, and the
		// record list below goes by GET into BankRecordResponse.
		asyncPost.AsyncPost(Settings.NetUrl + "index.php", params, BankSuccResponse.class);
	}
	
	public static void GetBankRecordRequest(Context mContext ,RequestParams params, String msgid){
		msgid = "_" + msgid;
		
		Log.i("体现列表", Settings.NetUrl + "index.php?"
				+ params.toString());
		
		AsyncHttpClientGet asyncGet = new AsyncHttpClientGet(mContext, msgid);
		asyncGet.AsyncGet(Settings.NetUrl + "index.php", params, BankRecordResponse.class);
	}
}
