/*
 * Runs the first registration step, which collects name, email, mobile number, gender, password,
 * date of birth and who is creating the profile. Tapping Next runs Saripaar validation over the
 * annotated fields. Only if that passes does it POST the email and mobile number to the server. If
 * the server does not report an existing account, the form values go into static RegStaticVar
 * fields and the flow moves on to ProfileDetailsActivity. The date picker checks for a minimum age
 * of 18 and keeps two formats of the chosen date: dd-MM-yyyy for display and yyyy-MM-dd in
 * dateText1 for storage.
 */
package com.garvalia.muslimrishtey.Activity.Registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.StringsSpinnerAdapter;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own Saripaar listener, so validate() calls back into onValidationSucceeded or
 * onValidationFailed on this instance.
 */
public class BasicDetailsActivity extends AppCompatActivity implements Validator.ValidationListener {
    Button btnnext;
    Spinner spprofilecreator;
    StringsSpinnerAdapter profilecreatorAdaptor;
    List<String> profilecreatorList;
    private Validator mValidator;
    /**
     * Saripaar reads these annotations by reflection at validate() time, and the sequence values
     * set the order in which the rules are checked.
     */
    @NotEmpty(message = "Please enter name !", sequence = 2)
    EditText etname;
    @Email(message = "Enter Valid Email Address !", sequence = 3)
    EditText etemail;
    /**
     * This rule has no message of its own, so the library's default text is shown when the number
     * is not exactly 10 characters.
     */
    @Length(min = 10, max = 10)
    @NotEmpty(message = "Please enter mobile number !", sequence = 4)
    EditText etmobileno;
    RadioGroup genderRadioGroup;
    RadioButton rbMale;
    RadioButton rbFemale;
    /**
     * Holds the yyyy-MM-dd date of birth. It is set by the date picker and copied into
     * RegStaticVar.dob only after the server check passes.
     */
    String dateText1;

