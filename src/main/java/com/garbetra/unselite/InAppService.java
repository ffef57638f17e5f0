/*
 * Wraps a Google Play BillingClient in one shared object bound to the most recent Activity. When
 * the connection is set up it queries product details, storing price, title and SkuDetails in
 * InAppMenuList and summing the prices of non-package products, and queries owned purchases,
 * passing purchased ids to InAppMenuList.setPurchasedList. buyItem launches the purchase screen
 * with the stored SkuDetails, so the details query must have finished first. Results arrive in
 * onPurchasesUpdated, which acknowledges new purchases; after a successful acknowledgement the
 * product is recorded and the activity, cast to UnseLiteBaseActivity, rebuilds its sub menus and
 * refreshes on the UI thread.
 */
package com.garbetra.unselite;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InAppService implements PurchasesUpdatedListener {
    private static InAppService inAppService = null;
    /**
     * Replaced on every getInstance call; used as the preferences Context, for the locale when
     * parsing prices, and for the UI callbacks.
     */
    private Activity mActivity = null;
    /**
     * Set to null on disconnect and by close(); initialize() builds a new one.
     */
    private BillingClient billingClient = null;
    /**
     * Sum of the non-package product prices from the latest details response.
     */
    private BigDecimal totalPrice = new BigDecimal(0);

    private InAppService(Activity activity){
        mActivity = activity;

        // billingClient is still null at construction, so the constructor always calls
        // initialize().
        if(billingClient == null || !billingClient.isReady()){
            initialize();
        }
    }

    /**
     * A later call keeps the existing client and only swaps in the new activity.
     */
    public static InAppService getInstance(Activity activity){
        if(inAppService == null){
            inAppService = new InAppService(activity);
        }

        inAppService.mActivity = activity;

        return inAppService;
    }

    public void initialize(){
        // This object is registered as the purchase listener, so purchase results come back
        // through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                System.out.println("In-app-bind onBillingSetupFinished");
                // Both queries run after setup without checking the setup result code.
                loadPurchaseItems();
                loadPurchasedList();
            }
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("In-app-bind onBillingServiceDisconnected");
                // No reconnect happens here; initialize() must be called again to get a client.
                billingClient = null;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Recording in InAppMenuList waits for handlePurchase's acknowledgement callback rather
        // than happening here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            System.out.println("ttt ok");
            ArrayList<String> newPurchasedProductIds = new ArrayList<>();
            for (Purchase purchase : list) {
                System.out.println("ttt ok " + purchase.getSkus().get(0));
                newPurchasedProductIds.add(purchase.getSkus().get(0));
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            System.out.println("ttt canceled");
        } else {
            // Handle any other error codes.
            System.out.println("ttt error");
        }
    }

    /**
     * Only purchased, unacknowledged purchases are acknowledged; pending or already acknowledged
     * ones do nothing here, and owned purchases are picked up by loadPurchasedList on the next
     * setup.
     */
    void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            //이 결제 건은 구글의 acknowledge절차까지 잘 완료 되었으니 구매 이력에 기록해 주면 된다.
                            ArrayList<String> list = new ArrayList<>();
                            System.out.println("ttt onAcknowledgePurchaseResponse " + purchase.getSkus().get(0));
                            list.add(purchase.getSkus().get(0));
                            // Only the purchase's first product id is recorded, adding to the
                            // stored history.
                            InAppMenuList.getInstance().setPurchasedList(list, mActivity);
                            ((UnseLiteBaseActivity)mActivity).setAllSubMenuMap();
                            // runOnUiThread makes the view update run on the main thread whatever
                            // thread delivers this callback.
                            mActivity.runOnUiThread(((UnseLiteBaseActivity)mActivity).getUpdateRunnable());
                            System.out.println("ttt ok asdfasdfasdf!!!!!!!435");
                        }
                    }
                });
            }
        }
    }

    /**
     * Exceptions from endConnection are ignored and the client is cleared either way, so later
     * calls need initialize() first.
     */
    public void close(){
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        }catch(Exception e){

        }
        billingClient = null;
    }

    /**
     * Only purchases in the PURCHASED state are passed on, and setPurchasedList only adds to the
     * stored history, so a product missing from this response does not clear an earlier record.
     */
    public void loadPurchasedList() {
        final ArrayList<String> purchasedList = new ArrayList<>();
        //구글 server에서 조회한 구매 이력을 local의 구매 정보에 반영한다.

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                System.out.println("tttttttt purchased list  count : " + list.size());
                System.out.println("tttttttt billingResult   : " + billingResult.getResponseCode());

                for (Purchase purchase : list) {
                    System.out.println("tttttttt purchased : " + purchase.getSkus().get(0));
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchasedList.add(purchase.getSkus().get(0));
                    }
                }
                //지금 purchasedList가 모두 구매 상태만 있는 것들이다.
                InAppMenuList.getInstance().setPurchasedList(purchasedList, mActivity);
            }
        });
    }

    //사용자가 결제를 진행하고자 할때 불러지도록 처리해야 한다.
    public void buyItem(String productId) {
        System.out.println("productid for buy : " + productId);
        // The product id is mapped to its menu constant and that entry's SkuDetails, stored by
        // loadPurchaseItems, are used to build the flow.
        DefineUnseLite.PremiumUnseMenu premiumUnseMenu = DefineUnseLite.PremiumUnseMenu.getPremiumUnseMenuFromServerProcuctId(productId);
        InAppMenuList.InAppMenu inAppMenu = InAppMenuList.getInstance().getInAppMenu(premiumUnseMenu);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(inAppMenu.getSkuDetails())
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
        // OK only means the purchase screen opened; the outcome arrives later in
        // onPurchasesUpdated.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            //남은 처리는 onPurchasesUpdated에서 callback으로 처리하면 된다.
            System.out.println("tttttttt BillingClient.BillingResponseCode.OK  ");
        }
    }

    //상품 상세 정보들을 조회해서 local에 갱신해 두고, 세트가 아닌 상품들의 가격 합계를 구한다.
    public void loadPurchaseItems() {
        ArrayList<String> productIds = DefineUnseLite.PremiumUnseMenu.getAllSetMenuProductId();
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIds).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        System.out.println("called onSkuDetailsRespose!!!999");
                        // Reset on each response so repeated queries do not add prices twice.
                        totalPrice = new BigDecimal(0);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            System.out.println("tttttttt product id count : " + list.size());
                            for(SkuDetails skuDetails : list) {
                                //결국 productId별 인데 이를 가진 아이템을 담고 가격정보를 가지도록 한다.
                                String productId = skuDetails.getSku();
                                String price = skuDetails.getPrice(); //이것이 구글에 등록되는 가격이다.
                                try {
                                    // Parsed with the activity's locale, e.g. "₩1,200" becomes
                                    // 1200 in a Korean locale.
                                    BigDecimal priceBigDecimal = parsePrice(price, mActivity.getResources().getConfiguration().locale);
                                    // The three package ids are left out, so the total covers only
                                    // the other products; a ParseException leaves the price out of
                                    // the total but the item is still stored.
                                    if(productId.compareTo("all_menu") != 0 && productId.compareTo("myungpoom") != 0 && productId.compareTo("myungpoom_sale2000") != 0) {
                                        totalPrice = totalPrice.add(priceBigDecimal);
                                    }                                }catch(ParseException e){
                                    e.printStackTrace();
                                }
                                String title = skuDetails.getTitle();
                                String description = skuDetails.getDescription();
                                // Keeps the trimmed text before the first "(", e.g. "Love (Unse)"
                                // becomes "Love".
                                title = title.substring(0, title.indexOf("(")).trim();
                                DefineUnseLite.PremiumUnseMenu premiumUnseMenu = DefineUnseLite.PremiumUnseMenu.getPremiumUnseMenuFromServerProcuctId(productId);
                                InAppMenuList.getInstance().set(premiumUnseMenu, price, productId, title, description, skuDetails);
                            }
                        }
                    }

                });
    }

    /**
     * Every character other than digits, '.' and ',' is removed, then the locale's number format
     * parses the rest; in a US locale "$1,234.50" gives 1234.50, while in a German locale
     * "1.234,50" gives the same value.
     */
    public static BigDecimal parsePrice(String price, Locale locale) throws ParseException {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        // setParseBigDecimal(true) makes parse return a BigDecimal, which the cast below relies
        // on.
        if (numberFormat instanceof DecimalFormat)
        {
            ((DecimalFormat) numberFormat).setParseBigDecimal(true);
        }

        String validatedPrice = price.replaceAll("[^\\d.,]", "");

        return (BigDecimal)numberFormat.parse(validatedPrice);
    }

    /**
     * Zero until a details response succeeds.
     */
    public BigDecimal getTotalPrice(){
        return totalPrice;
    }
}
