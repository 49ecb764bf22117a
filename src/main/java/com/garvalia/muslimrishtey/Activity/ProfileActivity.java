/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, and posts the
 * edited values back. getprofiledata fetches the record and setdata pushes each value into a text
 * field, radio button or spinner. On submit, the Saripaar validator checks the annotated fields
 * and onValidationSucceeded then checks the spinners. It copies every value into the static fields
 * of RegStaticVar, and updateprofile sends them from there. The religion spinner's listener
 * rebuilds the caste list and reapplies the loaded caste through dReligion and dCaste. Separately,
 * the switch posts an account status, and a picked photo is scaled, PNG-encoded to Base64 in the
 * background and uploaded.
 */
package com.garvalia.muslimrishtey.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.StringsSpinnerAdapter;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements Validator.ValidationListener so that the Validator built in bindview reports back
 * through onValidationSucceeded or onValidationFailed.
 */
public class ProfileActivity extends AppCompatActivity implements Validator.ValidationListener  {

    /**
     * These Saripaar annotations are read by mValidator when submit calls validate(); each failed
     * rule is routed to onValidationFailed with the message given here.
     */
    @NotEmpty(message = "Please enter name !", sequence = 2)
    EditText etname;
    @NotEmpty(message = "Please enter this field !", sequence = 1)
    EditText etprofilecreatefor;
    @Email(message = "Enter Valid Email Address !", sequence = 3)
    EditText etemail ;
    /**
     * With min and max both 10, the mobile number passes only when it is exactly ten characters
     * long.
     */
    @NotEmpty(message = "Please enter mobile number !", sequence = 4)
    @Length(min = 10, max = 10)
    EditText etmobileno;
    /**
     * Minimum length 1 with Scheme.ANY means any non-empty text passes as a password.
     */
    @Password(min = 1, scheme = Password.Scheme.ANY, message = "Check Password",sequence = 5)
    EditText etpassword;
    @NotEmpty(message = "Please enter DOB !", sequence = 7)
    EditText etdob;
    @NotEmpty(message = "Please enter city !", sequence = 1)
    EditText etcity;
    @NotEmpty(message = "Please enter state !", sequence = 2)
    EditText etstate;
    @NotEmpty(message = "Please enter education field !", sequence = 3)
    EditText eteducationfield;
    @NotEmpty(message = "Please enter education field !", sequence = 4)
    EditText etworkexperience;
    @NotEmpty(message = "Please enter present company !", sequence = 1)
    EditText etpresentcompany;
    @NotEmpty(message = "Please enter profile !", sequence = 1)
    EditText etprofile;
    @NotEmpty(message = "Please enter weight !", sequence = 1)
    EditText etweight;
    @NotEmpty(message = "Please enter About Yourself !", sequence = 1)
    EditText etaboutmyself;
    @ConfirmPassword(message = "Password doesnt match",sequence = 6)
    EditText etcpassword;
    /**
     * Shows the current server photo, or the newly picked one; tapping it starts the permission
     * check and the photo picker.
     */
    CircleImageView ivProfilePhoto;

    ImageView multipleimageupload;

    Switch switch1;
    /**
     * True only while setdata sets switch1 from loaded data, so the switch listener does not post
     * a status change the user never made.
     */
    boolean loadingstatus;
    RadioGroup genderRadioGroup;
    RadioButton rbMale;
    RadioButton rbFemale;
    RadioGroup rglivein;
    ImageView ivback;
    RadioButton rbindia;
    RadioButton rbabroad;
    Spinner spMaritalstatus;
    Spinner spCaste;
    Spinner spEducationlevel;
    Spinner spAnnualincome;
    Spinner spHeight;
    Spinner spBodytype;
    Spinner spSkinTone;
    Spinner spDisability;
    Spinner spoccupation;
    RadioGroup rgsmoke;
    RadioGroup rgdrink;
    RadioGroup rgdiet;
    RadioGroup rgmanglik;
    RadioButton rbsmokeyes;
    RadioButton rbsmokeno;
    RadioButton rbdrinkyes;
    RadioButton rbdrinkno;
    RadioButton rbdietveg;
    RadioButton rbdietnonveg;
    RadioButton rb_manglik_no;
    RadioButton rb_mnglik_yes;

    /**
     * Holds the picked birth date in yyyy-MM-dd form, the form stored into RegStaticVar.dob.
     */
    String dateText1;
    KProgressHUD hud;
    Button btnsubmit;
    private Validator mValidator;
    Spinner spCommunity;
    Spinner spReligion;
    /**
     * Email address from the loaded profile, replaced after a successful save; setimage sends it
     * to identify whose photo is uploaded.
     */
    String email;

    List<String> maritalStatusList;
    StringsSpinnerAdapter maritalstatusAdaptor;

    List<String> educationLevelList;
    StringsSpinnerAdapter educationleveladaptor;

    List<String> annualIncomeList;
    StringsSpinnerAdapter annualincomeadaptor;

    List<String> occupationlist;
    StringsSpinnerAdapter occupationadaptor;

    List<String> heightList;
    StringsSpinnerAdapter heightAdaptor;

    List<String> bodytypeList;
    StringsSpinnerAdapter bodytypeAdapter;

    List<String> skintoneList;
    StringsSpinnerAdapter skintoneAdaptor;

    List<String> communityList;
    StringsSpinnerAdapter communityAdapter;

    List<String> religionList;
    StringsSpinnerAdapter religionAdapter;

    List<String> casteList;
    StringsSpinnerAdapter castAdapter;

    List<String> disabilityList;
    StringsSpinnerAdapter disabilityAdaptor;