    @Password(sequence = 5, scheme = Password.Scheme.ANY, min = 1, message = "Check Password")
    EditText etpassword;
    @ConfirmPassword(sequence = 6, message = "Password doesnt match")
    EditText etcpassword;
    @NotEmpty(message = "Please enter DOB !", sequence = 7)
    EditText etdob;

    ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_details);
        bindview();
        onclick();
    }

    @Override
    public void onValidationSucceeded() {
        // Field validation is local only; the server availability check is the second gate before
        // moving on.
        checkuseravail();
    }

    private void checkuseravail() {
        // The POST runs through Volley and its listeners are called back later. Nothing is stored
        // and no navigation happens until the reply arrives.
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/matri/android_webservice/checkuseravail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            JSONObject jsonObjectRespond = new JSONObject(stringResponse);
                            String success = jsonObjectRespond.getString("success");
                            // A "success" value of "1" means the server already has an account for
                            // this email or mobile. Any other value lets registration continue.
                            if (success.equals("1")) {
                                Toast.makeText(BasicDetailsActivity.this, "Account already created for this credentials..", Toast.LENGTH_LONG).show();
                            } else {
                                // The getSelectedItem() result is cast to String because the
                                // spinner adapter is built from a String list.
                                RegStaticVar.profilecretefor = (String) spprofilecreator.getSelectedItem();
                                RegStaticVar.name = etname.getText().toString();
                                RegStaticVar.emailid = etemail.getText().toString();
                                RegStaticVar.mobileno = etmobileno.getText().toString();


                                // get selected radio button from radioGroup
                                int selectedId = genderRadioGroup.getCheckedRadioButtonId();

                                // find the radio button by returned id
                                RadioButton radioButton = findViewById(selectedId);

                                String selectedgender = radioButton.getText().toString();
                                RegStaticVar.gender = selectedgender;
                                // dateText1 is the yyyy-MM-dd value set by the last accepted or
                                // rejected pick. etdob's @NotEmpty rule stops the flow when the
                                // last pick was rejected, because the field is then empty.
                                RegStaticVar.dob = dateText1;
                                RegStaticVar.password = etpassword.getText().toString();
                                // Called only after every RegStaticVar field for this step is
                                // assigned, so the next screen sees the complete values.
                                new Utils(BasicDetailsActivity.this)
                                        .Gotowof(BasicDetailsActivity.this, ProfileDetailsActivity.class, R.anim.fadein, R.anim.fadeout);
                            }

                        } catch (JSONException e) {
                            // A malformed reply or a missing "success" key ends up here. It is
                            // only logged, so the user stays on this screen with no message.
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts both land here. With zero retries, a
                        // single timeout is enough to show this toast.
                        Toast.makeText(BasicDetailsActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it sends the request, so the current text of the
                // fields is what gets posted.
                params.put("email", etemail.getText().toString());
                params.put("mobile", etmobileno.getText().toString());
                //returning parameter
                return params;
            }

        };

        // A 30-second timeout with 0 retries means the POST is sent once and never repeated
        // automatically.
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Caching is turned off so every availability check goes to the server instead of reusing
        // an earlier reply.
        stringPostRequest.setShouldCache(false);

        //Adding the string request to the queue
        MyApplication.getInstance().addToReqQueue(stringPostRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The explicit finish() after super removes this screen from the back stack.
        finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing rule produces one error. EditText fields show it inline, and any other view
        // falls back to a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void bindview() {
        // The validator must exist before onclick() wires the Next button, which calls
        // mValidator.validate().
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        btnnext = findViewById(R.id.btnnext);
        spprofilecreator = findViewById(R.id.spProfileCreator);
        // The spinner choices come from the profile_creator string array, in the order they appear
        // there.
        profilecreatorList = Arrays.asList(getResources().getStringArray(R.array.profile_creator));
        profilecreatorAdaptor = new StringsSpinnerAdapter(this, profilecreatorList);
        spprofilecreator.setAdapter(profilecreatorAdaptor);
        etname = findViewById(R.id.etname);
        etemail = findViewById(R.id.etemail);
        etmobileno = findViewById(R.id.etmobileno);
        etpassword = findViewById(R.id.etpassword);
        etcpassword = findViewById(R.id.etcpassword);
        etdob = findViewById(R.id.etdob);
        genderRadioGroup = findViewById(R.id.genderRadioGroup);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        ivback = findViewById(R.id.ivback);

    }

    private void onclick() {
        // The DOB field opens the picker on tap instead of taking typed input, so its text is
        // always written by onDateSet.
        etdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValidator.validate();
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showDatePickerDialog() {

        // The field is cleared first, so a pick that fails the age check leaves it empty and
        // @NotEmpty then blocks Next.
        etdob.setText("");
        etdob.setHint("Choose DOB");
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today's date; the month passed in is the zero-based Calendar month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        StringBuilder sbDate = new StringBuilder();
                        StringBuilder osbdate = new StringBuilder();
                        // DatePicker reports months from 0, so 1 is added. For example, day 7 and
                        // month index 2 become "07-03-" followed by the year for display and
                        // year-"03-07" for dateText1.
                        monthOfYear = monthOfYear + 1;
                        if (dayOfMonth < 10) sbDate.append(0);
                        sbDate.append(dayOfMonth).append("-");
                        if (monthOfYear < 10) sbDate.append(0);
                        sbDate.append(monthOfYear).append("-").append(year);

                        // Build the yyyy-MM-dd form that is stored as the DOB
                        osbdate.append(year).append("-");
                        if (monthOfYear < 10) osbdate.append(0);
                        osbdate.append(monthOfYear).append("-");
                        if (dayOfMonth < 10)
                            osbdate.append(0);
                        osbdate.append(dayOfMonth);
                        String dateText = sbDate.toString();
                        dateText1 = osbdate.toString();

                        // Attempt to parse the date text
                        // Will generate exception if the format is invalid
                        try {
                            Calendar birth = new GregorianCalendar();
                            Calendar today = new GregorianCalendar();
                            int factor = 0;
                            // This parses the dd-MM-yyyy text just built, so a ParseException is
                            // only expected if that format and the pattern ever differ.
                            Date birthDate = new SimpleDateFormat("dd-MM-yyyy").parse(dateText);
                            Date currentDate = new Date();
                            //set the calendar date.
                            birth.setTime(birthDate);
                            today.setTime(currentDate);
                            // Encoding month*100+day compares dates within a year. If today is
                            // month index 2 day 5 (205) and the birthday is month index 5 day 10
                            // (510), the birthday has not yet come this year, so factor becomes
                            // -1.
                            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                                factor = -1;
                            }
                            // Continuing that example, with a birth year 18 years back the result
                            // is 18 - 1 = 17, which is rejected.
                            int age = ((today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) + factor);
                            if (age < 18) {
                                Toast.makeText(BasicDetailsActivity.this, "Minimum age for registration is 18 years !", Toast.LENGTH_SHORT).show();

                            } else {
                                // The dd-MM-yyyy text is shown only when the age is 18 or more,
                                // and that is what lets @NotEmpty on etdob pass.
                                etdob.setText(sbDate.toString());
                            }


                        } catch (ParseException e) {
                            // The message quotes the text that failed to parse, in the display
                            // format.
                            Toast.makeText(BasicDetailsActivity.this, "Date of Birth " + dateText + "  is not in expected format (DD-MM-YYYY).", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the custom fonts apply to this screen's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
