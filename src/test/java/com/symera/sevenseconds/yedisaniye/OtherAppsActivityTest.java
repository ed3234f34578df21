/*
 * Loads the other apps list from the server and waits until all three rows and their icons are
 * shown. It then checks that tapping a row opens that app's store address with a VIEW intent.
 * Without a server, the no-internet dialog's OK retries, and the list fills once the server is up.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherAppsActivityTest extends AppTest {

    @Test
    public void theServerListShowsWithItsIconsAndATapOpensTheApp() throws Exception {
        startServer();
        OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.rvAppList);
        // The list arrives over the network, so the test first waits for the three rows, then
        // separately for each icon to be fetched and set.
        waitFor(() -> list.getChildCount() == 3);
        waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.nivIcon)).getDrawable() == null) return false;
            }
            return true;
        });
        assertEquals("Word Chain", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        list.getChildAt(1).performClick();
        Intent open = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/word-chain", open.getDataString());
    }

    @Test
    public void withoutTheServerTheNoInternetDialogChecksAgain() throws Exception {
        OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("No internet connection", text(dialog(), R.id.txtTitle));

        startServer();
        // The server starts only now, so the list can fill only through the load that OK starts
        // again.
        dialog().findViewById(R.id.btnOK).performClick();
        RecyclerView list = apps.findViewById(R.id.rvAppList);
        waitFor(() -> list.getChildCount() == 3);
    }
}
