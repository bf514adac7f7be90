// Stand-in for the Places picker (com.google.android.gms.location.places.ui), which needs Play services
// and a device: a screen with a latitude field (android.R.id.text1), a longitude field
// (android.R.id.text2) and an OK button (android.R.id.button1). OK with two numbers in range
// finishes with RESULT_OK and the double extras "latitude" and "longitude"; otherwise the field
// shows an error. Back returns RESULT_CANCELED.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {

    private EditText mEdtLatitude;
    private EditText mEdtLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEdtLatitude = addField(layout, android.R.id.text1, "Latitude");
        mEdtLongitude = addField(layout, android.R.id.text2, "Longitude");
        Button okButton = new Button(this);
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, int id, String hint) {
        EditText editText = new EditText(this);
        editText.setId(id);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        layout.addView(editText);
        return editText;
    }

    private void pick() {
        Double latitude = read(mEdtLatitude, 90);
        Double longitude = read(mEdtLongitude, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(PlacePicker.EXTRA_LATITUDE, latitude.doubleValue());
        result.putExtra(PlacePicker.EXTRA_LONGITUDE, longitude.doubleValue());
        setResult(RESULT_OK, result);
        finish();
    }

    /** The field's number when it is within ±limit, else null with an error on the field. */
    private static Double read(EditText editText, double limit) {
        try {
            double value = Double.parseDouble(editText.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        editText.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }
}
