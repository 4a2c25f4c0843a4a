/*
 * Search entry page that shows suggested words from the "words" extra and up to 15 history words
 * from the shared MyApplication.searchKeywords list. A typed search action, a suggested tag and a
 * history tag all go through performSearch, which records the word in history. It then either
 * hands the word back to the caller as the "key_words" result, when the "result" extra is true, or
 * opens MarketGoodsListActivity with the word and shopCode and finishes. onCreate binds the views,
 * builds the tag adapters, then calls refreshShopCode to replace the shopCode taken from the
 * "extra_sc" extra.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class MarketSearchActivity extends BaseActivity {
    @BindView(R.id.actionbar_search_shopedit)
    ClearEditText searchEdit;
    @BindView(R.id.actionbar_finish)
    TextView btnClose;
    @BindView(R.id.serach_word_layout)
    TagFlowLayout mSerachWord;
    @BindView(R.id.activity_search_clear_btn)
    TextView btncleanHistory;
    @BindView(R.id.serach_history)
    TagFlowLayout mSerachHistory;
    @BindView(R.id.activity_search_layout)
    RelativeLayout mSearchLayout;
    /**
     * From the "result" extra; the createIntent without a flag leaves it false, so a search opens
     * a new results page.
     */
    private boolean returnResult;
    /**
     * Starts as the "extra_sc" extra and is replaced by refreshShopCode's response; performSearch
     * passes the value current at tap time.
     */
    private String shopCode;

    private TagAdapter<String> historyAdapter;

    /**
     * Result mode is what MarketGoodsListActivity uses with request code 3001.
     */
    public static Intent createIntent(Context context, ArrayList<String> searchWords, Boolean returnResult, String extra_sc) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", returnResult);
        bundle.putString("extra_sc", extra_sc);
        bundle.putStringArrayList("words", searchWords);
        IntentBuilder.Builder startOwnBuilder = new IntentBuilder.Builder().setClass(context, MarketSearchActivity.class).putExtras(bundle);
        return startOwnBuilder.build();
    }

    public static Intent createIntent(Context context, ArrayList<String> searchWords, String extra_sc) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("words", searchWords);
        bundle.putString("extra_sc", extra_sc);
        IntentBuilder.Builder startOwnBuilder = new IntentBuilder.Builder().setClass(context, MarketSearchActivity.class).putExtras(bundle);
        return startOwnBuilder.build();
    }

    @Override
    protected void onRefresh2() {

    }

    /**
     * Sends the current shopCode and stores the returned sc. A search made before the response
     * arrives still uses the extra's value.
     */
    private void refreshShopCode() {
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override public void onSuccess(Result result) {
                shopCode = result.sc;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        ApiRequest request = new ApiRequest<>(callback);
        ApiClient.getInstance().updateSc(request, shopCode);
        requestManager.add(request);
    }

    /**
     * Called from onCreate after ButterKnife.bind, so the bound fields used here and in
     * initListeners are already set.
     */
    private void initViews() {
        initListeners();
        final ArrayList<String> words = getIntent().getStringArrayListExtra("words");
        returnResult = getIntent().getBooleanExtra("result", false);
        shopCode = getIntent().getStringExtra("extra_sc");
        // Clears the in-memory list and the saved list, then hides the history block.
        btncleanHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.searchKeywords.clear();
                updateHistoryVisibility();
                MyApplication.searchKeywordsStore.clearSearchKeywordsList();
                historyAdapter.notifyDataChanged();
                mSearchLayout.setVisibility(View.GONE);
            }
        });
        mSerachWord.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater.from(appContext).inflate(R.layout.tv_search_word,
                        mSerachWord,
                        false);
                String text = words.get(position);
                textView.setText(text);
                return textView;
            }
        });
        mSerachWord.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                performSearch(words.get(position));
                return true;
            }
        });
        updateHistoryVisibility();
        // Reads the shared list directly, so words that performSearch puts at index 0 appear after
        // notifyDataChanged. getCount caps the count at 15, e.g. 20 saved words show only the
        // first 15, which are the newest.
        historyAdapter = new TagAdapter<String>(MyApplication.searchKeywords) {
            @Override
            public int getCount() {
                return MyApplication.searchKeywords == null ? 0 : Math.min(15, MyApplication.searchKeywords.size());

            }

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater.from(appContext).inflate(R.layout.tv_search_history,
                        mSerachHistory,
                        false);
                String keyWords = MyApplication.searchKeywords.get(position);
                textView.setText(keyWords);
                return textView;
            }
        };
        mSerachHistory.setAdapter(historyAdapter);
        mSerachHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                performSearch(MyApplication.searchKeywords.get(position));
                return true;
            }
        });
        // At most one tag can be selected in each layout.
        mSerachWord.setMaxSelectCount(1);
        mSerachHistory.setMaxSelectCount(1);
    }

    /**
     * The history block and its clear button follow whether the shared list has any entries.
     */
    private void updateHistoryVisibility() {
        if (MyApplication.searchKeywords.size() > 0) {
            mSearchLayout.setVisibility(View.VISIBLE);
            btncleanHistory.setVisibility(View.VISIBLE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
            btncleanHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        refreshShopCode();
    }

    protected void initListeners() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // Only the search action is consumed; empty text is consumed without starting a
                // search.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    String word = searchEdit.getText().toString();
                    if (CheckUtil.isNotEmpty(word)) {
                        performSearch(word);
                    }
                    flag = true;
                }
                return flag;
            }
        });

    }

    /**
     * A word is added to the front of history only once and saved, so history is newest first.
     * Repeated words leave history untouched.
     */
    public void performSearch(String word) {
        if (!MyApplication.searchKeywords.contains(word)) {
            MyApplication.searchKeywords.add(0, word);
            MyApplication.searchKeywordsStore.setSearchKeywordsList(MyApplication.searchKeywords);
            updateHistoryVisibility();
            historyAdapter.notifyDataChanged();
        }

        // In result mode the word goes back to the caller; otherwise the results page starts and
        // this one finishes so Back skips it.
        if (returnResult) {// 返回搜索
            returnSearchResult(word);
        } else {
            startActivity(MarketGoodsListActivity.createIntent(appContext, word, shopCode));
            this.finish();
        }

    }

    /**
     * The "key_words" extra name matches what MarketGoodsListActivity.onActivityResult reads.
     */
    public void returnSearchResult(String key_words) {
        Intent intent = new Intent();
        intent.putExtra("key_words", key_words);
        setResult(RESULT_OK, intent);
        finish();
    }


}
