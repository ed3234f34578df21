/*
 * Shows the end-of-round score table and returns the player's choice to the calling activity as a
 * result code. onCreate runs init, which copies the shared player list, sorts it, binds it to a
 * RecyclerView and fills in the header and button texts. The header depends on whether the
 * configured number of tours has been reached. The button listeners finish with RESULT_OK,
 * RESULT_FIRST_USER or RESULT_CANCELED. The static adCount, kept for the life of the process,
 * decides on which visits a full-screen interstitial is requested, unless ads are removed.
 */
package com.symera.sevenseconds.yedisaniye;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

import objects.Player;
import objects.ScoreAdapter;
import objects.SharedDM;
import objects.SoundEffects;

public class ScoreBoardActivity extends AppCompatActivity {
    Button btnContinue, btnExit;
    TextView txtGameOver, txtLoser;
    /**
     * Static, so it counts visits across every instance of this screen until the process ends.
     */
    static int adCount;
    ScoreAdapter adapter;

    Typeface fontRegular, fontBold;

    ArrayList<Player> playerList = new ArrayList<>();

    private InterstitialAd mInterstitialAd;

    RecyclerView recyclerNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_score_board);



        init();
        // The count is checked before it is incremented below. The first visit sees 0 and shows no
        // interstitial, the second sees 1 and does, and so on for every second visit.
        if (adCount % 2 != 0 ) {
            if (!SharedDM.removedAds)
                showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        if (!SharedDM.removedAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
            mAdView.setVisibility(View.GONE);

        adCount++;
    }

    public void init() {
        fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");


        btnContinue = findViewById(R.id.btnContinue);
        btnExit = findViewById(R.id.btnExit);

        btnContinue.setTypeface(fontRegular);
        btnExit.setTypeface(fontRegular);

        // The players are copied into this activity's own list, so the sort below reorders only
        // this copy and leaves PlayersActivity.playersList as it was.
        playerList.addAll(PlayersActivity.playersList);


        Collections.sort(playerList, Player.nameComparator);

        txtGameOver = findViewById(R.id.txtGameOver);
        txtLoser = findViewById(R.id.txtLoser);


        txtGameOver.setTypeface(fontBold);
        txtLoser.setTypeface(fontRegular);

        recyclerNames = findViewById(R.id.rvScore);
        recyclerNames.setHasFixedSize(true);
        recyclerNames.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreAdapter(this, playerList);
        recyclerNames.setAdapter(adapter);

        // Once the tours played reach the configured count, the game is over: the button becomes
        // "new game" and the losers are listed. Otherwise the screen shows the running table and
        // the number of the tour just finished.
        if (SharedDM.tours <= GameActivity.tourCount) {
            btnContinue.setText(getResources().getString(R.string.score_btn_new_game));
            btnContinue.setTag(getResources().getString(R.string.score_btn_new_game));
            txtGameOver.setText(getResources().getString(R.string.sb_game_over));
            // Needs at least one player, because get(0) on an empty list throws.
            int lowest = playerList.get(0).getScore();
            String loserNames = "";
            // The first pass finds the lowest score and the second pass collects every player
            // holding it, so ties produce several losers. For scores A=3, B=1, C=1 the lowest is 1
            // and loserNames becomes "B, C", in the order of the sorted list.
            for (int i = 0; i < playerList.size(); i++) {
                if (playerList.get(i).getScore() < lowest)
                    lowest = playerList.get(i).getScore();
            }
            for (int i = 0; i < playerList.size(); i++) {
                if (playerList.get(i).getScore() == lowest) {
                    if (loserNames.length() > 0)
                        loserNames += ", ";
                    loserNames += playerList.get(i).getName();
                }
            }
            txtLoser.setText(getString(R.string.sb_losers) + " " + loserNames);
        }
        else {
            btnContinue.setText(getResources().getString(R.string.score_btn_continue));
            btnContinue.setTag(getResources().getString(R.string.score_btn_continue));
            txtGameOver.setText(getResources().getString(R.string.sb_score_table));
            String tourCountS = String.valueOf(GameActivity.tourCount) + getResources().getString(R.string.sb_tour_end);
            txtLoser.setText(tourCountS);
        }

        btnExit.setTypeface(fontRegular);
        btnContinue.setTypeface(fontRegular);

        registerHandlers();
    }

    public void registerHandlers() {
        setBtnContinue_Click();

        setBtnExit_Click();
    }

    public void setBtnContinue_Click() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(ScoreBoardActivity.this).clickSound();

                // The action is chosen by comparing the button's current text with the localized
                // "continue" string set in init. Any other text, which here means the "new game"
                // case, returns RESULT_FIRST_USER.
                if (btnContinue.getText().toString().equals(getResources().getString(R.string.score_btn_continue))) {
                    Intent mIntent = new Intent();
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
                else {
                    Intent mIntent = new Intent();
                    setResult(RESULT_FIRST_USER, mIntent);
                    finish();
                }
            }
        });
    }

    public void setBtnExit_Click() {
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(ScoreBoardActivity.this).clickSound();

                Intent mIntent = new Intent();
                setResult(RESULT_CANCELED, mIntent);
                finish();
            }
        });
    }

    public void showInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad is shown as soon as it loads. If loading fails, the reference is cleared and
        // nothing is shown.
        InterstitialAd.load(this,getResources().getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(ScoreBoardActivity.this);

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        SoundEffects.getInstance(this).clickSound();

    }

}
