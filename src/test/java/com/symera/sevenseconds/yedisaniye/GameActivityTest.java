/*
 * Plays games end to end against the game server. startGame goes through the mode screen, so the
 * game starts with the chosen modes, then waits until the server's cards are loaded. playTurn runs
 * one turn: it draws a card, starts the timer and lets 8 s of looper time pass before answering
 * done or fail. At the end of a round the game starts the score board for a result. scoreBoard
 * builds that screen from the recorded intent, and answer hands the board's result back to the
 * game by hand.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import objects.Challenge;
import objects.Player;
import objects.SharedDM;

public class GameActivityTest extends AppTest {

    /**
     * The two think-fast questions in the server data, in English, with the player name in the
     * second replaced by "...". They are used to check a whole pass through the deck.
     */
    private static final List<String> SERVER_THINK_FAST = List.of("Name three animals that can fly.", "Name three gift ideas for ...");

    private Player ali, ayse;

    private void twoPlayers() {
        ali = player("Ali", false);
        ayse = player("Ayşe", true);
    }

    /** Starts a game from the mode screen, with just the given modes switched on. */
    private GameActivity startGame(boolean thinkFast, boolean moveFast) throws Exception {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        // AppTest switches both modes on before each test, so one click turns a mode off.
        if (!thinkFast) click(mode, R.id.switchThinkFast);
        if (!moveFast) click(mode, R.id.switchMoveFast);
        click(mode, R.id.btnStartGame);
        GameActivity game = opened(mode, GameActivity.class);
        // The game fills this list from the server asynchronously, so cards are dealt only after
        // it is non-empty.
        waitFor(() -> !GameActivity.currentChallengeList.isEmpty());
        return game;
    }

    private static void elapse(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void playTurn(GameActivity game, boolean done) {
        click(game, R.id.btnGetCard);
        click(game, R.id.btnStartTimer);
        // 8 s runs past the seven-second timer, after which the done and fail buttons are shown.
        elapse(8);
        click(game, done ? R.id.btnDone : R.id.btnFail);
    }

    /** Answers the score board that the round opened with its button, and hands the result back. */
    private static ScoreBoardActivity scoreBoard(GameActivity game) {
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        // Checks that the board was started with the game's request code, which the game's result
        // handling matches on.
        assertEquals(GameActivity.SCORE_ACTIVITY_INTENT, request.requestCode);
        return Robolectric.buildActivity(ScoreBoardActivity.class, request.intent).setup().get();
    }

    private static void answer(GameActivity game, ScoreBoardActivity board, int button) {
        click(board, button);
        // Robolectric does not route the board's result to the game, so the result code and data
        // the board set are delivered here.
        shadowOf(game).receiveResult(new Intent(game, ScoreBoardActivity.class), shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        idle();
    }

    @Test
    public void aTurnDealsACardTimesSevenSecondsAndScoresDoneButNotFail() throws Exception {
        startServer();
        twoPlayers();
        SharedDM.language = "tr";
        // Think fast only, in Turkish, so the assertions below read the Turkish question fields.
        GameActivity game = startGame(true, false);
        assertEquals("Ali", text(game, R.id.txtName));

        click(game, R.id.btnGetCard);
        assertEquals("Uçabilen üç hayvan say.", text(game, R.id.txtQuestion));
        // Switching deals another card. The button is disabled after one use in a turn and enabled
        // again for the next player, as asserted below.
        click(game, R.id.btnSwitchChallenge);
        assertEquals("Ayşe için üç hediye fikri söyle.", text(game, R.id.txtQuestion));
        assertFalse(game.findViewById(R.id.btnSwitchChallenge).isEnabled());

        click(game, R.id.btnStartTimer);
        // At 6 s the timer is still running and the done/fail row stays hidden. Two more seconds
        // pass the 7 s mark, and the row appears.
        elapse(6);
        assertEquals(View.GONE, game.findViewById(R.id.llDoneFail).getVisibility());
        elapse(2);
        assertEquals(View.VISIBLE, game.findViewById(R.id.llDoneFail).getVisibility());
        click(game, R.id.btnDone);
        // Done gives the current player one point, then the turn passes to the next player.
        assertEquals(1, ali.getScore());

        assertEquals("Ayşe", text(game, R.id.txtName));
        assertTrue(game.findViewById(R.id.btnSwitchChallenge).isEnabled());
        playTurn(game, false);
        assertEquals(0, ayse.getScore());
    }

    @Test
    public void roundsEndOnTheScoreBoardUntilGameOverThenANewGameOrExit() throws Exception {
        startServer();
        twoPlayers();
        // Two tours with two players: each round is two turns, and the second round ends the game.
        SharedDM.tours = 2;
        GameActivity game = startGame(true, true);

        playTurn(game, true);
        playTurn(game, false);
        ScoreBoardActivity board = scoreBoard(game);
        assertEquals("Score table", text(board, R.id.txtGameOver));
        // After the first round the scores are 1 and 0, and the board shows the round summary
        // rather than game over.
        assertEquals("1. round is over", text(board, R.id.txtLoser));
        answer(game, board, R.id.btnContinue);
        assertEquals("2 / 2", text(game, R.id.txtRound));
        assertEquals("Ali", text(game, R.id.txtName));

        playTurn(game, false);
        playTurn(game, false);
        board = scoreBoard(game);
        assertEquals("Game over", text(board, R.id.txtGameOver));
        // The totals are still 1 and 0, so the second player has the lower score and is named as
        // the loser. Continue then resets scores and starts again at round 1 / 2.
        assertEquals("Lost: Ayşe", text(board, R.id.txtLoser));
        answer(game, board, R.id.btnContinue);
        assertEquals(0, ali.getScore());
        assertEquals("1 / 2", text(game, R.id.txtRound));

        playTurn(game, true);
        playTurn(game, true);
        answer(game, scoreBoard(game), R.id.btnExit);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backInAGameAsksToExit() throws Exception {
        startServer();
        twoPlayers();
        backAsksToExitAndOnlyYesCloses(startGame(true, true));
    }

    @Test
    public void withoutTheServerTheNoInternetDialogChecksAgainAndAServerErrorPlaysTheBundledCards() throws Exception {
        twoPlayers();
        // Built directly with no server running, so the download fails and the no-internet dialog
        // shows.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("No internet connection", text(dialog(), R.id.txtTitle));
        click(game, R.id.btnGetCard);
        // With no cards loaded, the first draw shows the bundled opening prompt.
        assertEquals("Agree on a punishment for the loser, then get the first card.", text(game, R.id.txtQuestion));

        // The server is started on a directory the test does not fill. After OK retries, the game
        // holds its 12 bundled cards, as asserted below.
        startServer("target/no-server-data");
        dialog().findViewById(R.id.btnOK).performClick();
        waitFor(() -> !GameActivity.currentChallengeList.isEmpty());
        assertEquals(12, SharedDM.challengeList.size());
        click(game, R.id.btnGetCard);
        assertTrue(text(game, R.id.txtQuestion).length() > 0);
    }

    @Test
    public void cardsAreDealtByModeAndReshuffledWhenTheDeckRunsOut() throws Exception {
        startServer();
        twoPlayers();
        GameActivity game = startGame(true, false);

        Set<String> firstPass = new HashSet<>(), secondPass = new HashSet<>();
        // With two think-fast cards, draws 0 and 1 form the first pass and draws 2 and 3 come
        // after the deck is reshuffled. Both passes must contain the same two questions.
        for (int card = 0; card < 4; card++) {
            game.getCard();
            // The second question names a player, and replacing the name gives the form listed in
            // SERVER_THINK_FAST.
            String question = text(game, R.id.txtQuestion).replace("Ayşe", "...");
            (card < 2 ? firstPass : secondPass).add(question);
        }
        assertEquals(new HashSet<>(SERVER_THINK_FAST), firstPass);
        assertEquals(firstPass, secondPass);
    }

    @Test
    public void aSecondGameDealsOnlyTheCardsOfItsOwnModes() throws Exception {
        startServer();
        twoPlayers();
        startGame(true, false);
        // Mode 1 belongs to think fast and mode 2 to move fast, matching the switches chosen in
        // each game.
        for (Challenge challenge : GameActivity.currentChallengeList) assertEquals(1, challenge.getMode());

        startGame(false, true);
        // The second game replaces the first game's cards in the static list rather than adding to
        // them. The server data holds two move-fast cards.
        assertEquals(2, GameActivity.currentChallengeList.size());
        for (Challenge challenge : GameActivity.currentChallengeList) assertEquals(2, challenge.getMode());
    }

    @Test
    public void aResponseTagOtherThanOnePlaysTheBundledCards() throws Exception {
        startServer();
        twoPlayers();
        GameActivity game = startGame(true, false);

        // Calling the parser directly with success 0 makes the game fall back to its 12 bundled
        // cards.
        game.parseJSONData("{\"success\": 0}");
        assertEquals(12, SharedDM.challengeList.size());
    }
}
