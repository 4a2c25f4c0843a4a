package com.almera.jianmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The application start: the SDKs and the process-wide state come up only once the user has agreed
 * to the privacy prompt (the flag key_warm_prompt_permit).
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationStartTest {

    /** The application as it starts for a user who agreed to the privacy prompt on an earlier run. */
    public static class AgreedEarlier extends MyApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            base.getSharedPreferences(base.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .edit().putBoolean("key_warm_prompt_permit", true).commit();
            base.getSharedPreferences("app_cache", Context.MODE_PRIVATE)
                    .edit().putString("gps_area_id", "1").putInt("car_num", 2).commit();
        }
    }

    /** The same start on a device with its own Android id. */
    public static class AgreedEarlierOnADevice extends AgreedEarlier {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a2c7e51b04d68");
        }
    }

    @BeforeClass
    public static void forgetEarlierStarts() {
        forgetTheStart();
    }

    @After
    public void tearDown() {
        forgetTheStart();
    }

    /** The process-wide state outlives one application in the test process: each test starts clean. */
    private static void forgetTheStart() {
        MyApplication.appCache = null;
        MyApplication.searchKeywords = null;
        MyApplication.searchFindKeywords = null;
        MyApplication.searchCompanyKeywords = null;
        MyApplication.searchCompanyPKeywords = null;
        MyApplication.caseDesignerKeywords = null;
        MyApplication.areaId = "";
        MyApplication.carNum = 0;
    }

    @Test
    @Config(application = AgreedEarlier.class)
    public void afterConsentTheStartLoadsTheCacheAndKeywordLists() {
        assertNotNull(MyApplication.appCache);
        assertNotNull(MyApplication.searchKeywords);
        assertNotNull(MyApplication.searchFindKeywords);
        assertNotNull(MyApplication.searchCompanyKeywords);
        assertNotNull(MyApplication.searchCompanyPKeywords);
        assertNotNull(MyApplication.caseDesignerKeywords);
        assertEquals("1", MyApplication.areaId);
        assertEquals(2, MyApplication.carNum);
        assertNotNull(MyApplication.getInstance().getBoldTypeface());
    }

    @Test
    @Config(application = AgreedEarlierOnADevice.class)
    public void thePushAliasIsTheDevicesOwnId() throws Exception {
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("3f9a2c7e51b04d68", alias.get(null));
    }

    @Test
    public void withoutConsentNothingIsStarted() {
        assertNull(MyApplication.appCache);
        assertNull(MyApplication.searchKeywords);
        assertNull(MyApplication.getInstance().getBoldTypeface());
    }
}
