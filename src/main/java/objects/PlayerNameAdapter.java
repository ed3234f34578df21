/*
 * Backs an editable list of players in which each row has a name field, man and woman icons and a
 * delete icon. Edits go straight into the shared Player objects: typing stores the text with a
 * capitalised first letter, and an icon tap sets the gender and dims the other icon. Delete taps
 * only go to the registered listener, along with the row's position. Binding restores the name
 * text and icon opacity from the Player and attaches the row animation again.
 */
package objects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.symera.sevenseconds.yedisaniye.R;

import java.util.List;

public class PlayerNameAdapter extends RecyclerView.Adapter<PlayerNameAdapter.ViewHolder>{

    /**
     * The caller's list. Name and gender edits change its Player objects in place, and getItem
     * hands them out directly.
     */
    private List<Player> playerList;
    private LayoutInflater mInflater;
    /**
     * Must be set through setOnItemClickListener before rows are created, because
     * onCreateViewHolder passes its value at that moment to each holder. Rows built while it is
     * null ignore taps on all three icons.
     */
    private OnItemClickListener mListener;
    Context mContext;

    Typeface fontRegular;
    Animation rowAnim;

    public interface OnItemClickListener {
        void onDeleteClick(int position);
    }

    public PlayerNameAdapter(Context context, List<Player> playerList) {
        this.mInflater = LayoutInflater.from(context);
        this.playerList = playerList;
        this.mContext = context;

        // Loaded once and applied to every row's name field when its holder is built.
        fontRegular = Typeface.createFromAsset(mContext.getAssets(),"Montserrat-Regular.ttf");
        rowAnim = AnimationUtils.loadAnimation(mContext,R.anim.row_anim);
    }
    @Override
    public PlayerNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.player_name_row_item, parent, false);
        return new PlayerNameAdapter.ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(PlayerNameAdapter.ViewHolder holder, int position) {
        holder.editName.setText(playerList.get(position).getName());
        // A new row_anim is attached to the container on every bind, including rebinds of recycled
        // rows.
        holder.container.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.row_anim));
        // true lights the woman icon (1.0) and dims the man icon (0.3), false does the reverse,
        // and null dims both. Every branch sets both icons because holders are recycled and would
        // otherwise keep the previous player's opacity.
        if(playerList.get(position).getWoman() != null) {
            if (playerList.get(position).getWoman()) {
                holder.imgWoman.setAlpha(1.0f);
                holder.imgMan.setAlpha(0.3f);
            } else {
                holder.imgWoman.setAlpha(0.3f);
                holder.imgMan.setAlpha(1.0f);
            }
        }
        else{
            holder.imgWoman.setAlpha(0.3f);
            holder.imgMan.setAlpha(0.3f);
        }
    }
    /**
     * Starts true and turns false on the first scroll-state change, never going back. setAnimation
     * uses it to tell the first layout apart from later scrolling.
     */
    private boolean on_attach = true;
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll-state change, including the start of a drag, clears on_attach.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Fade length in milliseconds, and also the base for the start delays in setAnimation.
     */
    long DURATION = 500;
    private void setAnimation(final View viewToAnimate, int position)
    {
        // Once scrolling has happened, the position is forced to -1 so every row uses the flat
        // delay below.
        if(!on_attach){
            position = -1;
        }
        boolean isNotFirstItem = position == -1;
        position++;
        // Starts fully transparent so nothing shows during the start delay. The fade then runs 0
        // to 0.5 to 1 over DURATION.
        viewToAnimate.setAlpha(.0f);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate,"alpha",0f,.5f,1.0f);
        // During the first layout the row at position p waits (p+1)*DURATION/3 ms, giving a
        // stagger: position 0 waits 166 ms (long division) and position 2 waits 3*500/3 = 500 ms.
        // After a scroll, every row waits DURATION/2 = 250 ms.
        animator.setStartDelay(isNotFirstItem ? DURATION/2 : (position)*DURATION/3);
        animator.setDuration(DURATION);
        animatorSet.play(animator);
        animator.start();
    }
    public void setOnItemClickListener(final PlayerNameAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live Player object, so changes made through it show on the next bind.
     */
    public Player getItem(int position){
        return playerList.get(position);
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMan, imgWoman, imgDelete;
        LinearLayout container;
        EditText editName;
        ViewHolder(View itemView, final PlayerNameAdapter.OnItemClickListener listener) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            editName = itemView.findViewById(R.id.editName);

            editName.setTypeface(fontRegular);
            editName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String s = editable.toString();
                    String finalS ;
                    if (s.length() > 0) {
                        // Capitalises only the first character, so "ali" is stored as "Ali". The
                        // field keeps showing the text as typed; only the stored name changes.
                        finalS = s.substring(0, 1).toUpperCase() + s.substring(1);
                    }
                    else {
                        finalS = s;
                    }
                    // Runs on every keystroke, and also when onBindViewHolder calls setText,
                    // writing to the row's current position. A row with no position writes nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        playerList.get(position).setName(finalS);
                    }
                }
            });
            imgMan = itemView.findViewById(R.id.imgMan);
            imgMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // The click sound plays before the position check, so it sounds even for a
                        // row that has no position.
                        SoundEffects.getInstance(mContext).clickSound();

                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Sets the opacity on the views directly, matching what
                            // onBindViewHolder shows for false, so the row needs no rebind to
                            // reflect the choice.
                            imgMan.setAlpha(1.0f);
                            imgWoman.setAlpha(0.3f);
                            playerList.get(position).setWoman(false);
                        }
                    }
                }
            });
            imgWoman = itemView.findViewById(R.id.imgWoman);
            imgWoman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        SoundEffects.getInstance(mContext).clickSound();

                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            imgWoman.setAlpha(1.0f);
                            imgMan.setAlpha(0.3f);
                            playerList.get(position).setWoman(true);
                        }
                    }
                }
            });
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        SoundEffects.getInstance(mContext).clickSound();

                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Only reports the position. This adapter removes nothing itself;
                            // changing the list and notifying is left to the listener.
                            listener.onDeleteClick(position);
                        }
                    }
                }
            });
        }
    }
}
