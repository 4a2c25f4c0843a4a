/*
 * Cart model for one shop, holding its products, sales promotions, packages and a nested shop
 * list. getProd filters this object's own prod down to valid products. getInvalidProd instead
 * gathers invalid products from the nested shops. Both methods fill a private list on their first
 * call and return that same list afterwards. clone makes a deep copy through a Java serialization
 * round trip in memory.
 */
package com.almera.jianmate.model.response.market;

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

public class MarketCarShop extends Result implements Serializable, Cloneable {
    public String refund;
    public String mall_id;
    public String mall_name;
    public boolean selected;
    public String shop_id;
    public String name; //商家名称
    public int has_coupon;  // 1: the shop has coupons to take
    public List<SalesProducts.SalesProductsInfo> sales_promotion_info;

    public List<MarketProduct.MarketProductBean> prod;

    public List<GoodsHomePackageInfo.PackageInfo> package_info;

    public List<MarketCarShop> shop;

    /**
     * Cache for getProd; null means it has not been computed yet.
     */
    private List<MarketProduct.MarketProductBean> prodResults;

    /**
     * Cache for getInvalidProd, filled from the nested shops rather than from prod.
     */
    private List<MarketProduct.MarketProductBean> prodInvalidResults;

    /**
     * Computed on the first call and cached; later changes to shop or prod are not reflected. It
     * collects invalid products from the nested shop list. A nested shop with null prod is
     * skipped.
     */
    public List<MarketProduct.MarketProductBean> getInvalidProd() {
        if (prodInvalidResults == null) {
            prodInvalidResults = new ArrayList<>();
            if (shop != null) {
                for (MarketCarShop sp : shop) {
                    if (sp.prod != null) {
                        for (MarketProduct.MarketProductBean prod : sp.prod) {
                            if (prod.isInvalid()) {
                                prodInvalidResults.add(prod);
                            }
                        }
                    } else {
                        continue;
                    }
                }
            } else {
                // The empty list is already stored in the cache, so it stays empty even if shop is
                // set later.
                return prodInvalidResults;
            }
        }
        return prodInvalidResults;
    }

    /**
     * Returns only products whose isInvalid is false. If prod is null on the first call, the empty
     * list is cached and returned from then on.
     */
    public List<MarketProduct.MarketProductBean> getProd() {
        if (prodResults == null) {
            prodResults = new ArrayList<>();
            if (prod == null) {
                return prodResults;
            }
            for (MarketProduct.MarketProductBean bean : prod) {
                if (!bean.isInvalid()) {
                    prodResults.add(bean);
                }
            }
        }
        return prodResults;
    }

    @Override
    public Object clone() {
        // Stays null, and is returned as null, if writing or reading the object fails; the
        // exceptions are printed, not thrown.
        Object object = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Every object reachable from this one must be Serializable, or a
            // NotSerializableException, which is an IOException, ends the copy. The two caches are
            // ordinary fields, so they are copied as they stand.
            objectOutputStream.writeObject(this);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
        } catch (OptionalDataException ode) {
            ode.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

        return object;
    }
}
