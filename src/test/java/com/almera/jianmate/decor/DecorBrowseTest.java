package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.DesignCaseResultActivity;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.find.FindDecorationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The decoration tabs MainActivity builds from the server's bottom nav (H, C, P: the fragments'
 * newInstance()), each shown in a host the way MainActivity adds it, and the case search result.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorBrowseTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Stands in for MainActivity: the tabs bind their view models to a BaseActivity host. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    private static View show(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void homeShowsAdvisoryTabs() {
        View view = show(DecorationHomeFragment.newInstance());
        ViewPager pager = view.findViewById(R.id.decoration_viewpager);
        DecorSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    @Test
    public void casesAreListedAndAnUnknownSearchShowsEmpty() {
        View view = show(DecorationCaseFragment.newInstance());
        RecyclerView list = view.findViewById(R.id.decoration_case_list);
        DecorSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        DesignCaseResultActivity result = Robolectric.buildActivity(DesignCaseResultActivity.class,
                DesignCaseResultActivity.newIntent(RuntimeEnvironment.getApplication(), "没有这个案例")).setup().get();
        View empty = result.findViewById(R.id.empty_bg_lin);
        DecorSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void findShowsDesignersAndCompanies() {
        View view = show(FindDecorationFragment.newInstance());
        ViewPager pager = view.findViewById(R.id.viewpager_decoration);
        DecorSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertTrue(pager.getAdapter().getCount() >= 1);
    }
}
