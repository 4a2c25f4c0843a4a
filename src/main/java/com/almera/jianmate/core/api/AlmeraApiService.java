/*
 * Declares, as Retrofit annotations on one interface, the HTTP endpoints the app calls on its PHP
 * backend: accounts and verification codes, orders and payment, the mall and shop catalogue,
 * coupons and coin balances, messaging, live rooms, decoration projects and articles, and expos.
 * Each method names a script path relative to the Retrofit base URL and maps each argument to a
 * URL query parameter, a form field or a query map. Retrofit generates the implementation, and the
 * type argument of the returned ApiCalls.ApiCall names the model the response is read into. The
 * interface holds no state, so calls may be made in any order. Many calls identify the user
 * through an sc query parameter, the decoration calls through sessid, and some carry neither.
 * Several scripts are reached through more than one method with different parameter sets.
 */
package com.almera.jianmate.core.api;

import com.almera.jianmate.model.expo.ExpoPrize;
import com.almera.jianmate.model.expo.ExpoSignUp;
import com.almera.jianmate.model.market.ProductPreOrder;
import com.almera.jianmate.model.response.bill.BookingBill;
import com.almera.jianmate.model.response.bill.PayItem;
import com.almera.jianmate.model.response.expo.ExpoCategory;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.model.response.CheckVerificationCode;
import com.almera.jianmate.model.response.CommentResult;
import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.model.response.DecorationCase;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.DecorationProject.AcceptanceCertificate;
import com.almera.jianmate.model.response.DecorationProject.AppointmentResult;
import com.almera.jianmate.model.response.DecorationProject.BankResult;
import com.almera.jianmate.model.response.DecorationProject.DecorateLog;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.model.response.DecorationProject.PayApplyDetail;
import com.almera.jianmate.model.response.DecorationProject.PayApplyResult;
import com.almera.jianmate.model.response.DecorationProject.PayOrderResult;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.model.response.DecorationProject.SiteVisitResult;
import com.almera.jianmate.model.response.JmtcashPaymentQrcode;
import com.almera.jianmate.model.response.ListRewardFundLog;
import com.almera.jianmate.model.response.Poster;
import com.almera.jianmate.model.response.PrepareRewardFundWithdraw;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.AliPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.response.bill.PosPay;
import com.almera.jianmate.model.response.bill.ScanCode;
import com.almera.jianmate.model.response.bill.WechatPay;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.expo.Mall;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.finddesign.DecorationHome;
import com.almera.jianmate.model.response.finddesign.DecorationList;
import com.almera.jianmate.model.response.finddesign.DecorationProjectList;
import com.almera.jianmate.model.response.finddesign.DesignerList;
import com.almera.jianmate.model.response.live.GetLiveRedPacket;
import com.almera.jianmate.model.response.live.VideoLiveRoomAuthUrl;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.model.user.Account;
import com.almera.jianmate.model.response.market.BookingPay;
import com.almera.jianmate.model.response.market.BottomNav;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.model.response.market.MarketCommentList;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.QuickProductPurchase;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.model.response.user.CoinDetailListBean;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.CouponDetail;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.model.response.user.Message;
import com.almera.jianmate.model.response.user.Moments;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.PinDanInfo;
import com.almera.jianmate.model.response.user.ProvinceAddress;
import com.almera.jianmate.model.response.user.SystemMessage;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.model.response.yl.UmsPay;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only code in com.almera.jianmate.core.api can reference it or ask Retrofit
 * for an implementation; callers elsewhere go through that package.
 */
interface AlmeraApiService {

	@FormUrlEncoded
	@POST("login.php")
	ApiCalls.ApiCall<User> login(@Query("phone") String phone, @Field("pass") String pass, @Query("device") String device, @Query("mac") String mac, @Query("sc") String unionid);

	@GET("oauth_weixin_miniapp.php")
	ApiCalls.ApiCall<Result> oauthWeixinMiniapp(@Query("openid") String openid, @Query("unionid") String unionid, @Query("nickname") String nickname, @Query("true_name") String true_name);

	/**
	 * Read into the same User model as the password login, so both paths can hand their result to
	 * the same handling; the unionid argument is again sent under the name sc.
	 */
	@GET("login_vcode.php")
	ApiCalls.ApiCall<User> loginVcode( @Query("phone") String phone, @Query("code") String code, @Query("device") String device, @Query("sign") String sign, @Query("mac") String mac, @Query("sc") String unionid);

	/**
	 * Takes exactly the parameters of sendVoiceVcode; only the script differs, so the caller picks
	 * text or voice delivery by choosing the method.
	 */
	@GET("send_vcode.php")
	ApiCalls.ApiCall<Result> sendVcode(@Query("phone") String phone, @Query("sign") String sign, @Query("sc") String unionid);

	@GET("send_voice_vcode.php")
	ApiCalls.ApiCall<Result> sendVoiceVcode(@Query("phone") String phone, @Query("sign") String sign, @Query("sc") String unionid);

	/**
	 * Unlike sendVcode, this reads the reply into CheckVerificationCode and sends no sc. is_voice
	 * is a String, so null leaves it out rather than sending a default.
	 */
	@GET("send_reward_fund_vcode.php")
	ApiCalls.ApiCall<CheckVerificationCode> sendRewardFundVcode(@Query("phone") String phone, @Query("device") String device, @Query("money") String money, @Query("sign") String sign, @Query("is_voice") String isVoice);

	@GET("reset_phone.php")
	ApiCalls.ApiCall<Result> resetPhone( @Query("phone") String phone, @Query("code") String code, @Query("sc") String sc);

	/**
	 * The argument named sc is sent under the query name sign, not sc, so this call carries no
	 * session parameter at all.
	 */
	@GET("check_vcode.php")
	ApiCalls.ApiCall<CheckVerificationCode> checkVerificationCode( @Query("phone") String phone, @Query("sign") String sc);

	/**
	 * Sends nothing but sc; sendP2Vcode below adds the phone and a code.
	 */
	@GET("send_p1_vcode.php")
	ApiCalls.ApiCall<Result> sendP1Vcode(@Query("sc") String sc);

	@GET("send_p2_vcode.php")
	ApiCalls.ApiCall<Result> sendP2Vcode( @Query("phone") String phone, @Query("code") String code, @Query("sc") String sc);

	/**
	 * page_num is an int, so it is always sent, even as page_num=0; status is a String and is
	 * dropped from the URL when null.
	 */
	@GET("list_order.php")
	ApiCalls.ApiCall<Bill> listOrders(@Query("status") String status, @Query("page_num") int page_num, @Query("sc") String unionid);

	/**
	 * getOrder(id, null, sc) builds the same URL as getOrderInfo(id, sc), because a null mall_id
	 * is omitted and the remaining parameters keep their order.
	 */
	@GET("order.php")
	ApiCalls.ApiCall<BillInfo> getOrder(@Query("order_id") String order_id, @Query("mall_id") String mall_id, @Query("sc") String unionid);

