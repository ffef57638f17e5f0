/*
 * Keeps one shared list of in-app menu entries, one per PremiumUnseMenu constant, and tracks their
 * store details and purchase state. Billing code fills each entry's price, title and SkuDetails
 * through set(), and reports bought product ids to setPurchasedList(), which merges them into a
 * string set kept in SharedPreferences and marks entries purchased from that whole stored history.
 * Either full-package product marks every entry; a set product marks the menus listed in the
 * matching array field of DefineUnseLite.Menu. The static helpers read and write preferences under
 * SAVE_KEY and check whether a package is installed.
 */
package com.garbetra.unselite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.billingclient.api.SkuDetails;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class InAppMenuList {
    /**
     * Created by the first getInstance() call and shared by every caller afterwards.
     */
    private static InAppMenuList inAppMenuList = null;
    /**
     * Name of the SharedPreferences file used by all the static preference helpers below.
     */
    protected static String SAVE_KEY = "UnseLite_GARBETRA";

    /**
     * Holds one entry per enum constant in declaration order; lookups scan it linearly.
     */
    private ArrayList<InAppMenu> inAppMenus = null;

    private InAppMenuList(){
        //모든 인앱 상품 아이템 data structure를 만든다. 초기화할 때는 모든 것이 구매상태가 아닌 것으로 만든다.
        inAppMenus = new ArrayList<>();

        // Each entry starts with null price and product id and isPurchased false.
        for(DefineUnseLite.PremiumUnseMenu premiumUnseMenu : DefineUnseLite.PremiumUnseMenu.values()){
            inAppMenus.add(new InAppMenu(premiumUnseMenu));
        }
    }

    public static InAppMenuList getInstance(){
        if(inAppMenuList == null){
            inAppMenuList = new InAppMenuList();
        }

        return inAppMenuList;
    }

    /**
     * Returns the entries for the given menus in the same order whatever their purchase state; a
     * menu with no entry is skipped.
     */
    public ArrayList<InAppMenu> getPurchaseList(DefineUnseLite.PremiumUnseMenu[] premiumUnseMenus){
        ArrayList<InAppMenu> purchasedList = new ArrayList<>();
        for(DefineUnseLite.PremiumUnseMenu premiumUnseMenu : premiumUnseMenus){
            InAppMenu inAppMenu = getInAppMenu(premiumUnseMenu);
            if(inAppMenu != null) {
                purchasedList.add(inAppMenu);
            }
        }

        return purchasedList;
    }

    //구매한 product id들을 SharedPreferences에 누적 저장하고, 저장된 전체 이력을 바탕으로 구매 상태를 설정한다.
    public void setPurchasedList(ArrayList<String> purchasedProductIds, Context context){
        // Null means the key has never been saved, so an empty set is used instead.
        Set<String> purchasedIds = getPreferencesArray(context, "purchased_product_id");
        if(purchasedIds == null){
            purchasedIds = new HashSet<>();
        }

        // compareTo returning 0 means equal strings, so an id already stored is not added again.
        for(String purchasedId : purchasedProductIds){
            boolean existPurchasedId = false;
            for(String savedPurchasedId : purchasedIds){
                if(purchasedId.compareTo(savedPurchasedId) == 0){
                    existPurchasedId = true;
                    break;
                }
            }

            if(!existPurchasedId){
                purchasedIds.add(purchasedId);
            }
        }

        // Saving before the marking below keeps the full history in preferences, so later calls
        // rebuild state from every purchase seen so far.
        savePreferencesArray(context, "purchased_product_id", purchasedIds);

        System.out.println("aaaabbb " + purchasedIds.size());
        for(String str : purchasedIds){
            System.out.println("aaaabbb " + str);
        }

        ArrayList<String> list = new ArrayList<>();
        list.addAll(purchasedIds);
        // Either full-package id marks every entry purchased and returns at once, so the set
        // matching below is skipped.
        for(String productId : list){
            if(DefineUnseLite.PremiumUnseMenu.myungpoom.toString().compareTo(productId) == 0 || DefineUnseLite.PremiumUnseMenu.myungpoom_sale2000.toString().compareTo(productId) == 0){
                //이건 전부구매한 것임.
                for(InAppMenu inAppMenu : inAppMenus){
                    inAppMenu.setPurchased(true);
                }
                return;
            }
        }
        //세트 상품 이름과 같은 Menu 필드의 메뉴들을 구매 상태로 만든다.
        for(String productId : list){
            // Reflection scans the public fields of a fresh Menu and considers only fields of type
            // PremiumUnseMenu[].
            DefineUnseLite.Menu menuStructure = new DefineUnseLite.Menu();
            Class c = menuStructure.getClass();
            Field[] fields = c.getFields();
            for(Field field : fields){
                if(field.getType() == DefineUnseLite.PremiumUnseMenu[].class){
                    String fieldName = field.getName().toLowerCase();
                    // The comparison uses the constant's name(), not the raw product id.
                    DefineUnseLite.PremiumUnseMenu premiumUnseMenu = DefineUnseLite.PremiumUnseMenu.getPremiumUnseMenuFromServerProcuctId(productId);
                    String procuctId = premiumUnseMenu.name();
                    if(procuctId.startsWith("set")){
                        // Drops four characters, the "set" prefix plus the one after it, so a
                        // constant named set_xyz is compared as xyz against the lower-cased field
                        // name.
                        procuctId = procuctId.substring(4);
                    }
                    if(fieldName.compareTo(procuctId) == 0){
                        try {
                            // The matching field's array lists the single menus the set covers,
                            // and each one's entry is marked purchased.
                            DefineUnseLite.PremiumUnseMenu[] list2 = (DefineUnseLite.PremiumUnseMenu[])field.get(menuStructure);

                            for(DefineUnseLite.PremiumUnseMenu premiumUnseMenu2 : list2){
                                InAppMenu inAppMenu = InAppMenuList.getInstance().getInAppMenu(premiumUnseMenu2);
                                inAppMenu.setPurchased(true);
                            }
                        } catch (IllegalAccessException e) {
                            // If the field cannot be read, the error is printed and that field is
                            // skipped.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the store details of the entry whose menu matches; with no matching entry nothing
     * changes.
     */
    public void set(DefineUnseLite.PremiumUnseMenu premiumUnseMenu, String price, String productId, String title, String description, SkuDetails skuDetails){
        for(InAppMenu inAppMenu : inAppMenus){
            if(inAppMenu.getMenu() == premiumUnseMenu){
                inAppMenu.setPrice(price);
                inAppMenu.setProductId(productId);
                inAppMenu.setTitle(title);
                inAppMenu.setDescription(description);
                inAppMenu.setSkuDetails(skuDetails);
                break;
            }
        }
    }

    /**
     * Returns the internal list itself, so callers' changes affect the shared state.
     */
    public ArrayList<InAppMenu> getInAppMenus(){
        return inAppMenus;
    }

    /**
     * Matches by reference on the enum constant and returns null when no entry exists.
     */
    public InAppMenu getInAppMenu(DefineUnseLite.PremiumUnseMenu premiumUnseMenu){
        for(InAppMenu inAppMenu : inAppMenus){
            if(inAppMenu.getMenu() == premiumUnseMenu){
                return inAppMenu;
            }
        }
        return null;
    }

    public static String getPreferences(Context context, String name){
        SharedPreferences pref = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
        // Returns an empty string when the key is missing.
        String rt = pref.getString(name, "");
        return rt;
    }

    public static Set<String> getPreferencesArray(Context context, String name){
        SharedPreferences pref = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
        // Returns null when the key is missing, which callers must handle.
        Set<String> rt = pref.getStringSet(name, null);

        return rt;
    }

    public static void savePreferencesArray(Context context, String key, Set<String> arrays){
        SharedPreferences.Editor edit = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE).edit();
        // The key is removed and committed before the new set is put and committed, so the stored
        // value becomes exactly the passed set.
        edit.remove(key).commit();
        edit.putStringSet(key, arrays).commit();
    }

    /**
     * True when the package manager can find the named package; NameNotFoundException yields
     * false.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try{
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }

        return app_installed;
    }

    /**
     * Inner, non-static class, so each instance belongs to an InAppMenuList instance.
     */
    public class InAppMenu{
        private DefineUnseLite.PremiumUnseMenu menu;            //무슨 메뉴인지
        private String price;            //가격
        private String productId;        //구글에 등록된 product id
        private boolean isPurchased;            //구매상태
        private String title;
        private String description;
        /**
         * InAppService.buyItem reads this to launch the billing flow, so it must be set through
         * set() before buying.
         */
        private SkuDetails skuDetails;

        /**
         * Title, description, SkuDetails and purchase state keep their defaults until set() or
         * setPurchased() is called.
         */
        public InAppMenu(DefineUnseLite.PremiumUnseMenu menu){
            this.menu = menu;
            this.price = null;
            this.productId = null;
        }

        public InAppMenu(DefineUnseLite.PremiumUnseMenu menu, String price, String productId){
            this.menu = menu;
            this.price = price;
            this.productId = productId;
        }

        public InAppMenu(DefineUnseLite.PremiumUnseMenu menu, String price, String productId, String title, String description){
            this.menu = menu;
            this.price = price;
            this.productId = productId;
            this.title = title;
            this.description = description;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public DefineUnseLite.PremiumUnseMenu getMenu() {
            return menu;
        }

        public void setMenu(DefineUnseLite.PremiumUnseMenu menu) {
            this.menu = menu;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isPurchased() {
            return isPurchased;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
        }

        public void setPurchased(boolean purchased) {
            isPurchased = purchased;
        }
    }
}
