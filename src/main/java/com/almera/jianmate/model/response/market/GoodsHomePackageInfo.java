/*
 * Carries one package (a set of categories and products with prices, shop and share data) so that
 * it can be passed between screens either as a Parcelable or as a Serializable. The outer object
 * writes its PackageInfo and then msg. PackageInfo writes its scalar fields, then lists of
 * Category and ProdDetail, and each Category in turn writes its own ProdDetail list. ProdDetail
 * can nest further ProdDetail items and SizeItem entries. Each class's Parcel constructor must
 * read fields in exactly the order its writeToParcel writes them, because a Parcel has no field
 * names and any mismatch shifts every later value.
 */
package com.almera.jianmate.model.response.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper for a single package. Only package_info and msg cross a Parcel, so fields
 * inherited from Result are not carried that way.
 */
public class GoodsHomePackageInfo extends Result implements Parcelable, Serializable {

    /**
     * May be null; writeParcelable records a null marker, and readParcelable then returns null, so
     * readers must still null-check after a round trip.
     */
    public PackageInfo package_info;
    /**
     * Why the package cannot be paid now; empty when it can.
     */
    public String msg;

    public GoodsHomePackageInfo() {
    }

    /**
     * Reads package_info before msg, mirroring writeToParcel; swapping the two would read string
     * data as a parcelable header.
     */
    protected GoodsHomePackageInfo(Parcel in) {
        // PackageInfo's class loader is passed so the Parcel can find and create the nested class
        // by the name written with it.
        package_info = in.readParcelable(PackageInfo.class.getClassLoader());
        msg = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels the object; without it,
     * reading from a Parcel fails at runtime.
     */
    public static final Creator<GoodsHomePackageInfo> CREATOR = new Creator<GoodsHomePackageInfo>() {
        @Override
        public GoodsHomePackageInfo createFromParcel(Parcel in) {
            return new GoodsHomePackageInfo(in);
        }

        @Override
        public GoodsHomePackageInfo[] newArray(int size) {
            return new GoodsHomePackageInfo[size];
        }
    };

    /**
     * Returns 0 because no class in this file writes file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.package_info, flags);
        dest.writeString(this.msg);
    }

    /**
     * Package details: scalar fields first, then category, prod and order_list, then presale and
     * the share and mall fields. writeToParcel and the Parcel constructor keep this same order.
     */
    public static class PackageInfo implements Parcelable, Serializable {
        public String package_id;
        public String mall_phone;
        public String name;
        public String type;
        public int least_cat_num;
        public int least_prod_num;
        public String price;
        /**
         * Amounts are mixed: price, market_price and discount stay strings as received, while
         * prepayment and contract_price are doubles, so they need different handling when shown or
         * compared.
         */
        public double prepayment;
        public String market_price;
        public String discount;
        /**
         * Contract price of a contract package (0 when none); its market price is this times discount.
         */
        public double contract_price;
        public ArrayList<Category> category;

        public List<ProdDetail> prod;

        public List<ProdDetail> order_list;

        /**
         * Crosses the Parcel through Java serialization inside it and is cast back to PresaleItem
         * on read, so PresaleItem must stay Serializable.
         */
        public PresaleItem presale;
        public String tag;
        public int in_shopping_cart;
        public String share_title;
        public String share_desc;
        public String share_pic;
        public String mall_name;
        public String mall_id;

        public PackageInfo() {
        }

        /**
         * contract_price is declared before category but is read after share_pic, because this
         * order mirrors writeToParcel and not the field declarations.
         */
        protected PackageInfo(Parcel in) {
            package_id = in.readString();
            mall_phone = in.readString();
            name = in.readString();
            type = in.readString();
            least_cat_num = in.readInt();
            least_prod_num = in.readInt();
            price = in.readString();
            prepayment = in.readDouble();
            market_price = in.readString();
            discount = in.readString();
            // When a null list was written, createTypedArrayList gives back null rather than an
            // empty list, so null category, prod and order_list survive the round trip.
            category = in.createTypedArrayList(Category.CREATOR);
            prod = in.createTypedArrayList(ProdDetail.CREATOR);
            order_list = in.createTypedArrayList(ProdDetail.CREATOR);
            presale = (PresaleItem) in.readSerializable();
            tag = in.readString();
            in_shopping_cart = in.readInt();
            share_title = in.readString();
            share_desc = in.readString();
            share_pic = in.readString();
            contract_price = in.readDouble();
            mall_name = in.readString();
            mall_id = in.readString();
        }

        public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
            @Override
            public PackageInfo createFromParcel(Parcel in) {
                return new PackageInfo(in);
            }

            @Override
            public PackageInfo[] newArray(int size) {
                return new PackageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The literal is checked first, so a null type gives false instead of throwing; only an
         * exact "F" matches.
         */
        public boolean isFinal() {
            return "F".equals(type);
        }

        /**
         * True only for type exactly "B"; null or any other code gives false.
         */
        public boolean isFree() {
            return "B".equals(type);
        }

        /**
         * Only the value 1 counts; 0, a missing field (default 0) or any other number gives false.
         */
        public boolean isInShopCar() {
            return in_shopping_cart == 1;
        }

        /**
         * Any field added here must be added at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.package_id);
            dest.writeString(this.mall_phone);
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeInt(this.least_cat_num);
            dest.writeInt(this.least_prod_num);
            dest.writeString(this.price);
            dest.writeDouble(this.prepayment);
            dest.writeString(this.market_price);
            dest.writeString(this.discount);
            dest.writeTypedList(this.category);
            dest.writeTypedList(this.prod);
            dest.writeTypedList(this.order_list);
            // Must stay between order_list and tag to match the readSerializable call.
            dest.writeSerializable(this.presale);
            dest.writeString(this.tag);
            dest.writeInt(this.in_shopping_cart);
            dest.writeString(this.share_title);
            dest.writeString(this.share_desc);
            dest.writeString(this.share_pic);
            dest.writeDouble(this.contract_price);
            dest.writeString(this.mall_name);
            dest.writeString(this.mall_id);
        }
    }


    /**
     * A category within the package, with its own product list; limit_prod_num and quantity are
     * kept as strings, as received.
     */
    public static class Category implements Parcelable, Serializable {

        public String cat_id;
        public String name;
        public String limit_prod_num;
        public List<ProdDetail> prod;
        public String quantity;

        public Category() {
        }

        protected Category(Parcel in) {
            cat_id = in.readString();
            name = in.readString();
            limit_prod_num = in.readString();
            // Uses the ProdDetail CREATOR, so each product in this list is read field by field
            // through ProdDetail's Parcel constructor.
            prod = in.createTypedArrayList(ProdDetail.CREATOR);
            quantity = in.readString();
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cat_id);
            dest.writeString(this.name);
            dest.writeString(this.limit_prod_num);
            dest.writeTypedList(this.prod);
            dest.writeString(this.quantity);
        }
    }

    /**
     * One product row used in several places: besides the catalogue fields, it holds shop,
     * delivery, express, order and return fields, and it can nest child products in prod. Fields a
     * screen does not fill stay null, and null strings round-trip through the Parcel as null.
     */
    public static class ProdDetail implements Parcelable, Serializable {
        public String prod_id;
        public String sku_id;
        public String name;
        public String pic;
        public String market_price;
        public String prop;
        public String prop2;
        public String unit;
        public String quantity;
        public String limit_num;
        public String mall_name;
        public String mall_id;
        public String size;

        public String catId;
        public String tag;

        public String shop_id;
        public String shop_name;
        public String shop_phone;
        public String deliver_type;
        public String deliver_time;
        public String sender;
        public String sender_phone;
        public String express_no;
        public String express_url;
        public String status;
        public String return_status_text;
        public boolean enable;
        public List<SizeItem> size_list;

        public String order_id;
        public String order_status;
        public List<ProdDetail> prod;

        /**
         * Starts false on every path except a Parcel read, which takes the value from the stored
         * byte.
         */
        public boolean isSendStates = false;


        public String return_id;
        public String price;

        public ProdDetail() {
        }

        /**
         * Reads all 34 values in the order writeToParcel writes them, including the two bytes for
         * enable and isSendStates.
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
            this.size = in.readString();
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
            // Any nonzero byte counts as true, but writeToParcel only ever writes 1 or 0.
            enable = in.readByte() != 0;
            size_list = in.createTypedArrayList(SizeItem.CREATOR);
            order_id = in.readString();
            order_status = in.readString();
            // Refers to ProdDetail's own CREATOR, so nested products are read recursively; a null
            // list comes back as null.
            prod = in.createTypedArrayList(CREATOR);
            this.isSendStates = in.readByte() == 0 ? false : true;
            return_id = in.readString();
            price = in.readString();
        }

        /**
         * Fills only these eight fields; all others stay null and enable stays false. The
         * parameters are not in field order, so callers must pass them by position exactly as
         * declared.
         */
        public ProdDetail(String return_status_text, String mall_name, String deliver_type, String shop_name, String sender_phone, String express_no, String express_url, String name) {
            this.shop_name = shop_name;
            this.sender_phone = sender_phone;
            this.express_no = express_no;
            this.express_url = express_url;
            this.name = name;
            this.deliver_type = deliver_type;
            this.mall_name = mall_name;
            this.return_status_text = return_status_text;
        }

        /**
         * Fills eleven fields, including return_id, status and price; the rest stay null and
         * enable stays false. Parameter positions, such as name last, must match the declaration.
         */
        public ProdDetail(String sku_id, String pic, String unit, String quantity, String status, String return_id, String return_status_text, String price, String prop, String prop2, String name) {
            this.sku_id = sku_id;
            this.name = name;
            this.pic = pic;
            this.unit = unit;
            this.quantity = quantity;
            this.status = status;
            this.return_id = return_id;
            this.return_status_text = return_status_text;
            this.price = price;
            this.prop = prop;
            this.prop2 = prop2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same sequence that the Parcel constructor reads; inserting a field anywhere
         * in the middle means inserting the matching read at the same point.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
            dest.writeString(this.size);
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
            // enable is stored as 1 or 0. Together with isSendStates, this is one of
            // only two byte-sized slots in the layout.
            dest.writeByte((byte) ((enable) ? 1 : 0));
            // Written after the enable byte and before order_id, matching the
            // createTypedArrayList(SizeItem.CREATOR) call in the constructor.
            dest.writeTypedList(size_list);
            dest.writeString(order_id);
            dest.writeString(order_status);
            dest.writeTypedList(prod);
            dest.writeByte((byte) (isSendStates ? 1 : 0));
            dest.writeString(return_id);
            dest.writeString(price);
        }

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

    }

    /**
     * A size and its unit as two strings; it parcels size first and then unit.
     */
    public static class SizeItem implements Parcelable, Serializable {
        public String size;
        public String unit;

        public SizeItem() {
        }

        protected SizeItem(Parcel in) {
            size = in.readString();
            unit = in.readString();
        }

        public static final Creator<SizeItem> CREATOR = new Creator<SizeItem>() {
            @Override
            public SizeItem createFromParcel(Parcel in) {
                return new SizeItem(in);
            }

            @Override
            public SizeItem[] newArray(int size) {
                return new SizeItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(size);
            dest.writeString(unit);
        }
    }
}
