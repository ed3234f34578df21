/*
 * Holds app-wide static state and helpers: the current page id and context, game settings mirrored
 * in SharedPreferences, the no-connection and exit dialogs, and the network flow. checkInternet
 * runs InternetCheck off the main thread, which tries a socket connection to the data server. On
 * success, onPostExecute picks a URL by pageId and HttpGET sends it through Volley. The response
 * is handed to MenuActivity or OtherAppsActivity, again chosen by pageId. Callers have to keep
 * pageId and context pointing at the current activity, since the casts in these callbacks depend
 * on both.
 */
package objects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.symera.sevenseconds.yedisaniye.GameActivity;
import com.symera.sevenseconds.yedisaniye.MenuActivity;
import com.symera.sevenseconds.yedisaniye.OtherAppsActivity;
import com.symera.sevenseconds.yedisaniye.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

public class SharedDM {

    public static final int MENU_PAGE_ID = 1001;
    /**
     * Which screen is active: MENU_PAGE_ID, APPS_PAGE_ID or GAME_PAGE_ID. HttpGET, InternetCheck
     * and exitGameDialog branch on it and take no page-specific action for any other value.
     */
    public static int pageId;

    public static final int APPS_PAGE_ID = 1002;
    public static final int GAME_PAGE_ID = 1003;

    /**
     * The current activity's context. The callbacks here cast it to the activity that pageId
     * names, so the two have to be set together.
     */
    public static Context context;

    public static ArrayList<Challenge> challengeList = new ArrayList<>();

    /**
     * Starts as "en". getSharedData replaces it with the stored value and setLanguage saves it.
     */
    public static String language = "en";
    public static boolean soundON = true;
    public static boolean removedAds = false;
    /**
     * The tours setting: 10 until getSharedData loads a stored value, and saved by setTours.
     */
    public static int tours = 10;
    public static int defTours = 5;

    public static boolean hasExtraDeck = false;

    public static final String LANG_AZ = "az";
    public static final String LANG_EN = "en";
    public static final String LANG_TR = "tr";


    /* Shared Preferences */
    static SharedPreferences sharedPrefs = null;
    /**
     * Opened lazily by openSharedPrefs on the first call to any getter or setter below, then
     * reused.
     */
    static SharedPreferences.Editor editor = null;


    /**
     * The connection flag is carried through InternetCheck into showNoConnectionDialog and back on
     * retry, so it keeps its value across attempts.
     */
    public static void checkInternet(boolean connection){
        //  call background thread for checking internet connection
        new SharedDM.InternetCheck(connection).execute();
    }
    public static void HttpGET(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("----", response);
                        // The menu page receives the body as JSON data to parse and the apps page
                        // as its app list. On any other page the response is dropped.
                        if(pageId == MENU_PAGE_ID) {
                            //  parse json data
                            ((MenuActivity)context).parseJSONData(response);
                        }
                        else if(pageId == APPS_PAGE_ID){
                            ((OtherAppsActivity)context).getAllApps(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //  show repeat dialog
                        if(pageId == APPS_PAGE_ID) {
                            // Passing false for noInternet picks the "problem occurred" texts,
                            // whose button finishes the activity.
                            showNoConnectionDialog(context,false,false);
                        }
                    }
                });

