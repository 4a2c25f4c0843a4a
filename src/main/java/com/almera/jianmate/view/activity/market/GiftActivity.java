/*
 * Lists the gifts passed in as JSON in the gifts extra, adding verification codes from the codes
 * extra. Codes are paired with gifts by index. The gifts are then split into not-verified and
 * verified groups, with the not-verified ones listed first. When any gift is verified, a
 * placeholder gift with gift_id "-100" is put between the two groups. If gifts parses to null, no
 * adapter is set and the list stays empty.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.GiftAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity {

    public static Intent createIntent(Context context, String gifts, String codes) {
        return new IntentBuilder.Builder().setClass(context, GiftActivity.class)
                .putExtra("gifts", gifts).putExtra("codes", codes).build();
    }

    @Override
    protected int getLayoutId() {
        // 0: the content is set in onCreate below.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        getLoadingDialog().setTitle("我的礼品");
        ListView giftList = (ListView) (findViewById(R.id.gift_list));
        String gifts = getIntent().getStringExtra("gifts");
        String codes = getIntent().getStringExtra("codes");
        // A TypeToken carries the generic List<Gift> type that Gson needs, since the type argument
        // is erased at runtime.
        java.lang.reflect.Type type = new TypeToken<List<Gift>>() {}.getType();
        List<Gift> parsedGifts = JsonUtil.fromJson(gifts, type);
        if(parsedGifts !=null) {
            java.lang.reflect.Type typeCodes = new TypeToken<List<GiftCode.CodeListBean>>() {}.getType();
            List<GiftCode.CodeListBean> codeList = JsonUtil.fromJson(codes, typeCodes);
            if(codeList !=null && codeList.size()> 0) {
                // Code i is copied onto gift i, so codes must not have more entries than gifts;
                // extra gifts simply keep their own code fields.
                for (int i=0; i< codeList.size(); i++) {
                    Gift gift = parsedGifts.get(i);
                    gift.verify_qrcode = codeList.get(i).getVerify_qrcode();
                    gift.code = codeList.get(i).getCode();
                }
            }
            ArrayList<Gift> notVerifyList = new ArrayList<>(3);
            List<Gift> verifyList = new ArrayList<>(3);
            for (Gift gift: parsedGifts) {
                // Gifts keep their original order within each group.
                if (gift.isVerify()) {
                    verifyList.add(gift);
                } else {
                    notVerifyList.add(gift);
                }
            }
            // The "-100" marker is added only when at least one gift is verified, as the last
            // not-verified entry: two unverified and one verified give [u1, u2, marker, v1].
            if (verifyList.size() > 0) {
                Gift gift = new Gift();
                gift.gift_id = "-100";
                notVerifyList.add(gift);
            }
            List<Gift> list = new ArrayList<>();
            list.addAll(notVerifyList);
            list.addAll(verifyList);
            GiftAdapter giftAdapter = new GiftAdapter(this,list);
            giftList.setAdapter(giftAdapter);
        }

    }
}
