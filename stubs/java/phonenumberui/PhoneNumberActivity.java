/*
 * Stand-in for phonenumberui (phone sign-in, not served): takes the number typed and returns it
 * in PHONE_NUMBER. No SMS is sent.
 */
package phonenumberui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Returns the trimmed typed number as PHONE_NUMBER with RESULT_OK, unverified; an empty entry
 * finishes with no result set, so the caller gets RESULT_CANCELED.
 */
public class PhoneNumberActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText number = new EditText(this);
        number.setHint("Phone number");
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setText(getIntent().getStringExtra("PHONE_NUMBER"));
        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String typed = number.getText().toString().trim();
                if (!typed.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("PHONE_NUMBER", typed));
                }
                finish();
            }
        });
        layout.addView(number);
        layout.addView(next);
        setContentView(layout);
    }
}
