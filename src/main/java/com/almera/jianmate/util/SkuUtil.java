package com.almera.jianmate.util;

import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.LightingGoods;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.ProductSku;

public class SkuUtil {
    //产品信息

    /**
     * 是否是秒杀
     *
     * @param sku sku
     * @return 是否
     */
    public static boolean isLightingSku(ProductSku sku) {
        // Any ProductSku with a lighting block and a non-empty qualification_sku counts. A null
        // sku throws.
        LightingGoods lighting = sku.lighting;
        return lighting != null && CheckUtil.hasContent(lighting.qualification_sku);
    }

    /**
     * 砍价是否设置了下单截止时间
     *
     * @param bargain
     * @return
     */
    public static boolean isBargainActive(ProductSku.BargainBean bargain) {
        // A bargain only counts as active with a positive order-limit timestamp. Zero or a
        // negative value means no deadline, so it is inactive.
        if (bargain == null) return false;
        long endTime = bargain.getOrderLimitTimestamp();
        // 有结束时间就是活跃的
        return endTime > 0;
    }

    /**
     * 是否是砍价产品
     *
     * @param sku
     * @return
     */
    public static boolean isBargainSku(ProductSku sku) {
        // This differs from hasBargain. A bargain block without a deadline is not a bargain sku
        // here.
        return isBargainActive(sku.bargain);
    }

    /**
     * 是否在购买资格中
     *
     * @param sku sku
     * @return 是否
     */
    public static boolean isBuyQualified(ProductSku sku) {
        // buy_qualified is a string flag. A null or unknown value makes this false and
        // isBuyUnqualified false too, so the two are not complements.
        return "1".equals(sku.buy_qualified);
    }

    /**
     * 是否支持立即购买
     *
     * @param sku
     * @return
     */
    public static boolean isBuyInstantly(ProductSku sku) {
        return "1".equals(sku.buy_instantly);
    }

    /**
     * 是普通销售（不是虚拟商品/秒杀/砍价/拼团）
     *
     * @param sku
     * @return 是否
     */
    public static boolean isNormalSale(ProductSku sku) {
        // This uses isLightingOrderLimited, not isLightingSku. A lighting sku without an
        // order-limit timestamp still counts as normal sale.
        return !isVirtualProduct(sku) && !isGrouponSku(sku) && !isLightingOrderLimited(sku) && !isBargainSku(sku);
    }

    /**
     * 是否已经被关注
     *
     * @param sku
     * @return
     */
    public static boolean isFocused(ProductSku sku) {
        return "1".equals(sku.is_focus);
    }

    /**
     * 是不是没有购买资格
     *
     * @param sku
     * @return
     */
    public static boolean isBuyUnqualified(ProductSku sku) {
        // This is true only for "0". A null buy_qualified is neither qualified nor unqualified.
        return "0".equals(sku.buy_qualified);
    }

    /**
     * 是否是砍价产品
     *
     * @param sku
     * @return
     */
    public static boolean hasBargain(ProductSku sku) {
        // This is true for any non-null bargain, even one without a deadline, unlike isBargainSku.
        return (sku.bargain != null);
    }

    /**
     * buy_subscribe 是否为 2
     *
     * @param sku
     * @return
     */
    public static boolean isSubscribeOnly(ProductSku sku) {
        // This reads the same field as isSubscribed. "2" and "1" are mutually exclusive states.
        return "2".equals(sku.buy_subscribe);
    }

    /**
     * 是否是设置了下单截止时间的秒杀
     *
     * @return 是
     */
    public static boolean isLightingOrderLimited(ProductSku sku) {
        // This is the only sku check here that tolerates a null sku. Any non-zero timestamp
        // counts, including a negative one.
        return sku != null && sku.lighting != null && sku.lighting.getOrderLimitTimestamp() != 0;
    }

    /**
     * 是否正在进行拼团（并没有判断是否已经结束（失败或成功））
     *
     * @param groupon
     * @return
     */
    public static boolean isGrouponActive(ProductSku.PinTuan groupon) {
        // A groupon without a groupon_id is treated as not running.
        return groupon != null && CheckUtil.isNotEmpty(groupon.groupon_id);
    }

    /**
     * 是否正在进行拼团（并没有判断是否已经结束（失败或成功））
     *
     * @param sku product sku
     * @return
     */
    public static boolean isGrouponSku(ProductSku sku) {
        return isGrouponActive(sku.groupon);
    }

    /**
     * 拼团存量是否为0
     *
     * @param sku sku
     * @return 是否
     */
    public static boolean isGrouponSoldOut(ProductSku sku) {
        // Zero or negative stock counts as sold out. This does not check isGrouponActive, so it
        // can be true for a groupon without an id.
        return sku.groupon != null && Integer.valueOf(sku.groupon.amount) <= 0;
    }

    /**
     * 是否是预售
     *
     * @param packageInfo package info
     * @return 是
     */
    public static boolean isPresaleActive(GoodsHomePackageInfo.PackageInfo packageInfo) {
        // A null packageInfo or presale, or an empty phase, all mean no presale.
        if (packageInfo != null) {
            PresaleItem presale = packageInfo.presale;
            return presale != null && CheckUtil.isNotEmpty(presale.phase);
        }
        return false;
    }

