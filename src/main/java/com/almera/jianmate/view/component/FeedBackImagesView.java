/*
 * A horizontal strip of square image tiles for feedback. When showAddButton is set, it adds a
 * final tile that opens a file chooser and shows a delete button on each image. setImagesData
 * copies the images into the adapter, and updateAddButton keeps the single shared placeholder item
 * last while fewer than maxImageCount images remain. setWidth must be given the strip's full width
 * to size the tiles; until then the tile size is 0. Deleting a tile removes it from the adapter
 * data, reports a copy of the data to the OnDeleteListener, then restores the add tile.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.FileChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * feedback图片 view
 */

public class FeedBackImagesView extends RecyclerView {

    /**
     * Used both as the starting image limit and as the number of tiles that must fit across the
     * width in setWidth.
     */
    private int defaultMaxCount = 5;
    private boolean showAddButton;
    private FeedBackImagesView.OnDeleteListener deleteListener;
    private ImageAdapter imageAdapter;
    /**
     * One shared instance. The adapter recognises the add tile by identity, and remove() finds it
     * for the same reason.
     */
    private ImageItem addPlaceholder = new ImageItem();
    private int itemSpacing = DimenUtils.dp2px(10);
    /**
     * Holds the whole strip's width as given to setWidth, not the width of a single tile.
     */
    private int itemWidth = 0;
    private int maxImageCount = defaultMaxCount;

    public FeedBackImagesView(@NonNull Context context) {
        this(context, false);
    }

    public FeedBackImagesView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public FeedBackImagesView(@NonNull Context context, boolean isShowAddButton) {
        this(context, null, isShowAddButton);
    }

    public FeedBackImagesView(@NonNull Context context, @Nullable AttributeSet attrs,
                              boolean isShowAddButton) {
        super(context, attrs);
        this.showAddButton = isShowAddButton;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommentImagesView);
        a.recycle();
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限制，按内容展开
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec_custom);
    }

    // 公开方法
    public void setImagesData(List<ImageItem> images) {
        // The adapter works on this copy, so adding or removing the placeholder does not change
        // the caller's list.
        List<ImageItem> itemList = new ArrayList<>(images);
        imageAdapter.setNewData(itemList);
        // For example, 4 images with a limit of 5 get the add tile as a fifth tile, while 5 images
        // get none.
        updateAddButton(itemList);
        imageAdapter.notifyDataSetChanged();
    }

    public void setOnDeleteListener(FeedBackImagesView.OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setWidth(int width) {
        this.itemWidth = width;
        // Five tiles and four gaps fill the width. For example, 1000px with a 30px gap (10dp at
        // density 3) gives (1000 - 120) / 5 = 176px per tile.
        imageAdapter.setItemSize((itemWidth - itemSpacing * (defaultMaxCount - 1)) / defaultMaxCount);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setLayoutManager(layoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only tiles after the first get a left gap, which matches the four gaps counted
                // in setWidth.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = itemSpacing;
                }
            }
        });
        // itemWidth is still 0 here, so the tiles stay 0 until setWidth runs. showAddButton also
        // decides whether delete buttons are shown.
        imageAdapter = new ImageAdapter(showAddButton, itemWidth);
        setAdapter(imageAdapter);
    }

    private void updateAddButton(List<ImageItem> itemList) {
        // The placeholder is removed in both branches so it is never duplicated, then added back
        // at the end when there is room.
        if (!showAddButton || itemList == null || itemList.size() >= maxImageCount) {
            imageAdapter.getData().remove(addPlaceholder);
        } else {
            imageAdapter.getData().remove(addPlaceholder);
            int inx = imageAdapter.getData().size();
            imageAdapter.addData(inx, addPlaceholder);
        }
    }

    // 内部 adapter
    private class ImageAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

        private boolean showDelete;
        private int itemSize;

        ImageAdapter(boolean showDelete, int itemSize) {
            super(R.layout.item_feedback_image_adapter);
            this.showDelete = showDelete;
            this.itemSize = itemSize;
        }

        public void setItemSize(int itemSize) {
            this.itemSize = itemSize;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, final ImageItem item) {
            ShapeImageView imageView = holder.getView(R.id.item_feedback_image_ic);
            ImageView deleteButton = holder.getView(R.id.item_feedback_image_delete_ic);
            // Square size is reapplied on each bind, so a later setItemSize takes effect on the
            // next refresh.
            holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
            // The add slot is the shared placeholder item itself.
            if (item == addPlaceholder) {
                imageView.setImageUrl(null);
                imageView.setImageResource(R.drawable.image_add);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FileChooser(getContext()).showChooser(1008, 1009);
                    }
                });
                deleteButton.setVisibility(GONE);
                holder.itemView.setVisibility(VISIBLE);
            } else {
                deleteButton.setVisibility(showDelete ? VISIBLE : GONE);
                // An image with an empty thumbnail stays in the data but its tile is hidden.
                if (CheckUtil.isEmpty(item.thumbnail)) {
                    holder.itemView.setVisibility(GONE);
                } else {
                    holder.itemView.setVisibility(VISIBLE);
                    // A thumbnail containing "http" is loaded as it is. Any other thumbnail is
                    // prefixed with the IMG string resource and "/", and the same prefix is added
                    // to path for the full-size viewer.
                    if (item.thumbnail.contains("http") || item.thumbnail.contains("https")) {
                        imageView.setImageUrl(item.thumbnail);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(PictureViewActivity.getSingleImageIntent(getContext(), item.path));
                            }
                        });
                    } else {
                        imageView.setImageUrl(getResources().getString(R.string.IMG) + "/" + item.thumbnail);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(PictureViewActivity.getSingleImageIntent(getContext(),
                                        getResources().getString(R.string.IMG) + "/" + item.path));
                            }
                        });
                    }
                }
            }
            // This is set on every tile, including the add tile, but there the button is hidden.
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData().remove(item);
                    // The copy is taken before updateAddButton runs, so it can still hold the
                    // add placeholder. Listeners should skip such items.
                    ArrayList<ImageItem> itemList = new ArrayList<>(getData());
                    if (deleteListener != null) {
                        deleteListener.onDelete(itemList);
                    }
                    // Deleting below the limit brings the add tile back. For example, deleting one
                    // of 5 images leaves 4 images plus the add tile.
                    updateAddButton(getData());
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnDeleteListener {
        void onDelete(List<ImageItem> items);
    }
}
