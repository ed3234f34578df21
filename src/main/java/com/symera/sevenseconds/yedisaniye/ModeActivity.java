/*
 * Lets the player choose which game modes to play and then opens the game screen, and sells a
 * one-time in-app item that removes ads. Billing runs as a chain of callbacks: onCreate builds the
 * client and starts a connection, a successful setup queries the product details, and a successful
 * details query then checks the purchases already owned. Purchases found by that check, by the
 * check in onResume, or reported by the purchase flow are acknowledged when needed and passed to
 * itemAlreadyPurchased, which sets the shared removedAds flag and disables the remove-ads button.
 * The third mode switch depends on the shared hasExtraDeck flag; while that flag is false, a tap
 * on it opens a dialog asking the player to rate the game instead of toggling it.
 */
package com.symera.sevenseconds.yedisaniye;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

import objects.SharedDM;
import objects.SoundEffects;

public class ModeActivity extends AppCompatActivity {
    SwitchCompat switchThinkFast, switchMoveFast, switchHaveFun;
    Typeface fontRegular, fontBold;
    Button btnStartGame, btnRemoveAds;
    /**
     * Built once in onCreate and shared by every billing call below; the purchases-updated
     * listener is given to it at build time, so results of a purchase flow arrive in
     * purchasesUpdatedListener.
     */
    private BillingClient billingClient;
    /**
     * Stays null until the product-details query returns a non-empty list; the remove-ads button
     * checks it and shows a try-again toast while it is still null.
     */
    ProductDetails productRemoveAds;
    BillingFlowParams billingFlowParams;
    /**
     * Request code passed with the store intent that askToRateDialog starts.
     */
    public static final int RATE_REQUEST_CODE = 33;
    /**
     * The only product id that getProductDetails asks for, as a one-time in-app product.
     */
    public final String SKU_REMOVE_ADS = "seven_seconds_pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);

        //connect to google play billing
        billingClient = BillingClient.newBuilder(ModeActivity.this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // The connection is asynchronous, so onCreate carries on at once and product details
        // arrive later through callbacks.
        connectToGooglePlayBilling();

        //initialize visual components
        init();

        //mark the remove ads button as purchased if the user has removed ads
        if (SharedDM.removedAds) {
            // Uses the shared flag so the button shows as purchased straight away, before any
            // purchase query returns; this must run after init() because it changes btnRemoveAds.
            itemAlreadyPurchased();
        }
    }