    /**
     * Picked photo after scaling to 300 by 300, or null when the file was over the size limit;
     * EncodePhoto compresses it.
     */
    Bitmap bitmap;
    /**
     * Base64 text of the PNG-compressed bitmap, written by EncodePhoto in the background and
     * passed to setimage.
     */
    String encodedProfilePhoto;

    //For Edit Profile
    String dReligion = "", dCaste = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindview so that every findViewById call can find its
        // view.
        setContentView(R.layout.activity_profile);


        // bindview has to come first: onclick attaches listeners to views it binds, and
        // getprofiledata shows the hud it creates.
        bindview();
        onclick();

        getprofiledata();

    }

    @Override
    protected void onDestroy() {
        // Passes this activity, the same object set as tag on the profile fetch request in
        // getprofiledata.
        MyApplication.getInstance().cancelReqQueue(this);
        super.onDestroy();
    }

    /**
     * Posts the session user id and expects a JSON object with a userprofiles array; each entry's
     * fields are read as strings and handed to setdata. A missing key throws JSONException, which
     * shows a retry toast. A network failure only closes the progress HUD and logs the error.
     */
    private void getprofiledata() {

        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/matri/android_webservice/getmyprofile.php",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String stringResponse)
                    {
                        try {

                            // Dismissed before parsing so the HUD also closes when the JSON turns
                            // out to be malformed.
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            JSONArray jsonArray = response.getJSONArray("userprofiles");
                            // An empty array is reported to the user and leaves the form with its
                            // defaults from bindview.
                            if(jsonArray.length() > 0) {
                                // Every entry is applied in turn, so if the server returns more
                                // than one, the last one is what stays in the form.
                                for (int i = 0; i < jsonArray.length(); i++) {



                                    String userid = jsonArray.getJSONObject(i).getString("userid");
                                    String profilecreatefor = jsonArray.getJSONObject(i).getString("profilecreatefor");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String emailid = jsonArray.getJSONObject(i).getString("emailid");
                                    // Kept in the field because the photo upload later identifies
                                    // the user by this address.
                                    email = emailid;
                                    String mobileno = jsonArray.getJSONObject(i).getString("mobileno");
                                    String gender = jsonArray.getJSONObject(i).getString("gender");
                                    String password = jsonArray.getJSONObject(i).getString("password");
                                    String age = jsonArray.getJSONObject(i).getString("age");
                                    String dob = jsonArray.getJSONObject(i).getString("dob");
                                    String imagename = jsonArray.getJSONObject(i).getString("imagename");
                                    String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String livein = jsonArray.getJSONObject(i).getString("livein");
                                    String city = jsonArray.getJSONObject(i).getString("city");
                                    String state = jsonArray.getJSONObject(i).getString("state");
                                    String caste = jsonArray.getJSONObject(i).getString("caste");
                                    String educationlevel = jsonArray.getJSONObject(i).getString("educationlevel");
                                    String educationfield = jsonArray.getJSONObject(i).getString("educationfield");
                                    String workexperience = jsonArray.getJSONObject(i).getString("workexperience");
                                    String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String presentcompany = jsonArray.getJSONObject(i).getString("presentcompany");
                                    String profile = jsonArray.getJSONObject(i).getString("profile");
                                    String height = jsonArray.getJSONObject(i).getString("height");
                                    String weight = jsonArray.getJSONObject(i).getString("weight");
                                    String bodytype = jsonArray.getJSONObject(i).getString("bodytype");
                                    String skintone = jsonArray.getJSONObject(i).getString("skintone");
                                    String smoke = jsonArray.getJSONObject(i).getString("smoke");
                                    String drink = jsonArray.getJSONObject(i).getString("drink");
                                    String diet = jsonArray.getJSONObject(i).getString("diet");
                                    String aboutmyself = jsonArray.getJSONObject(i).getString("aboutmyself");
                                    String disability = jsonArray.getJSONObject(i).getString("disability");
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    String occupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String activatestatus = jsonArray.getJSONObject(i).getString("activatestatus");
                                    String community = jsonArray.getJSONObject(i).getString("community");
                                    String religion = jsonArray.getJSONObject(i).getString("religion");
                                    String manglik = jsonArray.getJSONObject(i).getString("manglik");

                                    setdata(userid, profilecreatefor, name,emailid,mobileno, password,gender,age,
                                            dob,imagename,maritalstatus,livein,city,state,caste,educationlevel,
                                            educationfield, workexperience,annualincome,presentcompany,profile,height,weight,bodytype,skintone,smoke,drink,diet,aboutmyself,disability,firebasetoken,occupation,activatestatus,community,religion,manglik);

                                }
                            }else{
                                Toast.makeText(ProfileActivity.this, "No Contacts Available", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ProfileActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();

                        Log.e("Volley", error.toString());
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                // The session's stored user id is the only parameter, sent as profileid.
                params.put("profileid", new SessionManager(ProfileActivity.this).getuserid());

                return params;
            }

        };

        // A 30-second timeout with zero retries: the request is sent once, so the backoff
        // multiplier never comes into play.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);

        // Caching is off, so each call asks the server and never shows a stored copy of an older
        // profile.
        stringPostRequest.setShouldCache(false);
        // The activity is set as tag before the request joins the shared queue; onDestroy passes
        // the same activity object.
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Pushes one profile record into the form. Spinners are positioned by looking up the stored
     * text in the same resource array their adapter was built from, so the index found matches the
     * adapter position. A text absent from the array makes indexOf return -1.
     */
    private void setdata(String userid, String profilecreatefor, String name, String emailid, String mobileno, String password, String gender, String age, String dob, String imagename, String maritalstatus, String livein, String city, String state, String caste, String educationlevel, String educationfield, String workexperience, String annualincome, String presentcompany, String profile, String height, String weight, String bodytype, String skintone, String smoke, String drink, String diet, String aboutmyself, String disability, String firebasetoken, String occupation, String activatestatus, String community, String religion, String manglik) {

        etprofilecreatefor.setText(profilecreatefor);
        etname.setText(name);
        etemail.setText(emailid);
        etmobileno.setText(mobileno);
        // The password goes into both fields so the @ConfirmPassword rule already holds when the
        // user saves without retyping it.
        etpassword.setText(password);
        etcpassword.setText(password);

        // Only the exact text Male checks the male button; any other value, including an empty
        // one, checks female.
        if(gender.equals("Male")){
            rbMale.setChecked(true);
        }else{
            rbFemale.setChecked(true);
        }

        etdob.setText(dob);
        // Seeds the shared dob so an untouched date is still sent by updateprofile;
        // showDatePickerDialog overwrites it when a new adult date is chosen.
        RegStaticVar.dob = dob;

        // The stored imagename is appended to the server's user image folder, and Glide loads that
        // URL into the round photo view.
        Glide.with(ProfileActivity.this)
                .load("https://app-server.example/matri/android_webservice/userimage/"+imagename)
                .into(ivProfilePhoto);


        // Re-reads the same array that backs the marital status adapter, so the index found is
        // also the spinner position.
        String[] marital_status = getResources().getStringArray(R.array.marital_status);
        spMaritalstatus.setSelection(Arrays.asList(marital_status).indexOf(maritalstatus ));

        // Exactly India picks the India button; anything else picks abroad.
        if(livein.equals("India")){
            rbindia.setChecked(true);
        }else{
            rbabroad.setChecked(true);
        }
        etcity.setText(city);
        etstate.setText(state);

        // Caste is selected once the religion spinner fills the caste list
        dCaste = caste;
        // Both values must be stored before the religion spinner is set below, because its
        // listener compares its selected item with dReligion and then selects dCaste in the
        // freshly built caste list.
        dReligion = religion;

        String[] education_level_array = getResources().getStringArray(R.array.education_level_array);
        spEducationlevel.setSelection(Arrays.asList(education_level_array).indexOf(educationlevel ));


        eteducationfield.setText(educationfield);
        etworkexperience.setText(workexperience);

        String[] annual_income_array = getResources().getStringArray(R.array.annual_income_array);
        spAnnualincome.setSelection(Arrays.asList(annual_income_array).indexOf(annualincome ));


        String[] occupation_array = getResources().getStringArray(R.array.occupation);
        spoccupation.setSelection(Arrays.asList(occupation_array).indexOf(occupation ));

        etpresentcompany.setText(presentcompany);

        etprofile.setText(profile);

        String[] heightarray = getResources().getStringArray(R.array.height_array);
        // The server's height value is first converted by Utils.getStringHeight and then looked up
        // in the height array; updateprofile does the reverse conversion before sending.
        spHeight.setSelection(Arrays.asList(heightarray).indexOf(Utils.getStringHeight(height) ));


        etweight.setText(weight);

        String[] body_type_array = getResources().getStringArray(R.array.body_type_array);
        spBodytype.setSelection(Arrays.asList(body_type_array).indexOf(bodytype ));


        String[] skin_tone = getResources().getStringArray(R.array.skin_tone);
        spSkinTone.setSelection(Arrays.asList(skin_tone).indexOf(skintone ));


        // The drink, smoke and manglik flags match exact Yes, and the diet flag matches exact Veg;
        // every other value, empty included, checks the opposite button.
        if(drink.equals("Yes")){
            rbdrinkyes.setChecked(true);
        }else{
            rbdrinkno.setChecked(true);
        }

        if(smoke.equals("Yes")){
            rbsmokeyes.setChecked(true);
        }else{
            rbsmokeno.setChecked(true);
        }

        if(diet.equals("Veg")){
            rbdietveg.setChecked(true);
        }else{
            rbdietnonveg.setChecked(true);
        }

        if(manglik.equals("Yes")){
            rb_mnglik_yes.setChecked(true);
        }else{
            rb_manglik_no.setChecked(true);
        }

        etaboutmyself.setText(aboutmyself);

        String[] disability_array = getResources().getStringArray(R.array.disability_array);
        spDisability.setSelection(Arrays.asList(disability_array).indexOf(disability ));


        // The community spinner is looked up by id rather than through a field, using the same
        // resource array its adapter was built from in bindview.
        String[] community_array = getResources().getStringArray(R.array.community);
        ((Spinner)findViewById(R.id.spCommunity)).setSelection(Arrays.asList(community_array).indexOf(community ));


        // Selecting the loaded religion triggers the listener from bindview, which builds the
        // matching caste list and selects dCaste in it.
        String[] religion_array = getResources().getStringArray(R.array.religion);
        ((Spinner)findViewById(R.id.spReligion)).setSelection(Arrays.asList(religion_array).indexOf(religion ));


        // The flag is raised around setChecked so the switch listener returns at once instead of
        // posting the loaded status back to the server.
        loadingstatus = true;
        if(activatestatus.equals("1") ){
            switch1.setChecked(true);
        }else{
            switch1.setChecked(false);
        }
        loadingstatus = false;
    }


    /**
     * Creates the validator and binds every view used elsewhere. Each spinner except caste gets an
     * adapter from its own resource array, the arrays setdata searches later. Also builds the
     * progress HUD and installs the religion listener that controls the caste spinner. Must run
     * before onclick and getprofiledata, which both rely on what it sets up.
     */
    private void bindview() {
        // The Validator inspects this activity's annotated fields and calls back here because of
        // setValidationListener.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        etprofilecreatefor = (EditText) findViewById(R.id.etprofilecreatefor);
        etname = (EditText) findViewById(R.id.etname);
        etemail = (EditText) findViewById(R.id.etemail);
        etmobileno = (EditText) findViewById(R.id.etmobileno);
        etpassword = (EditText) findViewById(R.id.etpassword);
        etcpassword = (EditText) findViewById(R.id.etcpassword);
        etdob = (EditText) findViewById(R.id.etdob);
        switch1 = (Switch) findViewById(R.id.switch1);

        genderRadioGroup = (RadioGroup) findViewById(R.id.genderRadioGroup);
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);


        etcity = (EditText) findViewById(R.id.etcity);
        etstate = (EditText) findViewById(R.id.etstate);
        eteducationfield = (EditText) findViewById(R.id.eteducationfield);
        etworkexperience = (EditText) findViewById(R.id.etworkexperience);

        //Marital Status
        spMaritalstatus = (Spinner) findViewById(R.id.spMaritalstatus);
        maritalStatusList = Arrays.asList(getResources().getStringArray(R.array.marital_status));
        maritalstatusAdaptor = new StringsSpinnerAdapter(this,maritalStatusList);
        spMaritalstatus.setAdapter(maritalstatusAdaptor);

        //Caste
        spCaste = (Spinner) findViewById(R.id.spCaste);


        //Education Level
        spEducationlevel = (Spinner) findViewById(R.id.spEducationlevel);
        educationLevelList = Arrays.asList(getResources().getStringArray(R.array.education_level_array));
        educationleveladaptor = new StringsSpinnerAdapter(this,educationLevelList);
        spEducationlevel.setAdapter(educationleveladaptor);

        //Annual Income
        spAnnualincome = (Spinner) findViewById(R.id.spannualincome);
        annualIncomeList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));
        annualincomeadaptor = new StringsSpinnerAdapter(this,annualIncomeList);
        spAnnualincome.setAdapter(annualincomeadaptor);

        //Occupation
        spoccupation = (Spinner) findViewById(R.id.spoccupation);
        occupationlist = Arrays.asList(getResources().getStringArray(R.array.occupation));
        occupationadaptor = new StringsSpinnerAdapter(this,occupationlist);
        spoccupation.setAdapter(occupationadaptor);

        rglivein = (RadioGroup)findViewById(R.id.rglivein);
        rbindia = (RadioButton) findViewById(R.id.rbindia);
        rbabroad = (RadioButton) findViewById(R.id.rbabroad);

        etpresentcompany = (EditText) findViewById(R.id.etpresentcompany);
        etprofile = (EditText) findViewById(R.id.etprofile);
        etaboutmyself = (EditText) findViewById(R.id.etaboutmyself);
        etweight = (EditText) findViewById(R.id.etweight);

        //Height
        spHeight = (Spinner) findViewById(R.id.spHeight);
        heightList = Arrays.asList(getResources().getStringArray(R.array.height_array));
        heightAdaptor = new StringsSpinnerAdapter(this,heightList);
        spHeight.setAdapter(heightAdaptor);

        //Bodytype
        spBodytype = (Spinner) findViewById(R.id.spBodytype);
        bodytypeList = Arrays.asList(getResources().getStringArray(R.array.body_type_array));
        bodytypeAdapter = new StringsSpinnerAdapter(this,bodytypeList);
        spBodytype.setAdapter(bodytypeAdapter);

        //Skin Tone
        spSkinTone = (Spinner) findViewById(R.id.spSkintone);
        skintoneList = Arrays.asList(getResources().getStringArray(R.array.skin_tone));
        skintoneAdaptor = new StringsSpinnerAdapter(this,skintoneList);
        spSkinTone.setAdapter(skintoneAdaptor);

        //Disbility
        spDisability = (Spinner) findViewById(R.id.spDisability);
        disabilityList = Arrays.asList(getResources().getStringArray(R.array.disability_array));
        disabilityAdaptor = new StringsSpinnerAdapter(this,disabilityList);
        spDisability.setAdapter(disabilityAdaptor);

        ((Spinner)findViewById(R.id.spCommunity)).setAdapter(new StringsSpinnerAdapter(this, Arrays.asList(getResources().getStringArray(R.array.community))));
        ((Spinner)findViewById(R.id.spReligion)).setAdapter(new StringsSpinnerAdapter(this, Arrays.asList(getResources().getStringArray(R.array.religion))));


        rgsmoke = (RadioGroup) findViewById(R.id.rgsmoke);
        rbsmokeyes = (RadioButton) findViewById(R.id.rbsmokeyes);
        rbsmokeno = (RadioButton) findViewById(R.id.rbsmokeno);

        rgdrink = (RadioGroup) findViewById(R.id.rgdrink);
        rbdrinkyes = (RadioButton) findViewById(R.id.rbdrinkyes);
        rbdrinkno = (RadioButton) findViewById(R.id.rbdrinkno);

        rgdiet = (RadioGroup) findViewById(R.id.rgdiet);
        rbdietveg = (RadioButton) findViewById(R.id.rbdietveg);
        rbdietnonveg = (RadioButton) findViewById(R.id.rbdietnonveg);

        rgmanglik = (RadioGroup) findViewById(R.id.r_manglik);
        rb_manglik_no = (RadioButton) findViewById(R.id.rb_manglik_no);
        rb_mnglik_yes = (RadioButton) findViewById(R.id.rb_mnglik_yes);

        ivback = (ImageView) findViewById(R.id.ivback);
        multipleimageupload = (ImageView) findViewById(R.id.multipleimageupload);
        ivProfilePhoto = (CircleImageView) findViewById(R.id.ivProfilePhoto);

        btnsubmit = (Button) findViewById(R.id.btnsubmit);

        // A cancellable, dimmed, indeterminate spinner shared by the profile fetch, the status
        // change, the photo encoding and the profile save; each path shows it and dismisses it
        // again.
        hud = KProgressHUD.create(ProfileActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // Placeholder text, replaced by setdata once the profile arrives or by a valid pick in the
        // date dialog.
        etdob.setText("Choose DOB");

        Spinner spReligion = (Spinner) findViewById(R.id.spReligion);
        // Religion positions 1 to 5 each select their own caste array; any other position disables
        // the caste spinner and removes its adapter. Setting a new adapter clears the caste
        // choice, so the loaded caste is reapplied only when the selected religion text equals
        // dReligion and dCaste is not empty. For example, loading a profile whose religion sits at
        // position 2 fills the muslim_caste list and selects dCaste; switching to position 3 shows
        // the christan_caste list without a preselection, and switching back to 2 restores dCaste.
        spReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i == 1){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.hindu_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileActivity.this,casteList);
                    spCaste.setAdapter(castAdapter);

                    // Reselects the loaded caste only while the user is still on the loaded
                    // religion, so a caste from one list is never searched for in another.
                    if(spReligion.getSelectedItem().toString().equals(dReligion) && !dCaste.equals("")) {
                        String[] Cast_type = getResources().getStringArray(R.array.hindu_caste);
                        spCaste.setSelection(Arrays.asList(Cast_type).indexOf(dCaste));
                    }
                }else if(i == 2){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);


                    casteList = Arrays.asList(getResources().getStringArray(R.array.muslim_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileActivity.this,casteList);
                    spCaste.setAdapter(castAdapter);

                    if(spReligion.getSelectedItem().toString().equals(dReligion) && !dCaste.equals("")) {
                        String[] Cast_type = getResources().getStringArray(R.array.muslim_caste);

                        spCaste.setSelection(Arrays.asList(Cast_type).indexOf(dCaste));
                    }
                }else if(i == 3){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.christan_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileActivity.this,casteList);
                    spCaste.setAdapter(castAdapter);

                    if(spReligion.getSelectedItem().toString().equals(dReligion) && !dCaste.equals("")) {
                        String[] Cast_type = getResources().getStringArray(R.array.christan_caste);
                        spCaste.setSelection(Arrays.asList(Cast_type).indexOf(dCaste));
                    }
                }else if(i == 4){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.Cast_type));
                    castAdapter = new StringsSpinnerAdapter(ProfileActivity.this,casteList);
                    spCaste.setAdapter(castAdapter);

                    if(spReligion.getSelectedItem().toString().equals(dReligion) && !dCaste.equals("")) {
                        String[] Cast_type = getResources().getStringArray(R.array.Cast_type);
                        spCaste.setSelection(Arrays.asList(Cast_type).indexOf(dCaste ));
                    }
                }else if(i == 5){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);


                    casteList = Arrays.asList(getResources().getStringArray(R.array.jain_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileActivity.this,casteList);
                    spCaste.setAdapter(castAdapter);

                    if(spReligion.getSelectedItem().toString().equals(dReligion) && !dCaste.equals("")) {
                        String[] Cast_type = getResources().getStringArray(R.array.jain_caste);
                        spCaste.setSelection(Arrays.asList(Cast_type).indexOf(dCaste ));
                    }
                }else{
                    // With a null adapter, getSelectedItem returns null in onValidationSucceeded,
                    // which sends the religion name in place of a caste.
                    spCaste.setEnabled(false);
                    spCaste.setClickable(false);
                    spCaste.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Runs only after every Saripaar rule has passed. Spinners are then checked in two groups,
     * with a toast for the first one still on its placeholder. Values are copied into RegStaticVar
     * group by group, so a failing later check leaves the earlier values already written. Only
     * when every check passes does it set caste and call updateprofile.
     */
    @Override
    public void onValidationSucceeded() {

        //Profile Created For
        RegStaticVar.profilecretefor = etprofilecreatefor.getText().toString();
        RegStaticVar.name = etname.getText().toString();
        RegStaticVar.emailid = etemail.getText().toString();
        RegStaticVar.mobileno = etmobileno.getText().toString();

        //Gender
        int selectedId = genderRadioGroup.getCheckedRadioButtonId();
        // The checked button is found by its id and its visible label is what gets stored, so the
        // sent value is the button text.
        RadioButton radioButton = (RadioButton) findViewById(selectedId);
        String selectedGender = radioButton.getText().toString();
        RegStaticVar.gender = selectedGender;

        //Password
        RegStaticVar.password = etpassword.getText().toString();
        String Maritalstatus = (String) spMaritalstatus.getSelectedItem();
        // Read before the caste checks; it is null when the caste spinner has no adapter.
        String Caste = (String) spCaste.getSelectedItem();
        String Educationlevel = (String) spEducationlevel.getSelectedItem();
        String Annualincome = (String) spAnnualincome.getSelectedItem();
        String occupation = (String) spoccupation.getSelectedItem();

        // Marital status, education, income and occupation are rejected while their selected entry
        // has the text Select.
        if(Maritalstatus.equals("Select")){
            Toast.makeText(ProfileActivity.this, "Please Select Marital Status", Toast.LENGTH_SHORT).show();
        }
        else if(Educationlevel.equals("Select")){
            Toast.makeText(ProfileActivity.this, "Please Select Education Level", Toast.LENGTH_SHORT).show();
        }
        else if(Annualincome.equals("Select")){
            Toast.makeText(ProfileActivity.this, "Please Select Annual Income", Toast.LENGTH_SHORT).show();
        }
        else if(occupation.equals("Select")){
            Toast.makeText(ProfileActivity.this, "Please Select Occupation", Toast.LENGTH_SHORT).show();
        }else if(((Spinner)findViewById(R.id.spCommunity)).getSelectedItemPosition() == 0){
            Toast.makeText(ProfileActivity.this, "Please Select Community", Toast.LENGTH_SHORT).show();
        }else if(((Spinner)findViewById(R.id.spReligion)).getSelectedItemPosition() == 0){
            Toast.makeText(ProfileActivity.this, "Please Select Religion", Toast.LENGTH_SHORT).show();
        }
        else{

            RegStaticVar.maritalstatus = Maritalstatus;

            // Read after the first group of spinner checks passes; the checked live-in button's
            // label becomes the stored value.
            int selectedId1 = rglivein.getCheckedRadioButtonId();
            RadioButton radioButton1 = (RadioButton) findViewById(selectedId1);
            String selectedlivein = radioButton1.getText().toString();
            RegStaticVar.livein = selectedlivein;

            RegStaticVar.city = etcity.getText().toString();
            RegStaticVar.state = etstate.getText().toString();
            RegStaticVar.educationalevel = Educationlevel;
            RegStaticVar.educationfield = eteducationfield.getText().toString();
            RegStaticVar.workexperience = etworkexperience.getText().toString();
            RegStaticVar.annualincome = Annualincome;
            RegStaticVar.occupation = occupation;

            String Height = (String) spHeight.getSelectedItem();
            String Bodytype = (String) spBodytype.getSelectedItem();
            String SkinTone = (String) spSkinTone.getSelectedItem();
            String Disability = (String) spDisability.getSelectedItem();

            // Second group of checks, reached only after the first group and live-in have been
            // stored.
            if(Height.equals("Select")){
                Toast.makeText(ProfileActivity.this, "Please Select Height", Toast.LENGTH_SHORT).show();
            }
            else if(Bodytype.equals("Select")){
                Toast.makeText(ProfileActivity.this, "Please Select Body Type", Toast.LENGTH_SHORT).show();
            }
            else if(SkinTone.equals("Select")){
                Toast.makeText(ProfileActivity.this, "Please Select Skin Tone", Toast.LENGTH_SHORT).show();
            }
            else if(Disability.equals("Select")){
                Toast.makeText(ProfileActivity.this, "Please Select Disability Type", Toast.LENGTH_SHORT).show();
            }
            else{

                RegStaticVar.presentcompany = etpresentcompany.getText().toString();
                RegStaticVar.profile = etprofile.getText().toString();
                RegStaticVar.height = Height;
                RegStaticVar.weight = etweight.getText().toString();
                RegStaticVar.bodytype = Bodytype;
                RegStaticVar.skintone = SkinTone;

                // Smoke, drink, diet and manglik all store the label of the checked button in
                // their radio group.
                int selectedId2 = rgsmoke.getCheckedRadioButtonId();
                RadioButton radioButton2 = (RadioButton) findViewById(selectedId2);
                String selectedsmoketype = radioButton2.getText().toString();
                RegStaticVar.smoke = selectedsmoketype;

                int selectedId3 = rgdrink.getCheckedRadioButtonId();
                RadioButton radioButton3 = (RadioButton) findViewById(selectedId3);
                String selecteddrinktype = radioButton3.getText().toString();
                RegStaticVar.drink = selecteddrinktype;

                int selectedId4 = rgdiet.getCheckedRadioButtonId();
                RadioButton radioButton4 = (RadioButton) findViewById(selectedId4);
                String selecteddiet = radioButton4.getText().toString();
                RegStaticVar.diet = selecteddiet;


                int selectedId5 = rgmanglik.getCheckedRadioButtonId();
                RadioButton radioButton5 = (RadioButton) findViewById(selectedId5);
                String selectedmanglik = radioButton5.getText().toString();

                RegStaticVar.manglik = selectedmanglik;

                // Religion and community are stored as their displayed text, the form setdata
                // searched for when loading.
                RegStaticVar.religion = ((Spinner)findViewById(R.id.spReligion)).getSelectedItem().toString();
                RegStaticVar.community = ((Spinner)findViewById(R.id.spCommunity)).getSelectedItem().toString();

                RegStaticVar.aboutmyself = etaboutmyself.getText().toString();
                RegStaticVar.disability = Disability;


                // Position 0 of a filled caste list is rejected. A caste spinner with no adapter
                // gives no position 0, so it falls through to the null check below.
                if(spCaste.getSelectedItemPosition() == 0){
                    Toast.makeText(ProfileActivity.this, "Please Select Caste", Toast.LENGTH_SHORT).show();

                }else {

                    // No caste list means no caste choice, so the religion name is sent as the
                    // caste.
                    if(Caste == null){
                        RegStaticVar.caste = RegStaticVar.religion;
                    }else{
                        RegStaticVar.caste = ((Spinner)findViewById(R.id.spCaste)).getSelectedItem().toString();
                    }

                    // Called only after every check has passed, so all RegStaticVar fields read by
                    // its getParams are set.
                    updateprofile();

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       finish();
    }

    /**
     * Wires the date field, back arrow, submit button, status switch, profile photo and gallery
     * icon to their actions.
     */
    private void onclick() {

        etdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the Saripaar rules; the outcome arrives in onValidationSucceeded or
                // onValidationFailed.
                mValidator.validate();
            }
        });

        // A user toggle posts 1 when switched on and 0 when switched off; toggles made by setdata
        // are skipped through loadingstatus.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadingstatus) {
                    return;
                }
                if (isChecked) {

                    changeaccountstatus("1");
                }else{
                    changeaccountstatus("0");
                }
            }
        });

        // Asks for storage write permission through TedPermission; once granted, opens a
        // bottom-sheet image picker at half the screen height. A denial shows a toast listing the
        // denied permissions.
        ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        final TedBottomPicker bottomSheetDialogFragment = new TedBottomPicker.Builder(ProfileActivity.this)
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        Log.d("ted", "uri: " + uri);
                                        Log.d("ted", "uri.getPath(): " + uri.getPath());

                                        try {
                                            long size=0;
                                            // A URI with no content type has its size read from
                                            // the file at its path; otherwise the size comes from
                                            // the SIZE column of a content resolver query.
                                            if (getContentResolver().getType(uri) == null) {
                                                size = new File(uri.getPath()).length();
                                            } else {
                                                Cursor returnCursor =
                                                        getContentResolver().query(uri, null, null, null, null);
                                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                                                returnCursor.moveToFirst();
                                                size = returnCursor.getLong(sizeIndex);
                                                returnCursor.close();
                                            }

                                            // Integer division turns bytes into whole KiB, and up
                                            // to 5000 KiB is accepted. For example, 5,000,000
                                            // bytes gives 4882 and passes, while 6,000,000 gives
                                            // 5859 and is rejected. Any size up to 5,121,023 bytes
                                            // still divides to 5000 and passes.
                                            if((size/1024) <= 5000){
                                                Glide.with(ProfileActivity.this)
                                                        .load(uri)
                                                        .into(ivProfilePhoto);

                                                InputStream photo = getContentResolver().openInputStream(uri);
                                                bitmap = BitmapFactory.decodeStream(photo);
                                                photo.close();
                                                // The decoded image is forced to 300 by 300 pixels
                                                // with filtering, whatever its original aspect
                                                // ratio.
                                                bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);

                                            }else{
                                                // Clearing the bitmap makes the check below skip the
                                                // upload for an oversized file.
                                                bitmap = null;
                                                Toast.makeText(ProfileActivity.this, "Please select photo less than " + 5 + " MB in size.", Toast.LENGTH_SHORT).show();

                                            }


                                            if (bitmap != null) {
                                                hud.show();
                                                // Encoding runs off the main thread; onPostExecute
                                                // then calls setimage, whose first step dismisses
                                                // this HUD, so it covers only the encoding.
                                                new EncodePhoto().execute();
                                            }

                                        } catch (Exception e) {
                                            // Any failure while sizing, decoding or scaling the
                                            // image shows the exception text in a toast.
                                            e.printStackTrace();
                                            Toast.makeText(ProfileActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setTitle("Select Profile Image")
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .create();
                        bottomSheetDialogFragment.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(ProfileActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };

                new TedPermission(ProfileActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();


            }
        });


        multipleimageupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MultipleImageUploadActivity through Utils.Gotowof, passing the fade-in
                // and fade-out animations.
                new Utils(ProfileActivity.this).Gotowof(ProfileActivity.this, MultipleImageUploadActivity.class, R.anim.fadein, R.anim.fadeout);
            }
        });
    }

    //change account status (1 = active, 0 = deactivated)
    public void changeaccountstatus(final String activate) {

        // The value sent under the deactivate key is the activate argument passed in by the switch
        // listener.
        hud.show();

        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/matri/android_webservice/changeaccountstatus.php",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String stringResponse)
                    {
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);

                            // A response without a success key throws JSONException, which is only
                            // printed.
                            String success = response.getString("success");

                            // The session stores the new status only when the server answers 1;
                            // any other answer shows nothing and leaves the switch as toggled.
                            if(success.equals("1")){
                                new SessionManager(ProfileActivity.this).setacc_status(activate);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(ProfileActivity.this, "Could not connect", Toast.LENGTH_LONG).show();

                        Log.e("Volley", error.toString());
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("profileid", new SessionManager(ProfileActivity.this).getuserid());
                params.put("deactivate", activate);

                return params;
            }

        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);

        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Compresses bitmap to PNG and Base64-encodes it in the background so the main thread stays
     * responsive; onPostExecute hands the result to setimage on the main thread.
     */
    private class EncodePhoto extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 60 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the text; the server receives it in that
            // form under encoded_string.
            encodedProfilePhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setimage(encodedProfilePhoto);
        }
    }

    /**
     * Posts the encoded photo with the saved email and an empty profileupdate value. On success it
     * closes the activity stack, opens the login screen and clears the session preferences, so the
     * user must sign in again. A failure answer or a network error only shows a toast.
     */
    private void setimage(final String encodedProfilePhoto1) {
        hud.dismiss();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/matri/android_webservice/uploadimage.php",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String stringResponse)
                    {
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            if (response.getString("success").equals("1")) {
                                Toast.makeText(ProfileActivity.this, "Image Edited Successfully..", Toast.LENGTH_SHORT).show();
                                // finishAffinity closes this activity and the ones below it in the
                                // task before the login screen is started.
                                finishAffinity();
                                Toast.makeText(ProfileActivity.this, "Please wait while admin approval..", Toast.LENGTH_SHORT).show();
                                new Utils(ProfileActivity.this).Goto(ProfileActivity.this, LoginActivity.class, R.anim.fadein, R.anim.fadeout);
                                new SessionManager(ProfileActivity.this).clearPreference();
                            } else {
                                Toast.makeText(ProfileActivity.this, "Image not Edited", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ProfileActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // email comes from the last profile load or successful save, so a photo picked
                // before the profile loads finds it still null.
                params.put("email", email);
                params.put("encoded_string", encodedProfilePhoto1);
                params.put("profileupdate", "");
                return params;
            }

        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);

        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Converts the stored height text into a feet.inches string and then posts the whole profile.
     * The text must have its feet before an apostrophe and the inches from index 3 up to a double
     * quote: 5' 7" gives 5 and 7, sent as 5.7; 5' 11" gives 5.11. RegStaticVar.height is
     * overwritten with this form, and the next submit re-reads it from the spinner.
     */
    private void updateprofile() {


        String feetsi = RegStaticVar.height.substring(0, RegStaticVar.height.indexOf("'"));
        String inchsi = RegStaticVar.height.substring(3, RegStaticVar.height.indexOf("\""));
        String stringHeight = feetsi + "." + inchsi;
        RegStaticVar.height = stringHeight;

        hud.show();

        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/matri/android_webservice/updatemyprofile.php",
                new Response.Listener<String>(){

                    @Override
                    public void onResponse(String stringResponse)
                    {
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);

                            String success = response.getString("success");

                            // Only on success 1 are the session values and the email field
                            // updated, so a later photo upload uses the newly saved address.
                            if(success.equals("1")){
                                new SessionManager(ProfileActivity.this).setusername(etname.getText().toString());
                                new SessionManager(ProfileActivity.this).setuseremail(etemail.getText().toString());
                                email = etemail.getText().toString();
                                new SessionManager(ProfileActivity.this).setusermobileno(etmobileno.getText().toString());
                                new SessionManager(ProfileActivity.this).setlivein(RegStaticVar.livein);
                                new SessionManager(ProfileActivity.this).setreligion(RegStaticVar.religion);
                                Toast.makeText(ProfileActivity.this, "Profile Edited Successfully..", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ProfileActivity.this, "Profile not Edited", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(ProfileActivity.this, "Could not connect", Toast.LENGTH_LONG).show();

                        Log.e("Volley", error.toString());
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // The user id comes from the session; every other value is read from RegStaticVar
                // as onValidationSucceeded left it.
                params.put("userid", new SessionManager(ProfileActivity.this).getuserid());
                params.put("profilecreatefor", RegStaticVar.profilecretefor);
                params.put("name", RegStaticVar.name);
                params.put("emailid", RegStaticVar.emailid);
                params.put("mobileno", RegStaticVar.mobileno);
                params.put("password", RegStaticVar.password);
                params.put("gender", RegStaticVar.gender);
                // dob is the value seeded by setdata or replaced by the date picker, already in
                // the server's form.
                params.put("dob", RegStaticVar.dob);
                params.put("maritalstatus", RegStaticVar.maritalstatus);
                params.put("livein", RegStaticVar.livein);
                params.put("city", RegStaticVar.city);
                params.put("state", RegStaticVar.state);
                params.put("caste", RegStaticVar.caste);
                params.put("educationlevel", RegStaticVar.educationalevel);
                params.put("educationfield", RegStaticVar.educationfield);
                params.put("workexperience", RegStaticVar.workexperience);
                params.put("annualincome", RegStaticVar.annualincome);
                params.put("occupation", RegStaticVar.occupation);
                params.put("presentcompany", RegStaticVar.presentcompany);
                params.put("profile", RegStaticVar.profile);
                params.put("height", RegStaticVar.height);
                params.put("weight", RegStaticVar.weight);
                params.put("bodytype", RegStaticVar.bodytype);
                params.put("skintone", RegStaticVar.skintone);
                params.put("smoke", RegStaticVar.smoke);
                params.put("drink", RegStaticVar.drink);
                params.put("diet", RegStaticVar.diet);
                params.put("aboutmyself", RegStaticVar.aboutmyself);
                params.put("disability", RegStaticVar.disability);
                params.put("community", RegStaticVar.community);
                params.put("religion", RegStaticVar.religion);
                params.put("manglik", RegStaticVar.manglik);




                return params;
            }

        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);

        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }


    /**
     * Each failed rule is shown next to its EditText as a field error; failures on other view
     * types appear as a long toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            // getCollatedErrorMessage joins the messages of every rule that failed on that view.
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a date dialog set to today. The picked date is shown as dd-MM-yyyy and stored as
     * yyyy-MM-dd, but only when the person is at least 18.
     */
    public void showDatePickerDialog() {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and show it
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The dialog's month is zero-based, so 1 is added before formatting; single-digit
                // days and months get a leading zero.
                int mnth = monthOfYear + 1;
                StringBuilder sbDate = new StringBuilder();
                StringBuilder osbdate = new StringBuilder();

                if (dayOfMonth < 10) sbDate.append(0);
                sbDate.append(dayOfMonth).append("-");

                if (mnth < 10) sbDate.append(0);
                sbDate.append(mnth).append("-");

                sbDate.append(year);


                //yyyy-MM-dd
                osbdate.append(year).append("-");
                if (mnth < 10) osbdate.append(0);
                osbdate.append(mnth).append("-");
                if (dayOfMonth < 10) osbdate.append(0);
                osbdate.append(dayOfMonth);


                String dateText = sbDate.toString();

                dateText1 = osbdate.toString();

                try {

                    Calendar birth = new GregorianCalendar();
                    Calendar today = new GregorianCalendar();
                    // The display string is parsed back into a Date so its fields can be compared
                    // with today's through GregorianCalendar.
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(dateText);
                    Date date1 = new Date();

                    birth.setTime(date);
                    today.setTime(date1);

                    int factor = 0;
                    // Month and day are packed as month*100+day to test whether this year's
                    // birthday is still ahead. For example, today with month index 2 and day 10
                    // gives 210, a birthday with month index 7 and day 15 gives 715, and 210 < 715
                    // takes one year off.
                    if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                        factor = -1;
                    }
                    // With a year difference of 18 and a birthday still ahead, the age is 17,
                    // which the check below rejects.
                    int ageInt = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR) + factor;

                    // A rejected date leaves both the date field and RegStaticVar.dob as they
                    // were.
                    if (ageInt < 18) {
                        Toast.makeText(ProfileActivity.this, "Minimum age for registration is 18 years !", Toast.LENGTH_SHORT).show();
                    } else {
                        etdob.setText(sbDate.toString());
                        RegStaticVar.dob = dateText1;
                    }
                } catch (ParseException e1) {
                    Toast.makeText(ProfileActivity.this, "Date of Birth " + dateText + "  is not in expected format (DD-MM-YYYY).", Toast.LENGTH_SHORT).show();
                }
            }
        }, year, month, day);


        datePickerDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the fonts it applies take effect in this
        // activity's inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
