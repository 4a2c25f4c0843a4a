/*
 * Common base for fragments. onCreate reads a source code string from the "extra_sc" argument and
 * creates the b_2 container that addDisposable feeds k objects into. onDestroyView calls the
 * container's a(), and onDestroy unbinds the Unbinder when one was set. A result of RESULT_OK for
 * request code 301 calls the abstract reloadData().
 */
package com.almera.jianmate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.almera.jianmate.util.IntentUtil;

import e.k;
import e.p.b_2;

public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    protected String sourceCode;
    protected b_2 disposables;

    /**
     * Objects passed before onCreate or setUserVisibleHint has created the container are dropped
     * without an error.
     */
    public void addDisposable(k disposable) {
        if (disposables != null) {
            disposables.a(disposable);
        }
    }

    public void startIntent(Intent startIntent) {
        IntentUtil.startActivity(this.getActivity(), startIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is the only request code handled here; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 301) {
            reloadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceCode = bundle.getString("extra_sc");
        }
        // The container is also created in setUserVisibleHint, because the visibility hint can be
        // set before onCreate runs.
        if (disposables == null) disposables = new b_2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (disposables == null) disposables = new b_2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) disposables.a();
    }

    public abstract void reloadData();
}
