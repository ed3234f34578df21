/*
 * Collects the player names for a game and checks them before moving on to mode selection. Players
 * are kept in a static list shared across screens; init drops entries with blank names, binds the
 * list to a delete-capable adapter and seeds two empty players when the list is empty. The add
 * button appends blank players, while play requires at least two players, a name and a non-null
 * woman value for each, and no two names that match when case and outer spaces are ignored. It
 * then stores the order choice in GameActivity and opens ModeActivity.
 */
package com.symera.sevenseconds.yedisaniye;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.ListIterator;

import objects.Player;
import objects.PlayerNameAdapter;
import objects.SoundEffects;

public class PlayersActivity extends AppCompatActivity {
    /**
     * Static, so entries survive leaving and reopening this screen, and every instance edits the
     * same list.
     */
    public static ArrayList<Player> playersList = new ArrayList<>();
    RecyclerView recyclerNames;
    RadioGroup radioGroupPlayersOrder;
    RadioButton radioOrdered, radioShuffled;
    Typeface fontRegular, fontBold;
    Button btnAdd, btnPlay;
    PlayerNameAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);

        init();
        registerHandlers();
    }

    public void init() {
        //initialize font types
        fontRegular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Montserrat-SemiBold.ttf");

        //initialize recycler view
        recyclerNames = findViewById(R.id.rcyNames);
        recyclerNames.setHasFixedSize(true);

        //set page fonts
        ((TextView) findViewById(R.id.textTitle)).setTypeface(fontBold);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setTypeface(fontRegular);
        btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setTypeface(fontRegular);

        //initialize radio group
        radioGroupPlayersOrder = findViewById(R.id.radioGroupPlayersOrder);
        radioOrdered = findViewById(R.id.radioOrdered);
        radioShuffled = findViewById(R.id.radioShuffled);
        radioOrdered.setTypeface(fontRegular);
        radioShuffled.setTypeface(fontRegular);

        //set chosen order shuffled choice to radio group
        if(GameActivity.shuffledOrder)radioShuffled.setChecked(true);
        else radioOrdered.setChecked(true);
        radioGroupPlayersOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        //remove blank items from list
        for (ListIterator<Player> it = playersList.listIterator(); it.hasNext(); ) {
            // Removing through the iterator avoids a ConcurrentModificationException; a name of
            // only spaces, such as "  ", trims to length 0 and is dropped, and because this runs
            // before the adapter exists no notification is needed.
            if (it.next().getName().trim().length() == 0) {
                it.remove();
            }
        }

        //initialize other components
        recyclerNames.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list object, so removeItem and addPlayer change what it
        // shows and only need to notify it.
        adapter = new PlayerNameAdapter(this, playersList);
        recyclerNames.setAdapter(adapter);

        //handle on delete click event of all items
        adapter.setOnItemClickListener(new PlayerNameAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                //update the list after click
                removeItem(position);
            }
        });

        //add minimum number of players
        if(playersList.size() == 0) {
            // This must come after setAdapter because addPlayer notifies the adapter; passing
            // false adds the two starting entries without a sound.
            addPlayer(false);
            addPlayer(false);
        }
    }

    public void registerHandlers() {
        setBtnPlay_Click();
        setBtnAdd_Click();
    }

    public void setBtnPlay_Click() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //play click sound
                SoundEffects.getInstance(PlayersActivity.this).clickSound();

                //check number of players
                if(playersList.size() >= 2) {
                    // If both a blank entry and a duplicate are found, the empty message wins; the
                    // duplicate message shows only when every entry is complete.
                    boolean playersEmpty = false;
                    boolean playersAdded = false;
                    // The loop stops at the first blank name or null woman value; for each
                    // complete entry it compares the name with every later one, and the inner
                    // break leaves only the inner loop, so for example "Ann" and "ann " both trim
                    // and lowercase to "ann" and set playersAdded.
                    for(int i = 0 ; i < playersList.size() ; i++) {
                        if(playersList.get(i).getName().trim().length() == 0) {
                            playersEmpty = true;
                            break;
                        }
                        else if(playersList.get(i).getWoman() != null){
                            for(int j = (i + 1) ; j < playersList.size() ; j++) {
                                if(playersList.get(i).getName().trim().toLowerCase().equals(playersList.get(j).getName().trim().toLowerCase())) {
                                    playersAdded = true;
                                    break;
                                }
                            }
                        }
                        else {
                            //gender not selected counts as incomplete entry
                            playersEmpty = true;
                            break;
                        }
                    }

                    //check validity of names
                    if(!playersEmpty && !playersAdded) {
                        //set the order mode active if shuffled is checked
                        GameActivity.shuffledOrder = radioShuffled.isChecked();

                        //go to mode activity
                        Intent intent = new Intent(PlayersActivity.this, ModeActivity.class);
                        // shuffledOrder was set just before this launch; finish() takes this
                        // screen off the back stack.
                        startActivity(intent);
                        finish();
                    }
                    else if(playersAdded || playersEmpty){
                        //show error
                        if(playersAdded && !playersEmpty) Toast.makeText(PlayersActivity.this, getResources().getString(R.string.un_already_added), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(PlayersActivity.this, getResources().getString(R.string.players_empty_ng), Toast.LENGTH_SHORT).show();
                    }
                }
                else Toast.makeText(PlayersActivity.this, getResources().getString(R.string.un_min_two_players), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //remove the item at index position from the list
    public void removeItem(int position) {
        // The position comes from the adapter's delete callback; the list may drop below two
        // players here, which is only checked when play is tapped.
        playersList.remove(position);

        //update the adapter
        adapter.notifyItemRemoved(position);
    }

    /**
     * Each tap plays the add sound and appends a blank Player at the end, then notifies the
     * adapter at the last index, so a list of two gains a row at index 2.
     */
    public void setBtnAdd_Click() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //add new blank item
               addPlayer(true);
            }
        });
    }

    //add blank item to the list
    public void addPlayer(boolean playAddPlayerSound) {
        //play add player sound
        if(playAddPlayerSound) SoundEffects.getInstance(PlayersActivity.this).addPlayerSound();

        //update the list
        playersList.add(new Player());

        //update the adapter
        adapter.notifyItemInserted(playersList.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //play click sound
        SoundEffects.getInstance(this).clickSound();
        super.onBackPressed();
    }
}
