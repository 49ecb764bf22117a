/*
 * Lets the member look up a profile by its id. The search button runs the Saripaar validator over
 * this screen's annotated field. Only on success is the typed text stored in
 * RegStaticVar.PartnerSearchId and FilteredProfilesActivity opened over this screen. On failure,
 * each failing field shows its message as an inline error. bindview must build the validator and
 * bind the views before any click can reach validate.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchByIDActivity extends AppCompatActivity implements Validator.ValidationListener {

    private Validator mValidator;
    /**
     * Saripaar reads this annotation when validate() runs; an empty box fails with this message,
     * which onValidationFailed then sets as the box's error.
     */
    @NotEmpty(message = "Please enter profile id !")
    EditText etsearchid;
    Button btnsearch;
    ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_id);
        // Must run before the listeners below, which dereference btnsearch and ivback, and before
        // any click calls mValidator.validate().
        bindview();

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes back through the listener set in bindview, as
                // onValidationSucceeded or onValidationFailed, not as a return value here.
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

    private void bindview() {
        // Built with this activity as its target, so it scans this class's annotated fields, here
        // only etsearchid.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        etsearchid = (EditText) findViewById(R.id.etsearchid);
        btnsearch = (Button) findViewById(R.id.btnsearch);
        ivback = (ImageView) findViewById(R.id.ivback);
    }

    @Override
    public void onValidationSucceeded() {
        // The id reaches the next screen through this static field rather than the intent, stored
        // as typed.
        RegStaticVar.PartnerSearchId = etsearchid.getText().toString();
        // Gotowof keeps this screen on the back stack, so going back from the results returns here
        // with the id still in the box.
        new Utils(SearchByIDActivity.this).Gotowof(SearchByIDActivity.this, FilteredProfilesActivity.class, R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // The cast holds because the only annotated field is an EditText.
        for (ValidationError error : errors) {
            ((EditText) error.getView()).setError(error.getCollatedErrorMessage(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
