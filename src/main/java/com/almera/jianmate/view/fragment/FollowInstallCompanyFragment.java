/*
 * Shows a list of decoration companies passed in as fragment arguments, or an empty-state view
 * when that list is absent or empty. newInstance packs the list and type into a Bundle, onCreate
 * reads them back, and initView builds the screen from those fields. Unless the type is "review",
 * each row gets a one-item swipe menu whose click sends updateCount to the server; the server's
 * answer then drives removeCompany, which trims the shared companies list and pushes it back into
 * the adapter. Tapping a row opens a web page for that company, chosen by its type.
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
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.FocusCompanyAdapter;
import com.almera.jianmate.view.component.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowInstallCompanyFragment extends BaseFragment {
    private List<FocusList.Company> companies;
    private FocusCompanyAdapter adapter;
    private String type;
    private String shopId;
    /**
     * Stays null until createMenu runs, which happens only when swipe mode is on.
     */
    SwipeMenuCreator menuCreator;

    /**
     * The library calls create once per menu it builds, so every row gets the same single red
     * item, 72 dp wide, which is index 0 in the click callback.
     */
    private void createMenu() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
                item.setWidth(DimenUtils.dpToPx(72));
                item.setTitle("删除");
                item.setTitleSize(14);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
    }

    /**
     * Drops every entry whose shop_id matches, not only the first; removing through the iterator
     * avoids a ConcurrentModificationException. Each entry must have a non-null shop_id, since
     * equals is called on it.
     */
    private void removeCompany(String shopId) {
        Iterator<FocusList.Company> iterator = companies.iterator();
        while (iterator.hasNext()) {
            FocusList.Company company = iterator.next();
            if (company.shop_id.equals(shopId)) {
                iterator.remove();
            }
        }
        // Hands the trimmed list back so the adapter redraws without the removed rows.
        adapter.setData(companies);
    }

    /**
     * The cast needs focusList.company to be an ArrayList at runtime, otherwise it throws
     * ClassCastException; the keys written here must match the ones onCreate reads.
     */
    public static FollowInstallCompanyFragment newInstance(FocusList focusList, String type, String scSection) {
        FollowInstallCompanyFragment fragment = new FollowInstallCompanyFragment();
        Bundle args = new Bundle();
        args.putSerializable("company_list", (ArrayList<FocusList.Company>) focusList.company);
        args.putString("type", type);
        args.putString("extra_sc", scSection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_company;
    }

    @Override
    protected void initView(View view) {

        SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.show_list);
        // For any type other than "review" or "favorite", the empty view appears without custom
        // text or image.
        if (companies == null || companies.size() == 0) {
            EmptyView foot = view.findViewById(R.id.empty);
            foot.setVisibility(View.VISIBLE);
            if ("review".equals(type)) {
                foot.setEmptyTv("您还没有浏览过装企");
                foot.setEmptyImg(getResources().getDrawable(R.drawable.entry));
            } else if ("favorite".equals(type)) {
                foot.setEmptyTv("您还没有收藏过装企");
                foot.setEmptyImg(getResources().getDrawable(R.drawable.coupons_empty));
            }
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        // Browsing history ("review") entries get no swipe-to-delete menu
        boolean startSwipe = true;
        if (CheckUtil.isNotEmpty(type)) {
            if ("review".equals(type)) {
                startSwipe = false;
            }
        }
        if (startSwipe) {
            createMenu();
            listView.setMenuCreator(menuCreator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // position comes from the swiped row, so it indexes the adapter's current
                    // data.
                    FocusList.Company company = (FocusList.Company) adapter.getItem(position);
                    // Captured per click so onNext below knows which entry to drop once the server
                    // confirms.
                    shopId = company.shop_id;
                    final String clickedShopId = company.shop_id;
                    // Falls back to an empty session when no user is signed in, and the request is
                    // still sent.
                    String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
                    ApiSubscriber<Boolean> apiSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean bool) {
                            // Runs only after the server answers; the Boolean value itself is not
                            // checked, so any answer removes the row.
                            removeCompany(clickedShopId);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Error reporting is left to ApiSubscriber; the list stays unchanged
                            // on failure.
                            super.onError(t);
                        }
                    };
                    ApiRequest2<Boolean> apiRequest = new ApiRequest2<>((BaseActivity) getActivity(), apiSubscriber);
                    ApiClient.getInstance().updateCount(apiRequest, session, MyApplication.areaId, shopId, 1);
                    addSubscription(apiRequest);
                    // Returning false lets the swipe menu close after the click.
                    return false;
                }
            });
        }
        // Built after the menu setup and given startSwipe; setData receives null if the fragment
        // had no arguments.
        adapter = new FocusCompanyAdapter(getActivity(), listView, startSwipe);
        listView.setAdapter(adapter);
        adapter.setData(companies);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FocusList.Company company = (FocusList.Company) adapter.getItem(position);
                // Type "P" selects the project-company page; both pages pass shop_id as
                // company_id.
                if ("P".equals(company.type)) {
                    startActivity(WebActivity.buildUrlIntent(getActivity(), ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_project_company.php?company_id=" + company.shop_id, ""));
                } else {
                    startActivity(WebActivity.buildUrlIntent(getActivity(), ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_company.php?company_id=" + company.shop_id, ""));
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            companies = (List<FocusList.Company>) args.getSerializable("company_list");
            // Defaulting to "" keeps type non-null whenever arguments exist; with no arguments it
            // stays null, which the literal-first equals checks still handle.
            type = args.getString("type", "");
            args.getString("extra_sc");
        }
    }
}
