/*
 * Lets a user request a password reset by email. A click validates the trimmed address, shows a
 * progress dialog and, when a connection is present, posts the address to the forgot-password
 * endpoint; the dialog is dismissed when offline, on the response or on an error. A successful
 * answer with a message opens a non-cancelable dialog whose button opens LoginActivity and closes
 * this screen, while a failed answer with a message shows it as a toast.
 */
package com.tordavia.connect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.ApiHelper.WebURL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    EditText edtforgetemail;
    Button btnRecover;
    private ProgressDialog prodialog;
    Connection_Detector connection_detector;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        MyContextWrapper.wrap(this);

        prodialog = new ProgressDialog(ForgetPassword.this);
        prodialog.setCanceledOnTouchOutside(false);

        edtforgetemail = findViewById(R.id.edtforget);
        btnRecover = findViewById(R.id.btnRecover);


        connection_detector = new Connection_Detector(this);

        btnRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailCheck()) {

                    prodialog.setMessage("Loading...");
                    prodialog.show();
                    // The progress dialog is shown before this check, so when offline it is shown
                    // and dismissed at once.
                    if (!connection_detector.isConnection()) {
                        Toast.makeText(ForgetPassword.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                        prodialog.dismiss();
                    } else {

                        callApi();

                    }
                }

            }
        });

    }

        private void callApi() {
            StringRequest request = new StringRequest(
                    Request.Method.POST, WebURL.STUDENT_FORGET_PASSWORD, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before the answer is parsed, so it is gone whichever dialog or
                    // toast follows.
                    prodialog.dismiss();
                    responseForgetPass(response);
                    Log.e("response",response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    prodialog.dismiss();
                    Toast.makeText(ForgetPassword.this, "Please try again", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();

                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    // Read when the request body is built, and sent trimmed as validation checked it.
                    param.put("email", edtforgetemail.getText().toString().trim());
                    return param;
                }
            };
            RequestQueue requestQueue = ConnectApplication.requestQueue(this);
            requestQueue.add(request);

        }


        private void responseForgetPass(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean throws JSONException when "success" is missing or not a boolean, and
                // the catch only prints it, so the user sees no message.
                if (jsonObject.getBoolean("success")) {
                    // A successful answer without "message" shows nothing and the user stays on
                    // this screen.
                    if (jsonObject.has("message")) {
                        openDialog(jsonObject.getString("message"));
                    }
                } else {
                    if (jsonObject.has("message")) {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        private void openDialog(String message) {
            // Each call builds a new dialog and stores it in the field that the login button
            // dismisses.
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.row_forget_pass_message);
            // Neither back nor an outside touch closes it, so it stays until the login button is
            // pressed.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        TextView txtRespMsg = dialog.findViewById(R.id.txtResponseMsg);
        CardView crdLogin = dialog.findViewById(R.id.crdLogin);
        txtRespMsg.setText(message);

        crdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ForgetPassword.this,  LoginActivity.class);
                startActivity(i);
                // finish() removes this screen, so going back from the login screen does not
                // return to the recovery form.
                finish();
                dialog.dismiss();
            }
        });

        // A transparent window background lets the layout's own background show at the width set
        // below.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        // Multiplying before dividing keeps the integer math usable: a 1080-pixel-wide display
        // gives 1080 * 80 / 100 = 864 pixels, where 80 / 100 alone would be 0.
        lp.width = (size.x * 80 / 100);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();


    }

    private boolean emailCheck() {

        String emailcheck = edtforgetemail.getText().toString().trim();

        // Text of only spaces trims to length 0 and counts as empty.
        if (edtforgetemail.getText().toString().trim().length() <= 0) {
            edtforgetemail.setError("Enter Email Id");
        } else {

            if (Patterns.EMAIL_ADDRESS.matcher(emailcheck).matches()) {
                return true;
            } else {
                edtforgetemail.setError("Enter Correct Email");

            }
        }

        return false;
    }
}