	@GET("order.php")
	ApiCalls.ApiCall<BillInfo> getOrderInfo(@Query("order_id") String order_id, @Query("sc") String unionid);

	@GET("cancel_order.php")
	ApiCalls.ApiCall<Result> cancelOrder(@Query("order_id") String order_id, @Query("sc") String unionid);

	/**
	 * shipping_id and order_info go in the form body while sc stays in the query string;
	 * submitHouseOrder and submitOrder instead send sc as a form field.
	 */
	@FormUrlEncoded
	@POST("submit_quick_order.php")
	ApiCalls.ApiCall<Bill> submitQuickOrder(@Field("shipping_id") String shipping_id, @Field("order_info") String order_info, @Query("sc") String unionid);

	@GET("confirm_order.php")
	ApiCalls.ApiCall<Result> confirmOrder(@Query("order_id") String order_id, @Query("sc") String unionid);

	/**
	 * The file arrives as a String in the Filedata form field, so the caller has to turn the file
	 * into text first; being a POST body, it does not lengthen the URL.
	 */
	@FormUrlEncoded
	@POST("upload_file_field.php")
	ApiCalls.ApiCall<ImageItem> uploadFile(@Field("Filedata") String data, @Query("sc") String unionid);

	@GET("list_message.php")
	ApiCalls.ApiCall<SystemMessage> listMessage(@Query("page_num") int page_num, @Query("sc") String unionid);

	/**
	 * Shares the AlmeraBiList model with listJmtcash; this one is paged and can be narrowed by
	 * trans_type, the other takes only sc.
	 */
	@GET("list_jmtcash_log.php")
	ApiCalls.ApiCall<AlmeraBiList> listJmtcashLog(@Query("page_num") int page_num, @Query("trans_type") String trans_type, @Query("sc") String sc);

	@GET("list_jmtcash.php")
	ApiCalls.ApiCall<AlmeraBiList> listJmtcash(@Query("sc") String sc);

	/**
	 * Takes exactly the parameters of getJmtcash below; the two differ only in script and in
	 * reading a detail model here versus a plain Result there.
	 */
	@GET("jmtcash.php")
	ApiCalls.ApiCall<AlmeraBiDetail> getJmtcashDetail(@Query("jmtcoin_id") String jmtcoin_id, @Query("shop_id") String shop_id, @Query("vcode") String vcode, @Query("sc") String sc);

	@GET("get_jmtcash.php")
	ApiCalls.ApiCall<Result> getJmtcash(@Query("jmtcoin_id") String jmtcoin_id, @Query("shop_id") String shop_id, @Query("vcode") String vcode, @Query("sc") String sc);

	@GET("focus_prod.php")
	ApiCalls.ApiCall<Result> focusProd(@Query("sku_id") String sku_id, @Query("sc") String unionid);

	@GET("cancel_focus_prod.php")
	ApiCalls.ApiCall<Result> cancelFocusProd(@Query("sku_id") String sku_id, @Query("sc") String unionid);

	@GET("my_home.php")
	ApiCalls.ApiCall<PersonalInfo> getMyHome(@Query("sc") String unionid);

	@GET("list_coupon.php")
	ApiCalls.ApiCall<Coupon> listCoupons(@Query("sc") String unionid);

