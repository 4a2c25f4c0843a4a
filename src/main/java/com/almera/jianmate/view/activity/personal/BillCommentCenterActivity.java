/*
 * Order review center: lists the products awaiting review, fetched from the server with the assess
 * string from the launch intent and the current scene code. start launches it for a result under
 * request code 4002. initData reads the assess extra, attaches an OrderCommentAdapter to the list
 * and calls reload, which fetches the products. Each reply replaces sceneCode and the adapter's
 * contents. The list is fetched again on onRestart, and after a child screen returns under request
 * 1001 with RESULT_OK and data.
 */
package com.almera.jianmate.view.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.OrderCommentAdapter;

/**
 * 我的订单评价
 */
public class BillCommentCenterActivity extends BaseActivity {
    private String assessData;
    private OrderCommentAdapter commentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_comment_center;
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("评价中心");
    }

    private void loadComments() {
        ApiSubscriber<BillAssess> assessApiSubscriber = new ApiSubscriber<BillAssess>(this) {
            @Override
            public void onNext(BillAssess billAssess) {
                // A null reply leaves the current list and sceneCode unchanged.
                if (billAssess == null) return;
                // Storing the reply's code means every later fetch sends the code from the most
                // recent reply.
                sceneCode = billAssess.sc;
                commentAdapter.clearGoods();
                commentAdapter.addGoods(billAssess.prod);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 request = new ApiRequest2(this, assessApiSubscriber);
        ApiClient.getInstance().getBillAssess(request, assessData, sceneCode);
        addSubscription(request);
    }


    public static void start(Context context, String assessData, String sceneCode) {
        // context must be an Activity, because it is cast in order to start for a result; any
        // other Context throws ClassCastException.
        Intent intent = new Intent();
        intent.setClass(context, BillCommentCenterActivity.class);
        intent.putExtra("assess", assessData);
        intent.putExtra("extra_sc", sceneCode);
        ((Activity) context).startActivityForResult(intent, 4002);
    }

    @Override
    protected void initData() {
        assessData = getIntent().getStringExtra("assess");
        ListView listView = findViewById(R.id.list_view);
        commentAdapter = new OrderCommentAdapter(this, assessData, sceneCode);
        listView.setAdapter(commentAdapter);
        // The list stays empty until the first reply arrives, since fetching happens only through
        // reload.
        reload();
    }

    @Override
    protected void reload() {
        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                commentAdapter.clearGoods();
                loadComments();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reload();
    }
}
