/*
 * Promotion response wrapping one SalesProductsInfo. That object carries the promotion's rules,
 * shop fields and three product lists made of CatBean.ProdBean entries (cart_list, prod, and per
 * category). ProdDetail is a Parcelable line item for passing products and their delivery details
 * between Android components. Its Parcel constructor and writeToParcel must read and write fields
 * in the same sequence. SalesProductsInfo.clone deep-copies the whole promotion through Java
 * serialization and returns null on failure.
 */
package com.almera.jianmate.model.response.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.almera.jianmate.model.response.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesProducts extends Result {
    public SalesProductsInfo sales_promotion_info;                       //活动优惠列表

    /**
     * Order or product line with shipping data. It travels by Parcel, not by Serializable, so only
     * the fields listed in writeToParcel survive a round trip.
     */
    public static class ProdDetail implements Parcelable{
        public String prod_id;
        public String sku_id;
        public String pic;
        public String name;     // 名字
        public String prop2;
        public String prop;
        public String size;
        public String unit;
        public String catId;
        public String mall_id;
        public String mall_name;
        public String market_price;            // 市场价格
        public String quantity;     // 数量
        public String limit_num;
        public String status;   // 状态
        public boolean enable;
        public String order_id;
        public String deliver_type;
        public String order_status;  //子订单状态
        public List<GoodsHomePackageInfo.ProdDetail> prod;  //订单商品列表
        public List<GoodsHomePackageInfo.SizeItem> size_list;   //销售批次
        public boolean isSendStates = false;    // 是否显示物流状态

        public String shop_id;
        public String shop_name;
        public String shop_phone;
        public String deliver_time;
        public String sender;
        public String sender_phone;
        public String express_no;
        public String express_url;
        public String tag;  // 商品标签
        public String return_status_text;

        /**
         * All eight parameters are Strings and their order differs from the assignment order:
         * return_status_text comes first and name last. A swapped argument therefore compiles
         * silently. Fields not listed stay null, enable stays false and isSendStates stays false.
         */
        public ProdDetail(String return_status_text, String mall_name, String deliver_type,
                          String shop_name, String sender_phone, String express_no,
                          String express_url, String name) {
            this.shop_name = shop_name;
            this.sender_phone = sender_phone;
            this.express_no = express_no;
            this.express_url = express_url;
            this.name = name;
            this.deliver_type = deliver_type;
            this.mall_name = mall_name;
            this.return_status_text = return_status_text;
        }

        public ProdDetail() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field on only one side shifts every later value into the wrong field. The
         * order here is not the declaration order. isSendStates is not written, so a copy read
         * from a Parcel has it false.
         */
        protected ProdDetail(Parcel in) {
            prod_id = in.readString();
            sku_id = in.readString();
            name = in.readString();
            pic = in.readString();
            market_price = in.readString();
            prop = in.readString();
            prop2 = in.readString();
            unit = in.readString();
            quantity = in.readString();
            limit_num = in.readString();
            mall_name = in.readString();
            mall_id = in.readString();
            size = in.readString();
            catId = in.readString();
            tag = in.readString();
            shop_id = in.readString();
            shop_name = in.readString();
            shop_phone = in.readString();
            deliver_type = in.readString();
            deliver_time = in.readString();
            sender = in.readString();
            sender_phone = in.readString();
            express_no = in.readString();
            express_url = in.readString();
            status = in.readString();
            return_status_text = in.readString();
            // The boolean travels as one byte: written as 1 or 0, and any nonzero byte reads as
            // true.
            enable = in.readByte() != 0;
            // Needs the nested types' CREATORs. A list written as null by writeTypedList comes
            // back as null, not as an empty list.
            size_list = in.createTypedArrayList(GoodsHomePackageInfo.SizeItem.CREATOR);
            order_id = in.readString();
            order_status = in.readString();
            prod = in.createTypedArrayList(GoodsHomePackageInfo.ProdDetail.CREATOR);
        }

        /**
         * Android finds this static CREATOR by name to rebuild ProdDetail objects and arrays from
         * a Parcel.
         */
        public static final Creator<ProdDetail> CREATOR = new Creator<ProdDetail>() {
            @Override
            public ProdDetail createFromParcel(Parcel in) {
                return new ProdDetail(in);
            }

            @Override
            public ProdDetail[] newArray(int size) {
                return new ProdDetail[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero, since no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is a contract with the Parcel constructor: prod_id first, prod last,
            // with the enable byte before size_list.
            dest.writeString(prod_id);
            dest.writeString(sku_id);
            dest.writeString(name);
            dest.writeString(pic);
            dest.writeString(market_price);
            dest.writeString(prop);
            dest.writeString(prop2);
            dest.writeString(unit);
            dest.writeString(quantity);
            dest.writeString(limit_num);
            dest.writeString(mall_name);
            dest.writeString(mall_id);
            dest.writeString(size);
            dest.writeString(catId);
            dest.writeString(tag);
            dest.writeString(shop_id);
            dest.writeString(shop_name);
            dest.writeString(shop_phone);
            dest.writeString(deliver_type);
            dest.writeString(deliver_time);
            dest.writeString(sender);
            dest.writeString(sender_phone);
            dest.writeString(express_no);
            dest.writeString(express_url);
            dest.writeString(status);
            dest.writeString(return_status_text);
            dest.writeByte((byte) (enable ? 1 : 0));
            dest.writeTypedList(size_list);
            dest.writeString(order_id);
            dest.writeString(order_status);
            dest.writeTypedList(prod);
        }
    }

    /**
     * Promotion detail with rules, shop fields and product lists. It is Serializable so clone can
     * copy it whole.
     */
    public static class SalesProductsInfo implements Serializable {
        public String sales_promotion_id;           //优惠ID
        public String market_price;
        public String discount_price;      //优惠价格
        public List<RuleBean> rule_list;
        public String mall_id;
        public String mall_name;      //店铺名
        public String mall_phone;
        public boolean selected;
        public List<CatBean.ProdBean> cart_list;
        public List<CatBean.ProdBean> prod;				//产品
        public List<CatBean> category;

        public String tag;         //优惠标签
        public String name;
        public String in_shopping_cart;       //标记是否在购物车
        public String share_title;   //分享
        public String share_desc;
        public String share_url;
        public String share_pic;
        public List<GoodsHomePackageInfo.ProdDetail> order_list;                     //相关促销订单列表

        public boolean carSalesViewChange;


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

        public static class CatBean implements Serializable {

            public String cat_id;
            public String name;
            public List<ProdBean> prod;

            public static class ProdBean implements Serializable {
                public boolean selected;
                /**
                 * Starts as an empty, non-null list on a ProdBean built with new, so code can add
                 * category ids without a null check.
                 */
                public List<String> catIds = new ArrayList<>();
                public String pic;
                public String name;

                public String status;   // 状态
                public String unit;
                public String limit_num;   //限购数量
                public String size;
                public String prop2;
                public String prop;
                public String sc;  //sc
                public String prod_id;     // 商品ID
                public String sku_id;

                public String price;
                public String catId;
                public String quantity;  //数量
                public String tag;  //商品标签
                public String market_price;
                public String buy_limit;                    //购买限制
                public boolean enable;
                public String mall_id;  //mall_id
                public String mall_name;  //mall name
                public String shop_name; //shop name
                public String shop_id;  //shop id
                public String shop_phone; //shop phone
                public String deliver_type; //配送方式：0是结伴快递，1是商家自配送 2:平邮
                public String deliver_time;//开始配送时间
                public String sender;   //配送人姓名
                public String sender_phone;//配送人手机号
                public String order_id;//子订单号
                public String order_status;//订单状态
                public String express_url;  // 快递URL
                public String express_no; //快递单号
                public List<GoodsHomePackageInfo.ProdDetail> prod;       //产品列表
                public List<GoodsHomePackageInfo.SizeItem> size_list;   //销售批次
                /**
                 * Not in any response mapping shown here; it starts false.
                 */
                public boolean isSendStates = false;
                public String return_status_text; // 退货状态
                public String return_id;    // 退货ID
            }
        }

        /**
         * One promotion rule, with its discount and spending values kept as received strings.
         * Parse them before comparing amounts.
         */
        public static class RuleBean implements Serializable {
            public String discount;
            public String spending;
        }


    }

}
