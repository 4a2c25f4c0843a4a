/*
 * Shop model used both as a response and as a row in product or cart lists. It holds shop details,
 * activity, coupon, booking and block lists, and its own products. hasCashDeposit reads the
 * deposit field. The seven-argument constructor builds a light shop entry around a product list.
 * clone returns a deep copy made by serializing the whole object graph and reading it back, so
 * nested lists and shops are copied rather than shared.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.user.Coupon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.List;

public class MarketShop extends Result implements Serializable, Cloneable {
    public List<SaleItem> sales; //活动列表
    public String name;
    public String shop_id;
    public String is_focus;
    public String focus_num;
    public String mark;
    public String top_banner;
    public String sale_id;
    public String refund_id;
    public String coupon_id;
    public BannerSize top_banner_size;
    public double coupon_price;

    public int nav_shop_front; //nav_shop_front	如果=0 或者=1 前端显示
    public String nav_mall_name;
    public String nav_mall_address;
    public String nav_mall_lng;
    public String nav_mall_lat;

    public String mall_id;
    public String mall_name;
    public boolean selected;
    public String logo;
    public String address;
    public List<Coupon.CouponBean> coupon;
    public String remark;
    public double refund_price;          //退款金额
    public String strRefund;//退假几天
    public List<BookingItem> booking;      //预定列表
    public String booking_id;
    public double booking_price;
    public List<MarketShopBlock> block;                                     //区块列表中内容
    public String sales_phone;    //优惠电话
    public String service_phone;      //服务电话
    public String hotline;      //店铺电话
    public List<MarketProduct.MarketProductBean> prod;                    //品类列表含的一部分产品
    public List<MarketCategory> cat;                    //品类列表
    /**
     * Nested shops of the same type; clone copies them too, recursively.
     */
    public List<MarketShop> shop;                       //店铺列表

    public String webpage;
    public String webpage_fullscreen;
    public String location_url;   //店铺展示
    public String floor_map;//楼层图
    public String share_wxa;
    /**
     * Deposit the shop has paid as a buyer guarantee; 0 when none.
     */
    public double cash_deposit;

    public static class BannerSize implements Serializable {
        public int width;
        public int height;
    }

    /**
     * True only for a strictly positive deposit. For example 0.0 or -5.0 gives false, and 200.0
     * gives true.
     */
    public boolean hasCashDeposit() {
        return cash_deposit > 0;
    }

    public MarketShop() {
    }

    /**
     * Sets only these seven fields; every other field keeps its default of null, 0 or false.
     */
    public MarketShop(List<MarketProduct.MarketProductBean> prod, String shop_id, String strRefund
            , String name, boolean selected, String mall_id, String mall_name) {
        this.prod = prod;
        this.shop_id = shop_id;
        this.strRefund = strRefund;
        this.name = name;
        this.selected = selected;
        this.mall_id = mall_id;
        this.mall_name = mall_name;
    }

    @Override
    public Object clone() {
        try {
            ByteArrayOutputStream bos;
            bos = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();

        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
