/*
 * Runs a text chat with an Amazon Lex bot through the Lex interaction kit and shows each sent and
 * received line in a list. Pressing Enter in the input field calls textEntered. That either opens
 * a new conversation with textInForTextOut or answers the stored continuation. The
 * InteractionListener callbacks add the bot's reply and then either keep the continuation or end
 * the conversation. The inConversation flag and convContinuation decide which path the next
 * message takes, and the Conversation store holds the visible history. Once the bot asks for a
 * country code, a three-letter country code is appended to every later message.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.InteractionClient;
import com.amazonaws.mobileconnectors.lex.interactionkit.Response;
import com.amazonaws.mobileconnectors.lex.interactionkit.continuations.LexServiceContinuation;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.AudioPlaybackListener;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.InteractionListener;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.lexrts.model.DialogState;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class TextActivity extends AppCompatActivity {
    
    private static final String TAG = "TextActivity";

    /**
     * Set to getRate once the bot asks for a country code and not cleared anywhere in this class,
     * which turns on the country suffix in textEntered.
     */
    private String intent;
    private EditText userTextInput;
    private LexServiceContinuation convContinuation;
    private Context appContext;
    private boolean inConversation;
    private int file_count=0;
    /**
     * Three-letter ISO country code appended to outgoing messages while intent is getRate.
     */
    private String extraData;
    private InteractionClient lexInteractionClient;

    /**
     * Initializations
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Starts empty so that intent.equals in textEntered never runs on null.
        intent="";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Vaani - Your Personal Assistant");
        init();
        // Added after init, whose startNewConversation clears the history, so the greeting stays
        // until the first send starts a new conversation and clears it.
        addMessage(new TextMessage("How can I help you?","rx",getCurrentTimeStamp()));
    }

    @Override
    public void onBackPressed(){
            finish();
    }

    /**
     * Initialization tasks
     */
    private void init() {
        Log.d(TAG, "Initializing text component: " );
        appContext = this.getApplicationContext();

        //UI elements
        userTextInput=(EditText)findViewById(R.id.userInputEditText);
        // Only the key-down of Enter sends. Returning true consumes it so no newline is inserted,
        // while other keys return false and type normally.
        userTextInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                //If the event is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        (i == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    textEntered();
                    return true;
                }
                return false;
            }
        });

        //Lex initialization
        initializeLexSDK();
        startNewConversation();
    }

    /**
     * Initialize the Amazon Lex SDK client components.
     */
    private void initializeLexSDK() {

        // Create an Interaction client.
        Log.d(TAG,"Lex Client");
        // Credentials come from the identity string resource in us-east-1, and the client below is
        // created for the same region.
        CognitoCredentialsProvider credentialsProvider = new CognitoCredentialsProvider(
                appContext.getResources().getString(R.string.identity_id_test),
                Regions.fromName("us-east-1"));

        lexInteractionClient = new InteractionClient(
                getApplicationContext(),
                credentialsProvider,
                Regions.US_EAST_1,
                appContext.getResources().getString(R.string.bot_name),
                appContext.getResources().getString(R.string.bot_alias));

        // Listeners are attached before any text can be sent, because the conversation only
        // advances through these callbacks.
        lexInteractionClient.setAudioPlaybackListener(audioPlaybackListener);
        lexInteractionClient.setInteractionListener(interactionListener);
    }

    /**
     * Send the text to Lex service
     */
    private void textEntered() {
        String message=userTextInput.getText().toString();

        // For example, with extraData IND, typing 100 sends 100,IND.
        if(intent.equals("getRate")) {
            message = message.concat("," + extraData);
        }

        // If not in a conversation, send a new initial message.
        if (!inConversation) {
            Log.d(TAG, " -- New conversation started");
            startNewConversation();
            addMessage(new TextMessage(message,"tx",getCurrentTimeStamp()));
            // Passing null sends no session attributes; the reply arrives through
            // interactionListener.
            lexInteractionClient.textInForTextOut(message, null);
            inConversation = true;
        }
        // If in the conversation, continue with the new message.
        else {
            Log.d(TAG, " -- Responding with text: " + message);
            addMessage(new TextMessage(message,"tx",getCurrentTimeStamp()));
            // Uses the continuation stored by promptUserToRespond, which is only set on paths that
            // also set inConversation to true.
            convContinuation.continueWithTextInForTextOut(message);
        }
        // Cleared after sending, because the text was already copied into message.
        clearTextInput();
    }

    /**
     * Keep the continuation for the user's next text reply.
     *
     * @param continuation
     */
    private void readUserText(final LexServiceContinuation continuation) {

        // Stored for the else branch of textEntered, and marks the dialog as open so the next
        // message continues it.
        convContinuation = continuation;
        inConversation = true;
    }

    /**
     * Starts a new conversation with the bot.
     */
    private void startNewConversation() {
        Log.d(TAG, "Starting new conversation");
        // Conversation is shared class-level state; clearing it drops every earlier message.
        Conversation.clear();
        inConversation = false;
        clearTextInput();
    }

    /**
     * Clear text input text view.
     */
    private void clearTextInput() {
        userTextInput.setText("");
    }

    /**
     * Handles the bot's text responses and errors.
     */
    final InteractionListener interactionListener = new InteractionListener() {
        @Override
        public void onReadyForFulfillment(Response response) {
            Log.i(TAG, "Transaction completed successfully"+response.getTextResponse());
            addMessage(new TextMessage(response.getTextResponse(),"rx",getCurrentTimeStamp()));
            // Fulfilment ends the dialog, so the next message starts a new conversation and clears
            // the history.
            inConversation=false;
        }

        @Override
        public void promptUserToRespond(Response response, LexServiceContinuation continuation) {
            Log.i(TAG, "promptUserToRespond"+response.getTextResponse());

            // Matched against the bot's exact prompt text; any other wording skips the country
            // lookup.
            if(response.getTextResponse().equals("Please Enter the Country Code")){
                // get country code data
                Log.i(TAG, "promptUserToRespond for get rate");
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Devices without a phone radio fall back to the country of the configured locale.
                if(tm.getPhoneType()== TelephonyManager.PHONE_TYPE_NONE){
                    extraData=getResources().getConfiguration().locale.getISO3Country();
                    intent="getRate";
                    Log.i(TAG, "CURRENT COUNTRY CODE IS "+extraData);
                }
                else{
                    // For example, a network ISO of in becomes IN, and Locale("",
                    // "IN").getISO3Country() gives IND.
                    extraData=tm.getNetworkCountryIso().toUpperCase();
                    Locale loc = new Locale("",extraData);
                    extraData=loc.getISO3Country();
                    // An empty network ISO yields an empty ISO3 code, so the locale's country is
                    // used instead.
                    if(extraData.equals("")){
                        extraData=getResources().getConfiguration().locale.getISO3Country();
                    }
                    intent="getRate";
                    Log.i(TAG, "CURRENT COUNTRY CODE IS "+extraData);
                }
            }
            addMessage(new TextMessage(response.getTextResponse(),"rx",getCurrentTimeStamp()));
            // Stores the continuation after the prompt is shown, so the user's reply continues
            // this dialog.
            readUserText(continuation);
        }
        @Override
        public void onInteractionError(Response response, Exception e) {
            Log.i(TAG, "onInteractionError"+(response != null ? response.getTextResponse() : null));

            // A null response indicates something went wrong with connectivity to the bot.
            if (response != null) {
                // A Failed dialog shows the bot's message and ends the conversation. Other error
                // states keep it open and ask the user to retry with the same continuation.
                if (DialogState.Failed.toString().equals(response.getDialogState())) {
                    addMessage(new TextMessage(response.getTextResponse(),"rx",getCurrentTimeStamp()));
                    inConversation = false;
                }
                else{
                    addMessage(new TextMessage("Please retry","rx",getCurrentTimeStamp()));
                }
            }
            else {
                // Without a response, only the exception's message is available, so it is toasted
                // and logged, and the next send starts over.
                showToast("Error: " + e.getMessage());
                Log.e(TAG, "Interaction error", e);
                inConversation = false;
            }
        }
    };

    /**
     * Logs audio playback events.
     */
    final AudioPlaybackListener audioPlaybackListener = new AudioPlaybackListener() {
        @Override
        public void onAudioPlaybackStarted() {
            Log.d(TAG, " -- Audio playback started");
        }

        @Override
        public void onAudioPlayBackCompleted() {
            Log.d(TAG, " -- Audio playback ended");
        }

        @Override
        public void onAudioPlaybackError(Exception e) {
            Log.d(TAG, " -- Audio playback error", e);
        }
    };

    /**
     * Appends to the shared history, then rebinds the list with a new adapter each time and
     * scrolls to the last row so the newest message is visible.
     */
    private void addMessage(TextMessage msg)
    {
        Conversation.add(msg);
        MessagesListAdapter adapter=new MessagesListAdapter(getApplicationContext());
        ListView lv=(ListView)findViewById(R.id.conversationListView);
        lv.setDivider(null);
        lv.setAdapter(adapter);
        lv.setSelection(adapter.getCount() - 1);
    }

    private String getCurrentTimeStamp(){
        // Uses the default date and time style of the default locale, so the text varies with
        // device settings.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String strDate = dateFormat.format(new Date());
        return strDate;
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        Log.d(TAG, text);
    }
}
