/*
 * Runs a later registration step that collects work details, physical attributes, lifestyle
 * choices and an about-me text. Next triggers Saripaar validation of the four text fields. On
 * success, onValidationSucceeded checks that each of the four spinners has moved off its "Select"
 * entry, in the order height, body type, skin tone, disability, and shows a toast for the first
 * one still unset. Once all pass, the values are copied into static RegStaticVar fields and
 * Utils.Gotowof is called with ProfilePhotoActivity.
 */
package com.garvalia.muslimrishtey.Activity.Registration;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
 * Is its own validation listener; the Next button's validate() call leads back into the two
 * callbacks below.
 */
public class PhysicalAttributeActivity extends AppCompatActivity implements Validator.ValidationListener{

    /**
     * All four rules share sequence 1, so Saripaar checks them together as one group and reports
     * each empty field.
     */
    @NotEmpty(message = "Please enter present company !",sequence = 1)
    EditText etpresentcompany;
    @NotEmpty(message = "Please enter profile !",sequence = 1)
    EditText etprofile;
    @NotEmpty(message = "Please enter About Yourself !",sequence = 1)
    EditText etaboutmyself;
    @NotEmpty(message = "Please enter weight !",sequence = 1)
    EditText etweight;
    /**
     * Each spinner is paired with an adapter and the string list that backs it. These are filled
     * from string-array resources in bindview.
     */
    Spinner spHeight;
    StringsSpinnerAdapter heightAdaptor;
    List<String> heightList;
    Spinner spBodytype;
    StringsSpinnerAdapter bodytypeAdapter;
    List<String> bodytypeList;
    Spinner spSkinTone;
    StringsSpinnerAdapter skintoneAdaptor;
    List<String> skintoneList;
    Spinner spDisability;
    StringsSpinnerAdapter disabilityAdaptor;
    List<String> disabilityList;
    RadioGroup rgsmoke;
    RadioGroup rgdrink;
    RadioGroup rgdiet;
    RadioGroup rgmanglik;
    Button btnnext;
    private Validator mValidator;
    ImageView ivback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_attribute);
        bindview();
        onclick();
    }

    /**
     * The view behind ivback is R.id.ivtoolclose, not an ivback id, and it is wired to back
     * navigation in onclick.
     */
    private void bindview() {
        btnnext = findViewById(R.id.btnnext);
        ivback=findViewById(R.id.ivtoolclose);
        // The validator is created before onclick() runs, because the Next listener depends on it.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        etpresentcompany = findViewById(R.id.etpresentcompany);
        etprofile = findViewById(R.id.etprofile);
        etaboutmyself = findViewById(R.id.etaboutmyself);
        etweight = findViewById(R.id.etweight);
        spHeight = findViewById(R.id.spHeight);

        // Arrays.asList gives a fixed-size list over the resource array, and the spinner shows the
        // entries in that order.
        heightList = Arrays.asList(getResources().getStringArray(R.array.height_array));
        heightAdaptor = new StringsSpinnerAdapter(this, heightList);
        spHeight.setAdapter(heightAdaptor);

        spBodytype = findViewById(R.id.spBodytype);
        bodytypeList = Arrays.asList(getResources().getStringArray(R.array.body_type_array));
        bodytypeAdapter = new StringsSpinnerAdapter(this, bodytypeList);
        spBodytype.setAdapter(bodytypeAdapter);

        spSkinTone = findViewById(R.id.spSkintone);
        skintoneList = Arrays.asList(getResources().getStringArray(R.array.skin_tone));
        skintoneAdaptor = new StringsSpinnerAdapter(this, skintoneList);
        spSkinTone.setAdapter(skintoneAdaptor);

        spDisability = findViewById(R.id.spDisability);
        disabilityList = Arrays.asList(getResources().getStringArray(R.array.disability_array));
        disabilityAdaptor = new StringsSpinnerAdapter(this, disabilityList);
        spDisability.setAdapter(disabilityAdaptor);

        rgsmoke = findViewById(R.id.rgsmoke);
        rgdrink = findViewById(R.id.rgdrink);
        rgdiet = findViewById(R.id.rgdiet);
        // rgmanglik is bound to the r_manglik id, which is named differently from the other three
        // groups.
        rgmanglik = findViewById(R.id.r_manglik);

    }



    @Override
    public void onValidationSucceeded() {

        // The casts hold because every adapter is built from a List of String.
        String Height = (String) spHeight.getSelectedItem();
        String Bodytype = (String) spBodytype.getSelectedItem();
        String SkinTone = (String) spSkinTone.getSelectedItem();
        String Disability = (String) spDisability.getSelectedItem();

        // "Select" is treated as the unset placeholder. Only the first unset spinner is reported,
        // so four unset spinners take four taps of Next to surface every message.
        if (Height.equals("Select")) {
            Toast.makeText(this, "Please Select Height", Toast.LENGTH_SHORT).show();
        } else if (Bodytype.equals("Select")) {

            Toast.makeText(this, "Please Select Body Type", Toast.LENGTH_SHORT).show();
        } else if (SkinTone.equals("Select")) {

            Toast.makeText(this, "Please Select Skin Tone", Toast.LENGTH_SHORT).show();
        } else if (Disability.equals("Select")) {
            Toast.makeText(this, "Please Select Disability Type", Toast.LENGTH_SHORT).show();

        } else {
            // RegStaticVar is written only after every spinner check passes, so a failed check
            // leaves values from earlier attempts untouched.
            RegStaticVar.presentcompany = etpresentcompany.getText().toString();
            RegStaticVar.profile = etprofile.getText().toString();
            RegStaticVar.height = Height;
            RegStaticVar.weight = etweight.getText().toString();
            RegStaticVar.bodytype = Bodytype;
            RegStaticVar.skintone = SkinTone;
            // get selected radio button from radioGroup
            int selectedsmoke = rgsmoke.getCheckedRadioButtonId();
            // find the radio button by returned id
            RadioButton smoke = findViewById(selectedsmoke);
            // The stored value is the radio button's visible label, not its id, so renaming a
            // label in the layout changes what gets saved.
            String selectedsmoketype = smoke.getText().toString();
            RegStaticVar.smoke=selectedsmoketype;

            // get selected radio button from radioGroup
            int selecteddrink = rgdrink.getCheckedRadioButtonId();
            // find the radio button by returned id
            RadioButton drink = findViewById(selecteddrink);
            String selecteddrinktype = drink.getText().toString();
            RegStaticVar.drink=selecteddrinktype;

            // get selected radio button from radioGroup
            int selecteddiet = rgdiet.getCheckedRadioButtonId();
            // find the radio button by returned id
            RadioButton diet = findViewById(selecteddiet);
            String selecteddiettype = diet.getText().toString();
            RegStaticVar.diet=selecteddiettype;

            // get selected radio button from radioGroup
            int selectedmanglik = rgmanglik.getCheckedRadioButtonId();
            // find the radio button by returned id
            RadioButton manglik = findViewById(selectedmanglik);
            String selectedmanglik1 = manglik.getText().toString();
            RegStaticVar.manglik=selectedmanglik1;
            RegStaticVar.aboutmyself=etaboutmyself.getText().toString();
            // Disability is assigned last, after the radio-group values, and before the move to
            // the photo step.
            RegStaticVar.disability=Disability;
            //Intent click for next activity Here
            new Utils(PhysicalAttributeActivity.this)
                    .Gotowof(PhysicalAttributeActivity.this, ProfilePhotoActivity.class, R.anim.fadein, R.anim.fadeout);
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Inline errors go on EditTexts; any other view gets a long toast with the collated
        // message.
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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super ensures this step is closed on back.
        finish();
    }

    private void onclick() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only validate() runs here; the spinner and radio checks happen in
                // onValidationSucceeded once the text fields pass.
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
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so this screen's views get the app's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
