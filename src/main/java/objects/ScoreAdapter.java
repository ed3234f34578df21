/*
 * Shows a read-only score table with one row per Player, listing the name and the score as text.
 * Both use the regular font, loaded once in the constructor and applied when each holder is built.
 */
package objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symera.sevenseconds.yedisaniye.R;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder>{

    /**
     * The caller's list, shown in its own order. This adapter does not sort it, so any ranking has
     * to be applied to the list before display.
     */
    private List<Player> playerList;
    private LayoutInflater mInflater;

    Typeface fontRegular;

    public ScoreAdapter(Context context, List<Player> playerList) {
        this.mInflater = LayoutInflater.from(context);
        this.playerList = playerList;
        fontRegular = Typeface.createFromAsset(context.getAssets(),"Montserrat-Regular.ttf");
    }

    @Override
    public ScoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.score_row_item, parent, false);
        return new ScoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreAdapter.ViewHolder holder, int position) {
        holder.txtName.setText(playerList.get(position).getName());
        // String.valueOf is needed because passing the int itself to setText would treat it as a
        // string resource id.
        holder.txtScore.setText(String.valueOf(playerList.get(position).getScore()));
    }

    public Player getItem(int position){
        return playerList.get(position);
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtScore;
        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtScore = itemView.findViewById(R.id.txtScore);

            // The font is set once when the holder is made. Binding only changes the text, so
            // recycled rows keep the font.
            txtName.setTypeface(fontRegular);
            txtScore.setTypeface(fontRegular);
        }
    }
}
