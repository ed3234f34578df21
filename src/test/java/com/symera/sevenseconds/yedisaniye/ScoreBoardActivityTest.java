/*
 * Checks the score board at and before the end of a game: while rounds remain it offers to
 * continue and names the round just played, and after the last of SharedDM.tours rounds every
 * player tied on the lowest score is named as lost.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import objects.SharedDM;

public class ScoreBoardActivityTest extends AppTest {

    @Test
    public void everyPlayerTiedOnTheLowestScoreLosesOnlyWhenTheToursAreOver() {
        player("Cem", false).setScore(1);
        player("Ali", false).setScore(3);
        // Ece ties Cem on 1, the lowest score, so both must appear in the loser line; Ali's 3
        // keeps him out.
        player("Ece", true).setScore(1);
        SharedDM.tours = 5;

        GameActivity.tourCount = 4;
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
        assertEquals("Continue", text(board, R.id.btnContinue));
        assertEquals("4. round is over", text(board, R.id.txtLoser));

        GameActivity.tourCount = 5;
        board = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
        assertEquals("New game", text(board, R.id.btnContinue));
        assertEquals("Lost: Cem, Ece", text(board, R.id.txtLoser));
    }
}
