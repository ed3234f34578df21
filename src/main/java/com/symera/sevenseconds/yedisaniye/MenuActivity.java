/*
 * Serves as the main menu: it registers itself in SharedDM's static context and page id, starts a
 * connectivity check, loads the saved shared data and applies the stored language before wiring
 * its buttons. Each button plays the click sound and opens another activity, and Mobile Ads is
 * initialised last. parseJSONData fills SharedDM.challengeList and the suggested-app fields from a
 * JSON response. When the response flag is not 1 it retries the check once, and on malformed JSON
 * it shows the no-connection dialog. Because SharedDM holds static context and page state, both
 * are set before each checkInternet or exit dialog call.
 */
package com.symera.sevenseconds.yedisaniye;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Locale;

import objects.Challenge;
import objects.SharedDM;
import objects.SoundEffects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends AppCompatActivity {

    Context context;
    Button btnPlay, btnSuggestion, btnOtherApps;
    ImageView imgSettings, imgHowTo;
    Typeface fontBold;

    /**
     * Counts the retries made from parseJSONData. It is never reset, so only the first failed
     * response in this activity instance triggers a retry.
     */
    int loadDataCount = 0;
    /**
     * These static defaults are replaced only when a successful response carries the suggested-app
     * object, and the values are shared across instances.
     */
    public static String suggestedApp = "Tabuula Oyna(Ad)";
    public static String suggestedAppURL = "https://play.google.com/store/apps/details?id=com.example.wordgame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        context = this;

        // SharedDM keeps a static context and page id, and they are set before checkInternet so
        // the check is tied to this screen.
        SharedDM.context = this;
        SharedDM.pageId = SharedDM.MENU_PAGE_ID;
        SharedDM.checkInternet(false);

        // Loads SharedDM.language, which the next line needs.
        SharedDM.getSharedData(context);

        // setLocale looks up its views with findViewById, so it needs only setContentView and can
        // run before init.
        setLocale(SharedDM.language);

        init();

        // The completion listener is empty, so the initialisation result is ignored.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public void init() {
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");

        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setTypeface(fontBold);

        btnSuggestion = findViewById(R.id.btnSuggestion);
        btnSuggestion.setTypeface(fontBold);
        // Hidden from the start, though registerHandlers still attaches its click listener.
        btnSuggestion.setVisibility(View.GONE);

        btnOtherApps = findViewById(R.id.btnOtherApps);
        btnOtherApps.setTypeface(fontBold);

        imgSettings = findViewById(R.id.imgSettings);
        imgHowTo = findViewById(R.id.imgHowTo);

        // Every handler dereferences a field assigned above, so this call must stay last.
        registerHandlers();
    }

    public void registerHandlers() {
        setBtnPlay_Click();
        setBtnSuggestion_Click();
        setBtnOtherApps_Click();
        setImgSettings_Click();
        setImgHowTo_Click();
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration. Views
     * that are already inflated keep their old strings, so their texts and the image are set
     * again. With lang "tr", for example, the labels come from the Turkish resources if they
     * exist. It runs on create and on every resume, so a language changed elsewhere shows up on
     * return.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.setLocale(myLocale);
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        // Calls the activity's configuration callback directly with the new locale configuration.
        onConfigurationChanged(conf);

        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.ab12);

        // These locals shadow the fields but refer to the same views.
        Button btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setText(getResources().getString(R.string.menu_btn_play));

        Button btnSuggestion = findViewById(R.id.btnSuggestion);
        btnSuggestion.setText(getResources().getString(R.string.menu_btn_suggestion));

        Button btnOtherApps = findViewById(R.id.btnOtherApps);
        btnOtherApps.setText(getResources().getString(R.string.menu_btn_other_apps));

    }

    public void setBtnSuggestion_Click() {
        btnSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(MenuActivity.this).clickSound();
                Intent myIntent = new Intent(MenuActivity.this, SuggestionActivity.class);
                startActivity(myIntent);
            }
        });
    }

    public void setBtnPlay_Click() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(MenuActivity.this).clickSound();
                Intent myIntent = new Intent(MenuActivity.this, PlayersActivity.class);
                startActivity(myIntent);
            }
        });
    }

    public void setImgHowTo_Click() {
        imgHowTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(MenuActivity.this).clickSound();
                Intent myIntent = new Intent(MenuActivity.this, HowToActivity.class);
                startActivity(myIntent);
            }
        });
    }

    public void setBtnOtherApps_Click() {
        btnOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(MenuActivity.this).clickSound();
                Intent myIntent = new Intent(MenuActivity.this, OtherAppsActivity.class);
                startActivity(myIntent);
            }
        });
    }

    public void setImgSettings_Click() {
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(MenuActivity.this).clickSound();
                Intent myIntent = new Intent(MenuActivity.this, SettingsActivity.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Keys come from string resources. The response flag must equal 1, the suggested-app object is
     * optional, and the data array and all six keys of each challenge are required. Any missing
     * required key throws JSONException, which leads to the dialog and can leave challengeList
     * partly filled.
     */
    public void parseJSONData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            if (jsonObject.getInt(getResources().getString(R.string.response_tag)) == 1) {

                JSONObject jsonSuggestedApp = jsonObject.optJSONObject(getResources().getString(R.string.db_suggested_app));

                if (jsonSuggestedApp != null) {
                    suggestedApp = jsonSuggestedApp.getString(getResources().getString(R.string.db_suggested_name));
                    suggestedAppURL = jsonSuggestedApp.getString(getResources().getString(R.string.db_suggested_url));
                }

                JSONArray jsonChallengeList = jsonObject.getJSONArray(getResources().getString(R.string.db_data_array));

                // The list is replaced rather than appended, so a later successful parse discards
                // the earlier challenges.
                SharedDM.challengeList = new ArrayList<>();

                for (int i = 0; i < jsonChallengeList.length(); i++) {
                    JSONObject jsonChallenge = jsonChallengeList.getJSONObject(i);

                    Challenge challenge = new Challenge();
                    challenge.setQuestionAZ(jsonChallenge.getString(getResources().getString(R.string.db_question_az)));
                    challenge.setQuestionEN(jsonChallenge.getString(getResources().getString(R.string.db_question_en)));
                    challenge.setQuestionTR(jsonChallenge.getString(getResources().getString(R.string.db_question_tr)));
                    challenge.setMode(jsonChallenge.getInt(getResources().getString(R.string.db_mode)));
                    challenge.setSentUser(jsonChallenge.getInt(getResources().getString(R.string.db_sent_user)));
                    challenge.setChallengeType(jsonChallenge.getInt(getResources().getString(R.string.db_challenge_type)));

                    SharedDM.challengeList.add(challenge);
                }

            } else {
                // Retry the connection check only once
                if (loadDataCount == 0) {
                    // Both statics are reassigned before the retry so that SharedDM holds this
                    // menu again when the check runs.
                    SharedDM.context = context;
                    SharedDM.pageId = SharedDM.MENU_PAGE_ID;
                    SharedDM.checkInternet(false);
                    loadDataCount++;
                }
            }
        } catch(JSONException e) {
            // The dialog is shown on this activity whichever key or value failed to parse.
            SharedDM.showNoConnectionDialog(context, false, false);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the language on every return to the menu.
        setLocale(SharedDM.language);

    }

    @Override
    public void onBackPressed() {

        // SharedDM is pointed at this activity before the exit dialog is shown.
        SharedDM.context = this;
        SharedDM.pageId = SharedDM.MENU_PAGE_ID;

        SoundEffects.getInstance(this).clickSound();

        // super.onBackPressed is not called, so leaving the app goes through SharedDM's exit
        // dialog instead.
        SharedDM.exitGameDialog();
    }
}
