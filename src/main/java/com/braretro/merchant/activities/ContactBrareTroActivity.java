/*
 * Offers ways to reach support: a phone call, two prefilled email drafts and a back row, chosen in
 * viewClicked by view id. The call path first checks CALL_PHONE. If the permission is missing,
 * requestCallPermission asks for it, and onRequestPermissionsResult tries the call again once the
 * returned results contain no denial. Each email path builds a mailto intent and lets the user
 * pick an app through a chooser.
 */
package com.braretro.merchant.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;

public class ContactBrareTroActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart
     * from any other.
     */
    private static final int REQ_CALL_PERM = 2348;
    /**
     * Replaced with a new instance each time the rationale dialog is shown.
     */
    private ErrorDialogFragment errorDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_live_chair);
        ButterKnife.bind(this);
        errorDialogFragment = new ErrorDialogFragment();
    }

    @OnClick({R.id.layoutCallUs, R.id.layoutMailUs,R.id.layoutBack,R.id.layoutHealthSupport})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.layoutCallUs:
                CallTiBrareTro();
                break;
            case R.id.layoutHealthSupport:
                  // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto
                  // links. Both subject and body are prefilled.
                  Intent healthSupportIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","health@salon-app.example", null));
                 healthSupportIntent .putExtra(Intent.EXTRA_SUBJECT, "Health Support Email");
                  healthSupportIntent .putExtra(Intent.EXTRA_TEXT, "Hi Live Chair Health Support");
                  startActivity(Intent.createChooser(healthSupportIntent , "Choose an Email client :"));
                break;

            case R.id.layoutMailUs:

                // Same as the health path, but only the subject is prefilled.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@salon-app.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact from User");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                break;
            default:
                break;
        }
    }

    /**
     * With the permission granted, ACTION_CALL starts the call at once. Without it only a
     * permission request is made, and the call waits for onRequestPermissionsResult.
     */
    private void CallTiBrareTro() {
         if (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){

             requestCallPermission();
         }else {
             Intent callIntent = new Intent(Intent.ACTION_CALL);
             callIntent.setData(Uri.parse("tel:(1) 555-010-0199"));
             startActivity(callIntent);
         }
    }

    /**
     * True only when PermissionChecker reports the given permission as granted.
     */
    private boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
    }


    private void requestCallPermission(){
        // When a rationale should be shown, the explanation dialog appears and the permission
        // is requested again on this tap.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance
                    ("Required Permission",
                            "Please grant the required call permission to make call.",
                            false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQ_CALL_PERM);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQ_CALL_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry stops here. An empty grantResults (a cancelled request) passes the
        // loop, but CallTiBrareTro re-checks the permission before calling.
        if (requestCode == REQ_CALL_PERM){
            for (int grantresult: grantResults){
                if (grantresult != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }
            CallTiBrareTro();
        }

    }
}
