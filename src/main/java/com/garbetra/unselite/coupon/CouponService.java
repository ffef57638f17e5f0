/*
 * Manages discount coupons whose kinds are the CouponType constants, each with an issuing window,
 * a validity length in days, a description and a title. Each coupon's state is one string in the
 * "UnseLite_COUPON" SharedPreferences file, keyed by the constant's name: "0" (the default) means
 * never issued, "1" means used, and anything else is the issue date as yyyy-MM-dd. createCoupon
 * stores today's date once, inside the window. The lookups parse that date and derive the
 * expiration by adding the validity days, and couponWasUsed writes "1". The static flag
 * isAvailableCouponInThisCurrency must be set to true by outside code before isAvailableCoupon can
 * return true.
 */
package com.garbetra.unselite.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/*
    쿠폰 서비스 조건 검사

    어떤 쿠폰이 있는지 정해두고
    쿠폰이 이용이 가능한지와 코드를 반환해줍니다.

    쿠폰을 사용할 때, 쿠폰이 사용가능한지 검토해야 합니다.
    isAvailableCoupon( <사용할 쿠폰> ) 을 해주고 return 이 true이면
    해당 쿠폰 코드로 매칭되는 할인된 상품을 이용할 수 있습니다.
 */

public class CouponService {
    /**
     * Instance used by the static methods to reach the instance helpers.
     */
    private static CouponService couponService;

    private static String SAVE_KEY = "UnseLite_COUPON";
    private static String NON_VALUE = "0";
    private static String REMOVE_VALUE = "1"; // 발급 후 사용된 쿠폰

    public enum CouponType {
        /**
         * Issuable from startDate (inclusive) until endDate (exclusive), and valid for 30 days
         * after issue.
         */
        MyungPoomUnseSale2000Coupon20171101__done(
                new GregorianCalendar(2017, Calendar.NOVEMBER, 1).getTime(),
                new GregorianCalendar(2017, Calendar.DECEMBER, 1).getTime(),
                30,
                 "이 쿠폰은 모든 메뉴 구매시 2,000원 할인된 가격으로 구매하실 수 있는 쿠폰입니다.",
                "명품운세2.0 오픈기념 쿠폰"
        ),

        /**
         * Ends the constant list so fields and methods can follow.
         */
        ;

        private final Date startDate;
        private final Date endDate;
        private final int duration;
        private String desc,title;

        CouponType(Date startDate, Date endDate, int duration, String desc, String title) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.duration = duration;
            this.desc = desc;
            this.title = title;
        }

        public int getExpirationDurationDays() {
            return duration;
        }

        public static CouponType getCouponCode(String code) {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return CouponType.valueOf(code);
        }

        public String getCouponString() {
            // The constant's name is the preference key, so renaming a constant loses its stored
            // state.
            return this.name();
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    };


    private CouponService() {

    }

    private static CouponService getInstance() {
        if(couponService == null) couponService = new CouponService();
        return couponService;
    }

    /**
     * false by default, which makes isAvailableCoupon return false for every type until it is set.
     */
    public static boolean isAvailableCouponInThisCurrency;
    public static boolean isAvailableCoupon(CouponType type, Context mContext) {

        String value = getPreference( mContext,type.getCouponString() );

        if(!isAvailableCouponInThisCurrency){
            return false;
        }
        // "1" (used) and "0" (never issued) both mean unavailable.
        if(value.compareTo( REMOVE_VALUE ) == 0 || value.compareTo( NON_VALUE ) == 0){
            return false;
        }
        else {

            String dateStr = value;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date issueDate = format.parse(dateStr);

                Calendar c = new GregorianCalendar();
                c.setTime(issueDate);
                // For example, an issue date on the 10th of a 31-day month plus 30 days gives the
                // 9th of the following month.
                c.add(GregorianCalendar.DAY_OF_MONTH, type.getExpirationDurationDays());

                Date expirationDate = c.getTime();
                Coupon coupon = new Coupon(type, issueDate, expirationDate);

                return true;

            } catch (ParseException e) {
                // A stored value that does not parse as yyyy-MM-dd falls through to false.
                e.printStackTrace();
            }
        }

