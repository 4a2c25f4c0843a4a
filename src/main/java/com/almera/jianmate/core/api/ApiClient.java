/*
 * Wraps backend endpoints in methods that take the screen's ApiRequest, subscribe it to the
 * matching AlmeraApiService call through send, and return it. The single client is rebuilt
 * whenever resolveBaseUrl gives a different address, so the OkHttp stack, its cookie store and the
 * Retrofit service are replaced together. Requests pass through ApiHeaderInterceptor and an
 * in-memory cookie jar, and replies pass through the ApiCalls adapter and envelope converter, so a
 * non-200 status reaches onError. Endpoints used only for success are mapped through SENT to TRUE.
 * Several public methods send the very same request under different names.
 */
package com.almera.jianmate.core.api;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.PageBean;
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
import com.almera.jianmate.model.user.Account;
import com.almera.jianmate.model.response.user.PinDanInfo;
import com.almera.jianmate.model.response.user.ProvinceAddress;
import com.almera.jianmate.model.response.user.SystemMessage;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.model.response.yl.UmsPay;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The requests the screens send, each over an endpoint of {@link AlmeraApiService}. Every call
 * sends at once, hands the reply to the given request (on the main thread) and returns that request
 * as the Subscription the screen keeps to cancel it.
 * <p>
 * The backend's base URL is the string resource {@code url}, unless the system property
 * {@code almera.api.url} is set.
 */
public class ApiClient {

    /**
     * This property is checked before the string resource, and a value that is empty or only
     * whitespace counts as unset.
     */
    public static final String BASE_URL_PROPERTY = "almera.api.url";

    /**
     * The field is volatile so the unlocked first check in getInstance sees a fully built client.
     */
    private static volatile ApiClient instance;

    private final String baseUrl;
    private final AlmeraApiService service;

