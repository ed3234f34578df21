/*
 * Drives the players screen: filling name rows, choosing genders, deleting a row and choosing the
 * order. It then checks what Play stores in the static players list, or which toast refuses it.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayersActivityTest extends AppTest {

    private PlayersActivity players;
    private RecyclerView rows;

    private View row(int position) {
        idle();
        // The looper is run first so that the row at this position is bound before its view is
        // read.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void fill(int position, String name, int gender) {
        ((EditText) row(position).findViewById(R.id.editName)).setText(name);
        // 0 leaves the gender unset; any other value is the id of the man or woman image to click.
        if (gender != 0) row(position).findViewById(gender).performClick();
    }

    private String refusal() {
        click(players, R.id.btnPlay);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void playersAreAddedNamedDeletedAndOrderedThenTheModesOpen() {
        players = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        rows = players.findViewById(R.id.rcyNames);
        // The screen opens with two empty rows in the list.
        assertEquals(2, PlayersActivity.playersList.size());

        click(players, R.id.btnAdd);
        fill(0, "ali", R.id.imgMan);
        fill(1, "Veli", R.id.imgMan);
        fill(2, "ayşe", R.id.imgWoman);
        // The field is kept so the test can show that typing in a deleted row no longer reaches
        // any player.
        EditText deleted = row(1).findViewById(R.id.editName);
        row(1).findViewById(R.id.imgDelete).performClick();
        deleted.append("!");
        click(players, R.id.radioShuffled);
        click(players, R.id.btnPlay);

        assertEquals(2, PlayersActivity.playersList.size());
        // Names are stored with a capital first letter, "ali" becoming "Ali", and the deleted row
        // is gone.
        assertEquals("Ali", PlayersActivity.playersList.get(0).getName());
        assertFalse(PlayersActivity.playersList.get(0).getWoman());
        assertEquals("Ayşe", PlayersActivity.playersList.get(1).getName());
        assertTrue(PlayersActivity.playersList.get(1).getWoman());
        assertTrue(GameActivity.shuffledOrder);
        assertEquals(ModeActivity.class.getName(), shadowOf(players).getNextStartedActivity().getComponent().getClassName());
        assertTrue(players.isFinishing());
    }

    @Test
    public void emptyNamesMissingGendersRepeatedNamesAndFewerThanTwoPlayersAreRefused() {
        players = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        rows = players.findViewById(R.id.rcyNames);
        // Both rows are still empty.
        assertEquals("Every player needs a name and a gender.", refusal());

        fill(0, "Ali", 0);
        fill(1, "Can", R.id.imgMan);
        assertEquals("Every player needs a name and a gender.", refusal());

        row(0).findViewById(R.id.imgWoman).performClick();
        // "ali " with a trailing space and a lower-case first letter is refused as the same name
        // as "Ali".
        fill(1, "ali ", 0);
        assertEquals("This name has already been added.", refusal());

        row(1).findViewById(R.id.imgDelete).performClick();
        // Only one row is left after the delete.
        assertEquals("At least two players are needed.", refusal());
        assertNull(shadowOf(players).getNextStartedActivity());
    }
}
