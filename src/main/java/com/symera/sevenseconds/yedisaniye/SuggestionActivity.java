/*
 * Sends a player's suggested challenge to a server through Volley. init loads the fonts, finds the
 * fields and wires the send button. The button checks that the question is not blank and then
 * calls HttpPOST. That queues a form POST on the shared VolleySingleton queue to the URL in the
 * insert_url resource. The response and error listeners then clear the fields or show a toast.
 */
package com.symera.sevenseconds.yedisaniye;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import objects.SharedDM;
import objects.SoundEffects;
import objects.VolleySingleton;

public class SuggestionActivity extends AppCompatActivity {
    private Button btnSend;
    private EditText editQuestion, editPlayerName;

    Typeface fontRegular, fontBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion);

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

        editPlayerName = findViewById(R.id.editPlayerName);
        editQuestion = findViewById(R.id.editChallenge);
        btnSend = findViewById(R.id.btnSend);

        btnSend.setTypeface(fontBold);

        editPlayerName.setTypeface(fontRegular);
        // Tapping the name field only plays the click sound. Focus and editing are handled by the
        // EditText itself.
        editPlayerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.getInstance(SuggestionActivity.this).clickSound();
            }
        });

        editQuestion.setTypeface(fontRegular);

        registerHandlers();
    }

    public void registerHandlers() {
        setBtnSend_Click();
    }

    public void setBtnSend_Click() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffects.getInstance(SuggestionActivity.this).clickSound();
                // Only the trimmed question is checked, so input made only of spaces is rejected,
                // but the untrimmed text is what gets sent. The player name may be empty.
                if (editQuestion.getText().toString().trim().length() > 0) {
                    HttpPOST(editQuestion.getText().toString(), editPlayerName.getText().toString());
                }

                else
                    Toast.makeText(SuggestionActivity.this, getResources().getString(R.string.sc_fill_question), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void HttpPOST(final String mQuestion,final String mPlayerName){
        // Volley calls the listeners on the main thread, so they can touch the views and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.insert_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fields are cleared and the saved toast shown once the server has
                        // answered.
                        editQuestion.setText("");
                        editPlayerName.setText("");
                        Toast.makeText(SuggestionActivity.this, getResources().getString(R.string.sc_saved), Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request keeps the fields, so the suggestion can be sent again.
                        Toast.makeText(SuggestionActivity.this, getResources().getString(R.string.text_problem_occured), Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both values go into a single form field. The name comes first, then a run of
                // seven dashes, then the question: name "Ali" and question "Q" give "Ali-------Q".
                // An empty name leaves the value starting with the dashes.
                Map<String,String> params = new HashMap<String,String>();

                params.put("challenge",mPlayerName+"-------"+mQuestion);

                return params;
            }
        };
        // Adding the request to the queue starts it. Nothing is kept to cancel it when the
        // activity closes.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        SoundEffects.getInstance(this).clickSound();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
