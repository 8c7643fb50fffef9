/*
 * Takes an address typed by the user and hands it to whichever app on the device handles
 * ACTION_VIEW for it. The address must be non-empty and start with an http or https scheme.
 * onCreate prefills the field and wires the link button to onClick, and the back image finishes
 * the activity.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Browser extends AppCompatActivity implements View.OnClickListener {

    EditText urlInput;
    Button linkButton;
    /**
     * Overwritten from the text field on every click of the link button.
     */
    String url = null;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);

        urlInput = findViewById(R.id.etURL);
        // Prefilled so that a click without typing opens a complete https address.
        urlInput.setText("https://www.google.com");

        linkButton = findViewById(R.id.link);
        linkButton.setOnClickListener(this);

        backButton = findViewById(R.id.backPress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @Override
    public void onClick(View view) {
        // A failure, such as no app being able to open the link, is printed and told in a toast.
        try {
            url = urlInput.getText().toString();
            if(url != null && url.length() > 0) {
                if(url.startsWith("http://") || url.startsWith("https://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(url)));
                } else {
                    Toast.makeText(getApplicationContext(),"Invalid Url. Make sure you include http in address",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),"Please add address",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"No app can open this address",Toast.LENGTH_SHORT).show();
        }

    }
}