        return false;
    }

    private static ArrayList<Coupon> getValidateCoupon(Context mContext) {
        CouponService service = CouponService.getInstance();
        ArrayList<Coupon> coupons = service.getCoupons(mContext);
        ArrayList<Coupon> validateCoupons = new ArrayList<Coupon>();

        Date curDate = new Date();

        for(Coupon coupon : coupons) {
            // Keeps coupons whose expiration is now or later; each expiration falls at midnight
            // because only the date part is stored.
            if(coupon.getExpirationDate().compareTo(curDate) >= 0) validateCoupons.add(coupon);
        }

        return validateCoupons;
    }

    public static Coupon getCoupon(CouponType code, Context mContext) {
        // 유효 기간도 체크하지 않고
        // 무조건 이 쿠폰을 가지고 있었나로 알려줍니다.

        CouponService service = CouponService.getInstance();

        // Returns null for a used or never-issued coupon, or when the stored date fails to parse.
        return service.getCoupon(mContext, code);
    }

    /*
        모듈 밖에서 쿠폰이 사용되었다고 알려줍니다.
     */
    public static void couponWasUsed(Context mContext, CouponType code) {
        // Writes "1" instead of deleting the key, so hasIssuedCoupon stays true and createCoupon
        // will not issue the coupon again.
        removePreference(mContext, code.getCouponString());
    }

    public static boolean hasIssuedCoupon(CouponType CouponType, Context mContext) {
        String sharedPreference = getPreference(mContext, CouponType.getCouponString());

        // Any value other than "0", including the used marker "1", counts as issued.
        if(sharedPreference.compareTo(NON_VALUE) != 0 )
            return true;

        return false;
    }

    public static boolean createCoupon(CouponService.CouponType code, Context context) {
        // 없으면 만들고, 있으면 false

        if( hasIssuedCoupon(code, context) ) return false;

        Calendar c = Calendar.getInstance();

        // Includes the current time of day; the window bounds are compared as full Date values.
        Date issueDate = new Date(c.getTimeInMillis());// 발행일: 오늘
        // 쿠폰 발급 기간 안에서만 발급
        if(issueDate.compareTo(code.startDate) >= 0 && issueDate.compareTo(code.endDate) < 0) {
            // Advances the same calendar, after the issue date has already been captured from it.
            c.add(Calendar.DATE, code.getExpirationDurationDays());// 만료일
            Date expirationDate = new Date(c.getTimeInMillis());
            CouponService.getInstance().saveCoupon(
                    new Coupon(code, issueDate, expirationDate), context);
            return true;
        }

        return false;
    }

    private void saveCoupon(Coupon coupon, Context context) {

        // 발행 날짜만 저장한다.
        String issueDate = new SimpleDateFormat("yyyy-MM-dd").format(coupon.getIssueDate() );
        savePreference(context, coupon.getCouponType().getCouponString(), issueDate);

    }

    private Coupon getCoupon(Context context, CouponService.CouponType type) {

        String dateStr = getPreference(context, type.getCouponString());
        // A used coupon yields null before any parsing.
        if(dateStr.compareTo( REMOVE_VALUE ) == 0){
            return null;
        }

        if(dateStr.compareTo( NON_VALUE ) != 0){

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date issueDate = format.parse(dateStr);

                Calendar c = new GregorianCalendar();
                c.setTime(issueDate);
                c.add( GregorianCalendar.DAY_OF_MONTH, type.getExpirationDurationDays());

                Date expirationDate = c.getTime();
                return new Coupon(type, issueDate, expirationDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private ArrayList<Coupon> getCoupons(Context mContext) {

        ArrayList<Coupon> coupons = new ArrayList<Coupon>();

        // Covers every constant; used, never-issued or unparseable entries add no coupon.
        for(CouponType code : CouponType.values()) {

            String dateStr = getPreference(mContext, code.getCouponString());
            if(dateStr.compareTo( REMOVE_VALUE ) == 0){
                continue;
            }

            //저장된 쿠폰이 있습니다.
            if(dateStr.compareTo( NON_VALUE ) != 0){
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date issueDate = format.parse(dateStr);

                    Calendar c = new GregorianCalendar();
                    c.setTime(issueDate);
                    c.add( GregorianCalendar.DAY_OF_MONTH, code.getExpirationDurationDays());

                    Date expirationDate = c.getTime();
                    coupons.add(new Coupon(code, issueDate, expirationDate));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        return coupons;
    }

    private static String getPreference(Context context, String name) {
        SharedPreferences saveKeyPreferences = context.getSharedPreferences(SAVE_KEY, Activity.MODE_PRIVATE);
        // A missing key reads as "0", meaning never issued.
        String defaultValue = NON_VALUE;
        String value= saveKeyPreferences.getString(name, defaultValue);
        return value;
    }

    private static void removePreference(Context context, String key) {
        SharedPreferences saveKeyPreferences = context.getSharedPreferences(SAVE_KEY, Activity.MODE_PRIVATE);//연결
        SharedPreferences.Editor editor = saveKeyPreferences.edit();

        // Stores the used marker rather than removing the key.
        editor.putString(key, REMOVE_VALUE);
        editor.commit();
    }

    private static void savePreference(Context context, String key, String value) {
        SharedPreferences saveKeyPreferences = context.getSharedPreferences(SAVE_KEY, Activity.MODE_PRIVATE);//연결
                SharedPreferences.Editor editor = saveKeyPreferences.edit();

        // The key is removed and committed first, then the new value is written with a second
        // commit; commit writes synchronously.
        editor.remove(key);//비워주고
        editor.commit();

        editor.putString(key, value);//내용 넣기
        editor.commit();//마무리 꼭 해주어야함 이것까지 해야 값이 저장됨
    }

    public static class Coupon {
        private CouponType couponType;
        private Date issueDate;//발행 날짜
        private Date expirationDate;//사용 만료 날짜

        public Coupon(CouponType couponType, Date issueDate, Date expirationDate) {
            this.couponType = couponType;
            this.issueDate = issueDate;
            this.expirationDate = expirationDate;
        }

        public CouponType getCouponType() { return couponType; }
        public Date getIssueDate() { return issueDate; }
        public Date getExpirationDate() { return expirationDate; }
        public String getDesc(){
            // Adds a usage note ending with the expiration date, formatted as yyyy-MM-dd.
            return couponType.getDesc() +
                    ("\n모든 메뉴 구매시 자동으로 할인이 적용되며, "+ new SimpleDateFormat("yyyy-MM-dd").format(getExpirationDate()) +"까지 이용 하실 수 있습니다.");
        }
        public String getTitle(){
            return couponType.getTitle();
        }
    }

}
