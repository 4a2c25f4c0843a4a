/*
 * Shows a search screen with hot keywords, a history of past keywords and a text box, and sends a
 * chosen keyword either back to the caller or on to one of three result screens. The mode is read
 * once in initData from intent extras: isFind (with a type of D, C or other) is checked before
 * isCase, and with neither set the screen searches market goods. Each mode keeps its own history
 * list in static fields of MyApplication, mirrored to appCache, and doSearch, the clear button,
 * the tag adapters and updateHistoryVisibility all pick that list by the same isFind/type/isCase
 * checks. initData uses the views bound in initView and ends by asking the server for a search
 * code.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.DecorationResultActivity;
import com.almera.jianmate.view.activity.DesignCaseResultActivity;
import com.almera.jianmate.view.component.ClearEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class MarketSearchActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.search_edit)
    ClearEditText searchEdit;
    @BindView(R.id.mSerachWord)
    TagFlowLayout mSerachWord;
    @BindView(R.id.btnclean_history)
    TextView btncleanHistory;
    @BindView(R.id.mSerachHistory)
    TagFlowLayout mSerachHistory;
    @BindView(R.id.mSearchLayout)
    RelativeLayout mSearchLayout;
    @BindView(R.id.ll_hot)
    LinearLayout hotSearchLayout;
    @BindView(R.id.activity_search_historytx)
    TextView activitySearchHistorytx;
    /**
     * Starts as the "extra_sc" extra and may be replaced by fetchSearchCode's response; in goods
     * mode it is passed to MarketGoodsListActivity.
     */
    private String searchCode;
    /**
     * Read from the "result" extra, which none of this class's intent builders set, so it stays
     * false unless a caller adds it; when true, doSearch returns the keyword via finishWithResult
     * instead of opening a result screen.
     */
    private boolean returnResult;
    /**
     * If both isCase and isFind are true, isFind wins everywhere because every branch tests it
     * first.
     */
    private boolean isCase;
    private boolean isFind;
    /**
     * "D" and "C" select their own history lists; any other value, null included, uses
     * searchCompanyPKeywords for display, clearing and clicks, but doSearch records a new keyword
     * there only when the type is exactly "P".
     */
    private String searchType;
    /**
     * Built once in initData over the active mode's list; doSearch and the clear button call
     * notifyDataChanged on it, so it must be assigned before either runs.
     */
    private TagAdapter<String> historyAdapter;

    /**
     * The bundle keys must match the ones initData reads; a true isCase opens the screen in
     * case-designer mode.
     */
    public static Intent buildCaseIntent(Context context, String extra_sc, boolean isCase) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCase", isCase);
        bundle.putString("extra_sc", extra_sc);
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MarketSearchActivity.class);
        builder.withExtras(bundle);
        return builder.build();
    }

    /**
     * type is also forwarded to DecorationResultActivity when a search runs in find mode.
     */
    public static Intent buildFindIntent(Context context, String extra_sc, boolean isFind, String type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFind", isFind);
        bundle.putString("type", type);
        bundle.putString("extra_sc", extra_sc);
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MarketSearchActivity.class);
        builder.withExtras(bundle);
        return builder.build();
    }

    /**
     * Sets neither flag, so the screen runs in market-goods mode; words fill the hot-keyword
     * section, which is hidden when the list is null or empty.
     */
    public static Intent buildWordsIntent(Context context, ArrayList<String> words, String extra_sc) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("words", words);
        bundle.putString("extra_sc", extra_sc);
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MarketSearchActivity.class);
        builder.withExtras(bundle);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_search;
    }

    @Override
    protected void reload() {

    }

    /**
     * Sends the current searchCode and, on success, overwrites it with the returned sc; on error
     * the old value stays and ApiSubscriber's own handling runs. The reply is asynchronous, so a
     * search started before it arrives passes the earlier code.
     */
    private void fetchSearchCode() {
        ApiRequest<Result> apiRequest = new ApiRequest<>(new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                searchCode = result.sc;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().requestResult(apiRequest, searchCode);
        // Kept in the BaseActivity subscriptions collection alongside the screen's other requests.
        subscriptions.add(apiRequest);
    }

    /**
     * Shows the history container and clear button only when the active mode's list is non-empty,
     * e.g. one stored keyword makes both visible and zero hides both.
     */
    private void updateHistoryVisibility() {
        if (isFind) {
            if ("D".equals(searchType)) {
                if (MyApplication.searchFindKeywords.size() > 0) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    btncleanHistory.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                    btncleanHistory.setVisibility(View.GONE);
                }
            } else if ("C".equals(searchType)) {
                if (MyApplication.searchCompanyKeywords.size() > 0) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    btncleanHistory.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                    btncleanHistory.setVisibility(View.GONE);
                }
            } else {
                if (MyApplication.searchCompanyPKeywords.size() > 0) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                    btncleanHistory.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                    btncleanHistory.setVisibility(View.GONE);
                }
            }
        } else if (isCase) {
            if (MyApplication.caseDesignerKeywords.size() > 0) {
                mSearchLayout.setVisibility(View.VISIBLE);
                btncleanHistory.setVisibility(View.VISIBLE);
            } else {
                mSearchLayout.setVisibility(View.GONE);
                btncleanHistory.setVisibility(View.GONE);
            }
        } else {
            if (MyApplication.searchKeywords.size() > 0) {
                mSearchLayout.setVisibility(View.VISIBLE);
                btncleanHistory.setVisibility(View.VISIBLE);
            } else {
                mSearchLayout.setVisibility(View.GONE);
                btncleanHistory.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Absent extras fall back to false or null, which selects goods mode with no type.
        isCase = getIntent().getBooleanExtra("isCase", false);
        searchType = getIntent().getStringExtra("type");
        isFind = getIntent().getBooleanExtra("isFind", false);
        ArrayList<String> words = getIntent().getStringArrayListExtra("words");
        // Without hot words the whole hot section is hidden rather than left as an empty block.
        if(words==null||words.size()==0){
            hotSearchLayout.setVisibility(View.GONE);
        }
        returnResult = getIntent().getBooleanExtra("result", false);
        searchCode = getIntent().getStringExtra("extra_sc");
        // Clears the in-memory list first so updateHistoryVisibility sees it empty, then clears
        // the cached copy, then redraws the tags.
        btncleanHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFind) {
                    if ("D".equals(searchType)) {
                        MyApplication.searchFindKeywords.clear();
                        updateHistoryVisibility();
                        MyApplication.appCache.clearSearchFindKeywordsList();
                    } else if ("C".equals(searchType)) {
                        MyApplication.searchCompanyKeywords.clear();
                        updateHistoryVisibility();
                        MyApplication.appCache.clearSearchCompanyKeywordsList();
                    } else {
                        MyApplication.searchCompanyPKeywords.clear();
                        updateHistoryVisibility();
                        MyApplication.appCache.clearSearchCompanyPKeywordsList();
                    }
                } else if (isCase) {
                    MyApplication.caseDesignerKeywords.clear();
                    updateHistoryVisibility();
                    MyApplication.appCache.clearSearchCaseDesignerKeywordsList();
                } else {
                    MyApplication.searchKeywords.clear();
                    updateHistoryVisibility();
                    MyApplication.appCache.clearSearchKeywordsList();
                }
                historyAdapter.notifyDataChanged();
                mSearchLayout.setVisibility(View.GONE);
            }
        });

        // The hot-word tags render from the same words list the click listener below indexes.
        mSerachWord.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String flow) {
                TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.adapter_hot_keywords_item, mSerachWord, false);
                tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                tagView.setText(words.get(position));
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_blue_hot);
                // setCompoundDrawables draws with the drawable's current bounds, so without
                // setting them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tagView.setCompoundDrawables(drawable, null, null, null);
                tagView.setCompoundDrawablePadding(DimenUtils.dpIntToPx(4));
                return tagView;
            }
        });
        mSerachWord.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Choosing a hot word runs the same path as typing it, so it is also added to
                // history.
                doSearch(words.get(position));
                return true;
            }
        });
        // Runs before historyAdapter exists; it reads only the lists, not the adapter.
        updateHistoryVisibility();
        // each history list shows at most 15 keywords
        if (isFind) {
            if ("D".equals(searchType)) {
                historyAdapter = new TagAdapter<String>(MyApplication.searchFindKeywords) {
                    @Override
                    public int getCount() {
                        if (MyApplication.searchFindKeywords == null) {
                            return 0;
                        }
                        // With 20 stored keywords this returns 15 and only the newest 15 are
                        // shown; with 3 it returns 3.
                        return Math.min(15, MyApplication.searchFindKeywords.size());
                    }

                    @Override
                    public View getView(FlowLayout parent, int position, String flow) {
                        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.fragment_guide_flowlayout_item, mSerachHistory, false);
                        tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                        tagView.setText(MyApplication.searchFindKeywords.get(position));
                        return tagView;
                    }
                };
            } else if ("C".equals(searchType)) {
                historyAdapter = new TagAdapter<String>(MyApplication.searchCompanyKeywords) {
                    @Override
                    public int getCount() {
                        if (MyApplication.searchCompanyKeywords == null) {
                            return 0;
                        }
                        return Math.min(15, MyApplication.searchCompanyKeywords.size());
                    }

                    @Override
                    public View getView(FlowLayout parent, int position, String flow) {
                        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.fragment_guide_flowlayout_item, mSerachHistory, false);
                        tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                        tagView.setText(MyApplication.searchCompanyKeywords.get(position));
                        return tagView;
                    }
                };
            } else {
                historyAdapter = new TagAdapter<String>(MyApplication.searchCompanyPKeywords) {
                    @Override
                    public int getCount() {
                        if (MyApplication.searchCompanyPKeywords == null) {
                            return 0;
                        }
                        return Math.min(15, MyApplication.searchCompanyPKeywords.size());
                    }

                    @Override
                    public View getView(FlowLayout parent, int position, String flow) {
                        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.fragment_guide_flowlayout_item, mSerachHistory, false);
                        tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                        tagView.setText(MyApplication.searchCompanyPKeywords.get(position));
                        return tagView;
                    }
                };
            }
        } else if (isCase) {
            historyAdapter = new TagAdapter<String>(MyApplication.caseDesignerKeywords) {
                @Override
                public int getCount() {
                    if (MyApplication.caseDesignerKeywords == null) {
                        return 0;
                    }
                    return Math.min(15, MyApplication.caseDesignerKeywords.size());
                }

                @Override
                public View getView(FlowLayout parent, int position, String flow) {
                    TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.fragment_guide_flowlayout_item, mSerachHistory, false);
                    tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                    tagView.setText(MyApplication.caseDesignerKeywords.get(position));
                    return tagView;
                }
            };
        } else {
            historyAdapter = new TagAdapter<String>(MyApplication.searchKeywords) {
                @Override
                public int getCount() {
                    if (MyApplication.searchKeywords == null) {
                        return 0;
                    }
                    return Math.min(15, MyApplication.searchKeywords.size());
                }

                @Override
                public View getView(FlowLayout parent, int position, String flow) {
                    TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.fragment_guide_flowlayout_item, mSerachHistory, false);
                    tagView.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 16));
                    tagView.setText(MyApplication.searchKeywords.get(position));
                    return tagView;
                }
            };
        }
        // The history tag views come from whichever adapter the mode chose above.
        mSerachHistory.setAdapter(historyAdapter);
        mSerachHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position indexes the same list the active adapter renders. Since only
                // the first 15 are shown, position stays below 15.
                if (isFind) {
                    if ("D".equals(searchType)) {
                        doSearch(MyApplication.searchFindKeywords.get(position));
                    } else if ("C".equals(searchType)) {
                        doSearch(MyApplication.searchCompanyKeywords.get(position));
                    } else {
                        doSearch(MyApplication.searchCompanyPKeywords.get(position));
                    }
                } else if (isCase) {
                    doSearch(MyApplication.caseDesignerKeywords.get(position));
                } else {
                    doSearch(MyApplication.searchKeywords.get(position));
                }
                return true;
            }
        });
        // Limits each flow layout to one selected tag at a time.
        mSerachWord.setMaxSelectCount(1);
        mSerachHistory.setMaxSelectCount(1);
        // Called last, after searchCode has been read from the intent, so the request carries that
        // value.
        fetchSearchCode();
    }

    @Override
    protected void initView() {
        // Views must be bound here before initListeners and initData touch any of the annotated
        // fields.
        ButterKnife.bind(this);
        initListeners();
    }

    protected void initListeners() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.setBackground(DrawableUtil.roundedSolidDrawable("#F3F3F3", 16));
        // Only the keyboard's search action triggers a search; other actions return false and keep
        // their default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_words = searchEdit.getText().toString();
                    // Blank input is ignored, but the action is still consumed by returning true.
                    if (CheckUtil.isNotEmpty(search_words)) {
                        doSearch(search_words);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Records the keyword in the active mode's history, then either returns it to the caller or
     * opens the matching result screen; every path ends by finishing this activity.
     */
    public void doSearch(String searchWords) {
        // remember new keywords in the history list of the current search mode
        if (isFind) {
            if ("D".equals(searchType)) {
                // A keyword already in the list is left where it is; a new one goes to index 0 so
                // the newest shows first, e.g. [a, b] plus c gives [c, a, b], while a second
                // search for a changes nothing.
                if (!MyApplication.searchFindKeywords.contains(searchWords)) {
                    MyApplication.searchFindKeywords.add(0, searchWords);
                    // The whole list is written to the cache each time, so the stored copy matches
                    // memory after every addition.
                    MyApplication.appCache.setSearchFindKeywordsList(MyApplication.searchFindKeywords);
                    updateHistoryVisibility();
                    historyAdapter.notifyDataChanged();
                }
            } else if ("C".equals(searchType)) {
                if (!MyApplication.searchCompanyKeywords.contains(searchWords)) {
                    MyApplication.searchCompanyKeywords.add(0, searchWords);
                    MyApplication.appCache.setSearchCompanyKeywordsList(MyApplication.searchCompanyKeywords);
                    updateHistoryVisibility();
                    historyAdapter.notifyDataChanged();
                }
            } else if ("P".equals(searchType)) {
                if (!MyApplication.searchCompanyPKeywords.contains(searchWords)) {
                    MyApplication.searchCompanyPKeywords.add(0, searchWords);
                    MyApplication.appCache.setSearchCompanyPKeywordsList(MyApplication.searchCompanyPKeywords);
                    updateHistoryVisibility();
                    historyAdapter.notifyDataChanged();
                }
            }
        } else if (isCase) {
            if (!MyApplication.caseDesignerKeywords.contains(searchWords)) {
                MyApplication.caseDesignerKeywords.add(0, searchWords);
                MyApplication.appCache.setSearchCaseDesignerKeywordsList(MyApplication.caseDesignerKeywords);
                updateHistoryVisibility();
                historyAdapter.notifyDataChanged();
            }
        } else {
            if (!MyApplication.searchKeywords.contains(searchWords)) {
                MyApplication.searchKeywords.add(0, searchWords);
                MyApplication.appCache.setSearchKeywordsList(MyApplication.searchKeywords);
                updateHistoryVisibility();
                historyAdapter.notifyDataChanged();
            }
        }
        // Navigation follows the same precedence as history: isFind, then isCase, then goods.
        if (returnResult) {
            finishWithResult(searchWords);
        } else {
            if (isFind) {
                startActivity(DecorationResultActivity.newIntent(activity, searchWords,searchType));
                // Finishing after starting the result screen removes the search screen from the
                // back stack.
                finish();
            } else if (isCase) {
                startActivity(DesignCaseResultActivity.newIntent(activity, searchWords));
                finish();
            } else {
                startActivity(MarketGoodsListActivity.newIntent(activity, searchWords, searchCode));
                finish();
            }
        }
    }

    /**
     * The caller reads the keyword from the "key_words" extra when the result is RESULT_OK.
     */
    public void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("key_words", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
