/*
 * Shows a list of followed articles passed in through fragment arguments, or an empty view when
 * the list is missing or empty. newInstance packs the list and type into a Bundle, onCreate
 * unpacks them, and initView then builds the swipe menu, adapter and click handlers over that same
 * articles list. A menu click sends the row's article id through ApiClient.checkAccess under the
 * current user's session. Only a successful response drops the row from articles and refreshes the
 * adapter. Tapping a row opens DecorationDetailActivity for that article id.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.adapter.FocusArticleAdapter;
import com.almera.jianmate.view.component.EmptyView;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowArticlesFragment extends BaseFragment {

  private String type;
  private List<FocusList.Article> articles;
  private FocusArticleAdapter adapter;
  SwipeMenuCreator menuCreator;

  /**
   * Builds a creator that adds one red item, 72 dp wide with a white size-14 title, to each swiped
   * row. initView must call this before setMenuCreator, since menuCreator stays null until then.
   */
  private void initMenuCreator() {
    menuCreator = new SwipeMenuCreator() {
      @Override
      public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
        deleteItem.setWidth(DimenUtils.dpIntToPx(72));
        deleteItem.setTitle("\u5220\u9664");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
      }
    };
  }

  /**
   * Removes every entry whose article_id matches, so duplicates go too, then hands the same list
   * back to the adapter to redraw.
   */
  private void removeArticle(String articleId) {
    Iterator<FocusList.Article> iterator = articles.iterator();
    while (iterator.hasNext()) {
      FocusList.Article article = iterator.next();
      if (article.article_id.equals(articleId)) {
        iterator.remove();
      }
    }
    adapter.setData(articles);
  }

  private String pendingArticleId;

  public static FollowArticlesFragment newInstance(FocusList focusList, String type, String extra_sc) {
    final FollowArticlesFragment fragment = new FollowArticlesFragment();
    Bundle bundle = new Bundle();
    // The cast lets the list go into the Bundle as a Serializable; it throws ClassCastException if
    // focusList.article is some other List type.
    bundle.putSerializable("article_list", (ArrayList) focusList.article);
    bundle.putString("type", type);
    bundle.putString("extra_sc", extra_sc);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      articles = (List<FocusList.Article>) bundle.getSerializable("article_list");
      // When arguments exist, type falls back to an empty string if absent, so the equals checks
      // in initView compare against a non-null value.
      type = bundle.getString("type", "");
      bundle.getString("extra_sc");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_attention_article;
  }

  @Override
  protected void initView(View view) {
    SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.list);

    boolean hasDelete = false;

    // Exactly one of the empty view and the list is made visible. The empty text and image depend
    // on type, and any type other than "review" or "favorite" leaves the empty view's defaults.
    if (articles == null || articles.size() == 0) {
      EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty);
      emptyView.setVisibility(View.VISIBLE);
      if ("review".equals(type)) {
        emptyView.setEmptyTv("\u60a8\u8fd8\u6ca1\u6709\u6d4f\u89c8\u8fc7\u6587\u7ae0");
        emptyView.setEmptyImg(getResources().getDrawable(R.drawable.bg_empty_article));
      } else if ("favorite".equals(type)) {
        emptyView.setEmptyTv("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u8fc7\u6587\u7ae0");
        emptyView.setEmptyImg(getResources().getDrawable(R.drawable.bg_empty_browse));
      }
    } else {
      listView.setVisibility(View.VISIBLE);
    }

    // browsing history cannot be deleted
    if (!CheckUtil.isNotEmpty(type) || !"review".equals(type)) {
      hasDelete = true;
      initMenuCreator();
      listView.setMenuCreator(menuCreator);
      listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
          // The row is read from the adapter at click time, so the callback keeps this article
          // even if the list changes before the response arrives.
          final FocusList.Article article = (FocusList.Article) adapter.getItem(position);
          pendingArticleId = article.article_id;
          ApiSubscriber mSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean aBoolean) {
              ToastUtil.show("\u5220\u9664\u6210\u529f");
              removeArticle(article.article_id);
            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
            }
          };
          String session = "";
          // Without a logged-in user the request still goes out, with an empty session string.
          if (MyApplication.getCurrentUser() != null) {
            session = MyApplication.getCurrentUser().session;
          }

          Subscription subscription = ApiClient.getInstance().checkAccess(new ApiRequest<>(mSubscriber),
              session, article.article_id, 1);
          addSubscription(subscription);
          // Returning false lets the list close the swiped menu after the click.
          return false;
        }
      });
    }

    // The adapter is created after the menu setup so that it can be given hasDelete. It receives
    // articles as is, even when that is empty.
    adapter = new FocusArticleAdapter(getActivity(), listView, hasDelete);
    listView.setAdapter(adapter);
    adapter.setData(articles);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final FocusList.Article item = (FocusList.Article) adapter.getItem(position);

        startActivity(DecorationDetailActivity.getStartIntent(getContext(), item.article_id));
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  public void loadData() {

  }
}
