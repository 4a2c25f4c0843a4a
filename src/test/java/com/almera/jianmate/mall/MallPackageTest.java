package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Packages (jobs 4.6): a package banner's intent opens GoodsPackageActivity, which loads
 * package_product.php and shows the optional-package page with its goods already chosen, so the
 * pay button offers checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class MallPackageTest extends MallTestSupport {

    @Test
    public void packagePageShowsThePackageReadyToCheckOut() throws Exception {
        Intent open = GoodsPackageActivity.buildPackageIntent(RuntimeEnvironment.getApplication(), "951", "");
        GoodsPackageActivity activity = Robolectric.buildActivity(GoodsPackageActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = activity.findViewById(R.id.title);
            return title != null && "客厅套餐".contentEquals(title.getText());
        }));
        assertTrue(waitUntil(() -> {
            TextView pay = activity.findViewById(R.id.home_package_free_pay);
            return pay != null && "结算".contentEquals(pay.getText());
        }));
        assertEquals(true, activity.findViewById(R.id.home_package_free_pay).isEnabled());
    }
}