    /**
     * Loads the two asset fonts, looks up the views and applies the fonts; handlers are registered
     * last because their listeners use the button and switch fields assigned here.
     */
    public void init() {
        //initialize font types
        fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");

        //initialize buttons
        btnStartGame = findViewById(R.id.btnStartGame);
        btnRemoveAds = findViewById(R.id.btnRemoveAds);

        btnStartGame.setTypeface(fontBold);
        btnRemoveAds.setTypeface(fontBold);

        //initialize switch buttons
        switchMoveFast = findViewById(R.id.switchMoveFast);
        switchThinkFast = findViewById(R.id.switchThinkFast);
        switchHaveFun = findViewById(R.id.switchHaveFun);

        //assign fonts to text components
        ((TextView) findViewById(R.id.textTitle1)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.textTitle2)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.textTitle3)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.textTitle4)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.textBody1)).setTypeface(fontRegular);
        ((TextView) findViewById(R.id.textBody2)).setTypeface(fontRegular);
        ((TextView) findViewById(R.id.textBody3)).setTypeface(fontRegular);
        ((TextView) findViewById(R.id.textBody4)).setTypeface(fontRegular);

        ((TextView) findViewById(R.id.txtSwitchThinkFast)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txtSwitchHaveFun)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txtSwitchMoveFast)).setTypeface(fontBold);

        //register event handlers
        registerHandlers();
    }

    public void registerHandlers() {
        setBtnStartGame_Click();
        setSwitchListeners();
        setBtnRemoveAds_Click();
    }

    /**
     * The first two switches toggle themselves and only update their label and play a sound, while
     * the third takes raw touches so it can refuse to toggle until the extra deck is unlocked.
     */
    public void setSwitchListeners() {
        switchThinkFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //play toggle sound
                SoundEffects.getInstance(ModeActivity.this).toggleSound();

                // The label follows the new checked state b, showing the open text when on and the
                // locked text when off.
                setSwitchText(findViewById(R.id.txtSwitchThinkFast), b);
            }
        });

        switchMoveFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //play toggle sound
                SoundEffects.getInstance(ModeActivity.this).toggleSound();

                setSwitchText(findViewById(R.id.txtSwitchMoveFast), b);
            }
        });

        switchHaveFun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on finger-up gives one toggle per tap; down and move events are
                // still consumed by the return below.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //check if the user has extra card deck
                    if (!SharedDM.hasExtraDeck)
                        askToRateDialog();
                    else {
                        //play toggle sound
                        SoundEffects.getInstance(ModeActivity.this).toggleSound();

                        //toggle the switch
                        switchHaveFun.setChecked(!switchHaveFun.isChecked());
                        // The label is read after setChecked, so it shows the new state; for
                        // example, an off switch tapped once becomes checked and shows the open
                        // text.
                        setSwitchText(findViewById(R.id.txtSwitchHaveFun), switchHaveFun.isChecked());
                    }
                }
                // Returning true for every event keeps the switch from handling the touch itself,
                // so it never toggles on its own, even while locked.
                return true;
            }
        });
    }

    /**
     * Shared by all three switches; the flag alone chooses between the open and locked string
     * resources.
     */
    public void setSwitchText(TextView txtSwitch, boolean enabled) {
        //switch on text
        if(enabled) {
            txtSwitch.setText(getResources().getString(R.string.mode_open));
        }
        //switch off text
        else {
            txtSwitch.setText(getResources().getString(R.string.mode_locked));
        }
    }

    /**
     * While the product details have not loaded (setup not finished, setup failed or product not
     * found) a tap only shows a try-again toast; otherwise the purchase screen opens and its
     * result comes back through purchasesUpdatedListener.
     */
    public void setBtnRemoveAds_Click(){
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //play click sound
                SoundEffects.getInstance(ModeActivity.this).clickSound();
                if (productRemoveAds == null)
                    Toast.makeText(ModeActivity.this, getResources().getString(R.string.mode_try_agin), Toast.LENGTH_SHORT).show();
                else {
                    // A list of exactly one ProductDetailsParams, so each flow buys only the
                    // remove-ads product.
                    billingFlowParams =  BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productRemoveAds).build()
                    )).build();
                    billingClient.launchBillingFlow(ModeActivity.this, billingFlowParams);
                }
            }
        });
    }

    /**
     * Copies the three switch states into static fields of GameActivity, then opens the game only
     * if at least one mode is on.
     */
    public void setBtnStartGame_Click(){
        btnStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //play click sound
                SoundEffects.getInstance(ModeActivity.this).clickSound();

                //update selected game modes
                GameActivity.thinkFastActivated = switchThinkFast.isChecked();
                // These static fields are written before startActivity and even when nothing is
                // selected; for example, with only Think Fast on the check below is true || false
                // || false, so the game starts.
                GameActivity.moveFastActivated = switchMoveFast.isChecked();
                GameActivity.haveFunActivated = switchHaveFun.isChecked();

                //check if anything is selected
                if(GameActivity.thinkFastActivated || GameActivity.moveFastActivated || GameActivity.haveFunActivated) {
                    //start the game activity with the cards of the chosen modes
                    GameActivity.currentChallengeList.clear();
                    // The shared challenge list has just been cleared so cards from an earlier
                    // selection don't remain; finish() then takes this screen off the back stack.
                    Intent intent = new Intent(ModeActivity.this, GameActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    // All three flags were already stored as false; only the toast tells the
                    // player to pick a mode.
                    Toast.makeText(ModeActivity.this, getResources().getString(R.string.mode_nothing_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the asynchronous connection; a successful setup moves on to getProductDetails, and a
     * lost connection is handled by calling this method again.
     */
    public void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Any other response code leaves productRemoveAds null, so the remove-ads button
                // keeps showing the try-again toast.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    getProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectToGooglePlayBilling();
            }
        });
    }

    /**
     * Queries the details of the single in-app product SKU_REMOVE_ADS; on success with a non-empty
     * result the first entry is stored and only then are owned purchases checked.
     */
    public void getProductDetails() {
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_REMOVE_ADS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                            // An empty list means the store returned no product for this id, so
                            // nothing is stored.
                            if (!productDetailsList.isEmpty()) {
                                //save product details into class field
                                productRemoveAds = productDetailsList.get(0);
                                checkProAppPurchased();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Queries the in-app purchases the account owns; every one in the PURCHASED state, whatever
     * its product id, is acknowledged if it still needs it and marks ads as removed.
     */
    public void checkProAppPurchased() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The listener's parameter is a raw List, so it is cast to
                            // List<Purchase> here.
                            for (Purchase purchase : (List<Purchase>) purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged()) {
                                        verifyPurchase(purchase);
                                    }
                                    // Runs whether or not acknowledgement was needed; for an
                                    // unacknowledged purchase verifyPurchase calls it again on
                                    // success, which repeats the same UI changes.
                                    itemAlreadyPurchased();
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Receives the result of the purchase flow: with OK and a non-null list each purchase goes to
     * handlePurchase, while a user cancel or any other code changes nothing and leaves the button
     * enabled.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase: purchases){
                    handlePurchase(purchase);
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }
    };

    /**
     * Only a PURCHASED purchase that is not yet acknowledged changes anything here; a pending
     * purchase waits for a later update or purchase query.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                verifyPurchase(purchase);
                // Marks the item as bought at once instead of waiting for the acknowledgement
                // callback, which marks it again on OK.
                itemAlreadyPurchased();
            }
        }
    }

    /**
     * Sets the shared removedAds flag, then greys the button to half opacity and disables it so
     * the purchase flow cannot be launched again.
     */
    public void itemAlreadyPurchased() {
        //hide ads
        SharedDM.removedAds = true;
        btnRemoveAds.setText(getResources().getString(R.string.mode_purchased));
        btnRemoveAds.setAlpha(0.5f);
        btnRemoveAds.setEnabled(false);
    }

    /**
     * Acknowledges the purchase by its token; only an OK response marks the item here, and on any
     * other code the purchase stays unacknowledged, so the next purchase query acknowledges it
     * again.
     */
    public void verifyPurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            itemAlreadyPurchased();
                        }
                    }
                });
    }

    /**
     * Repeats the same owned-purchase check as checkProAppPurchased each time the screen comes
     * back to the foreground, so a purchase made while away is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //check pro app purchased
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase: (List<Purchase>) purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged()) {
                                        verifyPurchase(purchase);
                                    }
                                    itemAlreadyPurchased();
                                }
                            }
                        }
                    }
                }
        );
    }

    //dialog to ask the user to rate the game to unlock the extra card deck
    public void askToRateDialog() {
        // Builds a two-button dialog from a layout and fills its texts with the extra-deck and
        // rate-the-game strings.
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_two_button);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtText = dialog.findViewById(R.id.txtText);
        Button btnOK = dialog.findViewById(R.id.btnOK);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        txtTitle.setTypeface(fontBold);
        txtText.setTypeface(fontRegular);
        btnOK.setTypeface(fontBold);
        btnNo.setTypeface(fontBold);
        txtTitle.setText(getResources().getString(R.string.mode_extra_card_deck));
        txtText.setText(getResources().getString(R.string.mode_liked_game));
        btnOK.setText(getResources().getString(R.string.mode_rate_game));
        btnNo.setText(getResources().getString(R.string.mode_rate_later));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //play click sound
                SoundEffects.getInstance(ModeActivity.this).clickSound();

                // The flag becomes true as soon as the rate button is tapped, before the store
                // page opens, and setHasExtraDeck is then called with this activity.
                SharedDM.hasExtraDeck = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.symera.sevenseconds.yedisaniye"));
                // Opens the app's store page with a view intent, tagged with RATE_REQUEST_CODE.
                startActivityForResult(intent, RATE_REQUEST_CODE);
                SharedDM.setHasExtraDeck(ModeActivity.this);
                // The switch itself stays off after the dialog closes; the next tap on it toggles
                // it, because hasExtraDeck is now true.
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //play click sound
                SoundEffects.getInstance(ModeActivity.this).clickSound();
                // Only closes the dialog; the flag is unchanged, so the next tap on the switch
                // asks again.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        //play click sound
        SoundEffects.getInstance(this).clickSound();
        // Plays the click sound first, then runs the normal back handling.
        super.onBackPressed();
    }
}