    /**
     * 是否快速下单
     *
     * @param sku 商品信息
     * @return 是否
     */
    public static boolean isQuickOrderSubmit(ProductSku sku) {
        return "1".equals(sku.quick_order_submit);
    }

    /**
     * 该sku是否拥有购买限制
     *
     * @param sku sku
     * @return 是否
     */
    public static boolean hasBuyLimit(ProductSku sku) {
        // Any value other than "0" counts as a limit, including null.
        return !"0".equals(sku.buy_limit);
    }

    /**
     * 是否设置了开售提醒
     *
     * @param sku product sku
     * @return 是否
     */
    public static boolean isOnsaleNoticeActive(ProductSku sku) {
        // The start string must be non-empty and its parsed timestamp must be positive. A zero or
        // negative parse disables the notice.
        return sku.onsale_notice != null && CheckUtil.isNotEmpty(sku.onsale_notice.order_time_start) && (sku.onsale_notice.getOrderStartTimestamp() > 0);
    }

    /**
     * 是否已经售罄
     *
     * @param sku product sku
     * @return 返回
     */
    public static boolean isSoldOut(ProductSku sku) {
        // Only exactly 0 is sold out. A negative amount is not.
        return sku.amount == 0;
    }

    /**
     * 是否已经预约
     *
     * @param sku product sku
     * @return 返回
     */
    public static boolean isSubscribed(ProductSku sku) {
        return "1".equals(sku.buy_subscribe);
    }

    /**
     * 是否为虚拟商品
     * @param sku
     * @return
     */
    public static boolean isVirtualProduct(ProductSku sku){
        // virtual_product is an int flag, and only 1 marks a virtual product.
        return 1 == sku.virtual_product;
    }

    // The names the goods screens use for the tests above, and the tests built from them.

    public static boolean nonNull(Object value) {
        return value != null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isVirtual(ProductSku sku) {
        return isVirtualProduct(sku);
    }

    public static boolean isGroupon(ProductSku sku) {
        return isGrouponSku(sku);
    }

    public static boolean isBargain(ProductSku sku) {
        return isBargainSku(sku);
    }

    /**
     * 闪购 (lighting) sku with an order window; unlike isLightingSku it also holds when no
     * qualifying sku is listed.
     */
    public static boolean isLighting(ProductSku sku) {
        return isLightingOrderLimited(sku);
    }

    /** 热销/特价抢购: a lighting sku, ordered with type "L". */
    public static boolean isHotSale(ProductSku sku) {
        return isLightingOrderLimited(sku);
    }

    public static boolean isHot(ProductSku sku) {
        return isHotSale(sku);
    }

    /** 现货: sold for immediate delivery ("立即购买"). */
    public static boolean isSpotGoods(ProductSku sku) {
        return isBuyInstantly(sku);
    }

    /** 已预约: the user has reserved this sku. */
    public static boolean isReserved(ProductSku sku) {
        return isSubscribed(sku);
    }

    /** 预约: the sku can only be reserved for now ("立即预约"). */
    public static boolean isReservable(ProductSku sku) {
        return isSubscribeOnly(sku);
    }

    public static boolean canSubscribe(ProductSku sku) {
        return isSubscribeOnly(sku);
    }

    /** On sale: no sale notice says off_sale (not on sale yet). */
    public static boolean isOnSale(ProductSku sku) {
        return sku.onsale_notice == null || !"off_sale".equals(sku.onsale_notice.type);
    }

    /** In stock: more than 0 left. */
    public static boolean isAvailable(ProductSku sku) {
        return sku.amount > 0;
    }

    public static boolean hasSaleNotice(ProductSku sku) {
        return isOnsaleNoticeActive(sku);
    }

    public static boolean hasOnsaleNotice(ProductSku sku) {
        return isOnsaleNoticeActive(sku);
    }

    /** Limited sale: a buy limit other than "0". */
    public static boolean isLimitedSale(ProductSku sku) {
        return hasBuyLimit(sku);
    }

    public static boolean isBuyLimited(ProductSku sku) {
        return hasBuyLimit(sku);
    }

    /** Only one may be bought (buy_limit "1"). */
    public static boolean isSingleQuantity(ProductSku sku) {
        return "1".equals(sku.buy_limit);
    }

    /** 活动商品: bargain, group-buy or lighting; these take no coupons. */
    public static boolean isActivityGoods(ProductSku sku) {
        return isBargainSku(sku) || isGrouponSku(sku) || isLightingOrderLimited(sku);
    }

    public static boolean canShowCoupon(ProductSku sku) {
        return !isActivityGoods(sku);
    }

    /** A virtual sku has no delivery: its delivery and coupon rows are hidden. */
    public static boolean hideCouponInfo(ProductSku sku) {
        return isVirtualProduct(sku);
    }

    /** Sold below its market price (半价购): the market price is shown struck through. */
    public static boolean isOnPromotion(ProductSku sku) {
        return sku.isHalfProduct();
    }

    public static boolean isNotQualified(ProductSku sku) {
        return isBuyUnqualified(sku);
    }

    public static boolean hasBuyButtonText(ProductSku sku) {
        return CheckUtil.isNotEmpty(sku.buy_button_text);
    }
}
