/*
 * Shows a project's finished comments in a swipe-menu list, or an empty panel with placeholder
 * text and image when there are none. newInstance packs the comment list and the project id into
 * the arguments, and onCreate reads them back. initView builds the CommentListAdapter from that
 * list, and updateComments later replaces the data and makes the same empty-or-list choice again.
 * updateComments needs initView to have run first, because it uses the adapter, the list and the
 * root view set there.
 */
package com.almera.jianmate.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.view.adapter.CommentListAdapter;
import com.almera.jianmate.view.component.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class AlEvaluateFragment extends BaseFragment {

    private List<ProjectCommentResult.DoneComment> doneComments;
    private CommentListAdapter adapter;
    private SwipeMenuListView listView;
    private String projectId;

    public AlEvaluateFragment() {
    }

    private View rootView;

    @Override
    protected void initData() {

    }

    public static AlEvaluateFragment newInstance(ProjectCommentResult comments, String projectId) {
        AlEvaluateFragment fragment = new AlEvaluateFragment();
        Bundle args = new Bundle();
        // This cast requires done_comment to be an ArrayList at runtime, because putSerializable
        // needs a Serializable value; any other List type throws ClassCastException here.
        args.putSerializable("done", (ArrayList<ProjectCommentResult.DoneComment>) comments.done_comment);
        args.putString("project_id", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateComments(List<ProjectCommentResult.DoneComment> doneComments) {
        this.doneComments = doneComments;
        adapter.setData(doneComments);
        adapter.notifyDataSetChanged();
        // Null and empty both count as no content: an empty list hides the list view and shows the
        // placeholder panel.
        if (this.doneComments == null || this.doneComments.size() == 0) {
            EmptyView hasEvaluated = rootView.findViewById(R.id.empty_view);
            hasEvaluated.setVisibility(View.VISIBLE);
            hasEvaluated.setEmptyTv("暂无内容");
            hasEvaluated.setEmptyImg(getResources().getDrawable(R.mipmap.ic_empty_evaluate));
            listView.setVisibility(View.GONE);
        } else {
            EmptyView hasEvaluated = rootView.findViewById(R.id.empty_view);
            hasEvaluated.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, doneComments and projectId stay null, and initView treats the null
        // list as empty.
        if (args != null) {
            doneComments = (List<ProjectCommentResult.DoneComment>) args.getSerializable("done");
            projectId = args.getString("project_id");
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        listView = (SwipeMenuListView) rootView.findViewById(R.id.list_view);
        // Uses the same empty rule as updateComments, applied once to the list from the arguments
        // before the adapter is created.
        if (doneComments != null && doneComments.size() != 0) {
            EmptyView empty = (EmptyView) rootView.findViewById(R.id.empty_view);
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            EmptyView hasEvaluated = (EmptyView) rootView.findViewById(R.id.empty_view);
            hasEvaluated.setVisibility(View.VISIBLE);
            hasEvaluated.setEmptyTv("暂无内容");
            hasEvaluated.setEmptyImg(getResources().getDrawable(R.mipmap.ic_empty_evaluate));
            listView.setVisibility(View.GONE);
        }
        adapter = new CommentListAdapter(getActivity(), listView, projectId);
        listView.setAdapter(adapter);
        adapter.setData(doneComments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }
}
