/*
 * Shows a full-screen splash and checks the storage write permission before starting MainActivity.
 * On create, and again after each permission result, checkPermissions sorts the state into
 * granted, denied with rationale, or blocked or never asked. A first-time flag in the sp_mobgame
 * preferences decides whether the explanatory dialog is shown. The dialog's only button opens the
 * system permission request, whose result re-enters checkPermissions, so the app moves on once the
 * permission is granted or the flag shows it was already asked.
 */
package com.dranoro.plugins;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before MainActivity starts. It is static, so every instance shares the
     * same value.
     */
    private static int SPLASH_TIME_OUT = 50;

    /**
     * Passed to requestPermissions; onRequestPermissionsResult runs the check again whatever
     * request code comes back.
     */
    public static final int REQUEST_PERMISSION_CODE = 2492;

    /**
     * Codes that checkPermissions uses to choose its branch.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int BLOCKED_OR_NEVER_ASKED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        checkPermissions();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goToGameActivity() {
        // Handler() binds to the main thread's looper here, so the runnable runs on the UI thread
        // after SPLASH_TIME_OUT ms. finish() removes the splash from the back stack, so pressing
        // Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * If the user denied the permission but can still be asked, the rationale is true, giving
     * DENIED. If it is not granted and the rationale is false, the user was never asked or blocked
     * it, and the preference flag tells the two apart.
     */
    private void checkPermissions() {
        int permissionState = GRANTED;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionState = DENIED;
            } else {
                permissionState = BLOCKED_OR_NEVER_ASKED;
            }
        }

        if (permissionState == DENIED) {
            // Clearing the flag here makes any later BLOCKED_OR_NEVER_ASKED result count as
            // blocked, so the app proceeds without the dialog. commit writes at once, so the flag
            // is stored before the dialog opens.
            SharedPreferences.Editor editor = getSharedPreferences("sp_mobgame", MODE_PRIVATE).edit();
            editor.putBoolean("ask_permission_firttime_" + getApplicationInfo().packageName, false);
            editor.commit();
            showDialogRequestWritePermission();
        } else if (permissionState == BLOCKED_OR_NEVER_ASKED) {
            SharedPreferences sp = getSharedPreferences("sp_mobgame", MODE_PRIVATE);
            // The flag defaults to true when it is missing, so the first run shows the dialog
            // once.
            if (sp.getBoolean("ask_permission_firttime_" + getApplicationInfo().packageName, true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("ask_permission_firttime_" + getApplicationInfo().packageName, false);
                editor.commit();
                showDialogRequestWritePermission();
            } else {
                goToGameActivity();
            }
        } else {
            goToGameActivity();
        }
    }

    private void showDialogRequestWritePermission() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            String appName = this.getApplicationInfo().loadLabel(getPackageManager()).toString();
            // The dialog cannot be cancelled and has only a positive button, so its only exit is
            // the system permission request.
            builder.setTitle("Attention")
                    .setMessage(String.format("%s need read and write permission to extract game resource.", appName))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The user's answer comes back through onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                        }
                    })
                    .setCancelable(false)
                    .setIcon(this.getApplicationInfo().icon)
                    .show();
        } catch (Exception e) {
            // If the dialog cannot be shown, the stack trace is printed and nothing else starts
            // MainActivity.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks again after any answer. A grant goes to MainActivity, and a denial that can still
        // be asked shows the dialog again. A blocked denial proceeds, because the flag was already
        // cleared before the request.
        checkPermissions();
    }
}
