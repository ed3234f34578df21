/*
 * Checks the suggestion form: an empty challenge is refused with a toast, and a send with no
 * server running fails and keeps the text for another try. Once the server runs, the name and
 * challenge arrive joined and the field is emptied.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SuggestionActivityTest extends AppTest {

    @Test
    public void theNameAndChallengeReachTheServerAndAnEmptyOrUnsentChallengeIsRefused() throws Exception {
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();

        click(suggestion, R.id.btnSend);
        assertEquals("Please write a challenge.", ShadowToast.getTextOfLatestToast());

        ((EditText) suggestion.findViewById(R.id.editPlayerName)).setText("Ali");
        ((EditText) suggestion.findViewById(R.id.editChallenge)).setText("Whistle a song");
        click(suggestion, R.id.btnSend);
        // The failure toast comes later, so the test waits for it rather than asserting at once.
        waitFor(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Whistle a song", text(suggestion, R.id.editChallenge));

        startServer();
        click(suggestion, R.id.btnSend);
        waitFor(() -> "Thank you! Your challenge has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(suggestion, R.id.editChallenge));
        // The server keeps the challenge form field as it arrives, which holds the name and the
        // challenge joined by seven dashes.
        assertEquals("Ali-------Whistle a song", server.suggestions.get(0));
    }
}
