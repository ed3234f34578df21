package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SuggestionActivityTest extends AppTest {

    @Test
    public void theNameAndChallengeReachTheServerAndAnEmptyChallengeIsRefused() throws Exception {
        startServer();
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();

        click(suggestion, R.id.btnSend);
        assertEquals("Please write a challenge.", ShadowToast.getTextOfLatestToast());

        ((EditText) suggestion.findViewById(R.id.editPlayerName)).setText("Ali");
        ((EditText) suggestion.findViewById(R.id.editChallenge)).setText("Whistle a song");
        click(suggestion, R.id.btnSend);
        assertEquals("Thank you! Your challenge has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(suggestion, R.id.editChallenge));
        waitFor(() -> !server.suggestions.isEmpty());
        assertEquals("Ali-------Whistle a song", server.suggestions.get(0));
    }
}
