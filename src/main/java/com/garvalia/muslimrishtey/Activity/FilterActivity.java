/*
 * Collects partner-search criteria from a set of spinners, stores each choice in static fields of
 * RegStaticVar, and opens FilteredProfilesActivity when at least one criterion is set. onCreate
 * inflates the layout, then calls bindView, which fills each spinner from a string-array resource
 * and makes the caste spinner follow the religion choice. The filter button runs
 * setvalidatenfilter, which turns the selections into the static filter strings, with an empty
 * string meaning "no filter". The close icon goes back, and PartnerSearchId is cleared each time
 * the screen is created.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.StringsSpinnerAdapter;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FilterActivity extends AppCompatActivity {
    Context context;
    Spinner spfAge, spfHeight, spfCaste, spfIncome, spfCommunity, spfReligion, spfManglik, spfMaritalStatus, spfCountry;
    ImageView ivtoolclose;
    List<String> agefList, heightfList, castefList, incomefList, communityList, religionList, manglikList, maritalstausList, countryList;
    StringsSpinnerAdapter agefAdaptor, heightfAdapter, castefAdaptor, incomefAdaptor, communityAdapter, religionAdapter, manglikAdapter, maritalstatusadpter, counrtyAdapter;
    Button btnfilter;

    /**
     * Back handling, including the close icon, ends this screen without changing the filter
     * fields.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must follow setContentView because its findViewById calls need the inflated
        // layout. The listeners below use btnfilter and ivtoolclose, which only bindView assigns.
        setContentView(R.layout.activity_filter);
        bindView();

        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvalidatenfilter();
            }
        });

        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cleared on every creation of this screen, including recreation after a configuration
        // change.
        RegStaticVar.PartnerSearchId = "";

    }


    /**
     * Reads the current spinner selections and writes nine RegStaticVar filter fields, each either
     * a chosen value or "". Age, height and income are matched against their literal placeholder
     * labels, while the other spinners treat position 0 as the placeholder. The method then either
     * warns or navigates.
     */
    private void setvalidatenfilter() {
        String fltage, fltheight, fltincome;
        fltage = (String) spfAge.getSelectedItem();
        fltheight = (String) spfHeight.getSelectedItem();
        fltincome = (String) spfIncome.getSelectedItem();

        // drop the trailing suffix from the selected label
        if (fltage.equals("Select Maximum Age")) {
            RegStaticVar.Agefilter = "";
        } else {
            // For a ten-character label this keeps characters 0 to 5. Any label other than the
            // placeholder must be at least four characters long, or substring throws.
            RegStaticVar.Agefilter = fltage.substring(0, fltage.length() - 4);
        }

        if (fltheight.equals("Select Maximum Height")) {
            RegStaticVar.Heightfilter = "";
        } else {
            // Removes the last three characters, so every non-placeholder height label needs at
            // least three.
            RegStaticVar.Heightfilter = fltheight.substring(0, fltheight.length() - 3);
        }
        // The caste spinner has no adapter unless religion position 1 to 5 is selected. In that
        // state its position is not 0 and getSelectedItem gives no item, so this check has to come
        // first.
        if (spfCaste.getAdapter() == null) {
            RegStaticVar.Castefilter = "";
        } else if (spfCaste.getSelectedItemPosition() == 0) {
            RegStaticVar.Castefilter = "";
        } else {
            RegStaticVar.Castefilter = spfCaste.getSelectedItem().toString();
        }
        // Income values are stored exactly as shown, with no trimming.
        if (fltincome.equals("Select")) {
            RegStaticVar.Incomefilter = "";
        } else {
            RegStaticVar.Incomefilter = fltincome;
        }
        // Community, marital status, religion, manglik and country all rely on their arrays
        // placing the placeholder at index 0.
        if (spfCommunity.getSelectedItemPosition() == 0) {
            RegStaticVar.Communityfilter = "";
        } else {
            RegStaticVar.Communityfilter = spfCommunity.getSelectedItem().toString();
        }
        if (spfMaritalStatus.getSelectedItemPosition() == 0) {
            RegStaticVar.MaritalStatusfilter = "";
        } else {
            RegStaticVar.MaritalStatusfilter = spfMaritalStatus.getSelectedItem().toString();
        }
        if (spfReligion.getSelectedItemPosition() == 0) {
            RegStaticVar.Religionfilter = "";
        } else {
            RegStaticVar.Religionfilter = spfReligion.getSelectedItem().toString();
        }
        if (spfManglik.getSelectedItemPosition() == 0) {
            RegStaticVar.Manglikfilter = "";
        } else {
            RegStaticVar.Manglikfilter = spfManglik.getSelectedItem().toString();
        }
        if (spfCountry.getSelectedItemPosition() == 0) {
            RegStaticVar.CountryFilter = "";
        } else {
            RegStaticVar.CountryFilter = spfCountry.getSelectedItem().toString();
        }
        // The toast fires only when every one of the nine fields is "". A single chosen criterion
        // is enough to open the results screen.
        if (RegStaticVar.Castefilter == "" && RegStaticVar.Heightfilter == "" && RegStaticVar.Incomefilter == "" && RegStaticVar.Agefilter == "" && RegStaticVar.Communityfilter == "" && RegStaticVar.Religionfilter == "" && RegStaticVar.Manglikfilter == "" && RegStaticVar.MaritalStatusfilter == "" && RegStaticVar.CountryFilter == "") {
            Toast.makeText(this, "Select Filter", Toast.LENGTH_SHORT).show();
        } else {
            Utils utils = new Utils(FilterActivity.this);
            // Navigation goes through Utils with the fade-in and fade-out animation resources.
            utils.Gotowof(FilterActivity.this, FilteredProfilesActivity.class, R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * Binds each view by id and attaches a StringsSpinnerAdapter built from a string-array
     * resource. The caste spinner is left without data here, because the religion listener
     * supplies it.
     */
    private void bindView() {

        ButterKnife.inject(this);
        context = this;
        btnfilter = (Button) findViewById(R.id.btnfilter);

        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);

        spfAge = (Spinner) findViewById(R.id.spfAge);
        agefList = Arrays.asList(getResources().getStringArray(R.array.agefilter));
        agefAdaptor = new StringsSpinnerAdapter(this, agefList);
        spfAge.setAdapter(agefAdaptor);

        spfHeight = (Spinner) findViewById(R.id.spfHeight);
        heightfList = Arrays.asList(getResources().getStringArray(R.array.heightfilter));
        heightfAdapter = new StringsSpinnerAdapter(this, heightfList);
        spfHeight.setAdapter(heightfAdapter);


        // No adapter is set for caste at this point, so until a religion is chosen it holds
        // nothing to select.
        spfCaste = (Spinner) findViewById(R.id.spfCaste);
        spfIncome = (Spinner) findViewById(R.id.spfIncome);

        incomefList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));
        incomefAdaptor = new StringsSpinnerAdapter(this, incomefList);
        spfIncome.setAdapter(incomefAdaptor);

        spfCommunity = (Spinner) findViewById(R.id.spfCommunity);

        communityList = Arrays.asList(getResources().getStringArray(R.array.community));
        communityAdapter = new StringsSpinnerAdapter(this, communityList);
        spfCommunity.setAdapter(communityAdapter);

        spfReligion = (Spinner) findViewById(R.id.spfReligion);
        religionList = Arrays.asList(getResources().getStringArray(R.array.religion));
        religionAdapter = new StringsSpinnerAdapter(this, religionList);
        spfReligion.setAdapter(religionAdapter);

        spfManglik = (Spinner) findViewById(R.id.spfManglik);
        manglikList = Arrays.asList(getResources().getStringArray(R.array.ismanglik));
        manglikAdapter = new StringsSpinnerAdapter(this, manglikList);
        spfManglik.setAdapter(manglikAdapter);

        spfMaritalStatus = (Spinner) findViewById(R.id.spfMaritalStaus);
        maritalstausList = Arrays.asList(getResources().getStringArray(R.array.marital_status));
        maritalstatusadpter = new StringsSpinnerAdapter(this, maritalstausList);
        spfMaritalStatus.setAdapter(maritalstatusadpter);

        spfCountry = (Spinner) findViewById(R.id.spfCountry);
        countryList = Arrays.asList(getResources().getStringArray(R.array.livein));
        counrtyAdapter = new StringsSpinnerAdapter(this, countryList);
        spfCountry.setAdapter(counrtyAdapter);

        // caste choices depend on the selected religion
        spfReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Religion positions 1 to 5 each load a different caste array. For example,
                // position 2 loads muslim_caste. Any other position, including the placeholder at
                // 0, disables caste and removes its adapter, which setvalidatenfilter then treats
                // as no caste filter. Android reports the initial selection once the spinner is
                // laid out, so caste starts out disabled.
                if (i == 1) {
                    spfCaste.setEnabled(true);
                    spfCaste.setClickable(true);
                    castefList = Arrays.asList(getResources().getStringArray(R.array.hindu_caste));
                    castefAdaptor = new StringsSpinnerAdapter(FilterActivity.this, castefList);
                    // Setting a new adapter moves the caste selection back to its first entry, so
                    // changing religion drops any earlier caste choice.
                    spfCaste.setAdapter(castefAdaptor);
                } else if (i == 2) {
                    spfCaste.setEnabled(true);
                    spfCaste.setClickable(true);
                    castefList = Arrays.asList(getResources().getStringArray(R.array.muslim_caste));
                    castefAdaptor = new StringsSpinnerAdapter(FilterActivity.this, castefList);
                    spfCaste.setAdapter(castefAdaptor);

                } else if (i == 3) {
                    spfCaste.setEnabled(true);
                    spfCaste.setClickable(true);
                    castefList = Arrays.asList(getResources().getStringArray(R.array.christan_caste));
                    castefAdaptor = new StringsSpinnerAdapter(FilterActivity.this, castefList);
                    spfCaste.setAdapter(castefAdaptor);

                } else if (i == 4) {
                    spfCaste.setEnabled(true);
                    spfCaste.setClickable(true);
                    castefList = Arrays.asList(getResources().getStringArray(R.array.Cast_type));
                    castefAdaptor = new StringsSpinnerAdapter(FilterActivity.this, castefList);
                    spfCaste.setAdapter(castefAdaptor);

                } else if (i == 5) {
                    spfCaste.setEnabled(true);
                    spfCaste.setClickable(true);
                    castefList = Arrays.asList(getResources().getStringArray(R.array.jain_caste));
                    castefAdaptor = new StringsSpinnerAdapter(FilterActivity.this, castefList);
                    spfCaste.setAdapter(castefAdaptor);

                } else {
                    // Both enabled and clickable are switched off so the empty spinner cannot be
                    // opened.
                    spfCaste.setEnabled(false);
                    spfCaste.setClickable(false);
                    spfCaste.setAdapter(null);
                }
            }

            // Nothing to do, because the caste state only changes on an actual selection.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }




    /**
     * Wrapping the base context here, before onCreate inflates the layout, lets Calligraphy apply
     * its fonts to every view in this screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}
