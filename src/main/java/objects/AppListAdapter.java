/*
 * Shows a list of App entries in a RecyclerView, one inflated row each, with the name in a shared
 * font and an icon fetched by URL through the app-wide image loader. Holders are made once per row
 * view and rebound with new entries as rows scroll. A tap anywhere on a row goes back to the
 * caller's listener as that row's current adapter position.
 */
package objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.symera.sevenseconds.yedisaniye.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list. getItemCount and onBindViewHolder read it directly, so the row count
     * follows its size.
     */
    private ArrayList<App> appList;
    private Context context;
    private ImageLoader imgLoader;
    Typeface typeface;
    AppClickListener appClickListener;

    public interface AppClickListener{
        void onAppClick(int position);
    }


    public AppListAdapter(Context context, ArrayList<App> appList, AppClickListener appClickListener) {
        this.context = context;
        this.appList = appList;
        this.appClickListener = appClickListener;
        // Taken from the AppController singleton, so every row's NetworkImageView shares one
        // loader and its cache.
        imgLoader = AppController.getInstance().getImageLoader();

        // Loaded once here and shared by every holder, since AppViewHolder is an inner class that
        // reads this field.
        typeface = Typeface.createFromAsset(context.getAssets(),"Montserrat-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.app_list_row,parent,false);
        return new AppViewHolder(view,appClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder, whatever the
        // view type.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.setAppDetails(appList.get(position));
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView txtName;
        private NetworkImageView nivIcon;

        AppClickListener appClickListener;

        AppViewHolder(View v, AppClickListener appClickListener)
        {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtName.setTypeface(typeface);

            nivIcon = v.findViewById(R.id.nivIcon);

            this.appClickListener = appClickListener;

            // The listener sits on the whole row view, so a tap on the name or the icon counts the
            // same.
            v.setOnClickListener(this);
        }

        void setAppDetails(App app)
        {
            txtName.setText(app.getName());
            nivIcon.setImageUrl(app.getImage(), imgLoader);
        }

        @Override
        public void onClick(View view) {
            // Read at click time rather than at bind time, so a row that has moved since it was
            // bound still reports its current index into appList.
            appClickListener.onAppClick(getAdapterPosition());
        }
    }
}