        //  add request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public static void showNoConnectionDialog(Context context, boolean noInternet, boolean connection){
        // Stores the given context so that the button handler, and any retry through
        // checkInternet, act on this dialog's activity.
        SharedDM.context = context;
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(),"Montserrat-Regular.ttf");
        Typeface fontSemiBold = Typeface.createFromAsset(context.getAssets(),"Montserrat-SemiBold.ttf");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_one_button);
        // Neither back nor an outside touch closes it, so the button is the only way out: retry or
        // finish.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        Button btnOK = dialog.findViewById(R.id.btnOK);

        if(noInternet){
            txtTitle.setText(context.getResources().getString(R.string.title_no_internet_connection));
            txtText.setText(context.getResources().getString(R.string.text_no_internet_connection));
            btnOK.setText(context.getResources().getString(R.string.button_text_no_internet_connection));
        }
        else{
            txtTitle.setText(context.getResources().getString(R.string.title_problem_occured));
            txtText.setText(context.getResources().getString(R.string.text_problem_occured));
            btnOK.setText(context.getResources().getString(R.string.button_problem_occured));
        }
        txtTitle.setTypeface(fontSemiBold);
        txtText.setTypeface(fontRegular);
        btnOK.setTypeface(fontSemiBold);
        btnOK.setOnClickListener(view -> {
            // With noInternet, the button retries the connection check, which shows this dialog
            // again if the server is still unreachable. Otherwise it closes the current activity.
            if(noInternet) {
                dialog.dismiss();
                checkInternet(connection);
            }
            else{
                dialog.dismiss();
                ((Activity)SharedDM.context).finish();
            }
        });
        dialog.show();
    }
    /**
     * Decides online or offline by whether a TCP connection to the data server opens within 1500
     * ms, then acts on the result on the main thread.
     */
    public static class InternetCheck extends AsyncTask<Void, Void, Boolean> {

        boolean connection;

        public InternetCheck(boolean connection){
            this.connection = connection;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                Socket sock = new Socket();
                // The game server's own address (the data_url setting) tells whether it is reachable.
                Uri dataUrl = Uri.parse(context.getResources().getString(R.string.data_url));
                SocketAddress socketAddress = new InetSocketAddress(dataUrl.getHost(), dataUrl.getPort());

                // Any IOException, including a timeout after 1.5 s, makes the result false.
                sock.connect(socketAddress, 1500);
                // Closed at once, since only reachability matters.
                sock.close();

                return true;
            } catch (IOException connException) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, the menu fetches data_url and the apps page fetches other_apps_url. The
            // game page fetches data_url through GameActivity's own HttpGET, and only when
            // connection is false.
            if(result){
                if(pageId == SharedDM.MENU_PAGE_ID){
                    HttpGET(context.getResources().getString(R.string.data_url));
                }
                else if(pageId == APPS_PAGE_ID){
                    HttpGET(context.getResources().getString(R.string.other_apps_url));
                }
                else if(pageId == GAME_PAGE_ID && !connection){
                    ((GameActivity)context).HttpGET(context.getResources().getString(R.string.data_url));
                }
            }
            else{
                // On failure, the apps and game pages get the dialog with noInternet true, so its
                // button retries.
                if(pageId == SharedDM.APPS_PAGE_ID || pageId == SharedDM.GAME_PAGE_ID){
                    showNoConnectionDialog(context,true,connection);
                }
                // else no need to inform player
            }
        }
    }

    /**
     * Relies on the static context already pointing at the current activity. Accepting finishes
     * MenuActivity only when pageId is the menu page; on other pages both buttons just close the
     * dialog.
     */
    public static void exitGameDialog(){
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(),"Montserrat-Regular.ttf");
        Typeface fontSemiBold = Typeface.createFromAsset(context.getAssets(),"Montserrat-SemiBold.ttf");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontRegular);
        txtTitle.setText(context.getResources().getString(R.string.exit_game_title));
        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText(context.getResources().getString(R.string.exit_game_text));
        txtText.setTypeface(fontRegular);
        txtText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        dialog.show();

        Button btnOK = dialog.findViewById(R.id.btnOK);
        btnOK.setTypeface(fontRegular);
        btnOK.setText(context.getResources().getString(R.string.exit_game_accept_button));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(context).clickSound();
                dialog.dismiss();
                if(pageId == MENU_PAGE_ID){
                    ((MenuActivity)context).finish();
                }
            }
        });
        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setTypeface(fontRegular);
        btnNo.setText(context.getResources().getString(R.string.exit_game_decline_button));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(context).clickSound();
                dialog.dismiss();
            }
        });
    }

    public static void openSharedPrefs(Context context){
        // The preferences file name comes from a string resource and is opened in MODE_PRIVATE.
        sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.shared_preferences_name), Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }
    /**
     * Each stored value falls back to the current in-memory field. When nothing is saved yet, the
     * defaults stay: sound on, "en", 10 tours and no extra deck.
     */
    public static void getSharedData(Context context){
        if(sharedPrefs == null || editor == null){
            openSharedPrefs(context);
        }
        soundON = sharedPrefs.getBoolean(context.getResources().getString(R.string.shared_preferences_sound_key),soundON);
        language = sharedPrefs.getString(context.getResources().getString(R.string.shared_preferences_lang_key),language);
        tours = sharedPrefs.getInt(context.getResources().getString(R.string.shared_preferences_tour_key),tours);
        hasExtraDeck = sharedPrefs.getBoolean(context.getResources().getString(R.string.shared_preferences_extra_key),hasExtraDeck);

    }
    public static void setSound(Context context){
        if(sharedPrefs == null || editor == null){
            openSharedPrefs(context);
        }
        // Each set method saves the current static field, so callers change the field first and
        // then call the matching setter. apply() writes to disk asynchronously.
        editor.putBoolean(context.getResources().getString(R.string.shared_preferences_sound_key),soundON);
        editor.apply();
    }

    public static void setHasExtraDeck(Context context){
        if(sharedPrefs == null || editor == null){
            openSharedPrefs(context);
        }
        editor.putBoolean(context.getResources().getString(R.string.shared_preferences_extra_key),hasExtraDeck);
        editor.apply();
    }

    public static void setLanguage(Context context){
        if(SharedDM.sharedPrefs == null || editor == null){
            openSharedPrefs(context);
        }
        editor.putString(context.getResources().getString(R.string.shared_preferences_lang_key),language);
        editor.apply();
    }

    public static void setTours(Context context){
        if(SharedDM.sharedPrefs == null || editor == null){
            openSharedPrefs(context);
        }
        editor.putInt(context.getResources().getString(R.string.shared_preferences_tour_key),tours);
        editor.apply();
    }
}
