/*
 * Shows the comment list for one assess value. onCreate reads the "assess" extra and attaches a
 * CommentAdapter, and onRefresh2 then calls ApiClient.getAssess with that value and extraSc. Each
 * successful response replaces extraSc with the returned sc and swaps the adapter's contents for
 * the returned prod list. The same request runs on create, on every onRestart, and after a 1001
 * result with RESULT_OK and data.
 */
package com.almera.jianmate.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.CommentAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.bill.BillAssess;

public class BillCommentCenterActivity extends BaseActivity {
    private CommentAdapter commentAdapter;

    private String assessData;

    @Override
    protected void onRefresh2() {
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        // A null response leaves both extraSc and the list unchanged.
        ApiCallback<BillAssess> apiCallback = new ApiCallback<BillAssess>(BillCommentCenterActivity.this) {
            @Override
            public void onSuccess(BillAssess billAssess) {
                if (billAssess != null) {
                    // The sc from this response is sent with the next request, so each refresh
                    // carries the value returned by the previous one.
                    extraSc = billAssess.sc;
                    commentAdapter.clear();
                    commentAdapter.addData(billAssess.prod);
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
            }
        };
        ApiRequest2<BillAssess> apiRequestData = new ApiRequest2<>(this, apiCallback);
        ApiClient.getInstance().getAssess(apiRequestData, assessData, extraSc);
        subscriptions.add(apiRequestData);
    }

    // 跳转
    public static void start(Context context, String assess, String sc) {
        // The cast below requires context to be an Activity and throws otherwise. The caller
        // receives the result under request code 4002.
        Intent intent = new Intent();
        intent.setClass(context, BillCommentCenterActivity.class);
        intent.putExtra("assess", assess);
        intent.putExtra("extra_sc", sc);
        ((Activity) context).startActivityForResult(intent, 4002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only a successful 1001 result that carries data triggers a reload. The list is
                // cleared first, so it stays empty until the response arrives.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        commentAdapter.clear();
                        requestStoragePermissions();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_comment_list);
        setToolbarTitleOnly("评价中心");
        this.assessData = getIntent().getStringExtra("assess");
        ListView mListView = (ListView) findViewById(R.id.bill_comment_listview);
        // The adapter receives extraSc as it is before the first response. Later sc values update
        // only the activity's field.
        commentAdapter = new CommentAdapter(this, assessData, extraSc);
        mListView.setAdapter(commentAdapter);
        onRefresh2();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity is restarted after being stopped.
        onRefresh2();
    }
}
