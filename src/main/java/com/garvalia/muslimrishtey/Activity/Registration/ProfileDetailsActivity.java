/*
 * Collects profile details (marital status, religion, caste, education, income, occupation, where
 * the user lives, city and state) and copies them into RegStaticVar's static fields before moving
 * on. The Next button runs Saripaar validation over the four annotated text fields; only when that
 * succeeds does onValidationSucceeded check the spinners, store the answers and open
 * PhysicalAttributeActivity. The religion spinner's listener replaces the caste spinner's list, so
 * the caste choice depends on the religion picked first. Validation failures show on the failing
 * text field, or as a toast for any other view.
 */
package com.garvalia.muslimrishtey.Activity.Registration;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.StringsSpinnerAdapter;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers itself as the Saripaar listener, so each validate() call ends in one of the two
 * callbacks below.
 */
public class ProfileDetailsActivity extends AppCompatActivity implements Validator.ValidationListener{

    Button btnnext;

    Spinner spMaritalstatus, spCaste, spEducationlevel,spAnnualincome,spoccupation;

    ImageView ivback;

    /**
     * casteList and castAdapter are reassigned whenever the religion selection changes; the other
     * lists keep what bindview built.
     */
    List<String> maritalStatusList,casteList,educationLevelList,annualIncomeList,occupationList;

    StringsSpinnerAdapter maritalstatusAdaptor,castAdapter,educationleveladaptor,annualincomeadaptor,occupationadaptor;

    /**
     * The sequence values give Saripaar the order of these four rules. The fields are assigned in
     * bindview, which runs before any click can trigger validation.
     */
    @NotEmpty(message = "Please enter city !",sequence = 1)
    EditText etcity;
    @NotEmpty(message = "Please enter state !",sequence =2)
    EditText etstate;
    @NotEmpty(message = "Please enter education field !",sequence = 3)
    EditText eteducationfield;
    @NotEmpty(message = "Please enter work experience !",sequence = 4)
    EditText etworkexperience;

    /**
     * The label of its checked button is stored as RegStaticVar.livein.
     */
    RadioGroup rglivein;

    RadioButton rbindia,rbabroad;

