/*
 * Exercises the text assistant by typing into its input and pressing Enter, then reading replies
 * from the shared Conversation history. A rate question is answered with a country-code prompt,
 * and the code with a rate from the JVM's default country to that destination, or an apology for
 * an unknown code. A new rate request after a finished exchange starts the history over at two
 * entries.
 */
package org.galnonix.appvaani;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    private static void say(TextActivity chat, String text) {
        EditText input = chat.findViewById(R.id.userInputEditText);
        input.setText(text);
        // A key-down Enter is what submits the text; idling the looper lets the reply be added
        // before last reads it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private static String last() {
        // history is read through a static call, so last reports the newest message whichever
        // TextActivity produced it.
        List<TextMessage> history = Conversation.history();
        return history.get(history.size() - 1).getMessage();
    }

    @Test
    public void rateIsAskedForAndAnswered() {
        TextActivity chat = Robolectric.buildActivity(TextActivity.class).setup().get();
        assertEquals("How can I help you?", last());
        say(chat, "What is the rate to call?");
        assertEquals("Please Enter the Country Code", last());
        say(chat, "91");
        // The expected sentence follows the JVM's default locale, so it is built from
        // Locale.getDefault rather than fixed.
        String country = Locale.getDefault().getISO3Country();
        assertEquals("The rate from " + country + " to India (+91) is $0.0150 per minute.", last());
        assertEquals(4, Conversation.history().size());

        say(chat, "rate please");
        assertEquals(2, Conversation.history().size());
        assertEquals("Please Enter the Country Code", last());
    }

    @Test
    public void inputTheBotDoesNotUnderstandOrAnUnknownCode() {
        TextActivity chat = Robolectric.buildActivity(TextActivity.class).setup().get();
        say(chat, "hello");
        assertEquals("Sorry, I did not understand. You can ask me for a calling rate.", last());
        say(chat, "rate");
        say(chat, "999");
        assertEquals("Sorry, VaaniAssistant has no rate for the country code 999.", last());
        say(chat, "rate");
        // An unknown code also ends the exchange, so another rate request again leaves exactly two
        // entries.
        assertEquals(2, Conversation.history().size());
    }
}
