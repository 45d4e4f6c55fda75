/*
 * Hosts the app's four-tab main screen. On creation it requests storage read and write
 * permissions, seeds first-run preferences and an external folder, builds the ViewPager and its
 * custom tab views, and loads the banner. launchPurchase takes the first fetched product and
 * drives the whole billing request here: it validates the parameters, builds the request bundle
 * and starts ProxyBillingActivity with the returned buy intent. The settings screen is opened for
 * result with code 666. When it returns result 666, the conversation lists in the first two tabs
 * are emptied and redrawn.
 */
package com.rennolia.deletedmessages.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import c.a.a.a.n;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.y;
import c.d.b.b.h.g.i;
import c.d.b.b.h.g.s;

import app.activity.BillingActivity;
import app.activity.MainTabListener;
import app.adapter.TabPagerAdapter;
import app.ads.PurchaseService;
import app.fragment.ConversationsFragment;
import status.model.MediaValue;
import app.permission.PermissionHelper;
import app.permission.PermissionRationaleListener;
import app.permission.PermissionRequest;
import app.permission.PermissionRequester;
import app.permission.PermissionResultListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.material.tabs.TabLayout;
import com.rennolia.deletedmessages.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MainActivity extends BillingActivity implements PermissionResultListener, PermissionRationaleListener {

    /**
     * Assigned in onCreate. onActivityResult builds fragment tags from its id, so it must be set
     * before any result arrives.
     */
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * True only between a first back press and the delayed reset; onBackPressed reads it to decide
     * whether to finish.
     */
    public boolean exitArmed = false;
    public TabLayout tabLayout;
    public Button removeAdsButton;
    /**
     * reloadBanner shows or hides this from the premium flag.
     */
    public View removeAdsWrapper;


    /**
     * Runs loadBanner on a new background thread and hands it a Handler bound to the main looper.
     * It then sets the remove-ads area on the calling thread: visible for non-premium users, GONE
     * for premium users so it takes no layout space.
     */
    @Override
    public void reloadBanner() {

        Handler handler = new Handler(Looper.
                getMainLooper());
        new Thread(() -> loadBanner(handler)).start();

        removeAdsWrapper.setVisibility(premium ? View.GONE : View.VISIBLE);

    }

    /**
     * Bound to the remove-ads button in onCreate. If product details are null or empty, it only
     * asks PurchaseService to query them, and nothing is launched on this tap. Otherwise it uses
     * the first product only, runs the validation checks, and walks the labelled blocks below to
     * reach one billing result, which is logged at the end.
     */
    public void launchPurchase(View view) {
        PurchaseService purchaseService = PurchaseService.getInstance(this);
        List<ProductDetails> productDetailsList = purchaseService.productDetails;

        if (productDetailsList != null && !productDetailsList.isEmpty()) {
            // Build the purchase parameters for the first product and launch the billing flow.
            c.a.a.a.f.a_2.a_3 paramsBuilder = new c.a.a.a.f.a_2.a_3();
            // Only element 0 is used, even when more products were fetched.
            ProductDetails productDetails = purchaseService.productDetails.get(0);
            paramsBuilder.a = productDetails;
            // When a() returns null, b is not assigned here, and the null check below decides
            // whether to throw.
            if (productDetails.a() != null) {
                paramsBuilder.b = productDetails.a().a;
            }
            if (paramsBuilder.a == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (paramsBuilder.b == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }
            // paramsList holds exactly one entry here. So the type loop never reaches an index
            // other than 0, and the package-name loop compares the first entry with itself;
            // neither can throw for a non-null entry.
            List<c.a.a.a.f.a_2> singleParams = Collections.singletonList(new c.a.a.a.f.a_2(paramsBuilder));
            ArrayList<c.a.a.a.f.a_2> paramsList = new ArrayList<>(singleParams);
            boolean hasProducts = !paramsList.isEmpty();
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            c.a.a.a.f.a_2 firstParams = paramsList.get(0);
            for (int index = 0; index < paramsList.size(); index++) {
                c.a.a.a.f.a_2 productParams = paramsList.get(index);
                if (productParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (index != 0 && !productParams.a.d.equals(firstParams.a.d) && !productParams.a.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
            String packageName = firstParams.a.b();
            for (c.a.a.a.f.a_2 productParams : paramsList) {
                if (!firstParams.a.d.equals("play_pass_subs") && !productParams.a.d.equals("play_pass_subs") && !packageName.equals(productParams.a.b())) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }
            c.a.a.a.f flowParams = new c.a.a.a.f();
            // a is true only when the first product's b() string is non-empty. Since b, c, d.b and
            // g are fixed below to null, null, 0 and false, this flag alone decides the
            // extra-params check further down.
            flowParams.a = hasProducts && !paramsList.get(0).a.b().isEmpty();
            flowParams.b = null;
            flowParams.c = null;
            int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
            boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
            if (hasOldPurchase != 0 && hasExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            c.a.a.a.f.b_2 updateParams = new c.a.a.a.f.b_2();
            updateParams.a = null;
            updateParams.b = 0;
            flowParams.d = updateParams;
            flowParams.f = new ArrayList<>();
            flowParams.g = false;
            // e is filled from s.r(paramsList) and is read back below as productParamsList.
            flowParams.e = s.r(paramsList);
            c.a.a.a.d_2 billingClient = (c.a.a.a.d_2) purchaseService.billingClient;
            BillingResult billingResult;
            // The nested labels route every outcome. break done skips straight to the log. break
            // report sends the chosen billingResult to billingClient.c and then logs it. break
            // disconnected, or falling out when billingClient.a() is false, sets y.j and also goes
            // through billingClient.c. Success and a non-zero response code both leave through
            // done.
            done: {
                report: {
                    disconnected: {
                        if (billingClient.a()) {
                            // flowParams.f was set to an empty list above, so skuList is empty,
                            // sku is null, and the bundle is built from productParamsList in the
                            // else branch below.
                            ArrayList skuList = new ArrayList<>();
                            skuList.addAll(flowParams.f);
                            s productParamsList = flowParams.e;
                            Iterator skuIterator = skuList.iterator();
                            n sku = (n) (skuIterator.hasNext() ? skuIterator.next() : null);
                            Iterator paramsIterator = productParamsList.iterator();
                            c.a.a.a.f.a_2 launchParams = (c.a.a.a.f.a_2) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                            if (sku != null) {
                                throw null;
                            }
                            // launchParams is the single product entry; its c_4 and d are passed
                            // to the callable as productId and productType.
                            ProductDetails launchProduct = launchParams.a;
                            String productId = launchProduct.c_4;
                            String productType = launchProduct.d;
                            // Each capability check from here on stops before any request is sent.
                            // It sets a fixed y result and leaves through the report path.
                            if (productType.equals("subs") && !billingClient.h) {
                                i.j("BillingClient", "Current client doesn't support subscriptions.");
                                billingResult = y.l;
                                break report;
                            }
                            // The condition is 1 when any extra parameter is set. With b, c and g
                            // fixed and d.b at 0, it reduces to flowParams.a. Example: a product
                            // whose b() is non-empty makes a true, so the request stops with y.f
                            // unless billingClient.k is true.
                            if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g ? 0 : 1) != 0 && !billingClient.k) {
                                i.j("BillingClient", "Current client doesn't support extra params for buy intent.");
                                billingResult = y.f;
                                break report;
                            }
                            if (skuList.size() > 1 && !billingClient.o) {
                                i.j("BillingClient", "Current client doesn't support multi-item purchases.");
                                billingResult = y.m;
                                break report;
                            }
                            if (!productParamsList.isEmpty() && !billingClient.p) {
                                i.j("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                billingResult = y.o;
                                break report;
                            }
                            Callable callable;
                            // When k is true, the bundle from i.d is filled in and passed to an o
                            // callable together with an apiVersion. Otherwise a p callable gets
                            // only the id and type.
                            if (billingClient.k) {
                                Bundle bundle = i.d(flowParams, billingClient.l, billingClient.q, billingClient.r, billingClient.b);
                                if (!skuList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator tokenIterator = skuList.iterator();
                                    if (tokenIterator.hasNext()) {
                                        if ((n) tokenIterator.next() != null) {
                                            throw null;
                                        }
                                        throw null;
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (skuList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                        if (1 < skuList.size()) {
                                            if ((n) skuList.get(1) != null) {
                                                throw null;
                                            }
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // For each product entry: its f token is added when non-empty,
                                    // its offer token b is always added, and entries after index 0
                                    // add their id and type to the additional lists. With the
                                    // single entry here, offerTokens has one item and
                                    // additionalSkus stays empty, so the two additional keys are
                                    // left out of the bundle.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    for (int index = 0; index < productParamsList.size(); index++) {
                                        c.a.a.a.f.a_2 productParams = (c.a.a.a.f.a_2) productParamsList.get(index);
                                        ProductDetails details = productParams.a;
                                        if (!details.f.isEmpty()) {
                                            skuDetailsTokens.add(details.f);
                                        }
                                        offerTokens.add(productParams.b);
                                        if (index > 0) {
                                            additionalSkus.add(((c.a.a.a.f.a_2) productParamsList.get(index)).a.c_4);
                                            additionalSkuTypes.add(((c.a.a.a.f.a_2) productParamsList.get(index)).a.d);
                                        }
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // The else branch above always puts SKU_OFFER_ID_TOKEN_LIST, so on
                                // that path the request stops with y.n unless billingClient.m is
                                // true.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                    billingResult = y.n;
                                    break report;
                                }
                                if (sku != null) {
                                    throw null;
                                }
                                boolean hasSkuPackageName;
                                // hasSkuPackageName feeds the apiVersion choice below.
                                if (!TextUtils.isEmpty(launchParams.a.b())) {
                                    bundle.putString("skuPackageName", launchParams.a.b());
                                    hasSkuPackageName = true;
                                } else {
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // getIntent() is this activity's launch intent. A PROXY_PACKAGE
                                // extra on it is forwarded with that package's installed version
                                // name, or with "package not found" when the lookup fails.
                                Intent launchIntent = getIntent();
                                if (launchIntent == null) {
                                    i.j("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = launchIntent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The first true condition wins: p with products present gives 17,
                                // then n with a package name gives 15, then l gives 9, else 6. For
                                // example, p false, n true and a non-empty package name give 15.
                                int apiVersion = billingClient.p && !productParamsList.isEmpty() ? 17 : billingClient.n && hasSkuPackageName ? 15 : billingClient.l ? 9 : 6;
                                callable = new o(billingClient, apiVersion, productId, productType, flowParams, bundle);
                            } else {
                                callable = new p(billingClient, productId, productType);
                            }
                            // The callable runs through billingClient.f with a 5000 ms limit, and
                            // get waits at most 5000 ms for the reply bundle.
                            Future future = billingClient.f(callable, 5000L, null, billingClient.c_4);
                            try {
                                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = i.b(bundle, "BillingClient");
                                String debugMessage = i.g(bundle, "BillingClient");
                                // A non-zero code is wrapped in a new BillingResult with the debug
                                // message and handed to billingClient.c here. It then leaves
                                // through done, so billingClient.c is not called a second time.
                                if (responseCode != 0) {
                                    i.j("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    billingResult = new BillingResult();
                                    billingResult.a = responseCode;
                                    billingResult.b = debugMessage;
                                    billingClient.c(billingResult);
                                    break done;
                                }
                                // Code 0: the reply's BUY_INTENT PendingIntent is handed to
                                // ProxyBillingActivity, which is started. The result becomes y.i
                                // and billingClient.c is not called.
                                Intent intent = new Intent(this, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                startActivity(intent);
                            } catch (TimeoutException | CancellationException e) {
                                i.k("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                billingResult = y.k;
                                break report;
                            } catch (Exception e) {
                                i.k("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                break disconnected;
                            }
                            billingResult = y.i;
                            break done;
                        }
                    }
                    billingResult = y.j;
                }
                billingClient.c(billingResult);
            }
            Log.d("PurchaseService", "billingResult is: " + billingResult);
        } else {
            purchaseService.queryProductDetails();
        }
    }

    /**
     * Both this and onPermissionsDenied are empty, so a grant or a plain denial changes nothing on
     * this screen.
     */
    @Override
    public void onPermissionsGranted(final int requestCode) {

    }



    @Override
    public void onPermissionsDenied(final int requestCode) {

    }

    /**
     * The system denies a new request at once, so OK opens this app's system settings page, where
     * the permissions can still be granted. Cancel only dismisses the dialog.
     */
    @Override
    public void onPermissionsDeniedPermanently(final PermissionRequester request, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.activity_main_request_perm_title_popup);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PermissionHelper helper = (PermissionHelper) request;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + helper.context.getPackageName()));
                helper.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }

    /**
     * OK does not repeat the request; it opens the app's system settings page, as the
     * permanent-denial dialog does. request is cast to PermissionHelper to reach its context, so
     * another PermissionRequester type would throw ClassCastException on OK.
     */
    @Override
    public void onPermissionsRationaleNeeded(final PermissionRequester request, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.activity_main_request_perm_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PermissionHelper helper = (PermissionHelper) request;
                // Open this app's page in the system settings.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + helper.context.getPackageName()));
                // NO_HISTORY drops the settings page once the user leaves it, and
                // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                helper.context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();

    }


    /**
     * Result 666 is what SettingsActivity sets after clearing the database. It empties and redraws
     * the lists of the fragments at pager positions 0 and 1, the first two entries built in
     * onCreate. Any other result reached through requestCode 34 or resultCode 1 shows the toast
     * instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34 || resultCode == 1 || resultCode == 666) {
            if (resultCode == 666) {
                // findFragmentByTag returns null when no fragment carries the tag, hence the null
                // checks before touching the list or adapter.
                ConversationsFragment whatsappFragment = (ConversationsFragment) getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");

                if (whatsappFragment != null) {
                    if (whatsappFragment.conversations != null) {
                        whatsappFragment.conversations.clear();
                    }
                    if (whatsappFragment.adapter != null) {
                        whatsappFragment.adapter.notifyDataSetChanged();
                    }
                }
                ConversationsFragment instagramFragment = (ConversationsFragment) getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");

                if (instagramFragment != null) {
                    if (instagramFragment.conversations != null) {
                        instagramFragment.conversations.clear();
                    }
                    if (instagramFragment.adapter != null) {
                        instagramFragment.adapter.notifyDataSetChanged();
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "Sorry we can't move file. try Other file!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Two back presses within 2000 ms close the activity. A single press only arms the exit and
     * shows a hint.
     */
    @Override
    public void onBackPressed() {
        if (this.exitArmed) {
            finish();
        } else {
            this.exitArmed = true;
            Toast.makeText(this, this.getResources().getString(R.string.activity_main_exit_alert),
                    Toast.LENGTH_SHORT).show();
            // new Handler() binds to the current thread's looper, the main one here, so the reset
            // runs on the UI thread 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.exitArmed = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        removeAdsButton = findViewById(R.id.remove_ads_button);
        removeAdsWrapper = findViewById(R.id.remove_ads_wrapper);
        removeAdsButton.setOnClickListener(this::launchPurchase);
        onAttach(getApplicationContext());
        // Requests storage write and read together with request code 20, and this activity
        // receives both the result and rationale callbacks. The request starts only when the
        // builder's activity is non-null.
        PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
        builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        builder.resultListener = this;
        builder.rationaleListener = this;
        Activity activity = builder.activity;
        if (activity != null) {
            PermissionRequest.start(new PermissionRequest(activity, this, this), builder, 20);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getString(R.string.app_name));
        // isFistTime defaults to true, so only a launch with no stored flag creates the folder and
        // stores the save flags and path; later launches skip this block.
        SharedPreferences sharedPref = this.getSharedPreferences(
                getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("isFistTime", true)) {
            // The path ends with a separator and is stored in the preferences under path. mkdir
            // creates only the last directory level.
            String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername) + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("isFistTime", false);
            editor.putBoolean("saveWhatsapp", true);
            editor.putBoolean("saveInstagram", true);
            editor.putString("path", path);
            editor.apply();
        }

        // This list fixes the tab order. onActivityResult relies on positions 0 and 1 holding
        // ConversationsFragment pages.
        ArrayList<MediaValue> mediaValues = new ArrayList<>();

        mediaValues.add(new MediaValue(getResources().getString(R.string.tab_whatsapp), R.drawable.wp_logo));
        mediaValues.add(new MediaValue(getResources().getString(R.string.tab_instagram), R.drawable.ins_logo));
        mediaValues.add(new MediaValue(getResources().getString(R.string.tab_status), R.drawable.stat_logo));
        mediaValues.add(new MediaValue(getResources().getString(R.string.tab_download), R.drawable.down_logo));

        viewPager = findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every other page created from any position; from
        // page 0, for example, pages 1 to 3 stay.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mediaValues);

        viewPager.setAdapter(pagerAdapter);


        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom_tab view whose title comes from the same index in the adapter's
        // mediaValues, so the tab count must not exceed that list's size.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tabText = tabView.findViewById(R.id.tab_text);
            // The first tab starts out selected, so its title is bold.
            if (i == 0) {
                tabText.setTypeface(null, Typeface.BOLD);
            }
            tabText.setText(pagerAdapter.mediaValues.get(i).value);
            tab.setCustomView(tabView);
        }
        MainTabListener mainTabListener = new MainTabListener(this);
        tabLayout.addOnTabSelectedListener(mainTabListener);
        viewPager.setCurrentItem(0);
        // Called last because reloadBanner reads removeAdsWrapper, which is looked up above.
        reloadBanner();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d("TEST:", "destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Unknown items also return true, so no item reaches the superclass handler.
        switch (item.getItemId()) {

            case R.id.setting_guide:

                startActivity(GuideActivity.createIntent(this));


                return true;

            case R.id.settings:

                // Request code 666 matches SettingsActivity's result code; onActivityResult clears
                // the lists on resultCode 666 alone.
                startActivityForResult(new Intent(this, SettingsActivity.class), 666);
                return true;

            default:
                return true;
        }
    }

    @Override
    public void onStop() {
        Log.d("TEST:", "stopped");
        super.onStop();
    }
}
