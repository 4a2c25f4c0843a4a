/*
 * Shows a popup window listing products, and lets the user tap one to open its detail page. The
 * constructor sets the activity, then builds the views and adapter, then updates the header. The
 * header is shown only when the list has items; an empty list shows a separate empty view instead.
 * Each row shows the name, thumbnail, price with a ￥ sign, adwords and the last four characters of
 * the sku_id. A tap stores a JSON string in SpUtil under paySuccSkuId, starts GoodsDetailActivity
 * for the tapped sku and then dismisses the popup.
 */
package com.almera.jianmate.view.activity.market

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.R
import com.almera.jianmate.databinding.ActivityGoodsBuyQualifiedGoodsPopupBinding
import com.almera.jianmate.databinding.ActivityGoodsBuyQualifiedGoodsPopupListItemBinding
import com.almera.jianmate.model.response.BaseProduct.Product
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.util.SpUtil
import com.almera.jianmate.view.activity.BaseActivity
import com.almera.jianmate.view.component.CustomPopupWindow
import com.almera.jianmate.view.component.decoration.Divider

import org.json.JSONException
import org.json.JSONObject

/**
 * The three paySucc values and fast are used only when a row is tapped: paySuccSkuId is the SpUtil
 * key and is also passed to the detail intent. The other two and fast go into the stored JSON.
 * source is passed through to the intent unchanged.
 */
class GoodsDetailQualifiedProductsPopup(
    context: BaseActivity,
    private val productList: List<Product>,
    val paySuccSkuId: String,
    val paySuccSkuSalesShopId: String,
    val paySuccSkuSalesId: String,
    val fast: Boolean,
    val source: String?
) : CustomPopupWindow() {

    /**
     * This field must be set before initView runs, because both the layout inflater and the rows'
     * intents take it as their context.
     */
    val activity: BaseActivity
    /**
     * This stays null until initView inflates the layout, so every access to it uses a safe call.
     */
    private var binding: ActivityGoodsBuyQualifiedGoodsPopupBinding? = null

    private var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null

    /**
     * The order matters. initView needs activity to be set, and refresh needs binding to exist;
     * otherwise updateEmptyView would silently do nothing.
     */
    init {
        this.activity = context
        initView()
        refresh()
    }

    /**
     * For example, an empty productList sets the header to GONE while the adapter shows its empty
     * view; a list with three items shows the header.
     */
    private fun updateEmptyView() {
        if (productList.isNotEmpty()) {
            binding?.headerView?.visibility = View.VISIBLE
        } else {
            binding?.headerView?.visibility = View.GONE
        }
    }

    /**
     * This only re-checks the header visibility and does not tell the adapter to redraw rows.
     */
    fun refresh() {
        updateEmptyView()
    }

    fun initView() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.activity_goods_buy_qualified_goods_popup, null, false
        )
        // The inflated root becomes the popup's content, so the popup shows this layout.
        contentView = binding?.root
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The divider between rows is 0.5dp tall and inset 16dp from both sides.
        val dividerBuilder = Divider.DividerBuilder()
        dividerBuilder.setHeight(DimenUtils.dpToPx(0.5f))
        dividerBuilder.setColor(Color.parseColor("#E5E5E5"))
        dividerBuilder.setMarginLeft(DimenUtils.dpIntToPx(16))
        dividerBuilder.setMarginRight(DimenUtils.dpIntToPx(16))
        binding?.recyclerView?.addItemDecoration(dividerBuilder.build())
        // The adapter is given productList itself as its data, so the rows and the header check
        // read the same list.
        adapter = object : BaseQuickAdapter<Product, BaseViewHolder>(
            R.layout.activity_goods_buy_qualified_goods_popup_list_item,
            this.productList
        ) {
            override fun convert(helper: BaseViewHolder?, item: Product?) {
                val itemBinding: ActivityGoodsBuyQualifiedGoodsPopupListItemBinding? =
                    DataBindingUtil.bind(helper!!.itemView)
                itemBinding?.setName(item?.name)
                itemBinding?.setPicThumb(item?.pic_thumb)
                itemBinding?.setPrice("￥" + item?.price)
                itemBinding?.setAdwords(item?.adwords)
                // This takes the last four characters of the sku_id; for example, "SKU123456"
                // becomes "3456".
                val endBitsSkuId = item!!.sku_id.substring(item.sku_id.length - 4)
                itemBinding?.setSkuSuffix(endBitsSkuId)
                itemBinding?.root?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        try {
                            // The stored JSON has the keys isfast, pay_succ_sku_sales_id and
                            // pay_succ_sku_sales_shop_id. If building it throws JSONException, the
                            // stack trace is printed and the screen still opens.
                            val json = JSONObject()
                            json.put("isfast", fast)
                            json.put("pay_succ_sku_sales_id", paySuccSkuSalesId)
                            json.put("pay_succ_sku_sales_shop_id", paySuccSkuSalesShopId)
                            SpUtil.putString(paySuccSkuId, json.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        activity.startActivity(
                            GoodsDetailActivity.createIntent(
                                this@GoodsDetailQualifiedProductsPopup.activity,
                                item.sku_id,
                                paySuccSkuId,
                                source
                            )
                        )
                        // The popup is dismissed only after the detail activity has been started.
                        dismiss()
                    }
                })
            }
        }
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, null)
        val emptyText: TextView = emptyView.findViewById<TextView>(R.id.tv_text)!!
        val emptyImg: ImageView = emptyView.findViewById<ImageView>(R.id.iv_image)!!
        emptyImg.setImageResource(R.drawable.bg_empty_suggests)
        emptyText.text = "尚未添加商品~"
        (emptyView as LinearLayout).setGravity(Gravity.CENTER)
        adapter?.setEmptyView(emptyView)
        binding?.recyclerView?.adapter = adapter
    }

    companion object {
        /**
         * This only forwards its arguments, in the same order, to the constructor.
         */
        fun create(
            context: BaseActivity, productList: List<Product>,
            paySuccSkuId: String, paySuccSkuSalesShopId: String, paySuccSkuSalesId: String, fast: Boolean, source: String?
        ): GoodsDetailQualifiedProductsPopup {
            return GoodsDetailQualifiedProductsPopup(
                context,
                productList,
                paySuccSkuId,
                paySuccSkuSalesShopId,
                paySuccSkuSalesId, fast, source
            )
        }
    }
}
