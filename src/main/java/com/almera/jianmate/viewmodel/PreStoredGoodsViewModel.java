/*
 * Backs a quick-purchase screen for prepaid goods, from loading the purchase through placing the
 * order. bindIntent must run first: it stores the host activity and the sku, shop, sales and
 * extra_sc ids that loadPurchase sends to getQuickPurchase. The loaded purchase fills
 * quickPurchase, salesShop, address and buyQualified for data binding. Tapping submit turns that
 * purchase into a shops JSON array for createOrder, and a returned bill opens PayActivity and
 * closes the host. The address button opens the address list, seeded with the current shipping id.
 */
package com.almera.jianmate.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.market.QuickProductPurchase;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreStoredGoodsViewModel extends BaseViewModel {

	/**
	 * Read from the launching intent by bindIntent and sent to getQuickPurchase by loadPurchase.
	 */
	public String skuId;
	public String shopId;
	public String salesId;
	public MutableLiveData<QuickProductPurchase> quickPurchase = new MutableLiveData<>();
	public ObservableField<Address.AddressBean> address = new ObservableField<>();

	public ObservableBoolean buyQualified = new ObservableBoolean(false);
	public ObservableField<QuickProductPurchase.SalesShop> salesShop = new ObservableField<>();

	/**
	 * Set by bindIntent; the address click, the order request and the payment handoff all use it.
	 * submitOrder casts it to BaseActivity, so the host must be one.
	 */
	private Activity hostActivity;
	private String extraSc;

	public PreStoredGoodsViewModel(Application application) {
		super(application);
	}

	public View.OnClickListener onAddressClick = view -> {
		// The current shipping_id, or "" when no address is chosen, tells the list which entry to
		// mark; extraSc is passed on unchanged.
		Intent intent = MyAddressListActivity.newIntent(hostActivity, address.get() == null ? "" : address.get().shipping_id, true, extraSc);
		AppHelper.startActivityIfLoggedIn(hostActivity, intent);
	};

	private void submitOrder() {
		try {
			// Nothing is sent unless a purchase with at least one SKU has loaded;
			// updateBuyQualified uses the same guard.
			if (quickPurchase.getValue() == null || quickPurchase.getValue().prod == null || !CheckUtil.isListNotEmpty(quickPurchase.getValue().prod.prod_sku)) {
				return;
			}
			JSONArray shops = new JSONArray();

			MarketShop marketShop = quickPurchase.getValue().shop;
			// Declared final so the response handler can later pass the joined SKU ids to the
			// payment screen.
			final StringBuilder skuIds = new StringBuilder();
			JSONObject shopObject = new JSONObject();
			// With no shop in the purchase, shops stays an empty array and the order request still
			// goes out.
			if (marketShop != null) {
				shopObject.put("shop_id", CheckUtil.isNotEmpty(marketShop.shop_id) ? marketShop.shop_id : "");
				// Coupon, booking and repay fields are always sent as fixed zeros; missing refund
				// id and remark fall back to "0" and "".
				shopObject.put("coupon_id", "0");
				shopObject.put("discount", 0);
				shopObject.put("booking_id", "0");
				shopObject.put("booking_price", 0);
				shopObject.put("refund_id", CheckUtil.isNotEmpty(marketShop.refund_id) ? marketShop.refund_id : "0");
				shopObject.put("repay", 0);
				shopObject.put("remark", CheckUtil.isNotEmpty(marketShop.mark) ? marketShop.mark : "");
				// The sales ids come from the purchase's sales_shop, and both are sent as "" when
				// it is absent.
				if (quickPurchase.getValue().sales_shop != null) {
					shopObject.put("sales_id", CheckUtil.isNotEmpty(quickPurchase.getValue().sales_shop.sales_id) ? quickPurchase.getValue().sales_shop.sales_id : "");
					shopObject.put("sales_shop_id", CheckUtil.isNotEmpty(quickPurchase.getValue().sales_shop.sales_shop_id) ? quickPurchase.getValue().sales_shop.sales_shop_id : "");
				} else {
					shopObject.put("sales_id", "");
					shopObject.put("sales_shop_id", "");
				}
				final JSONArray productArray = new JSONArray();
				// Each SKU becomes one product line with quantity 1 and size 1, priced from the
				// SKU itself.
				for (ProductSku sku : quickPurchase.getValue().prod.prod_sku) {
					final JSONObject product = new JSONObject();
					product.put("prod_id", quickPurchase.getValue().prod.prod_id);
					product.put("sku_id", sku.sku_id);
					skuIds.append(sku.sku_id).append(",");
					product.put("quantity", 1);
					product.put("price", sku.price);
					product.put("size", 1);
					productArray.put(product);
				}

				// Trims the trailing separator, e.g. SKUs a and b build "a,b," and become "a,b".
				if (skuIds.length() > 0) {
					skuIds.delete(skuIds.length() - 1, skuIds.length());
				}

				shopObject.put("sku", productArray);
				shops.put(shopObject);
			}
			ApiSubscriber apiSubscriber = new ApiSubscriber<Bill>(hostActivity) {
				@Override
				public void onNext(Bill bill) {
					if (bill != null) {
						// The first order's id and the bill total go to PayActivity with the shop
						// id, joined SKU ids, order type and sc. The host then finishes so going
						// back skips this screen.
						hostActivity.startActivity(PayActivity.buildIntent(hostActivity, "O", bill.total_price, bill.order.get(0).order_id, quickPurchase.getValue().order_type, marketShop != null && CheckUtil.isNotEmpty(marketShop.shop_id) ? marketShop.shop_id : "", skuIds.toString(), quickPurchase.getValue().sc));
						hostActivity.finish();
					}
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
				}
			};
			ApiRequest2<Bill> request2 = new ApiRequest2<>((BaseActivity) hostActivity, apiSubscriber);
			// The empty strings and the "0" argument are passed to createOrder as-is.
			ApiClient.getInstance().createOrder(request2, address.get() == null ? "" : address.get().shipping_id, shops.toString(),
					"", "", quickPurchase.getValue().order_type, "", "", "0", quickPurchase.getValue().sc);

			addSubscription(request2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public View.OnClickListener onSubmitClick = view -> {
		onSubmit();
	};

	private void onSubmit() {
		submitOrder();
	}

	public void updateBuyQualified() {
		// False whenever no purchase or SKU list is loaded.
		if (quickPurchase.getValue() == null || quickPurchase.getValue().prod == null || !CheckUtil.isListNotEmpty(quickPurchase.getValue().prod.prod_sku)) {
			buyQualified.set(false);
			return;
		}
		// Only the first SKU decides: buy_qualified "1" gives true, and any other value or a null
		// SKU gives false.
		final ProductSku productSku = quickPurchase.getValue().prod.prod_sku.get(0);
		if (productSku != null && "1".equals(productSku.buy_qualified)) {
			buyQualified.set(true);
			return;
		}

		buyQualified.set(false);
	}

	public void loadPurchase() {
		ApiSubscriber<QuickProductPurchase> apiSubscriber = new ApiSubscriber<QuickProductPurchase>(hostActivity) {
			@Override
			public void onNext(QuickProductPurchase quickProductPurchase) {
				// quickPurchase is set before updateBuyQualified runs at the end, because that
				// method reads it back.
				quickPurchase.setValue(quickProductPurchase);
				salesShop.set(quickProductPurchase.sales_shop);
				// An address is kept only when both shipping_id and address text are non-empty;
				// otherwise a stale one is cleared to null.
				if (quickProductPurchase.shipping != null &&
						CheckUtil.isNotEmpty(quickProductPurchase.shipping.shipping_id) &&
						CheckUtil.isNotEmpty(quickProductPurchase.shipping.address)) {
					// copy the shipping address through JSON
					address.set(JsonUtil.fromJson(JsonUtil.toJson(quickProductPurchase.shipping), Address.AddressBean.class));
				} else {
					address.set(null);
				}
				updateBuyQualified();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		};
		ApiRequest<QuickProductPurchase> request = new ApiRequest<>(apiSubscriber);
		ApiClient.getInstance().getQuickPurchase(request, skuId, shopId, salesId, extraSc);
		addSubscription(request);
	}

	/**
	 * Must be called before loadPurchase or any click, since those read the host activity and ids
	 * stored here.
	 */
	public void bindIntent(Activity activity, Intent intent) {
		this.hostActivity = activity;
		this.skuId = intent.getStringExtra("sku_id");
		this.shopId = intent.getStringExtra("shop_id");
		this.salesId = intent.getStringExtra("sales_id");
		this.extraSc = intent.getStringExtra("extra_sc");
	}
}
