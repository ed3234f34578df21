/*
 * Shows a list of other apps built from a JSON response and opens an app's link when its row is
 * tapped. onCreate stores this activity and the apps page id in SharedDM and calls checkInternet;
 * getAllApps fills appList from a response string and only then attaches the layout manager and
 * adapter. Taps come back through onAppClick with a row position that indexes the same appList.
 */
package com.symera.sevenseconds.yedisaniye;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import objects.App;
import objects.AppListAdapter;
import objects.SharedDM;
import objects.SoundEffects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsActivity extends AppCompatActivity implements AppListAdapter.AppClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<App> appList;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        context = OtherAppsActivity.this;
        appList = new ArrayList<>();
        recyclerView = findViewById(R.id.rvAppList);

        SharedDM.context = OtherAppsActivity.this;
        SharedDM.pageId = SharedDM.APPS_PAGE_ID;
        SharedDM.checkInternet(false);
    }

    /**
     * Parses only when the integer under the response-tag key equals 1; each element of data must
     * have id, name, image and url, and bad JSON or a missing key throws and skips the adapter
     * setup, leaving any apps already added in appList.
     */
    public void getAllApps(String response) {
        try {
            //get response json string
            JSONObject jsonObject = new JSONObject(response);

            //check validity of response
            if(jsonObject.getInt(getResources().getString(R.string.response_tag)) == 1) {
                //get data array of apps
                JSONArray data = jsonObject.getJSONArray("data");

                //loop through apps
                for(int i = 0 ; i < data.length() ; i++) {
                    JSONObject obj = data.getJSONObject(i);
                    App app = new App();

                    app.setId(obj.getInt("id"));
                    app.setName(obj.getString("name"));
                    app.setImage(obj.getString("image"));
                    app.setUrl(obj.getString("url"));
                    appList.add(app);
                }

                // The adapter is created only after the loop has filled appList, so the list
                // starts with every parsed app.
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                mAdapter = new AppListAdapter(context, appList, this);
                recyclerView.setAdapter(mAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppClick(int position) {
        SoundEffects.getInstance(OtherAppsActivity.this).clickSound();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The position indexes appList, the same list the adapter shows, and its url string
        // becomes the view intent's data.
        intent.setData(Uri.parse(appList.get(position).getUrl()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //play click sound
        SoundEffects.getInstance(this).clickSound();
        super.onBackPressed();
    }
}