	@GET("list_shop_coupon.php")
	ApiCalls.ApiCall<Coupon> listShopCoupons(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	@GET("coupon.php")
	ApiCalls.ApiCall<CouponDetail> getCouponDetail(@Query("coupon_id") String coupon_id, @Query("sc") String sc);

	@GET("get_coupon.php")
	ApiCalls.ApiCall<Result> claimCoupon(@Query("coupon_id") String coupon_id, @Query("sc") String sc);

	@GET("report_share_succ.php")
	ApiCalls.ApiCall<Result> reportShareSuccess(@Query("share") String share, @Query("type") String type, @Query("content") String content, @Query("sc") String unionid);

	/**
	 * Identifies the user through sessid plus mall_id rather than sc, like listFavorite and the
	 * decoration calls.
	 */
	@GET("home_framework.php")
	ApiCalls.ApiCall<BottomNav> getHomeFramework(@Query("sessid") String sessid, @Query("mall_id") String mall_id);

	/**
	 * Reads the same GoodsHomeAllInfo as getHome, but getHome takes sc first and home_mall_id
	 * second, so swapping one call for the other needs the arguments reordered.
	 */
	@GET("home_mall.php")
	ApiCalls.ApiCall<GoodsHomeAllInfo> getHomeMall(@Query("home_mall_id") String home_mall_id, @Query("sc") String unionid);

	@GET("home.php")
	ApiCalls.ApiCall<GoodsHomeAllInfo> getHome(@Query("sc") String sc, @Query("home_mall_id") String home_mall_id, @Query("home_type") String home_type);

	@GET("get_district.php")
	ApiCalls.ApiCall<ProvinceAddress> getDistrict(@Query("home_mall_id") String home_mall_id, @Query("sc") String sc);

	@GET("list_focus.php")
	ApiCalls.ApiCall<FocusList> listFocus(@Query("sc") String sc);

	/**
	 * Fills the same FocusList model as listFocus, but with sessid and mall_id instead of sc.
	 */
	@GET("list_favorite.php")
	ApiCalls.ApiCall<FocusList> listFavorite(@Query("mall_id") String mall_id, @Query("sessid") String sessid);

	@GET("cancel_focus_shop.php")
	ApiCalls.ApiCall<Result> cancelFocusShop(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	@GET("list_shipping.php")
	ApiCalls.ApiCall<Address> listShipping(@Query("sc") String unionid);

	/**
	 * A GET, so contact, phone and address text travel URL-encoded in the query string. is_default
	 * is an int and is always sent; a null shipping_id is simply left out.
	 */
	@GET("save_shipping.php")
	ApiCalls.ApiCall<Address> saveShipping(@Query("shipping_id") String shipping_id, @Query("contact") String contact,
			@Query("phone") String phone, @Query("address") String address, @Query("province") String province,
			@Query("city") String city, @Query("county") String county, @Query("is_default") int is_default, @Query("sc") String unionid);


	@GET("del_shipping.php")
	ApiCalls.ApiCall<Result> deleteShipping(@Query("shipping_id") String shipping_id, @Query("sc") String unionid);

	/**
	 * Declares no sc; only the shipping and shop ids are sent.
	 */
	@GET("check_shipping.php")
	ApiCalls.ApiCall<Result> checkShipping(@Query("shipping_id") String shipping_id, @Query("shop_id") String shop_id);

	@GET("mall.php")
	ApiCalls.ApiCall<AreaAll> getMallAreas(@Query("sc") String unionid, @Query("first") String first);

	@GET("list_mall_front_cat.php")
	ApiCalls.ApiCall<Categories> listMallFrontCat(@Query("home_mall_id") String home_mall_id, @Query("sc") String sc);

	/**
	 * Seven String parameters; each of the ids after sku_id is left out of the URL when null, so a
	 * plain product view can pass null for package, promotion, video, room and distributor.
	 */
	@GET("prod.php")
	ApiCalls.ApiCall<MarketProductDetail> getProduct(@Query("sku_id") String sku_id, @Query("package_id") String package_id, @Query("sales_promotion_id") String sales_promotion_id, @Query("video_id") String videoId, @Query("room_id") String roomId, @Query("distributor_id") String distributorId, @Query("sc") String unionid);

	/**
	 * quantity is a String, so the caller formats the number; null would omit it.
	 */
	@GET("add_cart.php")
	ApiCalls.ApiCall<Result> addCart(@Query("sku_id") String sku_id, @Query("quantity") String quantity, @Query("video_id") String videoId, @Query("sc") String unionid);

	@GET("add_cart_package.php")
	ApiCalls.ApiCall<Result> addCartPackage(@Query("package_id") String package_id,@Query("sku") String sku,@Query("sc") String unionid);

	@GET("list_cart.php")
	ApiCalls.ApiCall<MarketCarShop> listCart(@Query("page_num") int page_num, @Query("sc") String unionid);

	@GET("del_cart.php")
	ApiCalls.ApiCall<Result> deleteCart(@Query("sku_id") String sku_id, @Query("sc") String unionid);

	@GET("del_cart_package.php")
	ApiCalls.ApiCall<Result> deleteCartPackage(@Query("package_id") String package_id, @Query("sc") String unionid);

	/**
	 * Ten positional parameters, nine of them Strings, so swapping two compiles silently.
	 * searchShops lacks order_by and listShopProducts puts cat_ids after page_num, so the filter
	 * arguments sit at different positions in each of the three.
	 */
	@GET("search_prod.php")
	ApiCalls.ApiCall<MarketProductList> searchProducts(@Query("keyword") String keyword, @Query("cat_ids") String cat_ids, @Query("order_by") String order_by, @Query("page_num") int page_num, @Query("home_mall_id") String home_mall_id,@Query("brand_id") String brand_id,@Query("prop_value_ids") String prop_value_ids,@Query("min_price") String min_price,@Query("max_price") String max_price,@Query("sc") String unionid);

	@GET("search_shop.php")
	ApiCalls.ApiCall<MarketShop> searchShops(@Query("keyword") String searchStr, @Query("cat_ids") String storeCat, @Query("page_num") int page_num, @Query("home_mall_id") String home_mall_id,@Query("brand_id") String brand_id,@Query("prop_value_ids") String prop_value_ids,@Query("min_price") String min_price,@Query("max_price") String max_price,@Query("sc") String unionid);

	@GET("list_shop_prod.php")
	ApiCalls.ApiCall<MarketProduct> listShopProducts(@Query("shop_id") String shop_id, @Query("shop_cat_id") String shop_cat_id, @Query("keyword") String keyword, @Query("order_by") String order_by, @Query("page_num") int page_num, @Query("cat_ids") String cat_ids, @Query("brand_id") String brand_id, @Query("prop_value_ids") String prop_value_ids, @Query("min_price") String min_price, @Query("max_price") String max_price, @Query("sc") String unionid);

	/**
	 * Sends both sessid and sc, and reads the result into the same FocusList model as the focus
	 * and favourite lists.
	 */
	@GET("search_article.php")
	ApiCalls.ApiCall<FocusList> searchArticle(@Query("keyword") String searchStr, @Query("sessid") String sessid, @Query("page_num") int pageNum, @Query("home_mall_id") String home_mall_id, @Query("sc") String sc);

	@GET("report_search_page.php")
	ApiCalls.ApiCall<Result> reportSearchPage(@Query("sc") String unionid);

	@GET("list_jmtcash_mall.php")
	ApiCalls.ApiCall<Mall> listJmtcashMall(@Query("jmtcash_log_id") String jmtcash_log_id, @Query("sc") String unionid);

	@GET("list_jmtcash_shop.php")
	ApiCalls.ApiCall<Shop> listJmtcashShops(@Query("jmtcash_log_id") String jmtcash_log_id, @Query("sc") String unionid);

	@GET("quick_product_purchase.php")
	ApiCalls.ApiCall<QuickProductPurchase> quickProductPurchase(@Query("sku_id") String sku_id, @Query("shop_id") String shop_id, @Query("sales_id") String sales_id, @Query("sc") String unionid);

	@GET("shop.php")
	ApiCalls.ApiCall<MarketShop> getShop(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	@GET("list_prod_recommend.php")
	ApiCalls.ApiCall<MarketProduct> listProdRecommend(@Query("page_num") int page_num, @Query("prod_id") String prod_id, @Query("sc") String unionid);

	/**
	 * message_id is an int and is always sent; a caller starting from the beginning still sends a
	 * value such as message_id=0.
	 */
	@GET("list_board_message.php")
	ApiCalls.ApiCall<Chat> listBoardMessage(@Query("message_id") int message_id, @Query("home_mall_id") String home_mall_id, @Query("sc") String unionid);

	/**
	 * save_board_message.php is also reached by postBoardMessage below: here by GET with a faq_id,
	 * read into Chat; there by a form POST with content and pictures, read into Result.
	 */
	@GET("save_board_message.php")
	ApiCalls.ApiCall<Chat> saveFaqBoardMessage(@Query("faq_id") String faq_id, @Query("sc") String unionid);

	@GET("list_shop_board_message.php")
	ApiCalls.ApiCall<Chat> listShopBoardMessage(@Query("shop_id") String shop_id, @Query("message_id") int message_id, @Query("admin_id") String admin_id, @Query("sc") String unionid);

	@GET("scan_preorder.php")
	ApiCalls.ApiCall<BillConfirm> scanPreorder(@Query("mall_id") String mall_id, @Query("preorder_id") String preorder_id, @Query("sc") String unionid);

	/**
	 * Shares save_shop_board_message.php with saveShopBoardMessage: this variant sends a product
	 * card (sku_id, name, price), the other free text with pictures; both read Chat.
	 */
	@GET("save_shop_board_message.php")
	ApiCalls.ApiCall<Chat> saveShopProductMessage(@Query("shop_id") String shop_id, @Query("sku_id") String sku_id, @Query("name") String name, @Query("price") String price, @Query("sc") String unionid);

	@GET("save_shop_board_message.php")
	ApiCalls.ApiCall<Chat> saveShopBoardMessage(@Query("shop_id") String shop_id, @Query("content") String content,
			@Query("pic") String pic, @Query("pic_thumb") String pic_thumb, @Query("admin_id") String admin_id, @Query("sc") String unionid);

	/**
	 * content, pic, pic_thumb and home_mall_id go in the form body, so long text does not land in
	 * the URL; sc stays in the query string.
	 */
	@FormUrlEncoded
	@POST("save_board_message.php")
	ApiCalls.ApiCall<Result> postBoardMessage(@Field("content") String content, @Field("pic") String pic, @Field("pic_thumb") String pic_thumb, @Field("home_mall_id") String home_mall_id, @Query("sc") String unionid);

	@GET("focus_shop.php")
	ApiCalls.ApiCall<Result> focusShop(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	/**
	 * Same five parameters, in the same order, as getGrouponForOrder; only the script differs and
	 * both read PinDanInfo.
	 */
	@GET("groupon.php")
	ApiCalls.ApiCall<PinDanInfo> getGroupon(@Query("groupon_id") String groupon_id, @Query("leader_id") String leader_id, @Query("groupon_num") String groupon_num, @Query("order_id") String order_id, @Query("sc") String unionid);

	@GET("groupon_for_order.php")
	ApiCalls.ApiCall<PinDanInfo> getGrouponForOrder(@Query("groupon_id") String groupon_id, @Query("leader_id") String leader_id, @Query("groupon_num") String groupon_num, @Query("order_id") String order_id, @Query("sc") String unionid);

	/**
	 * The decoration project calls from here on send sessid and mall_id instead of sc.
	 */
	@GET("get_decoration_project_info.php")
	ApiCalls.ApiCall<DecorationProjectInfo> getDecorationProjectInfo(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id);

	@GET("get_decoration_project_comment.php")
	ApiCalls.ApiCall<ProjectCommentResult> getDecorationProjectComment(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id);

	@GET("prepare_decoration_phase.php")
	ApiCalls.ApiCall<BankResult> prepareDecorationPhase(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("phase_id") String phase_id);

	/**
	 * price and pay_type are Strings passed through as given; the reply is read into
	 * PayOrderResult.
	 */
	@GET("submit_decoration_phase.php")
	ApiCalls.ApiCall<PayOrderResult> submitDecorationPhase(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("phase_id") String phase_id, @Query("pay_type") String pay_type,@Query("price") String price);

	@GET("get_decoration_project_check.php")
	ApiCalls.ApiCall<AcceptanceCertificate> getDecorationProjectCheck(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("phase_type") String phase_type);

	@GET("list_decoration_project_material.php")
	ApiCalls.ApiCall<PayApplyResult> listDecorationProjectMaterial(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("page_num") int page_num);

	@GET("get_decoration_project_material.php")
	ApiCalls.ApiCall<PayApplyDetail> getDecorationProjectMaterial(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("material_id") String material_id);

	@GET("list_decoration_project_build_log.php")
	ApiCalls.ApiCall<DecorateLog> listDecorationProjectBuildLog(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("phase_type") String phase_type, @Query("page_num") int page_num);

	/**
	 * update_time is sent as a String next to status; a null value omits the parameter rather than
	 * sending an empty one.
	 */
	@GET("confirm_decoration_project_material.php")
	ApiCalls.ApiCall<Result> confirmDecorationProjectMaterial(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String project_id, @Query("material_id") String material_id, @Query("status") String status, @Query("update_time") String update_time);

	/**
	 * Identifies what is being commented on by comment_id alone; no project_id is sent.
	 */
	@GET("comment_decoration_project.php")
	ApiCalls.ApiCall<Result> commentDecorationProject(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("comment_id") String comment_id, @Query("work_score") String work_score, @Query("service_score") String service_score, @Query("content") String content, @Query("pic_url") String pic_url, @Query("pic_thumb") String pic_thumb);

	@GET("scan_barcode.php")
	ApiCalls.ApiCall<ScanCode> scanBarcode(@Query("code") String code, @Query("sc") String unionid);

	/**
	 * Reads straight into the nested BankList.BankBean type rather than into a list wrapper.
	 */
	@GET("get_bank.php")
	ApiCalls.ApiCall<BankList.BankBean> getBank(@Query("pay_account") String pay_account, @Query("sc") String unionid);

	/**
	 * There are twelve String parameters, so swapping two of them compiles silently. almera_bi,
	 * bi_id, mall_bi and mall_bi_id are sent as jmtcoin_money, jmtcoin_ids, jmtcash_money and
	 * jmtcash_ids. order_id is sent as order_ids.
	 */
	@GET("prepare_wxpay.php")
	ApiCalls.ApiCall<WechatPay> prepareWxpay(@Query("type") String type, @Query("shop_id") String shop_id,
			@Query("order_ids") String order_id, @Query("pay_money") String pay_money,
			@Query("acc_money") String acc_money, @Query("shipping_id") String shipping_id, @Query("jmtcoin_money") String almera_bi, @Query("jmtcoin_ids") String bi_id, @Query("jmtcash_money") String mall_bi
			, @Query("jmtcash_ids") String mall_bi_id
			, @Query("account_mall_id") String account_mall_id, @Query("sc") String unionid);

	/**
	 * Same twelve parameters, in the same order and under the same query names, as prepareWxpay,
	 * so a caller can switch payment channels by method name; only the script and the AliPay model
	 * differ.
	 */
	@GET("prepare_alipay.php")
	ApiCalls.ApiCall<AliPay> prepareAlipay(@Query("type") String type, @Query("shop_id") String shop_id,
			@Query("order_ids") String order_id, @Query("pay_money") String pay_money,
			@Query("acc_money") String acc_money, @Query("shipping_id") String shipping_id, @Query("jmtcoin_money") String almera_bi, @Query("jmtcoin_ids") String bi_id, @Query("jmtcash_money") String mall_bi
			, @Query("jmtcash_ids") String mall_bi_id
			, @Query("account_mall_id") String account_mall_id, @Query("sc") String unionid);


	/**
	 * The order differs from prepareWxpay: pay_type comes first, each ids argument precedes its
	 * money argument (jmtcoin_ids before jmtcoin_money), and sc precedes account_mall_id, so
	 * arguments copied from a prepareWxpay call must be rearranged.
	 */
	@GET("prepare_umspay.php")
	ApiCalls.ApiCall<UmsPay> prepareUmsPay(@Query("pay_type") String payType, @Query("type") String type, @Query("pay_money") String payMoney,
			@Query("shop_id") String shopId, @Query("order_ids") String orderIds, @Query("shipping_id") String shippingId,
			@Query("jmtcoin_ids") String jmtcoinIds, @Query("jmtcoin_money") String jmtcoinMoney,
			@Query("jmtcash_ids") String jmtcashIds, @Query("jmtcash_money") String jmtcashMoney,
			@Query("acc_money") String accMoney, @Query("open_id") String openId, @Query("return_url") String returnUrl,
			@Query("sc") String sc, @Query("account_mall_id") String account_mall_id);

	/**
	 * Eight String parameters; each one passed as null is dropped from the URL, so a caller fills
	 * in only the ids that apply to the order being paid.
	 */
	@GET("my_balance.php")
	ApiCalls.ApiCall<Balance> getMyBalance(@Query("shop_id") String shop_id, @Query("expo_id") String expo_id,
			@Query("package_id") String package_id, @Query("sales_promotion_id") String sales_promotion_id,
			@Query("order_id") String order_id, @Query("order_type") String order_type,
			@Query("prod_sku_ids") String prod_sku_ids, @Query("sc") String unionid);

	/**
	 * Only sku is a form field and travels in the body; shop_id, order_type, package_id,
	 * sales_promotion_id, distributor_id and sc go in the query string.
	 */
	@FormUrlEncoded
	@POST("prepare_order.php")
	ApiCalls.ApiCall<BillConfirm> prepareOrder(@Query("shop_id") String shop_id, @Query("order_type") String order_type,
			@Query("package_id") String package_id, @Query("sales_promotion_id") String sales_promotion_id,
			@Field("sku") String sku, @Query("distributor_id") String distributor_id, @Query("sc") String unionid);

	/** The confirm data of a whole-house decoration plan (order_type W): decoration_info. */
	@POST("prepare_order.php")
	ApiCalls.ApiCall<BillConfirm> prepareHouseOrder(@Query("mall_id") String mall_id, @Query("order_type") String order_type,
			@Query("decoration_id") String decoration_id, @Query("sc") String unionid);

	/** The order of a whole-house plan: the same submit_order.php, with the plan as dec_info. */
	@FormUrlEncoded
	@POST("submit_order.php")
	ApiCalls.ApiCall<Bill> submitHouseOrder(@Field("shipping_id") String shipping_id, @Field("order_info") String order_info,
			@Field("dec_info") String dec_info, @Field("order_type") String order_type, @Field("sc") String unionid);

	/**
	 * All nine values, sc included, are form fields. submitPromotionOrder puts order_type second
	 * and has no leader_id, groupon_num or pay_succ_sku_id, so positional arguments do not carry
	 * over between the two.
	 */
	@FormUrlEncoded
	@POST("submit_order.php")
	ApiCalls.ApiCall<Bill> submitOrder(
			@Field("shipping_id") String shipping_id,
			@Field("order_info") String order_info, @Field("package_info") String package_info,
			@Field("groupon_id") String groupon_id, @Field("order_type") String order_type,
			@Field("leader_id") String leader_id, @Field("groupon_num") String groupon_num,
			@Field("pay_succ_sku_id") String pay_succ_sku_id, @Field("sc") String unionid);

	/**
	 * The order of a package or sales-promotion screen: the same submit_order.php, with the chosen
	 * sales items as sales_info.
	 */
	@FormUrlEncoded
	@POST("submit_order.php")
	ApiCalls.ApiCall<Bill> submitPromotionOrder(@Field("shipping_id") String shipping_id, @Field("order_type") String order_type,
			@Field("order_info") String order_info, @Field("package_info") String package_info,
			@Field("groupon_id") String groupon_id, @Field("sales_info") String sales_info, @Field("sc") String unionid);

	/**
	 * gift_info travels in the URL query string of a GET, URL-encoded by Retrofit.
	 */
	@GET("save_order_promotion.php")
	ApiCalls.ApiCall<GiftCode> saveOrderPromotion(@Query("order_id") String order_id, @Query("type") String type, @Query("gift_info") String gift_info, @Query("sc") String unionid);

	@GET("topic.php")
	ApiCalls.ApiCall<Stage> getTopic(@Query("topic_id") String topic_id, @Query("skip_nav") String skip_nav, @Query("home_mall_id") String home_mall_id, @Query("sc") String unionid);

	@GET("get_filter_condition.php")
	ApiCalls.ApiCall<FilterProp> getFilterCondition(@Query("keyword") String keyword, @Query("cat_ids") String cat_ids,
			@Query("shop_id") String shop_id, @Query("shop_cat_id") String shop_cat_id, @Query("ad_cat_ids") String ad_cat_ids, @Query("sc") String unionid);

	/**
	 * The first argument, named mall_id, is sent under the query name sc; the mall itself goes
	 * separately as home_mall_id.
	 */
	@GET("designer_home.php")
	ApiCalls.ApiCall<Moments> getDesignerHome(@Query("sc") String mall_id, @Query("recommend") String recommend, @Query("style") String style, @Query("home_mall_id") String home_mall_id);

	/**
	 * Same parameters, in the same order, as getLiveRoomAuthUrl; the scripts and response models
	 * differ.
	 */
	@GET("live_room.php")
	ApiCalls.ApiCall<VideoLiveRoomInfo> getLiveRoom(@Query("room_id") String room_id, @Query("video_id") String video_id, @Query("sc") String unionid);

	@GET("live_room_auth_url.php")
	ApiCalls.ApiCall<VideoLiveRoomAuthUrl> getLiveRoomAuthUrl(@Query("room_id") String room_id, @Query("video_id") String video_id, @Query("sc") String unionid);

	@GET("get_live_poster.php")
	ApiCalls.ApiCall<Poster> getLivePoster(@Query("room_id") String room_id, @Query("live_id") String live_id, @Query("view_num") String view_num, @Query("admin_id") String admin_id, @Query("sc") String unionid);

	/**
	 * Declares no sc; the request carries video_id, medal_id and a sign value, and
	 * getLiveRedPacket follows the same pattern.
	 */
	@GET("get_live_medal.php")
	ApiCalls.ApiCall<Result> getLiveMedal(@Query("video_id") String video_id, @Query("medal_id") String medal_id, @Query("sign") String sign);

	@GET("get_live_redpacket.php")
	ApiCalls.ApiCall<GetLiveRedPacket> getLiveRedPacket(@Query("video_id") String video_id, @Query("redpacket_id") String redpacket_id, @Query("sign") String sign);

	/**
	 * score is a String and skuId is sent as sku_id; pic and thumbnail go in the query string of
	 * this GET.
	 */
	@GET("comment_order_prod.php")
	ApiCalls.ApiCall<Result> commentOrderProd(@Query("order_id") String order_id, @Query("sku_id") String skuId, @Query("score") String score, @Query("remark") String remark, @Query("pic") String pic, @Query("thumbnail") String thumbnail, @Query("sc") String unionid);

	@GET("list_comment.php")
	ApiCalls.ApiCall<BillAssess> listComments(@Query("page_num") int page_num, @Query("status") String status, @Query("sc") String sc);

	@GET("list_order_comment.php")
	ApiCalls.ApiCall<BillAssess> listOrderComment(@Query("order_id") String order_id, @Query("sc") String unionid);

	/**
	 * The argument named home_mall_id is sent under the query name mall_id; page_num, an int, is
	 * always sent.
	 */
	@GET("list_focus_decoration_project.php")
	ApiCalls.ApiCall<SiteVisitResult> listFocusDecorationProjects(@Query("sessid") String sessid, @Query("mall_id") String home_mall_id, @Query("page_num") int page_num);

	@GET("list_prod_comment.php")
	ApiCalls.ApiCall<MarketCommentList> listProdComments(@Query("prod_id") String prod_id,
			@Query("comment_type") String comment_type, @Query("page_num") int page_num,
			@Query("sc") String unionid);

	@GET("list_mall_cat.php")
	ApiCalls.ApiCall<MarketCategoryAll> listMallCategories(@Query("home_mall_id") String home_mall_id, @Query("sc") String unionid);

	@GET("list_onsale_cat.php")
	ApiCalls.ApiCall<MarketCategoryAll> listOnsaleCategories(@Query("sc") String unionid);

	@GET("list_shop_front.php")
	ApiCalls.ApiCall<MarketFrontShop> listShopFront(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	/**
	 * Posted as a form: only sku goes in the body, package_id and sc in the query. The reply is
	 * read into the same GoodsHomePackageInfo as getPackageProduct.
	 */
	@FormUrlEncoded
	@POST("package_price_calc.php")
	ApiCalls.ApiCall<GoodsHomePackageInfo> calcPackagePrice(@Query("package_id") String package_id,@Field("sku") String sku,@Query("sc") String unionid);

	@GET("package_product.php")
	ApiCalls.ApiCall<GoodsHomePackageInfo> getPackageProduct(@Query("package_id") String package_id, @Query("preset_package_id") String preset_package_id, @Query("sc") String unionid);

	@GET("package_product_for_order.php")
	ApiCalls.ApiCall<GoodsHomePackageInfo> getPackageProductForOrder(@Query("package_id") String package_id, @Query("sc") String unionid);

	@GET("package_product_buffet.php")
	ApiCalls.ApiCall<GoodsHomePackageFree> getPackageProductBuffet(@Query("package_id") String package_id, @Query("preset_package_id") String preset_package_id, @Query("sc") String unionid);

	@GET("list_onsale_prod.php")
	ApiCalls.ApiCall<MarketProduct> listOnsaleProducts(@Query("cat_id") String cat_id, @Query("page_num") int page_num, @Query("sc") String unionid);

	/**
	 * expo.php is also reached by getExpoForShop, which adds type, shop_id and sales_promotion_id;
	 * both read ExpoDetail.
	 */
	@GET("expo.php")
	ApiCalls.ApiCall<ExpoDetail> getExpo(@Query("expo_id") String expo_id, @Query("sc") String unionid);

	@GET("list_expo.php")
	ApiCalls.ApiCall<Expo> listExpo(@Query("type") String type, @Query("sc") String unionid);

	@GET("subscribe_prod.php")
	ApiCalls.ApiCall<Result> subscribeProd(@Query("sku_id") String sku_id, @Query("sc") String unionid);

	@GET("prepare_booking.php")
	ApiCalls.ApiCall<BookingPay> prepareBooking(@Query("expo_id") String expo_id, @Query("shop_id") String shop_id, @Query("sc") String unionid);

	@GET("list_order_promotion.php")
	ApiCalls.ApiCall<GiftList> listOrderPromotions(@Query("order_id") String order_id, @Query("shop_id") String shop_id, @Query("prod_sku_ids") String prod_sku_ids, @Query("type") String type, @Query("sc") String unionid);

	/**
	 * Carries the money parameters of prepareWxpay without pay_money, in the order type, shop_id,
	 * order_ids, acc_money, shipping_id, coin money and ids, cash money and ids, account_mall_id,
	 * sc.
	 */
	@GET("success_account_pay.php")
	ApiCalls.ApiCall<AccountPay> successAccountPay(@Query("type") String type, @Query("shop_id") String shop_id, @Query("order_ids") String order_ids,
			@Query("acc_money") String acc_money, @Query("shipping_id") String shipping_id, @Query("jmtcoin_money") String jmtcoin_money, @Query("jmtcoin_ids") String jmtcoin_ids
			, @Query("jmtcash_money") String jmtcash_money, @Query("jmtcash_ids") String jmtcash_ids, @Query("account_mall_id") String account_mall_id, @Query("sc") String unionid);

	/**
	 * Declares no sc; only the score and the order it belongs to are sent.
	 */
	@GET("save_survey_score.php")
	ApiCalls.ApiCall<Result> saveSurveyScore(@Query("score") String score, @Query("order_id") String order_id, @Query("order_type") String order_type);

	@GET("get_product_poster.php")
	ApiCalls.ApiCall<Poster> getProductPoster(@Query("sku_id") String sku_id, @Query("adwords") String adwords, @Query("code") String code, @Query("sc") String unionid);

	@GET("get_my_poster.php")
	ApiCalls.ApiCall<Poster> getMyPoster(@Query("sc") String unionid);

	@GET("message_center.php")
	ApiCalls.ApiCall<Message> getMessageCenter(@Query("sc") String unionid);

	/**
	 * Sends only the code; no session parameter is declared.
	 */
	@GET("write_off_vcode.php")
	ApiCalls.ApiCall<Result> writeOffVcode(@Query("code") String code);

	@GET("list_coupon_prod.php")
	ApiCalls.ApiCall<MarketProductList> listCouponProducts(@Query("keyword") String keyword, @Query("coupon_id") String coupon_id, @Query("order_by") String order_by, @Query("page_num") int page_num, @Query("sc") String unionid);

	/**
	 * The reward fund calls that follow declare no sc; they are keyed by device or mall_id, and
	 * listRewardFundLog always sends its int page_num.
	 */
	@GET("prepare_reward_fund_withdraw.php")
	ApiCalls.ApiCall<PrepareRewardFundWithdraw> prepareRewardFundWithdraw(@Query("device") String device);

	@GET("withdraw_reward_fund.php")
	ApiCalls.ApiCall<Result> withdrawRewardFund(@Query("mall_id") String mall_id, @Query("money") String money,
			@Query("device") String device, @Query("code") String code, @Query("account_name") String account_name);

	@GET("list_jmtcash_detail.php")
	ApiCalls.ApiCall<CoinDetailListBean> listJmtcashDetail(@Query("mall_id") String mall_id);

	@GET("list_reward_fund_log.php")
	ApiCalls.ApiCall<ListRewardFundLog> listRewardFundLog(@Query("mall_id") String mall_id, @Query("trans_type") String trans_type, @Query("page_num") int page_num);

	@GET("get_latest_edition.php")
	ApiCalls.ApiCall<Version> getLatestVersion(@Query("os") String os, @Query("version") String version, @Query("sc") String sc);

	/**
	 * A GET, so the feedback text and picture references travel in the URL query string; no sc is
	 * declared.
	 */
	@GET("feedback.php")
	ApiCalls.ApiCall<Result> sendFeedback(@Query("content") String content, @Query("pic") String pic, @Query("thumbnail") String thumbnail);

	/**
	 * Retrofit appends the options entries as query parameters and throws IllegalArgumentException
	 * if the map, a key or a value is null. An options key that repeats keyword or mall_id is
	 * appended again, giving the URL that parameter twice.
	 */
	@GET("list_decoration_designer.php")
	ApiCalls.ApiCall<DesignerList> listDecorationDesigner(@Query("mall_id") String mall_id, @Query("page_num") int page_num, @Query("keyword") String keyword, @QueryMap Map<String, String> options);

	/**
	 * The map entries land between keyword and page_num in the URL, since Retrofit appends query
	 * parameters in declaration order.
	 */
	@GET("list_decoration_project_company.php")
	ApiCalls.ApiCall<DecorationProjectList> listDecorationProjectCompany(@Query("mall_id") String mall_id, @Query("keyword") String keyword, @QueryMap Map<String, String> options, @Query("page_num") int page_num);

	@GET("list_decoration_company.php")
	ApiCalls.ApiCall<DecorationList> listDecorationCompany(@Query("mall_id") String mall_id, @Query("page_num") int page_num, @Query("keyword") String keyword, @QueryMap Map<String, String> options);



	/**
	 * Sends sessid and article_id only; no mall_id is declared.
	 */
	@GET("hide_decoration_article.php")
	ApiCalls.ApiCall<Result> hideDecorationArticle(@Query("sessid") String sessid, @Query("article_id") String article_id);

	/**
	 * Here the map precedes keyword, so keyword comes after the options in the URL; the same null
	 * and duplicate-key rules as listDecorationDesigner apply.
	 */
	@GET("list_decoration_case.php")
	ApiCalls.ApiCall<DecorationCase> listDecorationCase(@Query("mall_id") String mall_id, @Query("page_num") int page_num, @QueryMap Map<String, String> options, @Query("keyword") String keyword);

	@GET("decoration_home.php")
	ApiCalls.ApiCall<DecorationHome> getDecorationHome(@Query("mall_id") String mall_id);

	/**
	 * Declares no session parameter, and listDecorationArticleComment reads its reply into this
	 * same DecorationArticle model.
	 */
	@GET("decoration_article.php")
	ApiCalls.ApiCall<DecorationArticle> getDecorationArticle(@Query("article_id") String articleId);

	@GET("list_decoration_article.php")
	ApiCalls.ApiCall<DecorationListArticle> listDecorationArticle(@Query("mall_id") String mallId, @Query("page_num") int pageNum, @Query("cat_ids") String catIds, @Query("keyword") String keyword);

	/**
	 * is_like is an int and is always sent; the like and focus calls below follow the same pattern
	 * with is_like or is_focus.
	 */
	@GET("like_decoration_article.php")
	ApiCalls.ApiCall<Result> likeDecorationArticle(@Query("sessid") String sessid, @Query("article_id") String articleId, @Query("is_like") int isLike);

	@GET("focus_decoration_article.php")
	ApiCalls.ApiCall<Result> focusDecorationArticle(@Query("sessid") String sessid, @Query("article_id") String articleId, @Query("is_focus") int isFocus);

	@POST("comment_decoration_article.php")
	ApiCalls.ApiCall<CommentResult> commentDecorationArticle(@Query("sessid") String sessid, @Query("article_id") String articleId, @Query("comment_id") String comment_id, @Query("reply_author") String reply_author, @Query("content") String content);

	@GET("list_decoration_article_comment.php")
	ApiCalls.ApiCall<DecorationArticle> listDecorationArticleComment(@Query("article_id") String articleId, @Query("page_num") int pageNum);

	@GET("list_decoration_article_recommend.php")
	ApiCalls.ApiCall<DecorationListArticle> listDecorationArticleRecommend(@Query("mall_id") String mall_id, @Query("article_id") String article_id, @Query("cat_ids") String catIds, @Query("page_num") int pageNum);

	@GET("like_decoration_article_comment.php")
	ApiCalls.ApiCall<Result> likeDecorationArticleComment(@Query("sessid") String sessid, @Query("article_id") String articleId, @Query("comment_id") String commentId, @Query("is_like") int isLike);

	/**
	 * Cancels by appointment_id together with sessid and mall_id; the listing below pages through
	 * the appointments by status.
	 */
	@GET("cancel_decoration_appointment.php")
	ApiCalls.ApiCall<Result> cancelDecorationAppointment(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("appointment_id") String appointment_id);

	@GET("list_decoration_service_appointment.php")
	ApiCalls.ApiCall<AppointmentResult> listDecorationServiceAppointments(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("status") String status, @Query("page_num") int pageNum);

	@GET("report_decoration_article.php")
	ApiCalls.ApiCall<Result> reportDecorationArticle(@Query("sessid") String sessid, @Query("article_id") String articleId, @Query("content") String content);

	@GET("focus_decoration_company.php")
	ApiCalls.ApiCall<Result> focusDecorationCompany(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("shop_id") String shop_id, @Query("is_focus") int isFocus);

	@GET("focus_decoration_project.php")
	ApiCalls.ApiCall<Result> focusDecorationProject(@Query("sessid") String sessid, @Query("mall_id") String mall_id, @Query("project_id") String projectId, @Query("is_focus") int isFocus);

	@GET("focus_decoration_author.php")
	ApiCalls.ApiCall<Result> focusDecorationAuthor(@Query("sessid") String sessid, @Query("author_id") String authorId, @Query("is_focus") int isFocus);

	/**
	 * Also posted with an empty body: the options entries and sc all go in the query string. A key
	 * named sc in options would be sent next to the explicit sc, and a null key or value throws.
	 */
	@POST("update_my_info.php")
	ApiCalls.ApiCall<Result> updateMyInfo(@QueryMap Map<String, String> options, @Query("sc") String sc);

	/**
	 * Declares no sc; only jmtcash_id is sent.
	 */
	@GET("jmtcash_payment_qrcode.php")
	ApiCalls.ApiCall<JmtcashPaymentQrcode> getJmtcashPaymentQrcode(@Query("jmtcash_id") String jmtcash_id);

	/**
	 * Reads the browsing log into the same FocusList model as listFocus and listFavorite.
	 */
	@GET("list_view_log.php")
	ApiCalls.ApiCall<FocusList> listViewLog(@Query("sc") String unionid);

	/**
	 * Whether the order was paid at the mall's POS terminal (pay_succ 1) and its status.
	 */
	@GET("pos_pay_result.php")
	ApiCalls.ApiCall<PosPay> getPosPayResult(@Query("order_id") String order_id, @Query("sc") String unionid);

	// The calls below serve the older screens (expo, almera coin, withdrawal, sales promotion).

	@GET("expo.php")
	ApiCalls.ApiCall<ExpoDetail> getExpoForShop(@Query("expo_id") String expo_id, @Query("type") String type, @Query("shop_id") String shop_id, @Query("sales_promotion_id") String sales_promotion_id, @Query("sc") String unionid);

	/**
	 * Activates the ticket of an expo with the code the user typed.
	 */
	@GET("activate_expo.php")
	ApiCalls.ApiCall<ExpoDetail> activateExpo(@Query("code") String code, @Query("expo_id") String expo_id, @Query("shop_id") String shop_id, @Query("sc") String unionid);

	/**
	 * Sends expo, shipping, shop and promotion ids and reads the reply into ExpoSignUp.
	 */
	@GET("sign_up_expo.php")
	ApiCalls.ApiCall<ExpoSignUp> signUpExpo(@Query("expo_id") String expo_id, @Query("shipping_id") String shipping_id, @Query("shop_id") String shop_id, @Query("sales_promotion_id") String sales_promotion_id, @Query("sc") String unionid);

	/**
	 * Reads into the same Expo model as listExpo, listExpoArticles and searchExpo.
	 */
	@GET("list_my_expo.php")
	ApiCalls.ApiCall<Expo> listMyExpo(@Query("sc") String unionid);

	@GET("list_expo_prize.php")
	ApiCalls.ApiCall<ExpoPrize> listExpoPrizes(@Query("expo_id") String expo_id, @Query("sc") String unionid);

	/**
	 * Reads into the same Shop model as listJmtcashShops.
	 */
	@GET("list_expo_shop.php")
	ApiCalls.ApiCall<Shop> listExpoShops(@Query("expo_id") String expo_id, @Query("sc") String unionid);

	/**
	 * Reads into ExpoCategory, which listShopCategories below also uses for a shop's categories.
	 */
	@GET("list_expo_cat.php")
	ApiCalls.ApiCall<ExpoCategory> listExpoCategories(@Query("expo_id") String expo_id, @Query("sc") String unionid);

	@GET("list_shop_cat.php")
	ApiCalls.ApiCall<ExpoCategory> listShopCategories(@Query("shop_id") String shop_id, @Query("sc") String unionid);

	/**
	 * Six parameters with page_num, an int, in fifth place; cat_id, sub_cat_id and order_by are
	 * omitted when null.
	 */
	@GET("list_expo_prod.php")
	ApiCalls.ApiCall<MarketProduct> listExpoProducts(@Query("expo_id") String expo_id, @Query("cat_id") String cat_id, @Query("sub_cat_id") String sub_cat_id, @Query("order_by") String order_by, @Query("page_num") int page_num, @Query("sc") String unionid);

	@GET("list_expo_article.php")
	ApiCalls.ApiCall<Expo> listExpoArticles(@Query("page_num") int page_num, @Query("sc") String unionid);

	/**
	 * user_id is sent alongside sc; page_num is always sent.
	 */
	@GET("search_expo.php")
	ApiCalls.ApiCall<Expo> searchExpo(@Query("keyword") String keyword, @Query("read_type") String read_type, @Query("page_num") int page_num, @Query("user_id") String user_id, @Query("sc") String unionid);

	/**
	 * page_num is always sent; type is omitted when null.
	 */
	@GET("list_booking.php")
	ApiCalls.ApiCall<BookingBill> listBookings(@Query("page_num") int page_num, @Query("type") String type, @Query("sc") String unionid);

	/**
	 * list_pay_account.php is also read by listBankAccounts below; this method fills PayItem from
	 * the same reply.
	 */
	@GET("list_pay_account.php")
	ApiCalls.ApiCall<PayItem> listPayAccounts(@Query("sc") String unionid);

	/**
	 * The same accounts, read through pay_account_list (the bank cards) with the payout ratio.
	 */
	@GET("list_pay_account.php")
	ApiCalls.ApiCall<BankList> listBankAccounts(@Query("sc") String unionid);

	/**
	 * The balance's records, trans_type "I" income or "O" expense.
	 */
	@GET("list_trans.php")
	ApiCalls.ApiCall<Account> listAccountTrans(@Query("page_num") String page_num, @Query("trans_type") String trans_type, @Query("sc") String unionid);

	/**
	 * A withdrawal to a bank card typed in by the user.
	 */
	@GET("apply_withdraw.php")
	ApiCalls.ApiCall<Result> applyWithdrawToBank(@Query("pay_account") String pay_account, @Query("account_name") String account_name, @Query("bank_name") String bank_name, @Query("money") String money, @Query("fee") String fee, @Query("ratio") String ratio, @Query("sc") String unionid);

	/**
	 * A withdrawal to an account already bound, confirmed by code.
	 */
	@GET("apply_withdraw.php")
	ApiCalls.ApiCall<Result> applyWithdraw(@Query("account_id") String account_id, @Query("code") String code, @Query("sc") String unionid);

	/**
	 * money, pay_account and pay_type are all Strings sent as given.
	 */
	@GET("send_withdraw_vcode.php")
	ApiCalls.ApiCall<Result> sendWithdrawVcode(@Query("money") String money, @Query("pay_account") String pay_account, @Query("pay_type") String pay_type, @Query("sc") String unionid);

	/**
	 * Reads the same AlmeraBiDetail model as withdrawJmtcoin and getJmtcashDetail.
	 */
	@GET("give_jmtcoin.php")
	ApiCalls.ApiCall<AlmeraBiDetail> giveJmtcoin(@Query("jmtcoin_id") String jmtcoin_id, @Query("phone") String phone, @Query("code") String code, @Query("sc") String unionid);

	@GET("withdraw_jmtcoin.php")
	ApiCalls.ApiCall<AlmeraBiDetail> withdrawJmtcoin(@Query("jmtcoin_id") String jmtcoin_id, @Query("code") String code, @Query("sc") String unionid);

	/**
	 * is_voice "1" sends the code by voice. No sc is sent.
	 */
	@GET("send_jmtcoin_vcode.php")
	ApiCalls.ApiCall<Result> sendJmtcoinVcode(@Query("money") String money, @Query("phone") String phone, @Query("pay_type") String pay_type, @Query("is_voice") String is_voice);

	/**
	 * Declares no sc; only code and channel are sent.
	 */
	@GET("bind_invite_code.php")
	ApiCalls.ApiCall<Result> bindInviteCode(@Query("code") String code, @Query("channel") String channel);

	/**
	 * preorder.php is reached by id here and by shop_id plus sku_id in getPreorderBySku; both read
	 * ProductPreOrder.
	 */
	@GET("preorder.php")
	ApiCalls.ApiCall<ProductPreOrder> getPreorder(@Query("preorder_id") String preorder_id, @Query("sc") String unionid);

	@GET("preorder.php")
	ApiCalls.ApiCall<ProductPreOrder> getPreorderBySku(@Query("shop_id") String shop_id, @Query("sku_id") String sku_id, @Query("sc") String unionid);

	/**
	 * is_carprod and page_num are ints, so both are always sent; cat_id is omitted when null.
	 */
	@GET("list_sales_prod.php")
	ApiCalls.ApiCall<SalesProducts> listSalesProducts(@Query("sales_promotion_id") String sales_promotion_id, @Query("cat_id") String cat_id, @Query("page_num") int page_num, @Query("is_carprod") int is_carprod, @Query("sc") String unionid);

	/**
	 * Sends the promotion id and sku_id with sc; unlike addCart, no quantity is declared.
	 */
	@GET("add_cart_sales.php")
	ApiCalls.ApiCall<Result> addCartSales(@Query("sales_promotion_id") String sales_promotion_id, @Query("sku_id") String sku_id, @Query("sc") String unionid);
}
