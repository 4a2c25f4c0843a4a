/*
 * Shows a project's pending comments as a list, or an empty-state view when there are none. The
 * list arrives through the fragment arguments set in newInstance, is read back in onCreate, and is
 * handed to the adapter in initView. setComments later swaps in a new list and repeats the same
 * empty or non-empty toggle. Tapping a row opens EvaluateActivity for that comment with request
 * code 1.
 */
package com.almera.jianmate.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.view.activity.designedBeat.EvaluateActivity;
import com.almera.jianmate.view.adapter.StayCommentAdapter;
import com.almera.jianmate.view.component.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends BaseFragment {

    private static final String STAY_COMMENT = "stay";
    private static final String PROJECT_ID = "project_id";
    private List<ProjectCommentResult.StayComment> stayComments;
    private View rootView;
    private SwipeMenuListView listView;
    private StayCommentAdapter adapter;
    private String projectId;

    public EvaluateFragment() {
    }

    /**
     * result must be non-null, and its stay_comment list must actually be an ArrayList. The cast
     * is needed to store the list as a Serializable and throws otherwise.
     */
    public static EvaluateFragment newInstance(ProjectCommentResult result, String projectId) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle args = new Bundle();
        args.putSerializable(STAY_COMMENT, (ArrayList<ProjectCommentResult.StayComment>) result.stay_comment);
        args.putString(PROJECT_ID, projectId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs initView to have run first, since it uses adapter and rootView. A null or empty list
     * hides the list view and shows the empty view with its text and image.
     */
    public void setComments(List<ProjectCommentResult.StayComment> list) {
        this.stayComments=list;
        adapter.setData(stayComments);
        adapter.notifyDataSetChanged();
        if (stayComments == null || stayComments.size() == 0) {
            EmptyView emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyTv("暂无内容");
            emptyView.setEmptyImg(getResources().getDrawable(R.drawable.empty_no_data));
            listView.setVisibility(View.GONE);
        } else {
            EmptyView emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {

            // Reads back the list stored by newInstance. Without arguments both fields stay null,
            // and initView then shows the empty state.
            stayComments = (List<ProjectCommentResult.StayComment>) args.getSerializable(STAY_COMMENT);
            projectId=args.getString(PROJECT_ID);
        }
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        listView = (SwipeMenuListView) rootView.findViewById(R.id.list_view);
        if (stayComments == null || stayComments.size() == 0) {
            EmptyView emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyTv("暂无内容");
            emptyView.setEmptyImg(getResources().getDrawable(R.drawable.empty_no_data));
            listView.setVisibility(View.GONE);
        } else {
            EmptyView emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the list only at the end of initView, so the click listener's position
        // indexes that same data.
        adapter=new StayCommentAdapter(getActivity(),listView,projectId);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's comment is taken from the adapter at the clicked position and
                // passed into the activity's intent.
                startActivityForResult(EvaluateActivity.newIntent(getActivity(),(ProjectCommentResult.StayComment) adapter.getItem(position)),1);
            }
        });
        adapter.setData(stayComments);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {

    }

}
