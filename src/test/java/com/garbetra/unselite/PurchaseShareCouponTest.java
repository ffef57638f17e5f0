/*
 * Covers three paths beside the readings themselves: the lock on a paid section, the share button,
 * and a coupon's life in shared preferences. The lock test shows that confirming an empty buy list
 * unlocks nothing, and that a purchase saved through InAppMenuList opens every section of its own
 * screen only. The share test checks the text passed in the send intent. The coupon test walks one
 * coupon from a closed window, through a stored issue date and the currency flag, to its expiry
 * and its single use.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.garbetra.unselib.Settings;
import com.garbetra.unselite.coupon.CouponService;
import com.garbetra.unselite.coupon.CouponService.CouponType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseShareCouponTest extends Fixture {
    @Test
    public void lockOpensBuyDialogAndOnlyABoughtSetUnlocks() throws Exception {
        save(me());
        Activity month = menu("이달의 운세");
        month.findViewById(R.id.button2).performClick();
        AlertDialog buy = (AlertDialog) dialog();
        // The buy dialog lists no items, so pressing its positive button buys nothing and the
        // second section stays hidden.
        assertEquals(0, buy.getListView().getAdapter().getCount());
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown(month, R.id.content2));

        // After the purchased list is saved, the screen is opened again, and now all five sections
        // show.
        InAppMenuList.getInstance().setPurchasedList(new ArrayList<>(Collections.singletonList("unselite_month")), app);
        month = menu("이달의 운세");
        for (int id : new int[]{R.id.content1, R.id.content2, R.id.content3, R.id.content4, R.id.content5})
            assertTrue(shown(month, id));
        // The purchase covers only its own set: a paid section on another screen stays locked.
        assertFalse(shown(menu("토정비결"), R.id.content4));
    }

    @Test
    public void kakaoTalkButtonSharesTheCutReading() throws Exception {
        save(me());
        Settings.getInstance().setTargetYear(2028);
        UnseLiteBaseActivity samjae = (UnseLiteBaseActivity) menu("삼재");
        String reading = samjae.cList.get(0) + "\n\n" + samjae.cList.get(1);
        // The reading must be longer than 225 characters, or the cut below would never happen.
        assertTrue(reading.length() > 225);
        samjae.findViewById(R.id.kakaotalk).performClick();
        Intent shared = shadowOf(samjae).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.kakao.talk", shared.getPackage());
        // The shared text is the bracketed menu title, a blank line, the first 225 characters of
        // the reading and a "... 더보기" tail followed by one more line.
        assertEquals("[삼재]\n\n" + reading.substring(0, 225) + "... 더보기\n명품운세", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void couponIsIssuedOnlyInItsWindowAndOnce() {
        CouponType type = CouponType.MyungPoomUnseSale2000Coupon20171101__done;
        // Its window closed in 2017.
        assertFalse(CouponService.createCoupon(type, app));
        assertFalse(CouponService.hasIssuedCoupon(type, app));

        // Puts an issue date under the coupon's enum name; the asserts below show that it is then
        // read as an issued coupon, so createCoupon still refuses.
        app.getSharedPreferences("UnseLite_COUPON", 0).edit().putString(type.name(), "2017-11-05").commit();
        assertFalse(CouponService.createCoupon(type, app));
        // Availability also depends on this static flag: with it false the stored coupon is not
        // available, and with it true it is.
        CouponService.isAvailableCouponInThisCurrency = false;
        assertFalse(CouponService.isAvailableCoupon(type, app));
        CouponService.isAvailableCouponInThisCurrency = true;
        assertTrue(CouponService.isAvailableCoupon(type, app));
        // The expiry is one calendar month after the stored issue date: issued on day 5 of month
        // 11, it expires on day 5 of month 12.
        assertEquals("2017-12-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(CouponService.getCoupon(type, app).getExpirationDate()));

        // Once used, the coupon is unavailable and getCoupon returns null, but it still counts as
        // issued, so it cannot be created again.
        CouponService.couponWasUsed(app, type);
        assertFalse(CouponService.isAvailableCoupon(type, app));
        assertNull(CouponService.getCoupon(type, app));
        assertTrue(CouponService.hasIssuedCoupon(type, app));
        assertFalse(CouponService.createCoupon(type, app));
        // The flag is static and outlives this test, so it is set back to false here.
        CouponService.isAvailableCouponInThisCurrency = false;
    }
}
