/*
 * Runs the in-game screen of a turn-based party game. Each player in turn draws a challenge card,
 * starts a seven-second countdown, and is then marked done (one point) or failed. Once every
 * player has had a turn, it opens the score board for a result that continues, restarts or ends
 * the game. Cards come from SharedDM.challengeList, filtered by the active mode flags into the
 * static currentChallengeList. When that source is empty, control passes to SharedDM's
 * connectivity check, and HttpGET, parseJSONData or loadQuestionFromAssets fill it before calling
 * editQuestionList again. Unless ads are removed, a banner is shown and a rewarded ad must be
 * watched before a card can be switched.
 */
package com.symera.sevenseconds.yedisaniye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import objects.Challenge;
import objects.Player;
import objects.SharedDM;
import objects.SoundEffects;
import objects.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends AppCompatActivity {
    /**
     * Challenges for the current game after mode filtering, dealt in order through
     * currentChallengeIndex. Being static, it outlives this screen and is read by the init check
     * on the next launch.
     */
    public static ArrayList<Challenge> currentChallengeList = new ArrayList<Challenge>();
    /**
     * When true, the players list is also shuffled at the start of each game and before each new
     * round.
     */
    public static boolean shuffledOrder = false; // false = sequential, true = shuffled
    /**
     * These three flags decide which challenge modes editQuestionList keeps: mode 1 needs
     * thinkFast, mode 2 moveFast and mode 3 haveFun.
     */
    public static boolean moveFastActivated = true;
    public static boolean thinkFastActivated = true;
    public static boolean haveFunActivated = false;
    public static boolean gameOver = false;
    /**
     * Request code for the score board launch; onActivityResult only acts on results that carry
     * it.
     */
    public static final int SCORE_ACTIVITY_INTENT = 201;

    Typeface fontRegular;
    Typeface fontBold;

    /**
     * Position of the next card to deal; reset to 0 when the list is filtered anew or reshuffled
     * after running out.
     */
    static int currentChallengeIndex = 0;
    /**
     * Number of finished rounds, raised in showScores and shown as tourCount+1 over
     * SharedDM.tours.
     */
    public static int tourCount = 0;

    private TextView txtQuestion,txtName,txtTime,txtRound;

    private LinearLayout llDoneFail,llStartSwitch;
    private ProgressBar progressTimeL,progressTimeR;
    private ImageView imgPrevious,imgHowTo;
    Intent intentScoreBoard;
    /**
     * Set in onCreate and handed to SharedDM and Volley by the loading methods, which may run from
     * callbacks.
     */
    static Context context = null;

    private Button btnGetCard,btnStartTimer,btnSwitchChallenge,btnDone,btnFail;

    Player currentPlayer;
    Challenge currentChallenge;

    /**
     * Refers to the exit dialog while it is open; cleared by either of its buttons.
     */
    Dialog openDialog = null;

    /**
     * The countdown shows 7 at first and then each value down to 0 at one-second steps, so a turn
     * lasts seven seconds before endTour.
     */
    final int timeInSecs = 7;
    private int tourSeconds = timeInSecs; // countdown seconds for time

    private RewardedAd mRewardedAd;

    /**
     * Index of the next player to take a turn; newTour post-increments it and shows scores once it
     * reaches the player count.
     */
    int playerIndex = 0;
    /**
     * True only until the first newTour of a game, so that turn keeps the punishment text instead
     * of the reveal text.
     */
    boolean newGame = true;
    /**
     * Counts every dealt card, switched cards included; endTour uses it to check the connection on
     * every fourth card.
     */
    int cardCount = 0;

    /**
     * Sets up the screen, then loads ads only when they have not been removed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Keeps the display awake so it doesn't dim in the middle of a countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Assigned before init, because init may reach editQuestionList, which hands this context
        // to SharedDM.
        GameActivity.context = this;

        init();

        AdView mAdView = findViewById(R.id.adView);

        if(!SharedDM.removedAds){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Preloads a rewarded ad so the switch button has one ready to show.
            loadRewardedAd();
        }
        else{
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads fonts, binds views and registers click handlers, then builds the challenge list if
     * needed and starts a game. Progress maxima are set before newGame so its full-progress values
     * fit the bar.
     */
    public void init(){
        fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");
        intentScoreBoard = new Intent(this, ScoreBoardActivity.class);
        llDoneFail = findViewById(R.id.llDoneFail);
        llStartSwitch = findViewById(R.id.llStartSwitch);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgHowTo = findViewById(R.id.imgHowTo);
        txtQuestion = findViewById(R.id.txtQuestion);
        txtName = findViewById(R.id.txtName);
        txtTime = findViewById(R.id.txtTime);
        txtRound = findViewById(R.id.txtRound);
        txtQuestion.setTypeface(fontRegular);
        txtName.setTypeface(fontBold);
        txtTime.setTypeface(fontBold);
        txtRound.setTypeface(fontRegular);
        btnGetCard = findViewById(R.id.btnGetCard);
        btnStartTimer = findViewById(R.id.btnStartTimer);
        btnSwitchChallenge = findViewById(R.id.btnSwitchChallenge);
        btnDone = findViewById(R.id.btnDone);
        btnFail = findViewById(R.id.btnFail);
        btnGetCard.setTypeface(fontRegular);
        btnStartTimer.setTypeface(fontRegular);
        btnSwitchChallenge.setTypeface(fontRegular);
        btnDone.setTypeface(fontRegular);
        btnFail.setTypeface(fontRegular);
        ((TextView)findViewById(R.id.textRound)).setTypeface(fontRegular);

        progressTimeL = findViewById(R.id.progressTimeL);
        progressTimeR = findViewById(R.id.progressTimeR);
        // With a max of 7, the bar value equals the seconds left, so the timer can set it
        // directly.
        progressTimeL.setMax(timeInSecs);
        progressTimeR.setMax(timeInSecs);

        registerHandlers();

        // The list is static and survives new instances of this screen. It is rebuilt only when
        // empty, and ModeActivity empties it whenever a game starts, so the chosen modes apply.
        if(GameActivity.currentChallengeList == null || GameActivity.currentChallengeList.size() < 1){
            GameActivity.currentChallengeList = new ArrayList<Challenge>();
            editQuestionList();
        }

        newGame();
    }

    public void registerHandlers(){
        setBtnGetCard_Click();
        setBtnStartTimer_Click();
        setBtnSwitchChallenge_Click();
        setBtnDone_Click();
        setBtnFail_Click();
        setImgHowTo_Click();
        setImgPrevious_Click();
    }

    /**
     * Resets counters, scores and display for a fresh game, then hands the first turn to newTour.
     * tourSeconds is zeroed here and set back to 7 by newTour.
     */
    public void newGame(){
        txtQuestion.setText(getResources().getString(R.string.game_describe_punishment));
        playerIndex = 0;
        tourSeconds = 0;
        tourCount = 0;
        cardCount = 0;
        newGame = true;
        progressTimeL.setProgress(timeInSecs);
        progressTimeR.setProgress(timeInSecs);
        txtTime.setText(String.valueOf(timeInSecs));

        if(shuffledOrder){
            Collections.shuffle(PlayersActivity.playersList);
        }

        // For example, with tourCount 0 and SharedDM.tours 5, the label reads "1 / 5".
        String rounds = String.valueOf(tourCount+1) + " / " + String.valueOf(SharedDM.tours);
        txtRound.setText(rounds);

        resetScores();
        newTour();
    }

    public void setImgHowTo_Click(){
        imgHowTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).clickSound();
                Intent intent = new Intent(GameActivity.this,HowToActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setImgPrevious_Click(){
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Moves to the next player's turn, or opens the score board once every player in the list has
     * played.
     */
    public void newTour(){
        // The first turn of a game keeps the punishment description; later turns show the reveal
        // text.
        if(newGame){
            newGame = false;
        }
        else{
            txtQuestion.setText(getResources().getString(R.string.game_reveal_text));
        }

        // With 3 players, calls four to six of a round see playerIndex 0, 1 and 2. On the next
        // call, playerIndex is 3, so the scores are shown and the index goes back to 0 for the
        // next round.
        if(PlayersActivity.playersList.size() <= playerIndex){
            showScores();
            playerIndex = 0;
        }

        else {
            // Readies the turn: only the get-card button is visible, the countdown goes back to 7,
            // and the switch button is re-enabled, giving one switch per turn.
            currentPlayer = PlayersActivity.playersList.get(playerIndex++);
            txtName.setText(currentPlayer.getName());
            llDoneFail.setVisibility(View.GONE);
            llStartSwitch.setVisibility(View.GONE);
            btnGetCard.setVisibility(View.VISIBLE);
            tourSeconds = timeInSecs;
            btnSwitchChallenge.setEnabled(true);
            btnSwitchChallenge.setAlpha(1f);
        }
    }

    public void showScores(){
        // Counted before the board opens, so onActivityResult shows tourCount+1 as the coming
        // round.
        tourCount++;
        startActivityForResult(intentScoreBoard,SCORE_ACTIVITY_INTENT);
    }
    //handler
    private Handler timerHandler = new Handler();
    /**
     * Each tick shows tourSeconds, then lowers it. While it is still 0 or above, the tick reposts
     * itself one second later; when it drops to -1 it ends the turn. Starting from 7, the ticks
     * show 7 to 0 over seven seconds, and endTour runs on the tick that shows 0.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            txtTime.setText(String.valueOf(tourSeconds));
            progressTimeR.setProgress(tourSeconds);
            progressTimeL.setProgress(tourSeconds);
            tourSeconds--;
            if(tourSeconds == -1){
                // Drops any tick still queued, so the count cannot run on after endTour.
                timerHandler.removeCallbacks(timerRunnable);
                endTour();
            } else if (tourSeconds > -1) {
                timerHandler.postDelayed(this,1000);
            }
        }
    };

    /**
     * Posts the first tick at once. After a finished countdown tourSeconds is -1, so no post
     * happens until newTour sets it back to 7.
     */
    public void startTimers(){
        SoundEffects.getInstance(this).clickSound();
        if (tourSeconds > -1) {
            timerHandler.postDelayed(timerRunnable, 0);
        }

        SoundEffects.getInstance(this).timeSound();
    }

    /**
     * Reveals a card and shows start/switch. The countdown display returns to full, since the
     * previous turn left it at 0.
     */
    public void setBtnGetCard_Click(){
        btnGetCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).addPlayerSound();
                btnGetCard.setVisibility(View.INVISIBLE);
                llStartSwitch.setVisibility(View.VISIBLE);
                progressTimeL.setProgress(timeInSecs);
                progressTimeR.setProgress(timeInSecs);
                txtTime.setText(String.valueOf(timeInSecs));
                getCard();
            }
        });
    }

    public void setBtnStartTimer_Click(){
        btnStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides start and switch for the countdown. Done and fail appear only when endTour
                // runs.
                llStartSwitch.setVisibility(View.GONE);
                startTimers();
            }
        });
    }

    /**
     * Switching is free when ads are removed. Otherwise it happens only in the reward callback of
     * a rewarded ad. A shown ad is used up, so another is loaded right after. If none is loaded
     * yet, a load is started and the player is asked to retry.
     */
    public void setBtnSwitchChallenge_Click(){
        btnSwitchChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).clickSound();
                if(SharedDM.removedAds){
                    switchCard();
                }
                else{
                    if (mRewardedAd != null) {
                        mRewardedAd.show(GameActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                switchCard();
                                loadRewardedAd();
                            }
                        });
                    } else {
                        loadRewardedAd();
                        Toast.makeText(GameActivity.this,"Please try again later",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Disables and dims the switch button until newTour re-enables it, then deals the next card in
     * place of the current one.
     */
    public void switchCard(){
        btnSwitchChallenge.setEnabled(false);
        btnSwitchChallenge.setAlpha(0.6f);
        getCard();
    }

    public void setBtnDone_Click(){
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).correctSound();
                // A done turn earns one point; a failed turn moves on without scoring.
                currentPlayer.increaseScore();
                newTour();
            }
        });
    }

    public void setBtnFail_Click(){
        btnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).failSound();
                newTour();
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes pending ticks so the runnable does not touch this screen's views after it is
        // destroyed.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * If SharedDM has no challenges yet, hands loading to SharedDM's internet check with this
     * page's id. Otherwise it appends every challenge whose mode flag is on. Modes other than 1 to
     * 3 are skipped. It does not clear currentChallengeList first.
     */
    public void editQuestionList(){
        if (SharedDM.challengeList == null || SharedDM.challengeList.size() <= 0) {
            SharedDM.context = context;
            SharedDM.pageId = SharedDM.GAME_PAGE_ID;
            SharedDM.checkInternet(false);
        } else {
            for (int i = 0; i < SharedDM.challengeList.size(); i++) {
                Challenge challenge = SharedDM.challengeList.get(i);
                switch (challenge.getMode()) {
                    case 1:
                        if (thinkFastActivated) {
                            currentChallengeList.add(challenge);
                        }
                        break;
                    case 2:
                        if (moveFastActivated) {
                            currentChallengeList.add(challenge);
                        }
                        break;
                    case 3:
                        if (haveFunActivated) {
                            currentChallengeList.add(challenge);
                        }
                        break;
                }
            }
            // Dealing starts again from the first entry of the filtered list.
            currentChallengeIndex = 0;
        }
    }

    /**
     * Sends a Volley GET through the shared request queue. A body goes to parseJSONData, and any
     * request error falls back to the bundled asset.
     */
    public void HttpGET(String url){

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("----",response);
                        parseJSONData(response);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadQuestionFromAssets();
                    }
                }
        );

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose response tag holds an int. A value of 1 means the data array holds
     * challenges. These replace SharedDM.challengeList and are then filtered into the game list.
     * Any other value falls back to the bundled asset. Malformed JSON shows SharedDM's
     * no-connection dialog instead.
     */
    public void parseJSONData(String response){
        JSONObject jsonResult = null;

        try {
            jsonResult = new JSONObject(response);

            int result = jsonResult.getInt(getResources().getString(R.string.response_tag));

            if(result == 1){

                JSONArray jsonData = jsonResult.getJSONArray(getResources().getString(R.string.db_data_array));
                JSONObject objData;
                // A new list replaces the previous source entirely rather than adding to it.
                SharedDM.challengeList = new ArrayList<Challenge>();

                for(int i=0;i<jsonData.length();i++){
                    objData = jsonData.getJSONObject(i);
                    Challenge challenge = new Challenge();
                    challenge.setQuestionAZ(objData.getString(getResources().getString(R.string.db_question_az)));
                    challenge.setQuestionEN(objData.getString(getResources().getString(R.string.db_question_en)));
                    challenge.setQuestionTR(objData.getString(getResources().getString(R.string.db_question_tr)));
                    challenge.setMode(objData.getInt(getResources().getString(R.string.db_mode)));
                    challenge.setSentUser(objData.getInt(getResources().getString(R.string.db_sent_user)));
                    challenge.setChallengeType(objData.getInt(getResources().getString(R.string.db_challenge_type)));

                    // Save to the DataModel
                    SharedDM.challengeList.add(challenge);
                }

                editQuestionList();
            }
            else{
                loadQuestionFromAssets();
            }
        }
        catch (JSONException e) {
            SharedDM.showNoConnectionDialog(GameActivity.context, false, false);
            e.printStackTrace();
        }
    }

    public void getCard(){

        // Cards are dealt in list order. Once every card has been used, the list is shuffled and
        // dealing starts again from index 0. An empty list deals no card.
        if (GameActivity.currentChallengeList.size() > currentChallengeIndex){
            cardCount++;
            currentChallenge = GameActivity.currentChallengeList.get(currentChallengeIndex);
            currentChallengeIndex++;

            // Picks the text for the current language code. Any other code leaves txtQuestion
            // showing what it had before.
            switch (SharedDM.language){
                case "en":
                    txtQuestion.setText(currentChallenge.getQuestionEN());
                    break;
                case "tr":
                    txtQuestion.setText(currentChallenge.getQuestionTR());
                    break;
                case "az":
                    txtQuestion.setText(currentChallenge.getQuestionAZ());
                    break;
            }
            // String.replace swaps every "..." for the same name, because getAPlayer4Q is called
            // once per card.
            if(txtQuestion.getText().toString().contains("...")){
                txtQuestion.setText(txtQuestion.getText().toString().replace("...",getAPlayer4Q()));
            }
        }
        else if (GameActivity.currentChallengeList.size() > 0){
            Collections.shuffle(GameActivity.currentChallengeList);
            currentChallengeIndex = 0;
            // This recursion goes only one level deep: the list is non-empty and the index is now
            // 0, so the first branch deals a card.
            getCard();
        }

    }

    /**
     * Collects every player whose name differs from the current player's, shuffles them and
     * returns the first name. Players sharing the current name are left out too. At least one
     * differently named player must exist, since get(0) on an empty list throws.
     */
    public String getAPlayer4Q(){
        ArrayList<Player> playerList = new ArrayList<Player>();
        for (int i=0;i<PlayersActivity.playersList.size();i++){
            if(!PlayersActivity.playersList.get(i).getName().equals(currentPlayer.getName())){
                playerList.add(PlayersActivity.playersList.get(i));
            }
        }
        Collections.shuffle(playerList);
        Player randomPlayer = playerList.get(0);
        return randomPlayer.getName();
    }

    /**
     * Sets every player's score to 0, so a restarted game counts from zero.
     */
    public void resetScores(){
        for (int i=0;i<PlayersActivity.playersList.size();i++) {
            PlayersActivity.playersList.get(i).setScore(0);
        }
    }

    /**
     * Run by the timer when the count ends. It shows the done/fail buttons and the completion
     * text. The connection is checked when cardCount is a multiple of 4, for example after the 4th
     * or 8th card dealt.
     */
    public void endTour(){

        if(cardCount%4 == 0){
            checkConnection();
        }

        llDoneFail.setVisibility(View.VISIBLE);
        txtQuestion.setText(getResources().getString(R.string.game_task_completed));

        SoundEffects.getInstance(this).gameOverSound();
    }

    /**
     * Acts only when there is no active network. In that case it points SharedDM at this screen
     * and page id and asks it to check the internet. The Wi-Fi and mobile branches do nothing.
     */
    public void checkConnection(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();


        if (activeNetInfo != null)
        {
            // connected to the internet
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
            }
        }
        else {

            SharedDM.context = GameActivity.this;
            SharedDM.pageId = SharedDM.GAME_PAGE_ID;
            SharedDM.checkInternet(true);
        }
    }

    @Override
    public void onBackPressed() {
        SoundEffects.getInstance(this).clickSound();
        exitGameDialog();
    }

    /**
     * Builds a dialog that back presses and outside touches cannot dismiss, so one of its two
     * buttons must be chosen. Yes stops the countdown and closes the game; No only closes the
     * dialog.
     */
    public void exitGameDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        openDialog = dialog;
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontRegular);
        txtTitle.setText(getResources().getString(R.string.exit_game_title));

        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText(getResources().getString(R.string.exit_game_text));
        txtText.setTypeface(fontRegular);
        txtText.setGravity(Gravity.CENTER);
        dialog.show();

        Button btnYes = dialog.findViewById(R.id.btnOK);
        btnYes.setTypeface(fontRegular);
        btnYes.setText(getResources().getString(R.string.exit_game_accept_button));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).clickSound();
                // Stops pending ticks before finishing, so endTour cannot run on a closing screen.
                timerHandler.removeCallbacks(timerRunnable);
                dialog.dismiss();
                openDialog = null;
                GameActivity.this.finish();
            }
        });

        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setTypeface(fontRegular);
        btnNo.setText(getResources().getString(R.string.exit_game_decline_button));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(GameActivity.this).clickSound();
                dialog.dismiss();
                openDialog = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case SCORE_ACTIVITY_INTENT:
                // The score board decides what happens next. RESULT_OK continues with the next
                // round, RESULT_FIRST_USER restarts the game with scores reset, and RESULT_CANCELED
                // ends the game, so leaving the score board without setting a result closes this
                // screen too.
                if (resultCode == Activity.RESULT_OK) {
                    // The round label moves on first. When shuffling is on, the player order is
                    // reshuffled for the new round.
                    String rounds = String.valueOf(tourCount+1) + " / " + String.valueOf(SharedDM.tours);
                    txtRound.setText(rounds);
                    if(shuffledOrder){
                        Collections.shuffle(PlayersActivity.playersList);
                    }
                    // playerIndex was already reset to 0 in newTour, so the round starts again
                    // from the first player in the list.
                    newTour();
                }
                else if (resultCode == Activity.RESULT_FIRST_USER) {
                    newGame();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    /**
     * Loads asynchronously. On success the ad is kept for the switch button; on failure the field
     * is cleared, so the next switch press starts a new load.
     */
    public void loadRewardedAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewarded_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                });
    }

    /**
     * Reads data.json and keeps the text from its first '{' to its last '}', dropping anything
     * outside. It parses the "data" array with the same field keys as parseJSONData, replaces
     * SharedDM.challengeList, shuffles it, and filters it into the game list.
     */
    public void loadQuestionFromAssets(){
        JSONArray jsonData = null;
        JSONObject objData;
        JSONObject jsonResult = null;
        String questionData = loadJSONFromAsset();
        questionData = questionData.substring(questionData.indexOf("{"), questionData.lastIndexOf("}") + 1);
        try {
            jsonResult = new JSONObject(questionData);
            jsonData = jsonResult.getJSONArray("data");

            SharedDM.challengeList = new ArrayList<Challenge>();

            for(int i=0;i<jsonData.length();i++){
                objData = jsonData.getJSONObject(i);
                Challenge challenge = new Challenge();
                challenge.setQuestionAZ(objData.getString(getResources().getString(R.string.db_question_az)));
                challenge.setQuestionEN(objData.getString(getResources().getString(R.string.db_question_en)));
                challenge.setQuestionTR(objData.getString(getResources().getString(R.string.db_question_tr)));
                challenge.setMode(objData.getInt(getResources().getString(R.string.db_mode)));
                challenge.setSentUser(objData.getInt(getResources().getString(R.string.db_sent_user)));
                challenge.setChallengeType(objData.getInt(getResources().getString(R.string.db_challenge_type)));

                // Save to the DataModel
                SharedDM.challengeList.add(challenge);
            }
            // Shuffling the source means the filtered game list starts in a random order for
            // asset-loaded challenges.
            Collections.shuffle(SharedDM.challengeList);

            editQuestionList();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sizes the buffer from available(), reads once, closes the stream and decodes the bytes as
     * UTF-8. It returns null on any IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
}