    //validator
    private  Validator mValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        // bindview must run first, because onclick attaches listeners to btnnext, ivback and
        // spCaste, which bindview assigns.
        bindview();
        onclick();
    }

    @Override
    public void onValidationSucceeded() {

        // Casts to String because every adapter here is built from a string array resource.
        String Maritalstatus = (String) spMaritalstatus.getSelectedItem();
        String Caste = (String) spCaste.getSelectedItem();
        String Educationlevel = (String) spEducationlevel.getSelectedItem();
        String Annualincome = (String) spAnnualincome.getSelectedItem();
        String Occupation = (String) spoccupation.getSelectedItem();

        // Checks run in order and only the first failing one shows a toast. A spinner still on its
        // "Select" entry counts as unanswered. Caste is not checked here but after the values are
        // stored.
        if (Maritalstatus.equals("Select")) {
            Toast.makeText(this, "Please Select Marital Status", Toast.LENGTH_SHORT).show();
        } else if (Educationlevel.equals("Select")) {
            Toast.makeText(this, "Please Select Education Level", Toast.LENGTH_SHORT).show();
        }
        else if (Annualincome.equals("Select")){
            Toast.makeText(this, "Please Select Annual Income", Toast.LENGTH_SHORT).show();
        }
        else if (Occupation.equals("Select")){
            Toast.makeText(this, "Please Select Occupation", Toast.LENGTH_SHORT).show();
        }
        else if (((Spinner) findViewById(R.id.spReligion)).getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please Select Religion", Toast.LENGTH_SHORT).show();
        }
        else {

            // Written before the caste check below, so these static fields keep the new values
            // even when that check stops navigation.
            RegStaticVar.maritalstatus  = Maritalstatus;

            // The livein value is the visible text of whichever button in rglivein is checked.
            int selectId=rglivein.getCheckedRadioButtonId();
            RadioButton radioButton=(RadioButton)findViewById(selectId);
            String selectedlivein = radioButton.getText().toString();

            RegStaticVar.livein = selectedlivein;

            RegStaticVar.city = etcity.getText().toString();
            RegStaticVar.state = etstate.getText().toString();
            RegStaticVar.caste = Caste;
            RegStaticVar.educationalevel = Educationlevel;
            RegStaticVar.educationfield = eteducationfield.getText().toString();
            RegStaticVar.workexperience = etworkexperience.getText().toString();
            RegStaticVar.annualincome = Annualincome;
            RegStaticVar.occupation = Occupation;

            RegStaticVar.religion = ((Spinner) findViewById(R.id.spReligion)).getSelectedItem().toString();

            // Fixed value, whatever religion was chosen.
            RegStaticVar.community = "Muslim";

            // When the religion listener removed the caste adapter, the spinner reports no
            // selection rather than position 0, so this check passes and Caste is null.
            if (((Spinner) findViewById(R.id.spCaste)).getSelectedItemPosition() == 0){
                Toast.makeText(this, "Please Select Caste", Toast.LENGTH_SHORT).show();
            }
            else {

                // Example: a religion at position 6 hits the listener's else branch, the caste
                // spinner loses its adapter, Caste is null, and the religion text is stored as the
                // caste.
                if (Caste == null){
                    RegStaticVar.caste = RegStaticVar.religion;
                }
                else {
                    RegStaticVar.caste = ((Spinner) findViewById(R.id.spCaste)).getSelectedItem().toString();
                }

                // Reached only when every check passes; hands PhysicalAttributeActivity and the
                // fadein/fadeout animations to Utils.Gotowof.
                new Utils(ProfileDetailsActivity.this).Gotowof(ProfileDetailsActivity.this, PhysicalAttributeActivity.class,R.anim.fadein,R.anim.fadeout);

            }
        }


    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // The collated message joins the messages of every rule that failed on that view.
        // EditTexts show it inline; any other view gets a long toast.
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

    //bindview
    private void bindview(){

        // The Validator reads the annotated fields of this activity when validate() runs, and
        // reports back to the callbacks above.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        btnnext = (Button) findViewById(R.id.btnnext);

        ivback= (ImageView)findViewById(R.id.ivtoolclose);

        etcity = (EditText)findViewById(R.id.etcity);
        etstate = (EditText)findViewById(R.id.etstate);
        eteducationfield = (EditText)findViewById(R.id.eteducationfield);
        etworkexperience = (EditText)findViewById(R.id.etworkexperience);

        //marital status spinner
        spMaritalstatus = (Spinner) findViewById(R.id.spMaritalstatus);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        maritalStatusList = Arrays.asList(getResources().getStringArray(R.array.marital_status));
        maritalstatusAdaptor = new StringsSpinnerAdapter(ProfileDetailsActivity.this, maritalStatusList);
        spMaritalstatus.setAdapter(maritalstatusAdaptor);

        //Caste spinner
        spCaste = (Spinner) findViewById(R.id.spCaste);
        // Starts with the muslim_caste list; the religion listener replaces it when a religion is
        // chosen.
        casteList = Arrays.asList(getResources().getStringArray(R.array.muslim_caste));
        castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
        spCaste.setAdapter(castAdapter);

        //Education level spinner
        spEducationlevel = (Spinner) findViewById(R.id.spEducationlevel);
        educationLevelList = Arrays.asList(getResources().getStringArray(R.array.education_level_array));
        educationleveladaptor = new StringsSpinnerAdapter(ProfileDetailsActivity.this, educationLevelList);
        spEducationlevel.setAdapter(educationleveladaptor);

        //Annual income spinner
        spAnnualincome = (Spinner) findViewById(R.id.spannualincome);
        annualIncomeList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));
        annualincomeadaptor = new StringsSpinnerAdapter(ProfileDetailsActivity.this, annualIncomeList);
        spAnnualincome.setAdapter(annualincomeadaptor);

        //occupation spinner
        spoccupation = (Spinner) findViewById(R.id.spoccupation);
        occupationList = Arrays.asList(getResources().getStringArray(R.array.occupation));
        occupationadaptor = new StringsSpinnerAdapter(ProfileDetailsActivity.this, occupationList);
        spoccupation.setAdapter(occupationadaptor);

        List<String> list;
        StringsSpinnerAdapter adapter;

        //Religion
        Spinner spReligion = (Spinner) findViewById(R.id.spReligion);
        list = Arrays.asList(getResources().getStringArray(R.array.religion));
        adapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, list);
        spReligion.setAdapter(adapter);

        rglivein = (RadioGroup)findViewById(R.id.rglivein);
        rbindia = (RadioButton)findViewById(R.id.rbindia);
        rbabroad = (RadioButton)findViewById(R.id.rbabroad);

    }

        /**
         * Also reached from the ivback click handler.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }

    private void onclick(){

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation results arrive asynchronously through onValidationSucceeded or
                // onValidationFailed, not as a return value.
                mValidator.validate();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Same view as the one bound in bindview, found again by id because no field holds it.
        Spinner spReligion = (Spinner) findViewById(R.id.spReligion);

        spReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Positions 1 to 5 each load a different caste array (hindu_caste, muslim_caste,
                // christan_caste, Cast_type, jain_caste) and re-enable the caste spinner. A new
                // adapter also resets any caste chosen earlier.
                if (i == 1){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.hindu_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
                    spCaste.setAdapter(castAdapter);
                }
                else if (i == 2){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.muslim_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
                    spCaste.setAdapter(castAdapter);
                }
                else if (i == 3){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.christan_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
                    spCaste.setAdapter(castAdapter);
                }
                else if (i == 4){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.Cast_type));
                    castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
                    spCaste.setAdapter(castAdapter);
                }
                else if (i == 5){
                    spCaste.setEnabled(true);
                    spCaste.setClickable(true);

                    casteList = Arrays.asList(getResources().getStringArray(R.array.jain_caste));
                    castAdapter = new StringsSpinnerAdapter(ProfileDetailsActivity.this, casteList);
                    spCaste.setAdapter(castAdapter);
                }
                else {
                    // Any other position, including 0, disables the caste spinner and removes its
                    // adapter. onValidationSucceeded then stores the religion text as the caste.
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
     * Wraps the base context with CalligraphyContextWrapper so that library's font handling
     * applies to views inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
