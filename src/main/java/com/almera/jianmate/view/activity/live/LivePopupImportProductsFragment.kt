/*
 * Lists a live room's products inside the first tab of LivePopup, using an ObservableArrayList
 * shared with LiveViewModel as the adapter's data. The list comes either from the factory
 * constructor or, after recreation, from the activity's LiveViewModel in onAttach. initData
 * registers the fragment with the default EventBus and onDetach unregisters it; while registered,
 * a product change event refreshes the popup's first tab title and redraws the rows. Each row
 * picks its price layout from buy_qualified and highlights the product being explained. A
 * permitted click opens the goods through the view model and dismisses the popup.
 */
package com.almera.jianmate.view.activity.live

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.R
import com.almera.jianmate.databinding.FragmentLivePopupImportProductsBinding
import com.almera.jianmate.databinding.FragmentLivePopupProductsListItemBinding
import com.almera.jianmate.model.eventbus.live.OnLiveProdChangeEB
import com.almera.jianmate.model.response.BaseProduct
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.view.activity.BaseActivity
import com.almera.jianmate.view.component.decoration.Divider
import com.almera.jianmate.view.fragment.BaseLazyFragment
import com.almera.jianmate.viewmodel.live.LiveViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivePopupImportProductsFragment() : BaseLazyFragment() {
    /**
     * Stores the activity, the shared product list and the view model. Because viewModel is then
     * initialized, onAttach keeps these values instead of looking them up again.
     */
    constructor(context: BaseActivity, videoId: String?, roomId: String?, shareCode: String?, productListOb: ObservableArrayList<BaseProduct.Product>, viewModel: LiveViewModel) : this() {
        this.activity = context
        this.products = productListOb
        this.viewModel = viewModel
    }

    /**
     * Set through setLivePopup; while it is null, events and row clicks skip the title refresh and
     * the dismiss.
     */
    private var popup: LivePopup? = null;
    private var productAdapter: BaseQuickAdapter<BaseProduct.Product, BaseViewHolder>? = null
    private var binding: FragmentLivePopupImportProductsBinding? = null;
    private lateinit var activity: BaseActivity
    lateinit var products: ObservableArrayList<BaseProduct.Product>
        private set
    lateinit var viewModel: LiveViewModel
        private set

    /**
     * Android recreates the fragment through the no-argument constructor; it then takes the room's
     * view model, and its products, from the activity it is attached to.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!this::viewModel.isInitialized) {
            // The attached context must be a BaseActivity, or this cast throws.
            activity = context as BaseActivity
            viewModel = ViewModelProvider(activity).get(LiveViewModel::class.java)
            products = viewModel.products
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_popup_import_products;
    }

    fun setLivePopup(livePopup: LivePopup) {
        popup = livePopup
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler touches views. Events with isChange false
     * are ignored; otherwise the first tab's count is rebuilt and every row is rebound from the
     * current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProdChange(eb: OnLiveProdChangeEB) {
        if (eb.isChange) {
            popup?.refreshFirstTabTitle();
            productAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View?) {
        // Binds the layout found by id inside the fragment's own view, not the view parameter; the
        // !! throws if that root is missing.
        binding = DataBindingUtil.bind(this.view?.findViewById<View>(R.id.import_product_root)!!);
        binding?.productList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding?.productList?.let {
            val divider = Divider.DividerBuilder().apply {
                height(DimenUtils.dpToPx(0.5f))
                color(Color.parseColor("#E5E5E5"))
                marginLeft(DimenUtils.dpIntToPx(16))
                marginRight(DimenUtils.dpIntToPx(16))
            }.build()
            it.addItemDecoration(divider)
        }
        // The adapter holds the shared products list itself, so calling notifyDataSetChanged after
        // the list changes elsewhere shows the new contents.
        productAdapter = object : BaseQuickAdapter<BaseProduct.Product, BaseViewHolder>(R.layout.fragment_live_popup_products_list_item, products) {
            override fun convert(holder: BaseViewHolder?, item: BaseProduct.Product?) {
                val product = item
                // A binding is obtained for the row view on every bind. Each price branch below
                // sets the visibility of every price part, so a reused row shows nothing left over
                // from its previous product.
                val bindingCell: FragmentLivePopupProductsListItemBinding? = DataBindingUtil.bind(holder?.itemView!!)
                bindingCell?.name = product?.name
                bindingCell?.picThumb = product?.pic_thumb
                bindingCell?.adwords = product?.adwords
                bindingCell?.root?.setOnClickListener {
                    // Only rows whose buy_qualified is empty or "1" react to clicks; any other
                    // value makes the row inert.
                    if (CheckUtil.isEmpty(product?.buy_qualified) || "1" == product?.buy_qualified) {
                        viewModel.openGoods(product?.sku_id)
                        popup?.dismiss()
                    }
                }
                // Highlight the product currently being explained
                if (viewModel.roomInfo.explain_sku == product?.sku_id) {
                    bindingCell?.explainIcon?.visibility = View.VISIBLE
                    bindingCell?.root?.setBackgroundColor(Color.parseColor("#FFF6F8"))
                } else {
                    bindingCell?.root?.setBackgroundColor(Color.WHITE)
                    bindingCell?.explainIcon?.visibility = View.GONE
                }
                // There are three price layouts. An empty buy_qualified shows only price. A value
                // of "1" shows either price alone or the live price beside the struck market
                // price. Any other value hides the buy button, shows the unavailable view and puts
                // the market price, struck through, in priceView.
                if (CheckUtil.isEmpty(product?.buy_qualified)) {
                    bindingCell?.buyButton?.visibility = View.VISIBLE
                    bindingCell?.marketPriceView?.visibility = View.GONE
                    bindingCell?.priceLabel?.visibility = View.GONE
                    bindingCell?.priceView?.text = ("￥" + product?.price)
                    bindingCell?.unavailableView?.visibility = View.GONE
                } else if ("1" == product?.buy_qualified) {
                    bindingCell?.buyButton?.visibility = View.VISIBLE
                    bindingCell?.unavailableView?.visibility = View.GONE
                    // A market price that JsonUtil.parseInt turns into 0, such as "0", leaves
                    // nothing to compare, so only price is shown.
                    if (0 == JsonUtil.parseInt(product!!.market_price)) {
                        bindingCell?.marketPriceView?.visibility = View.GONE
                        bindingCell?.priceLabel?.visibility = View.GONE
                        bindingCell?.priceView?.text = ("￥" + product.price)
                    } else {
                        // Show the struck-through market price next to the live price
                        bindingCell?.marketPriceView?.visibility = View.VISIBLE
                        // The text is cleared before the span builder adds to the view, so a
                        // reused row does not keep its previous market price.
                        bindingCell?.marketPriceView?.text = ""
                        val marketBuilder = bindingCell?.marketPriceView?.newSpanBuilder("￥" + product.market_price)
                        marketBuilder?.strikethrough()
                        marketBuilder?.foregroundColor(Color.parseColor("#888888"))
                        marketBuilder?.appendToView()
                        bindingCell?.priceView?.text = ("￥" + product.live_price)
                        bindingCell?.priceLabel?.visibility = View.VISIBLE
                        bindingCell?.priceLabel?.text = "直播价"
                    }
                } else {
                    bindingCell?.buyButton?.visibility = View.GONE
                    bindingCell?.unavailableView?.visibility = View.VISIBLE
                    // Both price views are cleared first. In this layout priceView carries the
                    // struck market price in the highlight colour, while marketPriceView is
                    // hidden.
                    bindingCell?.marketPriceView?.text = ""
                    bindingCell?.priceView?.text = ""
                    val priceBuilder = bindingCell?.priceView?.newSpanBuilder("￥" + product?.market_price)
                    priceBuilder?.strikethrough()
                    priceBuilder?.foregroundColor(Color.parseColor("#F81444"))
                    priceBuilder?.appendToView()
                    bindingCell?.marketPriceView?.visibility = View.GONE
                    bindingCell?.priceLabel?.visibility = View.VISIBLE
                    bindingCell?.priceLabel?.text = "市场价"
                }
            }
        }

        // View shown while the product list is empty
        val headView = LayoutInflater.from(activity).inflate(R.layout.component_text, null)
        val emptyTxt = headView.findViewById<TextView>(R.id.text_text)!!
        val imageView = headView.findViewById<ImageView>(R.id.text_image)!!
        imageView.setImageResource(R.drawable.live_product_list_empty)
        emptyTxt.textSize = 14f
        emptyTxt.text = "尚未添加商品~"
        (headView as LinearLayout).gravity = Gravity.CENTER
        // The adapter shows this view instead of rows whenever products is empty and hides it once
        // items are added.
        productAdapter?.setEmptyView(headView)
        binding?.productList?.adapter = productAdapter
    }

    override fun lazyLoad() {

    }

    override fun loadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Passes every argument to the secondary constructor; use it when the activity already
         * holds the product list and the view model.
         */
        fun create(context: BaseActivity, videoId: String?, roomId: String?, shareCode: String?, productListOb: ObservableArrayList<BaseProduct.Product>, viewModel: LiveViewModel): LivePopupImportProductsFragment {
            return LivePopupImportProductsFragment(context, videoId, roomId, shareCode, productListOb, viewModel)
        }
    }
}
