/*
 * Lists a live room's medals in a three-column grid, dimming those not yet received and showing an
 * empty hint while the list is empty. The medal list comes from the caller and is observed: every
 * kind of change to it triggers a full adapter refresh. An OnGetMedalSuccessEB event from EventBus
 * rebinds a single position instead. initView registers with EventBus and builds the RecyclerView
 * and its adapter, initData attaches the list callback, and onDetach removes both registrations.
 */
package com.almera.jianmate.view.activity.live;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.live.OnGetMedalSuccessEB;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.fragment.BaseLazyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePopupMedalFragment extends BaseLazyFragment {

    /**
     * Shared with the caller and used as the adapter's data, so changes made elsewhere appear once
     * the callback notifies the adapter.
     */
    private ObservableArrayList<VideoLiveRoomInfo.Medal> medals;

    private RecyclerView recyclerView;

    /**
     * Maps every kind of list change to notifyDataSetChanged, giving up per-range animations in
     * favour of a full rebind. It reads recyclerView, so it must not fire before initView has set
     * that field.
     */
    ObservableList.OnListChangedCallback<ObservableArrayList<VideoLiveRoomInfo.Medal>> medalsCallback =
            new ObservableList.OnListChangedCallback<ObservableArrayList<VideoLiveRoomInfo.Medal>>() {
                @Override
                public void onChanged(ObservableArrayList<VideoLiveRoomInfo.Medal> sender) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onItemRangeChanged(ObservableArrayList<VideoLiveRoomInfo.Medal> sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeInserted(ObservableArrayList<VideoLiveRoomInfo.Medal> sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeMoved(ObservableArrayList<VideoLiveRoomInfo.Medal> sender, int fromPosition, int toPosition, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeRemoved(ObservableArrayList<VideoLiveRoomInfo.Medal> sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }
            };

    public LivePopupMedalFragment(ObservableArrayList<VideoLiveRoomInfo.Medal> medals) {
        this.medals = medals;
    }

    /**
     * Used when the system recreates this fragment; the grid starts with an empty list.
     */
    public LivePopupMedalFragment() {
        this(new ObservableArrayList<VideoLiveRoomInfo.Medal>());
    }

    /**
     * Same as the one-argument constructor; the list passed in is the one observed and displayed.
     */
    public static LivePopupMedalFragment newInstance(ObservableArrayList<VideoLiveRoomInfo.Medal> medals) {
        return new LivePopupMedalFragment(medals);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The list can outlive this fragment, and the anonymous callback holds a reference to it.
        // Removing the callback stops a detached fragment from being kept reachable or from
        // touching its RecyclerView.
        medals.removeOnListChangedCallback(medalsCallback);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMedalSuccess(OnGetMedalSuccessEB onGetMedalSuccessEB) {
        // Acts only on events flagged as a change that carry a real position; -1 is skipped.
        // notifyItemChanged makes convert run again for that position, so the row picks up the
        // item's current receive value, such as the "1" set by MedalReceiveSubscriber when it is
        // the same medal object.
        if (onGetMedalSuccessEB.isChange() && -1 != onGetMedalSuccessEB.notifyItemIndex) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (null != adapter) {
                adapter.notifyItemChanged(onGetMedalSuccessEB.notifyItemIndex);
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_live_tab_medal;
    }

    @Override
    protected void initData() {
        medals.addOnListChangedCallback(medalsCallback);
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
        recyclerView = getView().findViewById(R.id.rv_live_room_medals);
        // Three cells per row; the divider below adds 14dp between columns and 16dp between rows,
        // converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        dividerBuilder.setHorizontalSpace(DimenUtils.dpIntToPx(14));
        dividerBuilder.setVerticalSpace(DimenUtils.dpIntToPx(16));
        dividerBuilder.setDefaults();
        recyclerView.addItemDecoration(dividerBuilder.build());
        BaseQuickAdapter<VideoLiveRoomInfo.Medal, BaseViewHolder> baseQuickAdapter =
                new BaseQuickAdapter<VideoLiveRoomInfo.Medal, BaseViewHolder>(R.layout.item_layout_medal, medals) {
                    @Override
                    protected void convert(BaseViewHolder helper, VideoLiveRoomInfo.Medal item) {
                        SmartImageView smartImageView = helper.getView(R.id.smart_medal_image);
                        smartImageView.setImageUrl(item.pic);

                        ImageView maskImage = helper.getView(R.id.img_medal_mask);
                        // received medals are shown fully opaque, the others dimmed
                        if ("1".equals(item.receive)) {
                            // Both branches set the alpha values and the hint's visibility,
                            // because recycled holders keep whatever the previous item left on
                            // them.
                            maskImage.setImageAlpha(255);
                            smartImageView.setImageAlpha(255);
                            helper.setVisible(R.id.tv_medal_not_received, false);
                        } else {
                            helper.setVisible(R.id.tv_medal_not_received, true);
                            // 33 of 255 is about 13% opacity, applied to both the medal image and
                            // its mask.
                            maskImage.setImageAlpha(33);
                            smartImageView.setImageAlpha(33);

                        }
                    }
                };

        // Inflated without a parent. The adapter shows this view in place of the grid while medals
        // is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.float_layout_empty, null);
        TextView emptyTextView = emptyView.findViewById(R.id.tv_empty_hint);
        ImageView emptyImageView = emptyView.findViewById(R.id.img_empty_icon);

        emptyImageView.setImageResource(R.drawable.img_coupon_empty);
        emptyTextView.setTextSize(14f);
        emptyTextView.setText("尚未添加直播章~");

        ((LinearLayout) emptyView).setGravity(Gravity.CENTER);

        // The cast to LinearLayout just above requires float_layout_empty to have one as its root.
        // Centring it keeps the icon and hint in the middle of the grid area.
        baseQuickAdapter.setEmptyView(emptyView);

        // The adapter is attached last, so the list callback's null check skips any change that
        // arrives before this point.
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    public void loadData() {

    }
}
