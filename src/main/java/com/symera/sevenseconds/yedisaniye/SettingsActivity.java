/*
 * Lets the player change the app language, sound and number of tours, and opens the store page.
 * Each change is written to the static fields of SharedDM and saved straight away through its
 * setters. init reads the current values back into the views and then wires the listeners. A
 * language change updates the locale in place and relabels the visible texts, without restarting
 * the activity. The fonts are static because the nested spinner adapter, which has no reference to
 * the activity, applies fontBold to every row.
 */
package com.symera.sevenseconds.yedisaniye;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import objects.LocaleHelper;
import objects.SharedDM;
import objects.SoundEffects;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * These must be loaded before MySpinnerAdapter draws any row. init loads them first for that
     * reason.
     */
    public static Typeface fontRegular, fontBold;
    TableRow trFlags, trRate, trLanguage;
    ImageView imgPrevious, imgFlagAZ, imgFlagEN, imgFlagTR, imgCurrentFlag;
    SwitchCompat switchSound;
    Spinner spinnerTours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        AdView mAdView = findViewById(R.id.adView);
        if (!SharedDM.removedAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
            mAdView.setVisibility(View.GONE);

        init();
    }

    public void init() {
        fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");

        trFlags = findViewById(R.id.trFlags);
        trRate = findViewById(R.id.trRate);
        trLanguage = findViewById(R.id.trLanguage);

        imgPrevious = findViewById(R.id.imgPrevious);

        imgCurrentFlag = findViewById(R.id.imgCurrentFlag);
        imgFlagAZ = findViewById(R.id.imgAZ);
        imgFlagEN = findViewById(R.id.imgEN);
        imgFlagTR = findViewById(R.id.imgTR);

        // Any language code other than "en", "az" or "tr" falls back to the English flag.
        switch (SharedDM.language) {
            case "en":
                imgCurrentFlag.setImageResource(R.drawable.flag_en);
                break;
            case "az":
                imgCurrentFlag.setImageResource(R.drawable.flag_az);
                break;
            case "tr":
                imgCurrentFlag.setImageResource(R.drawable.flag_tr);
                break;
            default:
                imgCurrentFlag.setImageResource(R.drawable.flag_en);
                break;
        }

        switchSound = findViewById(R.id.switchSound);
        switchSound.setChecked(SharedDM.soundON);

        spinnerTours = findViewById(R.id.spinnerTours);
        spinnerTours.setOnItemSelectedListener(this);
        // The choices come from the tours_array resource. onItemSelected parses each entry as an
        // integer, so every entry must be a plain number.
        MySpinnerAdapter adapter = new MySpinnerAdapter(SettingsActivity.this, R.layout.spinner_item, getResources().getStringArray(R.array.tours_array));
        spinnerTours.setAdapter(adapter);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTours.setAdapter(adapter);

        // The spinner index is the tour count minus the default. If defTours were 3 and tours 5,
        // the index would be 2. A result outside the adapter's range leaves the spinner at its
        // initial selection instead of throwing.
        int pos = SharedDM.tours - SharedDM.defTours;
        if (adapter.getCount()> pos && pos >= 0)
            spinnerTours.setSelection(pos);

        registerHandlers();
    }

    public void registerHandlers() {
        setImgPrevious_Click();

        setTrLanguage_Click();

        setImgFlagAZ_Click();

        setImgFlagEN_Click();

        setImgFlagTR_Click();

        setSwitchSound_Click();

        setTrRate_Click();
    }

    public void setImgPrevious_Click() {
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();
                finish();
            }
        });
    }

    public void setTrLanguage_Click() {
        trLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();

                // Tapping the language row shows or hides the row of flags.
                if (trFlags.getVisibility() == View.VISIBLE)
                    trFlags.setVisibility(View.GONE);
                else
                    trFlags.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setTrRate_Click() {
        trRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();
                // Opens the app's store listing in whatever app handles the view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.symera.sevenseconds.yedisaniye"));
                startActivity(intent);
            }
        });
    }

    public void setImgFlagAZ_Click() {
        imgFlagAZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();
                imgCurrentFlag.setImageResource(R.drawable.flag_az);
                setLanguage("az");
            }
        });
    }

    public void setImgFlagEN_Click() {
        imgFlagEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();
                imgCurrentFlag.setImageResource(R.drawable.flag_en);
                setLanguage("en");
            }
        });
    }

    public void setImgFlagTR_Click() {
        imgFlagTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SettingsActivity.this).clickSound();
                imgCurrentFlag.setImageResource(R.drawable.flag_tr);
                setLanguage("tr");
            }
        });
    }

    /**
     * The code is stored in SharedDM, handed to LocaleHelper, and then applied to this activity's
     * resources by setLocale below.
     */
    public void setLanguage(String lang) {
        SharedDM.language = lang;
        LocaleHelper.setLocale(this, SharedDM.language);
        setLocale(lang);
    }

    public void setLocale(String lang) {
        // The default locale is replaced and the base context's resources are updated in place, so
        // the getString calls below already return text in the new language.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.setLocale(myLocale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        onConfigurationChanged(config);

        ((TextView)findViewById(R.id.textTitle)).setText(getResources().getString(R.string.settings_title));
        ((TextView)findViewById(R.id.textLanguage)).setText(getResources().getString(R.string.settings_language));
        ((TextView)findViewById(R.id.textSound)).setText(getResources().getString(R.string.settings_sound));
        ((TextView)findViewById(R.id.textTourCount)).setText(getResources().getString(R.string.settings_tours));
        ((TextView)findViewById(R.id.textRate)).setText(getResources().getString(R.string.settings_rate));

        ((TextView)findViewById(R.id.textTitle)).setTypeface(fontBold);
        ((TextView)findViewById(R.id.textLanguage)).setTypeface(fontRegular);
        ((TextView)findViewById(R.id.textSound)).setTypeface(fontRegular);
        ((TextView)findViewById(R.id.textTourCount)).setTypeface(fontRegular);
        ((TextView)findViewById(R.id.textRate)).setTypeface(fontRegular);
    }


    public void setSwitchSound_Click() {
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is taken from the switch state. toggleSound then plays the toggle
                // clip, which is heard only when sound has just been turned on.
                SharedDM.soundON = switchSound.isChecked();
                SharedDM.setSound(SettingsActivity.this);
                SoundEffects.getInstance(SettingsActivity.this).toggleSound();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        SoundEffects.getInstance(this).clickSound();

        // The selected entry's text is the tour count itself, not an index. Integer.parseInt
        // throws if an entry is not numeric.
        SharedDM.tours = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
        SharedDM.setTours(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        SoundEffects.getInstance(this).clickSound();
        super.onBackPressed();
    }

    /**
     * Applies the static fontBold to both the closed spinner view and the drop-down rows, reusing
     * the views ArrayAdapter builds, which must be TextViews for the casts.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {

        private MySpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTypeface(fontBold);
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTypeface(fontBold);
            return label;
        }
    }
}
