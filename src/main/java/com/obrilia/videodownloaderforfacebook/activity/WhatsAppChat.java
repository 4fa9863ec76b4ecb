/*
 * Opens a WhatsApp chat with a number that is typed in or picked from contacts, prefixed with +91,
 * with the message box text as the prefilled message. Picking a contact writes its number into the
 * input. The text watcher opens WhatsApp as soon as the input holds ten characters, so a picked
 * ten-digit number launches the chat without pressing send. AppState.contactPicked lets only the
 * first number of a contact fill the input; it is reset before each picker launch and on any touch
 * of the input. Back, the toolbar home item and the back key reported by the input all return to
 * NewDashboardActivity.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrilia.videodownloaderforfacebook.R;

import java.net.URLEncoder;

public class WhatsAppChat extends AppCompatActivity {

    /**
     * Holds the phone number; its length drives the automatic launch in afterTextChanged.
     */
    ChatEditText messageInput;
    /**
     * Holds the message text that is URL-encoded into the chat link.
     */
    EditText messageBox;
    TextView codeText;
    Button sendButton;
    ImageView contactPickerButton;
    View colorBar,colorBarTwo;

    /**
     * Handles the contact picker started with request code 1. The chosen contact's row gives its
     * id, then every phone row for that id is read in turn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and a cancelled pick, are ignored.
        if(requestCode==1 && resultCode == RESULT_OK){

            Uri result= data.getData();
            Cursor cursor = getContentResolver().query(result, null, null, null, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts._ID));

                    Log.e("Names",cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME)));

                    // HAS_PHONE_NUMBER comes back as text and is parsed; zero skips the phone
                    // query.
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasPhoneNumber > 0) {
                        // Phone rows are selected where CONTACT_ID equals the id read above.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Log.e("Number",number);

                            // For example, "0 12345 67890" becomes "01234567890", which is 11
                            // characters, and keeps its last ten, "1234567890". A number of ten
                            // characters or fewer is used as it stands.
                            String numberMod= number.replaceAll(" ", "");

                           // Keep the last ten digits: drop a leading country code such as +91 or 91, or a 0
                           if(numberMod.length()>10)
                           {
                               numberMod = numberMod.substring(numberMod.length() - 10);

                           }

                            // Only the first number fills the input while contactPicked is false,
                            // and a toast still shows every number. Setting the text fires
                            // afterTextChanged, which opens WhatsApp when the number has ten
                            // characters.
                            if(!AppState.contactPicked){
                                messageInput.setText(numberMod);
                                AppState.contactPicked = true;
                            }

                            Toast.makeText(WhatsAppChat.this, ""+numberMod, Toast.LENGTH_SHORT).show();
                        }
                        phones.close();
                    }

                }
            }
            cursor.close();

        }

    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(WhatsAppChat.this,NewDashboardActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.start1,R.anim.end1);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whats_app_chat);

        // FLAG_FULLSCREEN is added here and cleared again below, so of these two flags only
        // FLAG_KEEP_SCREEN_ON stays set.
        final int flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );


        getWindow().addFlags(flags);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        getWindow().setAttributes(params);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);



        sendButton = findViewById(R.id.bt);

        messageInput = findViewById(R.id.edit_text);
        messageBox  = findViewById(R.id.edit_mex);
        codeText = findViewById(R.id.text_code);
        contactPickerButton= findViewById(R.id.getting_contact);


        // A back key reported through this listener leaves for the dashboard the same way
        // onBackPressed does.
        messageInput.setKeyImeChangeListener(new ChatEditText.KeyImeChangeListener() {
            @Override
            public void onPreImeKey(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
                {
                    Intent i = new Intent(WhatsAppChat.this,NewDashboardActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.start1,R.anim.end1);
                    finish();
                }
            }
        });




        colorBar=findViewById(R.id.view_color);
        colorBarTwo=findViewById(R.id.view_2);


        contactPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Android 6.0 on, the picker waits for the READ_CONTACTS grant, which is
                // handled under code 142 in onRequestPermissionsResult. Earlier versions launch it
                // at once with code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            142);

                } else {
                    AppState.contactPicked=false;
                    Intent contactPickerIntent =
                            new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, 1);
                }




            }
        });


       // Touching the number field resets contactPicked and turns the code text and both colour
       // bars back to the default black. Returning false lets the touch still reach the field.
       messageInput.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               AppState.contactPicked=false;
               codeText.setTextColor( getResources().getColor(R.color.color_default_black));
               colorBar.setBackgroundColor( getResources().getColor(R.color.color_default_black));
               colorBarTwo.setBackgroundColor( getResources().getColor(R.color.color_default_black));
               return false;
           }
       });

       // Runs both when the field gains focus and when it loses it, asking for the soft keyboard
       // each time.
       messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {
               InputMethodManager imm =
                       (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.showSoftInput(messageInput,InputMethodManager.SHOW_IMPLICIT);
           }
       });

       // Resets the same colours for the message box but leaves contactPicked alone.
       messageBox.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               colorBarTwo.setBackgroundColor( getResources().getColor(R.color.color_default_black));
               codeText.setTextColor( getResources().getColor(R.color.color_default_black));
               colorBar.setBackgroundColor( getResources().getColor(R.color.color_default_black));
               return false;
           }
       });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length is counted in characters, so any ten characters trigger the launch,
                // including a leading +. The setText("") below fires this watcher again with
                // length 0, which does nothing.
                if (s.length() == 10) {
                    final PackageManager packageManager = getPackageManager();
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    String url;
                    try {
                        url = "https://api.whatsapp.com/send?phone="+"+91"+ messageInput.getText().toString() +"&text=" + URLEncoder.encode(messageBox.getText().toString(), "UTF-8");

                        // Because the intent is limited to the com.whatsapp package,
                        // resolveActivity returns null when that app isn't installed and nothing
                        // opens; the input is cleared either way.
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        messageInput.setText("");

                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                String url;

                // An empty number only shows a toast. A non-empty number of any length is sent
                // with the same +91 link as the watcher builds.
                if (messageInput.getText().toString().isEmpty()){
                    Toast.makeText(WhatsAppChat.this, "Enter Mobile Number To Start Charting...",
                            Toast.LENGTH_SHORT).show();
                }

                else {

                    try {
                        url = "https://api.whatsapp.com/send?phone="+"+91"+ messageInput.getText().toString() +"&text=" + URLEncoder.encode(messageBox.getText().toString(), "UTF-8");

                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        messageInput.setText("");

                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item returns to the dashboard without the transition animation that back uses.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(WhatsAppChat.this,NewDashboardActivity.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 142, from the contact button, is handled. A denial shows a toast and closes
        // the screen.
        switch (requestCode) {
            case 142: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    AppState.contactPicked=false;
                    Intent contactPickerIntent =
                            new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, 1);


                } else {
                    Toast.makeText(this, "Please give Permission", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }


    /**
     * Empties the number each time the screen resumes. After 200 ms it empties it again and sends
     * a synthetic down and up touch at (0,0), which runs the field's touch listener and so resets
     * contactPicked and the colours.
     */
    @Override
    protected void onResume() {
        messageInput.setText("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInput.setText("");
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                float x = 0.0f;
                float y = 0.0f;
                int metaState = 0;
                MotionEvent downEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        metaState
                );
                // Dispatch touch event to view
                messageInput.dispatchTouchEvent(downEvent);


                MotionEvent upEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        metaState
                );



                messageInput.dispatchTouchEvent(upEvent);

            }
        },200);

        super.onResume();
    }
}
