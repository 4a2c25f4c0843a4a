/*
 * Tests two screens built directly: the sale list TemaiActivity and the property picker
 * ParamsSelectActivity. The sale tests poll shownText, the visible texts joined with '|', after
 * each layout until the expected goods appear and the others are gone. The fragment test hosts
 * TemaiGoodsListFragment alone and switches its category twice with resetCategory. It then checks
 * which extra_sc the detail screen receives. The picker tests run a real goods search through
 * ApiClient to get the property list and pass it to the picker as an extra.
 */
package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallHomeTest.find;
import static com.almera.jianmate.mall.MallHomeTest.layout;
import static com.almera.jianmate.mall.MallHomeTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.view.activity.TemaiActivity;
import com.almera.jianmate.view.activity.market.ParamsSelectActivity;
import com.almera.jianmate.view.fragment.market.TemaiGoodsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The special-sale list and the property picker, two screens no other screen opens:
 * the sale list shows list_onsale_cat.php's categories and the goods of the one tapped; the
 * picker lists the properties a goods search answers with and returns the value tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseSaleAndParamsTest extends MallTestSupport {

    @Test
    public void saleListShowsTheGoodsOfTheCategoryTapped() throws Exception {
        // Built with no intent, so the screen loads its categories and the first category's goods
        // by itself.
        Activity sale = Robolectric.buildActivity(TemaiActivity.class).setup().get();
        View root = sale.getWindow().getDecorView();
        assertTrue(waitUntil(() -> {
            layout(sale);
            String text = shownText(root);
            return text.contains("灯具|") && text.contains("三人位布艺沙发|");
        }));
        // Goods of another category must not show before a category is tapped.
        assertFalse(shownText(root).contains("极简客厅吊灯|"));
        // Every visible TextView labelled "灯具" is tapped. clickItem climbs to the row or tile that
        // holds it.
        for (TextView category : find(root, TextView.class)) {
            if ("灯具".contentEquals(category.getText())) {
                MallBrowseCategoryTest.clickItem(category);
            }
        }
        assertTrue(waitUntil(() -> {
            layout(sale);
            String text = shownText(root);
            return text.contains("极简客厅吊灯|") && !text.contains("三人位布艺沙发|");
        }));
    }

    @Test
    public void saleListSwitchedToACategoryRequestsItWithTheScGiven() throws Exception {
        // A bare FragmentActivity hosts the fragment alone. commitNow attaches it synchronously,
        // so its view exists before resetCategory runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemaiGoodsListFragment goods = new TemaiGoodsListFragment();
        Bundle args = new Bundle();
        args.putString("extra_sc", "sc-first");
        goods.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        View root = host.getWindow().getDecorView();
        // Each call gives a category id and an sc. The second call must replace the goods of the
        // first.
        goods.resetCategory("10", "sc-first");
        assertTrue(waitUntil(() -> {
            layout(host);
            return shownText(root).contains("三人位布艺沙发|");
        }));
        goods.resetCategory("20", "sc-lamps");
        assertTrue(waitUntil(() -> {
            layout(host);
            String text = shownText(root);
            return text.contains("极简客厅吊灯|") && !text.contains("三人位布艺沙发|");
        }));
        // the stand-in answers with the sc it was sent, which the detail screen then gets
        ListView list = root.findViewById(R.id.drop_down_list);
        // A null view at position 0 taps the first row, which starts the detail screen.
        list.performItemClick(null, 0, 0);
        // The sc must be the one sent with the latest resetCategory, carried through the answer,
        // not the "sc-first" of the arguments.
        assertEquals("sc-lamps", shadowOf(host).getNextStartedActivity().getStringExtra("extra_sc"));
    }

    /** Opens the property picker with the properties of the stand-in's 沙发 search, laid out. */
    private static Activity openPicker() throws Exception {
        // Hands the answer from the subscriber callback to the test, which polls it with
        // waitUntil.
        AtomicReference<MarketProductList> found = new AtomicReference<>();
        // Searches "沙发" with page 1, and the rest of the filters are empty or fixed. The answer's
        // prop list feeds the picker.
        ApiClient.getInstance().searchMarketProducts(new ApiRequest<>(new ApiSubscriber<MarketProductList>() {
            @Override
            public void onNext(MarketProductList list) {
                found.set(list);
            }
        }), "沙发", "", "S", 1, "1", "", "", "", "", "");
        assertTrue(waitUntil(() -> found.get() != null));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParamsSelectActivity.class);
        // Copied into an ArrayList so it travels as a Serializable extra under "list".
        open.putExtra("list", new ArrayList<>(found.get().prop));
        Activity picker = Robolectric.buildActivity(ParamsSelectActivity.class, open).setup().get();
        // Lays out the picker so that shownText sees the properties in screen order.
        layout(picker);
        return picker;
    }

    @Test
    public void propertyPickerReturnsTheValueTapped() throws Exception {
        Activity picker = openPicker();
        // The header comes first, then the first property name.
        assertTrue(shownText(picker.getWindow().getDecorView()).startsWith("筛选|颜色|"));
        RadioButton green = null;
        // Keeps the last radio button labelled "墨绿". The assertNull below fails if there is none.
        for (RadioButton value : find(picker.getWindow().getDecorView(), RadioButton.class)) {
            green = "墨绿".contentEquals(value.getText()) ? value : green;
        }
        assertNotNull(green);
        green.performClick();
        assertTrue(picker.isFinishing());
        // A tap on a value alone finishes the picker with RESULT_OK and the chosen MarketPropItem
        // under "prop".
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MarketPropItem chosen = (MarketPropItem) shadowOf(picker).getResultIntent().getSerializableExtra("prop");
        assertEquals("墨绿", chosen.name);
        assertEquals("v30012", chosen.prop_id);
    }

    @Test
    public void tappingAPropertyNameHidesAndShowsItsValues() throws Exception {
        Activity picker = openPicker();
        View root = picker.getWindow().getDecorView();
        assertTrue(shownText(root).startsWith("筛选|颜色|浅灰|墨绿|"));
        // the name folds its values away, and a second tap brings them back
        root.findViewById(R.id.layout_prop_name_key).performClick();
        layout(picker);
        assertFalse(shownText(root).contains("浅灰|") || shownText(root).contains("墨绿|"));
        root.findViewById(R.id.layout_prop_name_key).performClick();
        layout(picker);
        assertTrue(shownText(root).startsWith("筛选|颜色|浅灰|墨绿|"));
    }
}
