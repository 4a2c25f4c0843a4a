package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.find.DecorationCompanyHomeActivity;
import com.almera.jianmate.view.activity.find.DesignerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native company and designer home screens. Nothing in the app opens them (company and
 * designer pages open as WebActivity pages) and they load nothing and have no follow action: they
 * open on their layout (the company's with the title it is given) and stay in the loading state.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorCompanyHomeTest {

    @Test
    public void homeScreensOpenOnTheirLayoutAndLoadNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorationCompanyHomeActivity.class).putExtra("title", "匠心装饰");
        DecorationCompanyHomeActivity company = Robolectric.buildActivity(DecorationCompanyHomeActivity.class, intent).setup().get();
        assertNotNull(company.findViewById(R.id.decoration_company_magic));
        assertNotNull(company.findViewById(R.id.decoration_company_viewpager2));
        assertEquals("匠心装饰", ((TextView) company.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, company.findViewById(R.id.menu_title).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.pb_loading).getVisibility());

        DesignerHomeActivity designer = Robolectric.buildActivity(DesignerHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, designer.findViewById(R.id.pb_loading).getVisibility());
    }
}