    /** Replies that only tell success: the call went through (a failed status comes as an error). */
    private static final Func1<Object, Boolean> SENT = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object reply) {
            // The reply itself is discarded. Reaching this mapping already means the HTTP status
            // and the envelope status both passed.
            return Boolean.TRUE;
        }
    };

    private static final Func1<Result, Result> AS_RESULT = new Func1<Result, Result>() {
        @Override
        public Result call(Result reply) {
            // This is an identity mapping: the reply reaches the request unchanged.
            return reply;
        }
    };

    ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // The interceptor runs on each request. Connecting may take up to 15 seconds and each read
        // up to 30 seconds before the call fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiHeaderInterceptor())
                .cookieJar(new SessionCookies())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(new ApiCalls.CallAdapterFactory())
                .addConverterFactory(new ApiCalls.EnvelopeConverterFactory(new Gson()))
                .build();
        // The service is bound to this client's OkHttp stack, so a new base URL also brings a new
        // cookie jar.
        this.service = retrofit.create(AlmeraApiService.class);
    }

    /**
     * The client for the current base URL: a new one is made when the setting has changed (a test
     * pointing at another backend stand-in).
     */
    public static ApiClient getInstance() {
        // The URL is read on every call, so a changed property or resource takes effect on the
        // next call.
        String url = resolveBaseUrl();
        ApiClient current = instance;
        // The common path needs no lock. The check is repeated under the lock so that two threads
        // seeing a change build only one client.
        if (current == null || !current.baseUrl.equals(url)) {
            synchronized (ApiClient.class) {
                if (instance == null || !instance.baseUrl.equals(url)) {
                    instance = new ApiClient(url);
                }
                // current is read inside the lock, so the caller gets the client that the lock
                // produced, even if another thread built it.
                current = instance;
            }
        }
        return current;
    }

    /**
     * Keeps the backend's session cookie for the life of the process; the app logs in again at
     * every start (LoadingActivity).
     */
    private static final class SessionCookies implements CookieJar {
        /**
         * Cookies are keyed by host alone, so paths and ports on one host share a list.
         */
        private final Map<String, List<Cookie>> byHost = new ConcurrentHashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Kept cookies whose name matches a fresh one are dropped, and the fresh ones are
            // appended. For example, old {a, b} and fresh {b2 named b} give {a, b2}.
            List<Cookie> merged = new ArrayList<>();
            List<Cookie> old = byHost.get(url.host());
            if (old != null) {
                for (Cookie kept : old) {
                    boolean replaced = false;
                    for (Cookie fresh : cookies) {
                        if (fresh.name().equals(kept.name())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        merged.add(kept);
                    }
                }
            }
            merged.addAll(cookies);
            byHost.put(url.host(), merged);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = byHost.get(url.host());
            // An unknown host gets an empty list and never null.
            return cookies != null ? cookies : Collections.<Cookie>emptyList();
        }
    }

    /** The older screens' name for {@link #getInstance()}. */
    public static ApiClient instance() {
        return getInstance();
    }

    /** The older screens' name for {@link #getInstance()}. */
    public static ApiClient getService() {
        return getInstance();
    }

    static String resolveBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            // The resource is read through the application instance, so this needs MyApplication
            // to be created already.
            url = MyApplication.getInstance().getString(R.string.url);
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The backend's address without a trailing slash; pages add "/web/...". */
    public String getBaseUrl() {
        return baseUrl;
    }

    private static <T> Subscription send(ApiCalls.ApiCall<T> call, ApiRequest<? super T> request) {
        // The request is passed as the Subscriber and then returned as the Subscription, so
        // unsubscribing it drops the reply that is still to come.
        call.subscribe(request);
        return request;
    }

    // ---- account, login, codes

    public Subscription registerUser(ApiRequest<? super User> request, String phone, String pass, String device, String mac, String sc) {
        // phone and pass go to the login endpoint, so this is a password login. device, mac and sc
        // go along unchanged, and the reply is read as a User.
        return send(service.login(phone, pass, device, mac, sc), request);
    }

    public Subscription loginUser(ApiRequest<? super User> request, String phone, String code, String device, String mac, String sc) {
        // This uses the code-login endpoint, and the fourth endpoint argument is always null from
        // here. A rejected code comes to onError as an ApiException.
        return send(service.loginVcode(phone, code, device, null, mac, sc), request);
    }

    /** Sends a voice code to phone. */
    public Subscription sendSignedRequest(ApiRequest<? super Result> request, String phone, String sc) {
        // The second endpoint argument is always null from here. The request gets the Result
        // envelope as is.
        return send(service.sendVoiceVcode(phone, null, sc), request);
    }

    /** Sends an SMS code to phone. */
    public Subscription submitSigned(ApiRequest<? super Result> request, String phone, String sc) {
        // This has the same shape as the voice request: a null second argument and a Result reply.
        return send(service.sendVcode(phone, null, sc), request);
    }

    public Subscription checkVerificationCode(ApiRequest<? super CheckVerificationCode> request, String phone, String sc) {
        // Only phone and sc are sent. The reply is bound to CheckVerificationCode after the status
        // check.
        return send(service.checkVerificationCode(phone, sc), request);
    }

    /** Closes the account, confirmed by the code sent to the user. */
    public Subscription requestCode(ApiRequest<? super Result> request, String code) {
        // Only the code goes to writeOffVcode. Success reaches onNext as a Result, and a non-200
        // status reaches onError.
        return send(service.writeOffVcode(code), request);
    }

    /** Sends the withdrawal code (codeType "1": by voice), tied to this device's push client; sessionId carries the amount (the code page's money). */
    public Subscription bindPushClient(ApiRequest<? super Boolean> request, String phone, String sessionId, String codeType) {
        // The push client id is fetched from the push SDK at each call with the application
        // context. The fourth endpoint argument is always null, and SENT turns an accepted reply
        // into TRUE.
        return send(service.sendRewardFundVcode(phone, PushManager.getInstance().getClientid(MyApplication.getInstance()), sessionId, null, codeType).map(SENT), request);
    }

    /** Sends a code to the current phone before it is changed. */
    public Subscription deleteItem(ApiRequest<? super Result> request, String sc) {
        // Only sc is sent, and no phone is passed from here.
        return send(service.sendP1Vcode(sc), request);
    }

    /** Sends a code to the new phone, carrying the code of the current one. */
    public Subscription verifyQuery(ApiRequest<? super Boolean> request, String phone, String code, String sc) {
        // SENT maps the accepted reply to TRUE, so the caller sees only success or an error.
        return send(service.sendP2Vcode(phone, code, sc).map(SENT), request);
    }

    public Subscription checkPermission(ApiRequest<? super Boolean> request, String phone, String code, String sc) {
        // The new phone and its code go to resetPhone. Through SENT, only TRUE or an error reaches
        // the request.
        return send(service.resetPhone(phone, code, sc).map(SENT), request);
    }

    public Subscription getVersion(ApiRequest<? super Version> request, String sc) {
        // The platform is always "android", and the version name is read from MyApplication at
        // each call.
        return send(service.getLatestVersion("android", MyApplication.getVersionName(), sc), request);
    }

    public Subscription getPersonalInfo(ApiRequest<? super PersonalInfo> request, String sc) {
        // requestPersonalInfo sends this same request.
        return send(service.getMyHome(sc), request);
    }

    public Subscription submitMap(ApiRequest<? super Result> request, Map<String, String> options, String sc) {
        // The option map is sent as given next to sc.
        return send(service.updateMyInfo(options, sc), request);
    }

    /** Uploads a base64 picture. */
    public Subscription getImageItem(ApiRequest<? super ImageItem> request, String data, String sc) {
        // data is the base64 text itself, not a file path. uploadImage sends this same request.
        return send(service.uploadFile(data, sc), request);
    }

    public Subscription submitData(ApiRequest<? super Result> request, String content, String pic, String thumbnail, String sc) {
        // The text goes with a picture and its thumbnail, and the reply is the Result envelope.
        return send(service.sendFeedback(content, pic, thumbnail), request);
    }

    // ---- malls, addresses

    public Subscription getAreaAll(ApiRequest<? super AreaAll> request, String sc, String first) {
        // sc goes before first here, in the order the endpoint takes them.
        return send(service.getMallAreas(sc, first), request);
    }

    public Subscription getBottomNav(ApiRequest<? super BottomNav> request, String sessid, String mallId) {
        // sessid and mallId pass straight through, and the reply is bound to BottomNav.
        return send(service.getHomeFramework(sessid, mallId), request);
    }

    public Subscription getAddress(ApiRequest<? super ProvinceAddress> request, String homeMallId, String sc) {
        // The mall id selects the district data that comes back as ProvinceAddress.
        return send(service.getDistrict(homeMallId, sc), request);
    }

    public Subscription getAddressList(ApiRequest<? super Address> request, String sc) {
        // Only sc is sent. The list comes back as the same Address type that saveAddress returns.
        return send(service.listShipping(sc), request);
    }

    public Subscription saveAddress(ApiRequest<? super Address> request, String shippingId, String contact, String phone, String address,
                                    String province, String city, String county, int isDefault, String sc) {
        // The nine values go through in this order, and isDefault is sent as an int. The reply is
        // bound to Address.
        return send(service.saveShipping(shippingId, contact, phone, address, province, city, county, isDefault, sc), request);
    }

    public Subscription deleteAddress(ApiRequest<? super Result> request, String shippingId, String sc) {
        // submitQuery sends this identical request.
        return send(service.deleteShipping(shippingId, sc), request);
    }

    public Subscription submitQuery(ApiRequest<? super Result> request, String shippingId, String sc) {
        // This uses the same endpoint and arguments as deleteAddress.
        return send(service.deleteShipping(shippingId, sc), request);
    }

    /** Checks that the address can be served by the shop. */
    public Subscription submitChange(ApiRequest<? super Result> request, String shippingId, String shopId) {
        // No sc is passed here. A non-200 status from checkShipping reaches onError as an
        // ApiException.
        return send(service.checkShipping(shippingId, shopId), request);
    }

    // ---- coupons, focus, messages

    public Subscription getCouponsByKey(ApiRequest<? super Coupon> request, String sc) {
        // The user's own coupons. getCoupons uses a separate endpoint for one shop's coupons.
        return send(service.listCoupons(sc), request);
    }

    public Subscription getCoupons(ApiRequest<? super Coupon> request, String shopId, String sc) {
        // The shop's coupons are listed through listShopCoupons.
        return send(service.listShopCoupons(shopId, sc), request);
    }

    public Subscription getCouponDetail(ApiRequest<? super CouponDetail> request, String couponId, String sc) {
        // The coupon id selects one coupon, and the reply is bound to CouponDetail.
        return send(service.getCouponDetail(couponId, sc), request);
    }

    /** Claims a coupon. */
    public Subscription validateInput(ApiRequest<? super Boolean> request, String couponId, String sc) {
        // Through SENT the caller gets TRUE on success. An envelope status other than 200 arrives
        // as an ApiException instead.
        return send(service.claimCoupon(couponId, sc).map(SENT), request);
    }

    /** The browsing history. */
    public Subscription getFocusListAll(ApiRequest<? super FocusList> request, String sc) {
        // This reads the view log, and the reply is bound to the same FocusList type as the
        // followed and favourite lists.
        return send(service.listViewLog(sc), request);
    }

    public Subscription getFocusListSimple(ApiRequest<? super FocusList> request, String sc) {
        // This lists followed items through listFocus with only sc.
        return send(service.listFocus(sc), request);
    }

    public Subscription getFocusListByType(ApiRequest<? super FocusList> request, String mallId, String sessid) {
        // mallId goes before sessid, as listFavorite takes them.
        return send(service.listFavorite(mallId, sessid), request);
    }

    public Subscription getFocusList(ApiRequest<? super FocusList> request, String keyword, String sessid, int pageNum, String homeMallId, String sc) {
        // searchArticle runs with keyword, sessid, pageNum and homeMallId, and the reply is bound
        // to FocusList.
        return send(service.searchArticle(keyword, sessid, pageNum, homeMallId, sc), request);
    }

    public Subscription getMessages(ApiRequest<? super Message> request, String sc) {
        // Only sc is sent, and the reply is bound to Message.
        return send(service.getMessageCenter(sc), request);
    }

    public Subscription getSystemMessages(ApiRequest<? super SystemMessage> request, int page, String sc) {
        // The int page is sent as given, and the reply is bound to SystemMessage.
        return send(service.listMessage(page, sc), request);
    }

    public Subscription requestResult(ApiRequest<? super Result> request, String sc) {
        // Only sc goes to reportSearchPage, and the Result comes back unchanged.
        return send(service.reportSearchPage(sc), request);
    }

    // ---- chat

    public Subscription getChatHistory(ApiRequest<? super Chat> request, int messageId, String homeMallId, String sc) {
        // messageId is an int. Together with homeMallId it selects the board messages, which come
        // back as Chat.
        return send(service.listBoardMessage(messageId, homeMallId, sc), request);
    }

    public Subscription getChatMessages(ApiRequest<? super Chat> request, String shopId, int messageId, String adminId, String sc) {
        // shopId, messageId and adminId select the shop board messages, which come back as Chat.
        return send(service.listShopBoardMessage(shopId, messageId, adminId, sc), request);
    }

    public Subscription submitDetails(ApiRequest<? super Result> request, String shopId, String content, String pic, String picThumb, String adminId, String sc) {
        // Through AS_RESULT the reply reaches the request unchanged.
        return send(service.saveShopBoardMessage(shopId, content, pic, picThumb, adminId, sc).map(AS_RESULT), request);
    }

    public Subscription updateDetails(ApiRequest<? super Result> request, String shopId, String content, String pic, String picThumb, String sc) {
        // This is like submitDetails but with no adminId, and the reply passes through AS_RESULT.
        return send(service.saveShopProductMessage(shopId, content, pic, picThumb, sc).map(AS_RESULT), request);
    }

    public Subscription updateResult(ApiRequest<? super Result> request, String content, String pic, String picThumb, String homeMallId, String sc) {
        // No mapping is applied here: the service's Result reaches the request directly.
        return send(service.postBoardMessage(content, pic, picThumb, homeMallId, sc), request);
    }

    /** Asks a frequent question. */
    public Subscription updateStatus(ApiRequest<? super Result> request, String faqId, String sc) {
        // Only the faq id and sc are sent, and AS_RESULT passes the reply through.
        return send(service.saveFaqBoardMessage(faqId, sc).map(AS_RESULT), request);
    }

    // ---- orders and payment

    public Subscription getOrderList(ApiRequest<? super Bill> request, String status, PageBean pageBean, String sc) {
        // pageBean must not be null, and only its current page is sent. For example, current 2
        // asks for the second page.
        return send(service.listOrders(status, pageBean.getCurrent(), sc), request);
    }

    public Subscription getOrderDetail(ApiRequest<? super BillInfo> request, String orderId, String sc) {
        // This uses getOrderInfo with no mall id. getBillInfoDetail uses getOrder and adds mallId.
        return send(service.getOrderInfo(orderId, sc), request);
    }

    public Subscription getBillInfoDetail(ApiRequest<? super BillInfo> request, String orderId, String mallId, String sc) {
        // mallId goes with the order id to getOrder, and the reply is the same BillInfo type.
        return send(service.getOrder(orderId, mallId, sc), request);
    }

    public Subscription cancelOrder(ApiRequest<? super Boolean> request, String orderId, String sc) {
        // Through SENT only TRUE or an error reaches the request.
        return send(service.cancelOrder(orderId, sc).map(SENT), request);
    }

    public Subscription confirmReceipt(ApiRequest<? super Boolean> request, String orderId, String sc) {
        // confirmReceive sends this identical request.
        return send(service.confirmOrder(orderId, sc).map(SENT), request);
    }

    public Subscription confirmReceive(ApiRequest<? super Boolean> request, String orderId, String sc) {
        // This uses the same endpoint and mapping as confirmReceipt.
        return send(service.confirmOrder(orderId, sc).map(SENT), request);
    }

    public Subscription getBalance(ApiRequest<? super Balance> request, String shopId, String expoId, String packageId, String salesPromotionId,
                                   String orderId, String orderType, String prodSkuIds, String sc) {
        // All eight ids go through unchanged in this order, and the reply is bound to Balance.
        return send(service.getMyBalance(shopId, expoId, packageId, salesPromotionId, orderId, orderType, prodSkuIds, sc), request);
    }

    public Subscription getAccountPay(ApiRequest<? super AccountPay> request, String type, String shopId, String orderIds, String accMoney,
                                      String shippingId, String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney, String jmtcashIds,
                                      String accountMallId, String sc) {
        // shopId goes before orderIds here, as in the method's own parameter list.
        return send(service.successAccountPay(type, shopId, orderIds, accMoney, shippingId, jmtcoinMoney, jmtcoinIds, jmtcashMoney, jmtcashIds, accountMallId, sc), request);
    }

    /** Pays an order from the list with the account balance; the order comes before the shop here. */
    public Subscription payWithAccount(ApiRequest<? super AccountPay> request, String type, String orderIds, String shopId, String accMoney,
                                       String shippingId, String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney, String jmtcashIds,
                                       String accountMallId, String sc) {
        // Only this method's parameter order differs. The request is the same as getAccountPay's,
        // with shopId still first.
        return send(service.successAccountPay(type, shopId, orderIds, accMoney, shippingId, jmtcoinMoney, jmtcoinIds, jmtcashMoney, jmtcashIds, accountMallId, sc), request);
    }

    /** The arguments are those of prepare_wxpay.php, in its order. */
    public Subscription prepareWxpay(ApiRequest<? super WechatPay> request, String type, String shopId, String orderIds, String payMoney,
                                     String accMoney, String shippingId, String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney,
                                     String jmtcashIds, String accountMallId, String sc) {
        // Both payMoney and accMoney are sent, so the payment can be split between the two. The
        // reply is bound to WechatPay.
        return send(service.prepareWxpay(type, shopId, orderIds, payMoney, accMoney, shippingId, jmtcoinMoney, jmtcoinIds, jmtcashMoney,
                jmtcashIds, accountMallId, sc), request);
    }

    /** The arguments are those of prepare_alipay.php, in its order (the same as prepareWxpay). */
    public Subscription prepareAlipay(ApiRequest<? super AliPay> request, String type, String shopId, String orderIds, String payMoney,
                                      String accMoney, String shippingId, String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney,
                                      String jmtcashIds, String accountMallId, String sc) {
        // This sends the same twelve values as prepareWxpay to the Alipay endpoint, and the reply
        // is bound to AliPay.
        return send(service.prepareAlipay(type, shopId, orderIds, payMoney, accMoney, shippingId, jmtcoinMoney, jmtcoinIds, jmtcashMoney,
                jmtcashIds, accountMallId, sc), request);
    }

    public Subscription createUmsPay(ApiRequest<? super UmsPay> request, String type, String payType, String payMoney, String shopId, String orderIds,
                                     String shippingId, String jmtcoinIds, String jmtcoinMoney, String jmtcashIds, String jmtcashMoney,
                                     String accMoney, String openId, String returnUrl, String sc, String accountMallId) {
        // The values are reordered for prepareUmsPay: payType goes before type, and sc before
        // accountMallId. For example, createUmsPay(r, "A", "B", ...) sends "B" as the first value.
        return send(service.prepareUmsPay(payType, type, payMoney, shopId, orderIds, shippingId, jmtcoinIds, jmtcoinMoney, jmtcashIds, jmtcashMoney,
                accMoney, openId, returnUrl, sc, accountMallId), request);
    }

    public Subscription getBookingPay(ApiRequest<? super BookingPay> request, String expoId, String shopId, String sc) {
        // The expo id and shop id go to prepareBooking, and the reply is bound to BookingPay.
        return send(service.prepareBooking(expoId, shopId, sc), request);
    }

    public Subscription confirmBill(ApiRequest<? super BillConfirm> request, String shopId, String orderType, String packageId,
                                    String salesPromotionId, String sku, String distributorId, String sc) {
        // This is the full form, with sku and distributorId sent as given.
        return send(service.prepareOrder(shopId, orderType, packageId, salesPromotionId, sku, distributorId, sc), request);
    }

    public Subscription confirmBill(ApiRequest<? super BillConfirm> request, String shopId, String orderType, String packageId,
                                    String salesPromotionId, String sc) {
        // This shorter form sends null for sku and distributorId. fetchBillConfirm and
        // getBillConfirm send the same request.
        return send(service.prepareOrder(shopId, orderType, packageId, salesPromotionId, null, null, sc), request);
    }

    public Subscription confirmPrepareBill(ApiRequest<? super BillConfirm> request, String mallId, String preorderId, String sc) {
        // The mall id and preorder id go to scanPreorder, and the reply is bound to the same
        // BillConfirm type as prepareOrder's.
        return send(service.scanPreorder(mallId, preorderId, sc), request);
    }

    public Subscription createOrder(ApiRequest<? super Bill> request, String shippingId, String orderInfo, String packageInfo, String grouponId,
                                    String orderType, String leaderId, String grouponNum, String paySuccSkuId, String sc) {
        // submitBill with the same nine values sends this identical request.
        return send(service.submitOrder(shippingId, orderInfo, packageInfo, grouponId, orderType, leaderId, grouponNum, paySuccSkuId, sc), request);
    }

    public Subscription submitBill(ApiRequest<? super Bill> request, String shippingId, String orderInfo, String packageInfo, String grouponId,
                                   String orderType, String leaderId, String grouponNum, String paySuccSkuId, String sc) {
        // This uses the same endpoint and argument order as the nine-value createOrder.
        return send(service.submitOrder(shippingId, orderInfo, packageInfo, grouponId, orderType, leaderId, grouponNum, paySuccSkuId, sc), request);
    }

    /** A package or sales-promotion order: the sales choice goes as sales_info. */
    public Subscription createBill(ApiRequest<? super Bill> request, String shippingId, String orderType, String orderInfo, String packageInfo,
                                   String grouponId, String salesInfo, String sc) {
        // Unlike submitOrder, orderType goes before orderInfo here, and sales_info replaces the
        // groupon leader fields.
        return send(service.submitPromotionOrder(shippingId, orderType, orderInfo, packageInfo, grouponId, salesInfo, sc), request);
    }

    public Subscription getPinDanInfo(ApiRequest<? super PinDanInfo> request, String grouponId, String leaderId, String grouponNum, String orderId, String sc) {
        // This calls getGroupon. getPinDanDetails sends the same five values to
        // getGrouponForOrder.
        return send(service.getGroupon(grouponId, leaderId, grouponNum, orderId, sc), request);
    }

    public Subscription getPinDanDetails(ApiRequest<? super PinDanInfo> request, String grouponId, String leaderId, String grouponNum, String orderId, String sc) {
        // The five values go to getGrouponForOrder, and the reply is bound to the same PinDanInfo
        // type.
        return send(service.getGrouponForOrder(grouponId, leaderId, grouponNum, orderId, sc), request);
    }

    public Subscription getGiftList(ApiRequest<? super GiftList> request, String orderId, String shopId, String prodSkuIds, String type, String sc) {
        // getPromotionGifts sends this identical request.
        return send(service.listOrderPromotions(orderId, shopId, prodSkuIds, type, sc), request);
    }

    public Subscription getPromotionGifts(ApiRequest<? super GiftList> request, String orderId, String shopId, String prodSkuIds, String type, String sc) {
        // This uses the same endpoint and arguments as getGiftList.
        return send(service.listOrderPromotions(orderId, shopId, prodSkuIds, type, sc), request);
    }

    public Subscription getGiftCode(ApiRequest<? super GiftCode> request, String orderId, String type, String giftInfo, String sc) {
        // giftInfo goes with the order id and type to saveOrderPromotion, and the reply is bound
        // to GiftCode.
        return send(service.saveOrderPromotion(orderId, type, giftInfo, sc), request);
    }

    public Subscription submitResult(ApiRequest<? super Result> request, String score, String orderId, String orderType) {
        // Only score, orderId and orderType are sent, and this method takes no sc.
        return send(service.saveSurveyScore(score, orderId, orderType), request);
    }

    public Subscription getBillAssess(ApiRequest<? super BillAssess> request, String orderId, String sc) {
        // This lists one order's comments. getBillAssessByPage pages through comments by status
        // instead.
        return send(service.listOrderComment(orderId, sc), request);
    }

    public Subscription getBillAssessByPage(ApiRequest<? super BillAssess> request, int page, String status, String sc) {
        // The int page goes first, then status, both sent as given.
        return send(service.listComments(page, status, sc), request);
    }

    /** The order of the quick-buy screen. */
    public Subscription submitBill(ApiRequest<? super Bill> request, String shippingId, String orderInfo, String sc) {
        // This three-value overload goes to submitQuickOrder and not to submitOrder.
        return send(service.submitQuickOrder(shippingId, orderInfo, sc), request);
    }

    public Subscription fetchBillConfirm(ApiRequest<? super BillConfirm> request, String shopId, String orderType, String packageId,
                                         String salesPromotionId, String sc) {
        // This uses the same endpoint and null sku and distributorId as the five-value
        // confirmBill.
        return send(service.prepareOrder(shopId, orderType, packageId, salesPromotionId, null, null, sc), request);
    }

    public Subscription getPosPayResult(ApiRequest<? super PosPay> request, String orderId, String sc) {
        // The order id selects the POS payment result, which is bound to PosPay.
        return send(service.getPosPayResult(orderId, sc), request);
    }

    public Subscription getScanCode(ApiRequest<? super ScanCode> request, String code, String sc) {
        // code goes to scanBarcode as given, and the reply is bound to ScanCode.
        return send(service.scanBarcode(code, sc), request);
    }

    public Subscription addGoodComment(ApiRequest<? super Boolean> request, String orderId, String skuId, String score, String remark,
                                       String pic, String thumbnail, String sc) {
        // The score, remark and pictures are sent for one sku of the order. Through SENT, TRUE
        // marks success.
        return send(service.commentOrderProd(orderId, skuId, score, remark, pic, thumbnail, sc).map(SENT), request);
    }

    /** Uploads a base64 picture. */
    public Subscription uploadImage(ApiRequest<? super ImageItem> request, String data, String sc) {
        // This sends the same request as getImageItem.
        return send(service.uploadFile(data, sc), request);
    }

    // ---- cart

    public Subscription getCartList(ApiRequest<? super MarketCarShop> request, PageBean pageBean, String sc) {
        // pageBean must not be null, and only its current page is sent.
        return send(service.listCart(pageBean.getCurrent(), sc), request);
    }

    /** Removes products (comma-joined sku ids) from the cart. */
    public Subscription deleteCartGoods(ApiRequest<? super Boolean> request, String skuIds, String sc) {
        // Through SENT, TRUE means the deletion was accepted.
        return send(service.deleteCart(skuIds, sc).map(SENT), request);
    }

    public Subscription deleteCartPackages(ApiRequest<? super Boolean> request, String packageIds, String sc) {
        // packageIds go to deleteCartPackage, and SENT maps an accepted reply to TRUE.
        return send(service.deleteCartPackage(packageIds, sc).map(SENT), request);
    }

    /** Moves the products just removed from the cart to the favourites. */
    public Subscription operateCartGoods(ApiRequest<? super Boolean> request, String skuIds, String sc) {
        // This uses focusProd, the same endpoint checkStateSimple uses, here with a list of sku
        // ids.
        return send(service.focusProd(skuIds, sc).map(SENT), request);
    }

    // ---- products, shops, market

    public Subscription getQuickPurchase(ApiRequest<? super QuickProductPurchase> request, String skuId, String shopId, String salesId, String sc) {
        // The sku, shop and sales ids go to quickProductPurchase, and the reply is bound to
        // QuickProductPurchase.
        return send(service.quickProductPurchase(skuId, shopId, salesId, sc), request);
    }

    public Subscription getMarketProductDetail(ApiRequest<? super MarketProductDetail> request, String skuId, String packageId, String salesPromotionId,
                                               String videoId, String roomId, String distributorId, String sc) {
        // This is the full form. The video, room and distributor ids are sent when given.
        return send(service.getProduct(skuId, packageId, salesPromotionId, videoId, roomId, distributorId, sc), request);
    }

    public Subscription getProductDetail(ApiRequest<? super MarketProductDetail> request, String skuId, String packageId, String salesPromotionId, String sc) {
        // This short form sends null for videoId, roomId and distributorId.
        return send(service.getProduct(skuId, packageId, salesPromotionId, null, null, null, sc), request);
    }

    /** Adds a product to the cart. */
    public Subscription confirmStatus(ApiRequest<? super Boolean> request, String skuId, String quantity, String videoId, String sc) {
        // quantity is sent as a string. SENT turns an accepted addCart reply into TRUE.
        return send(service.addCart(skuId, quantity, videoId, sc).map(SENT), request);
    }

    /** Asks to be told when a product is back. */
    public Subscription removeItem(ApiRequest<? super Result> request, String skuId, String sc) {
        // This calls subscribeProd for the sku, and the reply is the Result envelope.
        return send(service.subscribeProd(skuId, sc), request);
    }

    public Subscription checkStateSimple(ApiRequest<? super Boolean> request, String skuId, String sc) {
        // This follows one sku through focusProd, and SENT maps the reply to TRUE.
        return send(service.focusProd(skuId, sc).map(SENT), request);
    }

    public Subscription applyChange(ApiRequest<? super Boolean> request, String skuId, String sc) {
        // This is the reverse of checkStateSimple, through cancelFocusProd.
        return send(service.cancelFocusProd(skuId, sc).map(SENT), request);
    }

    public Subscription getMarketFrontShop(ApiRequest<? super MarketFrontShop> request, String shopId, String sc) {
        // getShopFront sends this identical request.
        return send(service.listShopFront(shopId, sc), request);
    }

    public Subscription getShopFront(ApiRequest<? super MarketFrontShop> request, String shopId, String sc) {
        // This uses the same endpoint and arguments as getMarketFrontShop.
        return send(service.listShopFront(shopId, sc), request);
    }

    public Subscription getShopDetail(ApiRequest<? super MarketShop> request, String shopId, String sc) {
        // The shop id goes to getShop, and the reply is bound to MarketShop.
        return send(service.getShop(shopId, sc), request);
    }

    public Subscription focusShop(ApiRequest<? super Boolean> request, String shopId, String sc) {
        // The shop is followed through focusShop, and SENT maps the reply to TRUE.
        return send(service.focusShop(shopId, sc).map(SENT), request);
    }

    public Subscription unfocusShop(ApiRequest<? super Boolean> request, String shopId, String sc) {
        // The three-argument updateFlag sends this identical request.
        return send(service.cancelFocusShop(shopId, sc).map(SENT), request);
    }

    /** Unfollows a shop. */
    public Subscription updateFlag(ApiRequest<? super Boolean> request, String shopId, String sc) {
        // This uses the same endpoint and arguments as unfocusShop.
        return send(service.cancelFocusShop(shopId, sc).map(SENT), request);
    }

    public Subscription getMarketShop(ApiRequest<? super MarketShop> request, String keyword, String catIds, int page, String homeMallId, String brandId,
                                      String propValueIds, String minPrice, String maxPrice, String sc) {
        // The int page goes third, in the order searchShops takes it. The filter values are sent
        // as given.
        return send(service.searchShops(keyword, catIds, page, homeMallId, brandId, propValueIds, minPrice, maxPrice, sc), request);
    }

    public Subscription searchMarketProducts(ApiRequest<? super MarketProductList> request, String keyword, String catIds, String orderBy, int page,
                                             String homeMallId, String brandId, String propValueIds, String minPrice, String maxPrice, String sc) {
        // orderBy goes before page here. Otherwise the filters match getMarketShop's.
        return send(service.searchProducts(keyword, catIds, orderBy, page, homeMallId, brandId, propValueIds, minPrice, maxPrice, sc), request);
    }

    public Subscription getShopProductList(ApiRequest<? super MarketProduct> request, String shopId, String shopCatId, String keyword, String orderBy,
                                           int page, String catIds, String brandId, String propValueIds, String minPrice, String maxPrice, String sc) {
        // shopCatId narrows the search to one shop category. Everything is passed as given.
        return send(service.listShopProducts(shopId, shopCatId, keyword, orderBy, page, catIds, brandId, propValueIds, minPrice, maxPrice, sc), request);
    }

    /** The products a coupon applies to. */
    public Subscription getMarketProductList(ApiRequest<? super MarketProductList> request, String keyword, String couponId, String orderBy, int page, String sc) {
        // couponId selects the products that coupon covers.
        return send(service.listCouponProducts(keyword, couponId, orderBy, page, sc), request);
    }

    public Subscription getMarketProducts(ApiRequest<? super MarketProduct> request, String catId, PageBean pageBean, String sc) {
        // pageBean must not be null, and its current page is sent with catId.
        return send(service.listOnsaleProducts(catId, pageBean.getCurrent(), sc), request);
    }

    public Subscription getMarketProduct(ApiRequest<? super MarketProduct> request, int page, String prodId, String sc) {
        // The int page goes before prodId, as listProdRecommend takes them.
        return send(service.listProdRecommend(page, prodId, sc), request);
    }

    public Subscription getMarketCategoryAll(ApiRequest<? super MarketCategoryAll> request, String sc) {
        // Only sc is sent. getMarketCategories asks per mall instead.
        return send(service.listOnsaleCategories(sc), request);
    }

    public Subscription getMarketCategories(ApiRequest<? super MarketCategoryAll> request, String homeMallId, String sc) {
        // The categories of homeMallId come back as the same MarketCategoryAll type.
        return send(service.listMallCategories(homeMallId, sc), request);
    }

    public Subscription getMarketComments(ApiRequest<? super MarketCommentList> request, String prodId, String commentType, PageBean pageBean, String sc) {
        // pageBean must not be null, and its current page follows the comment type.
        return send(service.listProdComments(prodId, commentType, pageBean.getCurrent(), sc), request);
    }

    public Subscription getFilterProps(ApiRequest<? super FilterProp> request, String keyword, String catIds, String shopId, String shopCatId,
                                       String adCatIds, String sc) {
        // Six filter values go to getFilterCondition, and the reply is bound to FilterProp.
        return send(service.getFilterCondition(keyword, catIds, shopId, shopCatId, adCatIds, sc), request);
    }

    public Subscription getCategories(ApiRequest<? super Categories> request, String homeMallId, String sc) {
        // The front categories of homeMallId come back bound to Categories.
        return send(service.listMallFrontCat(homeMallId, sc), request);
    }

    public Subscription getGoodsHomeInfo(ApiRequest<? super GoodsHomeAllInfo> request, String homeMallId, String sc) {
        // This uses getHomeMall with the mall id. getGoodsHomeDetail uses getHome and adds a home
        // type.
        return send(service.getHomeMall(homeMallId, sc), request);
    }

    public Subscription getGoodsHomeDetail(ApiRequest<? super GoodsHomeAllInfo> request, String sc, String homeMallId, String homeType) {
        // sc goes first here, then homeMallId and homeType, in the order getHome takes them.
        return send(service.getHome(sc, homeMallId, homeType), request);
    }

    public Subscription getStage(ApiRequest<? super Stage> request, String topicId, String skipNav, String homeMallId, String sc) {
        // This four-value form sends homeMallId as given.
        return send(service.getTopic(topicId, skipNav, homeMallId, sc), request);
    }

    public Subscription getStage(ApiRequest<? super Stage> request, String topicId, String skipNav, String sc) {
        // This overload sends null in place of homeMallId.
        return send(service.getTopic(topicId, skipNav, null, sc), request);
    }

    public Subscription getMoments(ApiRequest<? super Moments> request, String sc, String recommend, String style, String homeMallId) {
        // sc goes first, as getDesignerHome takes it, and the reply is bound to Moments.
        return send(service.getDesignerHome(sc, recommend, style, homeMallId), request);
    }

    // ---- packages

    public Subscription getPackageFree(ApiRequest<? super GoodsHomePackageFree> request, String packageId, String presetPackageId, String sc) {
        // This uses the buffet endpoint. getPackageInfo sends the same ids to getPackageProduct.
        return send(service.getPackageProductBuffet(packageId, presetPackageId, sc), request);
    }

    public Subscription getPackageInfo(ApiRequest<? super GoodsHomePackageInfo> request, String packageId, String presetPackageId, String sc) {
        // packageId and presetPackageId go to getPackageProduct, and the reply is bound to
        // GoodsHomePackageInfo.
        return send(service.getPackageProduct(packageId, presetPackageId, sc), request);
    }

    public Subscription getPackageSummary(ApiRequest<? super GoodsHomePackageInfo> request, String packageId, String sc) {
        // This uses getPackageProductForOrder with no preset id.
        return send(service.getPackageProductForOrder(packageId, sc), request);
    }

    /** The price of the chosen skus of a package. */
    public Subscription getPackageDetail(ApiRequest<? super GoodsHomePackageInfo> request, String packageId, String sku, String sc) {
        // getHomePackageInfo and requestHomePackageInfo send this same request.
        return send(service.calcPackagePrice(packageId, sku, sc), request);
    }

    public Subscription getHomePackageInfo(ApiRequest<? super GoodsHomePackageInfo> request, String packageId, String sku, String sc) {
        // This uses the same calcPackagePrice request as getPackageDetail.
        return send(service.calcPackagePrice(packageId, sku, sc), request);
    }

    public Subscription requestHomePackageInfo(ApiRequest<? super GoodsHomePackageInfo> request, String packageId, String sku, String sc) {
        // This uses the same calcPackagePrice request as getPackageDetail.
        return send(service.calcPackagePrice(packageId, sku, sc), request);
    }

    public Subscription updateHomePackageSelection(ApiRequest<? super Boolean> request, String packageId, String sku, String sc) {
        // This uses the same addCartPackage request as confirmRequest, mapped to TRUE.
        return send(service.addCartPackage(packageId, sku, sc).map(SENT), request);
    }

    public Subscription submitHomePackage(ApiRequest<? super Boolean> request, String packageId, String sku, String sc) {
        // This uses the same addCartPackage request as confirmRequest, mapped to TRUE.
        return send(service.addCartPackage(packageId, sku, sc).map(SENT), request);
    }

    /** Adds the chosen skus of a package to the cart. */
    public Subscription confirmRequest(ApiRequest<? super Boolean> request, String packageId, String sku, String sc) {
        // SENT turns the accepted reply into TRUE.
        return send(service.addCartPackage(packageId, sku, sc).map(SENT), request);
    }

    // ---- expo, almera coins and cash, reward fund

    public Subscription getExpo(ApiRequest<? super Expo> request, String type, String sc) {
        // The type and sc go to listExpo, and the reply is bound to Expo.
        return send(service.listExpo(type, sc), request);
    }

    public Subscription getExpoDetail(ApiRequest<? super ExpoDetail> request, String expoId, String sc) {
        // The expo id goes to getExpo. requestExpoDetail uses getExpoForShop with more values.
        return send(service.getExpo(expoId, sc), request);
    }

    public Subscription getMall(ApiRequest<? super Mall> request, String jmtcashLogId, String sc) {
        // The cash log id selects the malls listed by listJmtcashMall.
        return send(service.listJmtcashMall(jmtcashLogId, sc), request);
    }

    public Subscription getShop(ApiRequest<? super Shop> request, String jmtcashLogId, String sc) {
        // The same log id selects the shops listed by listJmtcashShops.
        return send(service.listJmtcashShops(jmtcashLogId, sc), request);
    }

    public Subscription getAlmeraBiListSimple(ApiRequest<? super AlmeraBiList> request, String sc) {
        // getAlmeraBiList with only sc sends this identical request.
        return send(service.listJmtcash(sc), request);
    }

    public Subscription getAlmeraBiList(ApiRequest<? super AlmeraBiList> request, String sc) {
        // This uses the same endpoint as getAlmeraBiListSimple.
        return send(service.listJmtcash(sc), request);
    }

    public Subscription getAlmeraBiList(ApiRequest<? super AlmeraBiList> request, int page, String transType, String sc) {
        // This overload pages through listJmtcashLog by transType instead.
        return send(service.listJmtcashLog(page, transType, sc), request);
    }

    public Subscription getAlmeraBiDetail(ApiRequest<? super AlmeraBiDetail> request, String jmtcoinId, String shopId, String vcode, String sc) {
        // vcode goes with the coin and shop ids, and the reply is bound to AlmeraBiDetail.
        return send(service.getJmtcashDetail(jmtcoinId, shopId, vcode, sc), request);
    }

    /** Receives the almera cash shown by getAlmeraBiDetail. */
    public Subscription verifyUpdate(ApiRequest<? super Boolean> request, String jmtcoinId, String shopId, String vcode, String sc) {
        // This sends the same four values as getAlmeraBiDetail to getJmtcash. SENT maps the reply
        // to TRUE.
        return send(service.getJmtcash(jmtcoinId, shopId, vcode, sc).map(SENT), request);
    }

    public Subscription getPaymentQrcode(ApiRequest<? super JmtcashPaymentQrcode> request, String jmtcashId) {
        // Only the cash id is sent, and this method takes no sc.
        return send(service.getJmtcashPaymentQrcode(jmtcashId), request);
    }

    public Subscription getCoinDetails(ApiRequest<? super CoinDetailListBean> request, String mallId) {
        // Only mallId is sent, and the reply is bound to CoinDetailListBean.
        return send(service.listJmtcashDetail(mallId), request);
    }

    public Subscription getRewardFundLogs(ApiRequest<? super ListRewardFundLog> request, String mallId, String transType, int page) {
        // The int page goes last, after mallId and transType.
        return send(service.listRewardFundLog(mallId, transType, page), request);
    }

    public Subscription prepareWithdraw(ApiRequest<? super PrepareRewardFundWithdraw> request, String device) {
        // Only device is sent to prepareRewardFundWithdraw.
        return send(service.prepareRewardFundWithdraw(device), request);
    }

    /** Withdraws money from the reward fund of mallId, confirmed by code; device is the push client id. */
    public Subscription withdrawRewardFund(ApiRequest<? super Result> request, String mallId, String money, String device, String code,
                                           String accountName) {
        // The five values go straight to withdrawRewardFund, and the reply is the Result envelope.
        return send(service.withdrawRewardFund(mallId, money, device, code, accountName), request);
    }

    public Subscription getBankList(ApiRequest<? super BankList.BankBean> request, String payAccount, String sc) {
        // The reply is bound to the nested BankList.BankBean type. getBankAccounts returns the
        // outer BankList.
        return send(service.getBank(payAccount, sc), request);
    }

    // ---- posters and live rooms

    public Subscription getPoster(ApiRequest<? super Poster> request, String sc) {
        // Only sc is sent to getMyPoster.
        return send(service.getMyPoster(sc), request);
    }

    public Subscription getPosterByArgs(ApiRequest<? super Poster> request, String skuId, String adwords, String code, String sc) {
        // The sku, adwords and code go to getProductPoster.
        return send(service.getProductPoster(skuId, adwords, code, sc), request);
    }

    public Subscription getPosterWithParams(ApiRequest<? super Poster> request, String roomId, String liveId, String viewNum, String adminId, String sc) {
        // The room, live and admin ids and viewNum go to getLivePoster.
        return send(service.getLivePoster(roomId, liveId, viewNum, adminId, sc), request);
    }

    public Subscription getLiveRoomInfo(ApiRequest<? super VideoLiveRoomInfo> request, String roomId, String videoId, String sc) {
        // The room and video ids go to getLiveRoom, and the reply is bound to VideoLiveRoomInfo.
        return send(service.getLiveRoom(roomId, videoId, sc), request);
    }

    public Subscription getLiveRoomAuthUrl(ApiRequest<? super VideoLiveRoomAuthUrl> request, String roomId, String videoId, String sc) {
        // The same ids go to getLiveRoomAuthUrl, and the reply is bound to VideoLiveRoomAuthUrl.
        return send(service.getLiveRoomAuthUrl(roomId, videoId, sc), request);
    }

    public Subscription getLiveRedPacket(ApiRequest<? super GetLiveRedPacket> request, String videoId, String redpacketId) {
        // The third endpoint argument is always null from here.
        return send(service.getLiveRedPacket(videoId, redpacketId, null), request);
    }

    /** Receives a live-room medal. */
    public Subscription verifySignedAction(ApiRequest<? super Boolean> request, String videoId, String medalId) {
        // The third endpoint argument is always null, and SENT maps the reply to TRUE.
        return send(service.getLiveMedal(videoId, medalId, null).map(SENT), request);
    }

    // ---- decoration: articles, cases, companies, projects

    public Subscription getDecorationHome(ApiRequest<? super DecorationHome> request, String mallId) {
        // Only mallId is sent, and the reply is bound to DecorationHome.
        return send(service.getDecorationHome(mallId), request);
    }

    public Subscription getArticle(ApiRequest<? super DecorationArticle> request, String articleId) {
        // This fetches the article itself. getDecorationArticle returns its comments in the same
        // DecorationArticle type.
        return send(service.getDecorationArticle(articleId), request);
    }

    /** The comments of an article, a page at a time. */
    public Subscription getDecorationArticle(ApiRequest<? super DecorationArticle> request, String articleId, int page) {
        // The int page follows the article id, as listDecorationArticleComment takes them.
        return send(service.listDecorationArticleComment(articleId, page), request);
    }

    public Subscription getDecorationArticles(ApiRequest<? super DecorationListArticle> request, String mallId, int page, String catIds, String keyword) {
        // The int page goes second, before catIds and keyword.
        return send(service.listDecorationArticle(mallId, page, catIds, keyword), request);
    }

    /** The articles recommended beside one. */
    public Subscription getDecorationArticleList(ApiRequest<? super DecorationListArticle> request, String mallId, String articleId, String catIds, int page) {
        // The int page goes last here, after articleId and catIds.
        return send(service.listDecorationArticleRecommend(mallId, articleId, catIds, page), request);
    }

    public Subscription postComment(ApiRequest<? super CommentResult> request, String sessid, String articleId, String commentId, String replyAuthor, String content) {
        // commentId and replyAuthor go with the content, and the reply is bound to CommentResult.
        return send(service.commentDecorationArticle(sessid, articleId, commentId, replyAuthor, content), request);
    }

    /** Likes (1) or unlikes (0) an article. */
    public Subscription confirmQuantity(ApiRequest<? super Boolean> request, String sessid, String articleId, int isLike) {
        // isLike is sent as given. SENT maps an accepted reply to TRUE.
        return send(service.likeDecorationArticle(sessid, articleId, isLike).map(SENT), request);
    }

    public Subscription collectArticle(ApiRequest<? super Boolean> request, String sessid, String articleId, int isFocus) {
        // checkAccess sends this identical request. isFocus is sent as given.
        return send(service.focusDecorationArticle(sessid, articleId, isFocus).map(SENT), request);
    }

    public Subscription checkAccess(ApiRequest<? super Boolean> request, String sessid, String articleId, int isFocus) {
        // This uses the same endpoint and arguments as collectArticle.
        return send(service.focusDecorationArticle(sessid, articleId, isFocus).map(SENT), request);
    }

    /** Reports an article. */
    public Subscription checkState(ApiRequest<? super Boolean> request, String sessid, String articleId, String content) {
        // The report text goes as content, and SENT maps the reply to TRUE.
        return send(service.reportDecorationArticle(sessid, articleId, content).map(SENT), request);
    }

    /** Hides an article from the feed. */
    public Subscription confirmAction(ApiRequest<? super Boolean> request, String sessid, String articleId) {
        // Only sessid and articleId go to hideDecorationArticle, and the reply is mapped to TRUE.
        return send(service.hideDecorationArticle(sessid, articleId).map(SENT), request);
    }

    /** Follows (1) or unfollows (0) an author. */
    public Subscription setCount(ApiRequest<? super Boolean> request, String sessid, String authorId, int isFocus) {
        // isFocus is sent as given, and SENT maps the reply to TRUE.
        return send(service.focusDecorationAuthor(sessid, authorId, isFocus).map(SENT), request);
    }

    public Subscription updateCount(ApiRequest<? super Boolean> request, String sessid, String mallId, String shopId, int isFocus) {
        // The company is keyed by mallId and shopId. isFocus is sent as given.
        return send(service.focusDecorationCompany(sessid, mallId, shopId, isFocus).map(SENT), request);
    }

    public Subscription saveFlag(ApiRequest<? super Boolean> request, String sessid, String mallId, String projectId, int isFocus) {
        // The project is keyed by mallId and projectId, and the reply is mapped through SENT.
        return send(service.focusDecorationProject(sessid, mallId, projectId, isFocus).map(SENT), request);
    }

    public Subscription getDecorationCases(ApiRequest<? super DecorationCase> request, String mallId, int page, Map<String, String> options, String keyword) {
        // The option map goes before keyword here, and page goes second.
        return send(service.listDecorationCase(mallId, page, options, keyword), request);
    }

    public Subscription getDecorationList(ApiRequest<? super DecorationList> request, String mallId, int page, String keyword, Map<String, String> options) {
        // keyword goes before the option map here, the reverse of getDecorationCases.
        return send(service.listDecorationCompany(mallId, page, keyword, options), request);
    }

    public Subscription getDesignerList(ApiRequest<? super DesignerList> request, String mallId, int page, String keyword, Map<String, String> options) {
        // This takes the same order as getDecorationList: page, keyword, then options.
        return send(service.listDecorationDesigner(mallId, page, keyword, options), request);
    }

    public Subscription getProjectList(ApiRequest<? super DecorationProjectList> request, String mallId, String keyword, Map<String, String> options, int page) {
        // The int page goes last here, after the option map.
        return send(service.listDecorationProjectCompany(mallId, keyword, options, page), request);
    }

    public Subscription getAppointment(ApiRequest<? super AppointmentResult> request, String sessid, String mallId, String status, int page) {
        // status filters the appointments, and the int page goes last.
        return send(service.listDecorationServiceAppointments(sessid, mallId, status, page), request);
    }

    /** Cancels a service appointment. */
    public Subscription updateFlag(ApiRequest<? super Boolean> request, String sessid, String mallId, String appointmentId) {
        // The appointment id goes to cancelDecorationAppointment, and SENT maps the reply to TRUE.
        return send(service.cancelDecorationAppointment(sessid, mallId, appointmentId).map(SENT), request);
    }

    public Subscription getSiteVisits(ApiRequest<? super SiteVisitResult> request, String sessid, String mallId, int page) {
        // This pages through listFocusDecorationProjects, bound to SiteVisitResult.
        return send(service.listFocusDecorationProjects(sessid, mallId, page), request);
    }

    public Subscription getProjectInfo(ApiRequest<? super DecorationProjectInfo> request, String sessid, String mallId, String projectId) {
        // sessid, mallId and projectId go to getDecorationProjectInfo.
        return send(service.getDecorationProjectInfo(sessid, mallId, projectId), request);
    }

    public Subscription getProjectComments(ApiRequest<? super ProjectCommentResult> request, String sessid, String mallId, String projectId) {
        // The same three ids go to getDecorationProjectComment.
        return send(service.getDecorationProjectComment(sessid, mallId, projectId), request);
    }

    /** Rates a project: work and service scores, text and pictures. */
    public Subscription updateSettings(ApiRequest<? super Boolean> request, String sessid, String mallId, String commentId, String workScore,
                                       String serviceScore, String content, String picUrl, String picThumb) {
        // Eight values go to commentDecorationProject in this order, and SENT maps the reply to
        // TRUE.
        return send(service.commentDecorationProject(sessid, mallId, commentId, workScore, serviceScore, content, picUrl, picThumb).map(SENT), request);
    }

    public Subscription getBankInfo(ApiRequest<? super BankResult> request, String sessid, String mallId, String projectId, String phaseId) {
        // The phase id goes to prepareDecorationPhase, and the reply is bound to BankResult.
        return send(service.prepareDecorationPhase(sessid, mallId, projectId, phaseId), request);
    }

    public Subscription createPayOrder(ApiRequest<? super PayOrderResult> request, String sessid, String mallId, String projectId, String phaseId,
                                       String payType, String price) {
        // payType and price go to submitDecorationPhase, and the reply is bound to PayOrderResult.
        return send(service.submitDecorationPhase(sessid, mallId, projectId, phaseId, payType, price), request);
    }

    public Subscription getAcceptanceCertificate(ApiRequest<? super AcceptanceCertificate> request, String sessid, String mallId, String projectId, String phaseType) {
        // phaseType goes to getDecorationProjectCheck, and the reply is bound to
        // AcceptanceCertificate.
        return send(service.getDecorationProjectCheck(sessid, mallId, projectId, phaseType), request);
    }

    /** The material payment requests of a project, a page at a time. */
    public Subscription submitPayApply(ApiRequest<? super PayApplyResult> request, String sessid, String mallId, String projectId, int page) {
        // This pages through listDecorationProjectMaterial with an int page.
        return send(service.listDecorationProjectMaterial(sessid, mallId, projectId, page), request);
    }

    public Subscription getPayApplyDetail(ApiRequest<? super PayApplyDetail> request, String sessid, String mallId, String projectId, String materialId) {
        // The material id selects one request, which is bound to PayApplyDetail.
        return send(service.getDecorationProjectMaterial(sessid, mallId, projectId, materialId), request);
    }

    /** Agrees to or refuses a material payment request. */
    public Subscription submitWithRedirect(ApiRequest<? super Result> request, String sessid, String mallId, String projectId, String materialId,
                                           String status, String updateTime) {
        // status and updateTime go to confirmDecorationProjectMaterial, and the reply is the
        // Result envelope.
        return send(service.confirmDecorationProjectMaterial(sessid, mallId, projectId, materialId, status, updateTime), request);
    }

    public Subscription getDecorateLog(ApiRequest<? super DecorateLog> request, String sessid, String mallId, String projectId, String phaseType, int page) {
        // phaseType and an int page select the build log entries.
        return send(service.listDecorationProjectBuildLog(sessid, mallId, projectId, phaseType, page), request);
    }

    // ---- the older screens (expo, almera coin, withdrawal, sales promotion)

    public Subscription requestPersonalInfo(ApiRequest<? super PersonalInfo> request, String sc) {
        // This uses the same endpoint as getPersonalInfo.
        return send(service.getMyHome(sc), request);
    }

    public Subscription bindInviteCode(ApiRequest<? super Result> request, String code, String channel) {
        // Only code and channel are sent, and this method takes no sc.
        return send(service.bindInviteCode(code, channel), request);
    }

    public Subscription requestExpoDetail(ApiRequest<? super ExpoDetail> request, String expoId, String type, String shopId, String salesPromotionId, String sc) {
        // The type, shop and sales promotion id go to getExpoForShop.
        return send(service.getExpoForShop(expoId, type, shopId, salesPromotionId, sc), request);
    }

    public Subscription activateExpo(ApiRequest<? super ExpoDetail> request, String code, String expoId, String shopId, String sc) {
        // The code activates the expo for the shop, and the reply is bound to ExpoDetail.
        return send(service.activateExpo(code, expoId, shopId, sc), request);
    }

    public Subscription signUpExpo(ApiRequest<? super ExpoSignUp> request, String expoId, String shippingId, String shopId, String salesPromotionId, String sc) {
        // The shipping, shop and sales promotion ids go to signUpExpo.
        return send(service.signUpExpo(expoId, shippingId, shopId, salesPromotionId, sc), request);
    }

    public Subscription getExpoList(ApiRequest<? super Expo> request, String sc) {
        // Only sc is sent to listMyExpo.
        return send(service.listMyExpo(sc), request);
    }

    public Subscription getExpoPrizes(ApiRequest<? super ExpoPrize> request, String expoId, String sc) {
        // The expo id selects the prizes, which are bound to ExpoPrize.
        return send(service.listExpoPrizes(expoId, sc), request);
    }

    public Subscription getExpoShops(ApiRequest<? super Shop> request, String expoId, String sc) {
        // The expo id selects the shops, which are bound to Shop.
        return send(service.listExpoShops(expoId, sc), request);
    }

    public Subscription getExpoCategories(ApiRequest<? super ExpoCategory> request, String expoId, String sc) {
        // The expo id selects the categories, which are bound to ExpoCategory.
        return send(service.listExpoCategories(expoId, sc), request);
    }

    public Subscription getShopCategories(ApiRequest<? super ExpoCategory> request, String shopId, String sc) {
        // This uses listShopCategories, bound to the same ExpoCategory type.
        return send(service.listShopCategories(shopId, sc), request);
    }

    public Subscription getExpoGoods(ApiRequest<? super MarketProduct> request, String expoId, String catId, String subCatId, String orderBy,
                                     PageBean pageBean, String sc) {
        // pageBean must not be null, and its current page follows orderBy.
        return send(service.listExpoProducts(expoId, catId, subCatId, orderBy, pageBean.getCurrent(), sc), request);
    }

    public Subscription getExpoArticles(ApiRequest<? super Expo> request, int page, String sc) {
        // The int page goes first, and the reply is bound to Expo.
        return send(service.listExpoArticles(page, sc), request);
    }

    public Subscription searchExpo(ApiRequest<? super Expo> request, String keyword, String readType, int page, String userId, String sc) {
        // readType and userId go with the keyword, and the int page goes third.
        return send(service.searchExpo(keyword, readType, page, userId, sc), request);
    }

    public Subscription getBookingList(ApiRequest<? super BookingBill> request, PageBean pageBean, String type, String sc) {
        // pageBean must not be null, and its current page goes before type.
        return send(service.listBookings(pageBean.getCurrent(), type, sc), request);
    }

    public Subscription getPayAccounts(ApiRequest<? super PayItem> request, String sc) {
        // Only sc is sent, and the reply is bound to PayItem.
        return send(service.listPayAccounts(sc), request);
    }

    /** The bound withdrawal accounts, read as the bank-card list of the older coin withdrawal. */
    public Subscription getBankAccounts(ApiRequest<? super BankList> request, String sc) {
        // Only sc is sent to listBankAccounts.
        return send(service.listBankAccounts(sc), request);
    }

    /** One page of the balance's income ("I") or expense ("O") records. */
    public Subscription getAccountTrans(ApiRequest<? super Account> request, String page, String type, String sc) {
        // page is sent as a string here, not an int.
        return send(service.listAccountTrans(page, type, sc), request);
    }

    public Subscription applyWithdraw(ApiRequest<? super Result> request, String payAccount, String accountName, String bankName, String money,
                                      String fee, String ratio, String sc) {
        // The seven-value overload goes to applyWithdrawToBank, with money, fee and ratio sent as
        // strings.
        return send(service.applyWithdrawToBank(payAccount, accountName, bankName, money, fee, ratio, sc), request);
    }

    public Subscription applyWithdraw(ApiRequest<? super Result> request, String accountId, String code, String sc) {
        // The three-value overload goes to applyWithdraw with an account id and code.
        return send(service.applyWithdraw(accountId, code, sc), request);
    }

    public Subscription sendWithdrawCode(ApiRequest<? super Result> request, String money, String payAccount, String payType, String sc) {
        // The money, payAccount and payType go to sendWithdrawVcode.
        return send(service.sendWithdrawVcode(money, payAccount, payType, sc), request);
    }

    public Subscription giveAlmeraBi(ApiRequest<? super AlmeraBiDetail> request, String jmtcoinId, String phone, String code, String sc) {
        // The phone and code go with the coin id, and the reply is bound to AlmeraBiDetail.
        return send(service.giveJmtcoin(jmtcoinId, phone, code, sc), request);
    }

    public Subscription withdrawAlmeraBi(ApiRequest<? super AlmeraBiDetail> request, String jmtcoinId, String code, String sc) {
        // The coin id and code go to withdrawJmtcoin.
        return send(service.withdrawJmtcoin(jmtcoinId, code, sc), request);
    }

    public Subscription sendAlmeraBiVerifyCode(ApiRequest<? super Result> request, String money, String phone, String payType, String codeType) {
        // Only these four values go to sendJmtcoinVcode, and this method takes no sc.
        return send(service.sendJmtcoinVcode(money, phone, payType, codeType), request);
    }

    public Subscription getPreOrderById(ApiRequest<? super ProductPreOrder> request, String preorderId, String sc) {
        // The preorder id goes to getPreorder, and the reply is bound to ProductPreOrder.
        return send(service.getPreorder(preorderId, sc), request);
    }

    public Subscription getPreOrderBySku(ApiRequest<? super ProductPreOrder> request, String shopId, String skuId, String sc) {
        // The shop id and sku id go to getPreorderBySku.
        return send(service.getPreorderBySku(shopId, skuId, sc), request);
    }

    public Subscription getBillConfirm(ApiRequest<? super BillConfirm> request, String shopId, String orderType, String packageId,
                                       String salesPromotionId, String sc) {
        // This uses the same request as the five-value confirmBill.
        return send(service.prepareOrder(shopId, orderType, packageId, salesPromotionId, null, null, sc), request);
    }

    public Subscription getHousePlanConfirm(ApiRequest<? super BillConfirm> request, String mallId, String orderType, String decorationId, String sc) {
        // decorationId goes to prepareHouseOrder, and the reply is bound to BillConfirm.
        return send(service.prepareHouseOrder(mallId, orderType, decorationId, sc), request);
    }

    public Subscription submitHouseOrder(ApiRequest<? super Bill> request, String shippingId, String orderInfo, String decInfo, String orderType, String sc) {
        // decInfo goes with the order info to submitHouseOrder.
        return send(service.submitHouseOrder(shippingId, orderInfo, decInfo, orderType, sc), request);
    }

    /** The order of the pre-sale screen, shaped as createBill's. */
    public Subscription createOrder(ApiRequest<? super Bill> request, String shippingId, String orderType, String orderInfo, String packageInfo,
                                    String grouponId, String salesInfo, String sc) {
        // This uses the same endpoint and order as createBill.
        return send(service.submitPromotionOrder(shippingId, orderType, orderInfo, packageInfo, grouponId, salesInfo, sc), request);
    }

    public Subscription getSalesProducts(ApiRequest<? super SalesProducts> request, String salesPromotionId, String catId, int page, int isCarProd, String sc) {
        // isCarProd is sent as an int, and the int page goes before it.
        return send(service.listSalesProducts(salesPromotionId, catId, page, isCarProd, sc), request);
    }

    public Subscription saveSalesCart(ApiRequest<? super Boolean> request, String salesPromotionId, String skuId, String sc) {
        // The sku is added to the cart through addCartSales, and SENT maps the reply to TRUE.
        return send(service.addCartSales(salesPromotionId, skuId, sc).map(SENT), request);
    }
}
