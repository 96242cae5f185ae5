/*
 * On the send button, reads four text fields, builds a plain-text body with one labelled line per
 * field, and offers it as a fixed-subject email through a chooser.
 */
package us.melvono.beko;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Registration request: the contact fields go to sales in an email.
 */
public class RegistrationForm extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_form);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the body holds whatever is typed by then.
                // An empty field still gives its label line.
                String body = "Name: " + text(R.id.name) + "\nCompany: " + text(R.id.company)
                        + "\nEmail: " + text(R.id.email) + "\nPhone: " + text(R.id.phone);
                // ACTION_SENDTO with a mailto URI narrows the chooser to email handlers. The
                // subject and body travel as extras.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:sales@company.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "Registration Request");
                data.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(data, "Email: "));
            }
        });
    }

    /**
     * The cast assumes each id names an EditText in the layout; any other view type throws here.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}
