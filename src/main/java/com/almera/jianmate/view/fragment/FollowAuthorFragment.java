/*
 * Lists followed authors passed in through fragment arguments, or shows the empty view when there
 * are none. newInstance stores focusList.author in a Bundle, onCreate restores it into authors,
 * and initView wires that list to an AuthorAdapter with a swipe menu on every row. A menu click
 * sends the author id through ApiClient.setCount under the current session. On success,
 * removeAuthor drops the author locally. Tapping a row opens a web page chosen by the author's
 * type.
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
import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.AuthorAdapter;
import com.almera.jianmate.view.component.EmptyView;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowAuthorFragment extends BaseFragment {

  private AuthorAdapter adapter;
  private List<DecorationArticle.Author> authors;
  SwipeMenuCreator menuCreator;

  /**
   * There is no type switch here, so every row gets this one-item menu. It must be built before
   * setMenuCreator reads menuCreator.
   */
  private void initMenuCreator() {
    menuCreator = new SwipeMenuCreator() {
      @Override
      public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
        deleteItem.setWidth(DimenUtils.dpIntToPx(72));
        deleteItem.setTitle("\u53d6\u6d88\u5173\u6ce8");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
      }
    };
  }

  /**
   * Removes all authors whose author_id equals the given id, then passes the same list back so the
   * adapter redraws without them.
   */
  private void removeAuthor(String authorId) {
    Iterator<DecorationArticle.Author> iterator = authors.iterator();
    while (iterator.hasNext()) {
      DecorationArticle.Author author = iterator.next();
      if (author.author_id.equals(authorId)) {
        iterator.remove();
      }
    }
    adapter.setData(authors);
  }

  private String pendingAuthorId;

  public static FollowAuthorFragment newInstance(FocusList focusList, String extra_sc) {

    final FollowAuthorFragment fragment = new FollowAuthorFragment();
    Bundle bundle = new Bundle();
    // 装修作者
    bundle.putSerializable("author_list", (ArrayList) focusList.author);
    bundle.putString("extra_sc", extra_sc);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // authors stays null when no arguments were set; initView treats that the same as an empty
      // list.
      authors = (List<DecorationArticle.Author>) bundle.getSerializable("author_list");
      bundle.getString("extra_sc");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_attention_author;
  }

  @Override
  protected void initView(View view) {
    SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.list);

    if (authors == null || authors.size() == 0) {
      EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      listView.setVisibility(View.VISIBLE);
    }
    // The menu is installed whether or not the list is empty.
    initMenuCreator();
    listView.setMenuCreator(menuCreator);
    adapter = new AuthorAdapter(getActivity(), listView);
    listView.setAdapter(adapter);
    adapter.setData(authors);

    listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The item is captured at click time, so the success callback removes this author even if
        // rows shift meanwhile.
        final DecorationArticle.Author item = (DecorationArticle.Author) adapter.getItem(position);
        pendingAuthorId = item.author_id;

        ApiSubscriber mSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
          @Override
          public void onNext(Boolean aBoolean) {
            // No toast is shown on success; the row simply disappears once the list is reset on
            // the adapter.
            removeAuthor(item.author_id);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        };
        String session = "";
        // A missing user still sends the request, with an empty session string.
        if (MyApplication.getCurrentUser() != null) {
          session = MyApplication.getCurrentUser().session;
        }

        Subscription subscription = ApiClient.getInstance().setCount(new ApiRequest<>(mSubscriber),
            session, item.author_id, 1);
        addSubscription(subscription);
        // Returning false lets the list close the swiped menu after the click.
        return false;
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DecorationArticle.Author item = (DecorationArticle.Author) adapter.getItem(position);

        // Type "D" opens the designer page with designer_id, and "E" opens the author page with
        // author_id. Any other type, including null, makes the tap do nothing, since
        // "D".equals(null) is false.
        if ("D".equals(item.type)) {
          startActivity(WebActivity.buildUrlIntent(getContext(), ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_designer.php?designer_id=" + item.author_id, ""));
        } else if ("E".equals(item.type)) {
          startActivity(WebActivity.buildUrlIntent(getContext(), ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_author.php?author_id=" + item.author_id, ""));
        }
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
