/*
 * Fetches the signed-in user's contact package details with one POST request and shows them:
 * remaining contacts, contacts viewed, payment date and the list of viewed profiles. onCreate
 * calls bindiview before getpaymentcontactdetails because the request callbacks use the spinner,
 * the text views, the list view and the profile list that bindiview creates. The response fills
 * userprofile, and AppAdapter renders rows from it. Tapping a row copies that profile into
 * Staticvars fields and opens PartnerProfileDetailActivity. The request parameters come from the
 * session's user id and from values already held in Staticvars.
 */
package com.garvalia.muslimrishtey.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.Classes.UserProfiles;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactNPaymentDetails extends AppCompatActivity {

    ImageView ivtoolclose;
    TextView tvpaidamnt,tvpaiddate,tvvisitedcnt,tvvisitprofile;
    /**
     * Profiles parsed from the response, in server order; created empty in bindiview and only
     * appended to, so AppAdapter's rows are exactly its contents.
     */
    private List<UserProfiles> userprofile;
    private AppAdapter mAdapter;
    /**
     * Spinner shown while the request runs; it is built in bindiview, so that method must run
     * before getpaymentcontactdetails.
     */
    KProgressHUD hud;
    ListView listpartnerprofile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_npayment_details);
        // The request must be sent after bindiview, so hud, the views and userprofile exist before
        // any callback fires.
        bindiview();
        getpaymentcontactdetails();
    }

    /**
     * Queues the POST on the app's shared Volley queue. Volley delivers either onResponse or
     * onErrorResponse on the main thread, and both paths dismiss hud.
     */
    private void getpaymentcontactdetails() {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/matri/android_webservice/getpaymentcontactdeails.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            // Dismissed before parsing so the spinner goes away even when parsing
                            // below throws.
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            // count is the number of profiles already viewed; it also decides
                            // whether the profile array is read at all.
                            int cnt = response.getInt("count");
                            LinearLayout llcontactlist = (LinearLayout) findViewById(R.id.contactlist);
                            // The contact section hidden in bindiview becomes visible only once
                            // the response is valid JSON with a count.
                            llcontactlist.setVisibility(View.VISIBLE);
                            String paid_amnt = response.getString("paid_amount")+"Rs";
                            String paid_date = response.getString("paid_date");

                            String vstd_prfile = ""+cnt;
                            String tot_prfile = response.getString("numberofcontact");

                            // The server value in yyyy-MM-dd hh:mm:ss form is parsed and then
                            // re-shown as day-month-year without the time.
                            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            Date newDate = null;
                            try {
                                newDate = spf.parse(paid_date);
                            } catch (ParseException e) {
                                // A parse failure is only logged, and newDate stays null.
                                e.printStackTrace();
                            }

                            // Keep the raw value when the date could not be parsed
                            if (newDate != null) {
                                spf= new SimpleDateFormat("dd-MM-yyyy");
                                paid_date = spf.format(newDate);
                            }

                            tvvisitprofile.setText(tot_prfile);
                            tvvisitedcnt.setText(vstd_prfile);
                            tvpaiddate.setText(paid_date);
                            // Remaining contacts are numberofcontact minus count, for example "10"
                            // and 3 gives 7, and that number is what tvpaidamnt shows.
                            int cnt_balce = Integer.parseInt(tot_prfile) - Integer.parseInt(vstd_prfile);
                            tvpaidamnt.setText(cnt_balce+"");

                            // With count zero or less, the profile array is never read, so it may
                            // be absent; the list is hidden instead.
                            if(cnt>0)
                            {
                                // getJSONArray and each getString throw JSONException on a missing
                                // key, which goes to the catch below. Profiles added before the
                                // failure stay in userprofile, but no adapter is set.
                                JSONArray jsonArray = response.getJSONArray("profile");
                                if(jsonArray.length()>0) {
                                    // Each element must carry every key read here; getString also
                                    // turns number values into text.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String userid = jsonArray.getJSONObject(i).getString("userid");
                                        String profilecreatefor = jsonArray.getJSONObject(i).getString("profilecreatefor");
                                        String name = jsonArray.getJSONObject(i).getString("name");
                                        String emailid = jsonArray.getJSONObject(i).getString("emailid");
                                        String mobileno = jsonArray.getJSONObject(i).getString("mobileno");
                                        String gender = jsonArray.getJSONObject(i).getString("gender");
                                        String age = jsonArray.getJSONObject(i).getString("age");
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
                                        String contactseen = jsonArray.getJSONObject(i).getString("contactseen");
                                        String occupation = jsonArray.getJSONObject(i).getString("occupation");

                                        String community = jsonArray.getJSONObject(i).getString("community");
                                        String religion = jsonArray.getJSONObject(i).getString("religion");
                                        String manglik = jsonArray.getJSONObject(i).getString("manglik");

                                        // The argument order must match the UserProfiles
                                        // constructor; here manglik comes before community and
                                        // religion, unlike the read order above.
                                        userprofile.add(new UserProfiles(userid,profilecreatefor,name,emailid,mobileno,gender,age,imagename,maritalstatus,livein,city,state,
                                                caste,educationlevel,educationfield,workexperience,annualincome,presentcompany,profile,height,weight,bodytype,skintone,smoke,drink,diet
                                                ,aboutmyself,disability,firebasetoken,contactseen,occupation,manglik,community,religion));
                                    }

                                    // The adapter is created once, after all rows are added, so it
                                    // needs no change notification.
                                    mAdapter = new AppAdapter();
                                    listpartnerprofile.setAdapter(mAdapter);
                                }
                                else
                                {
                                    // Reached when count is positive but the array is empty; the
                                    // list stays visible with no adapter.
                                    Toast.makeText(ContactNPaymentDetails.this,"No Contacts Available", Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                listpartnerprofile.setVisibility(View.GONE);

                                Toast.makeText(ContactNPaymentDetails.this,"No Contacts Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Any JSONException from the parsing above ends here with a generic
                            // toast; hud has already been dismissed.
                            e.printStackTrace();
                            Toast.makeText(ContactNPaymentDetails.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure or timeout the contact section stays hidden and
                        // only a toast is shown.
                        hud.dismiss();
                        Toast.makeText(ContactNPaymentDetails.this,"Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A new SessionManager is created for each call to read the stored user id.
                params.put("profileid",new SessionManager(ContactNPaymentDetails.this).getuserid());
                params.put("srno",Staticvars.tsrno);
                params.put("amt",Staticvars.tamt);
                params.put("start",Staticvars.start);
                params.put("end",Staticvars.end);
                return params;
            }
        };
        // A 30-second timeout with zero retries, so a slow server gives one error callback rather
        // than sending the POST again.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Response caching is turned off so each opening of the screen fetches fresh counts.
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Binds the views, creates the empty profile list and builds the spinner; the rest of the code
     * assumes all of these exist.
     */
    private void bindiview() {
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        tvpaidamnt = (TextView) findViewById(R.id.tvpaidamnt);
        tvpaiddate = (TextView) findViewById(R.id.tvpaiddate);
        tvvisitedcnt = (TextView) findViewById(R.id.tvvisitedcnt);
        tvvisitprofile = (TextView) findViewById(R.id.tvvisitprofile);
        LinearLayout llcontactlist = (LinearLayout) findViewById(R.id.contactlist);
        // The contact section starts hidden and is shown only by a parsed response.
        llcontactlist.setVisibility(View.GONE);

        listpartnerprofile =(ListView)findViewById(R.id.listpartnerprofile);
        userprofile=new ArrayList<>();


        // The spinner is cancellable, so the user can dismiss it while the request is still
        // running; the callbacks still update the views afterwards.
        hud = KProgressHUD.create(ContactNPaymentDetails.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // The close icon behaves like the back button.
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Renders userprofile with list_profiles_layout and reuses recycled rows through the
     * ViewHolder stored in each row's tag.
     */
    class AppAdapter extends BaseAdapter {
        @Override public int getCount() {
            return userprofile.size();
        }
        @Override public UserProfiles getItem(int position) {
            return userprofile.get(position);
        }
        @Override public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and get a holder that sets itself as their tag; recycled rows
            // read that tag back, so the setTag call in ViewHolder must stay.
            if (convertView == null) {
                convertView = View.inflate(ContactNPaymentDetails.this, R.layout.list_profiles_layout, null);
                holder = new ViewHolder(convertView);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final UserProfiles item = getItem(position);
            // The user id is shown with an SM prefix, for example 42 becomes SM42.
            holder.tvuserid.setText("SM"+item.getUserid());
            holder.tvusername.setText(""+item.getName());
            // For example, age 27 and height 5.6 give "27 yrs / 5.6 ft".
            holder.tvagenheight.setText(item.getAge()+" yrs / "+item.getHeight()+" ft");
            holder.tvcaste.setText(""+item.getCaste());
            holder.tvcitystate.setText(item.getCity()+","+item.getState());
            holder.tveducation.setText(item.getEducationlevel()+" "+item.getEducationfield());
            // The image is loaded by name from the server's userimage folder; Glide replaces any
            // earlier load on a recycled row's ImageView with this one.
            Glide.with(ContactNPaymentDetails.this).load("https://matrimony.example/matri/android_webservice/userimage/"+item.getImagename()).into(holder.ivuserimage);


            // A new listener is set on every bind and captures this row's item, so recycled rows
            // open the profile they now show.
            holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies every field of the tapped profile into Staticvars; the detail screen
                    // is opened without extras, so these static fields are what it is given, and
                    // they must all be set before the call below.
                    Staticvars.partnerid=item.getUserid();
                    Staticvars.partnerprofilecreatefor=item.getProfilecreatefor();
                    Staticvars.partnername=item.getName();
                    Staticvars.partneremailid=item.getEmailid();
                    Staticvars.partnermobileno=item.getMobileno();
                    Staticvars.partnergender=item.getGender();
                    Staticvars.partnerage=item.getAge();
                    Staticvars.partnerimagename=item.getImagename();
                    Staticvars.partnermaritalstatus=item.getMaritalstatus();
                    Staticvars.partnerlivein=item.getLivein();
                    Staticvars.partnercity=item.getCity();
                    Staticvars.partnerstate=item.getState();
                    Staticvars.partnercaste=item.getCaste();
                    Staticvars.partnereducationlevel=item.getEducationlevel();
                    Staticvars.partnereducationfield=item.getEducationfield();
                    Staticvars.partnerworkexperience=item.getWorkexperience();
                    Staticvars.partneroccupation=item.getOccupation();
                    Staticvars.partnerannualincome=item.getAnnualincome();
                    Staticvars.partnerpresentcompany=item.getPresentcompany();
                    Staticvars.partnerprofile=item.getProfile();
                    Staticvars.partnerheight=item.getHeight();
                    Staticvars.partnerweight=item.getWeight();
                    Staticvars.partnerskintone=item.getSkintone();
                    Staticvars.partnerbodytype=item.getBodytype();
                    Staticvars.partnersmoke=item.getSmoke();
                    Staticvars.partnerdrink=item.getDrink();
                    Staticvars.partnerdiet=item.getDiet();
                    Staticvars.partneraboutmyself=item.getAboutmyself();
                    Staticvars.partnerdisability=item.getDisability();
                    Staticvars.partnerfirebasetoken=item.getFirebasetoken();
                    Staticvars.contactseen=item.getContactseen();
                    Staticvars.partnermanglik=item.getManglik();
                    Staticvars.partnercommunity=item.getCommunity();
                    Staticvars.partnerreligion=item.getReligion();
                    // Utils.Gotowof is given the target screen class and the fade-in and fade-out
                    // animations.
                    new Utils(ContactNPaymentDetails.this).Gotowof(ContactNPaymentDetails.this,PartnerProfileDetailActivity.class,R.anim.fadein,R.anim.fadeout);
                }
            });
            return convertView;
        }
        /**
         * Looks up a row's views once when the row is inflated and hides the chat, shortlist,
         * send-interest and member views, which this list does not use.
         */
        class ViewHolder {
            TextView tvuserid,tvusername,tvagenheight,tvcaste,tveducation,tvcitystate;
            ImageView ivuserimage,ivchat,ivshortlist;
            LinearLayout llprofile;
            Button btnsendinterest;

            public ViewHolder(View view) {
                llprofile=(LinearLayout)view.findViewById(R.id.llprofile);
                ivuserimage=(ImageView)view.findViewById(R.id.ivuserimage);
                ivchat=(ImageView)view.findViewById(R.id.ivchat);
                ivshortlist=(ImageView)view.findViewById(R.id.ivshortlist);
                tvuserid=(TextView)view.findViewById(R.id.tvuserid);
                tvusername=(TextView)view.findViewById(R.id.tvusername);
                tvagenheight=(TextView)view.findViewById(R.id.tvagenheight);
                tvcaste=(TextView)view.findViewById(R.id.tvcaste);
                tvcitystate=(TextView)view.findViewById(R.id.tvcitystate);
                tveducation=(TextView)view.findViewById(R.id.tveducation);
                btnsendinterest=(Button)view.findViewById(R.id.btnsendinterest);

                ivchat.setVisibility(View.GONE);
                ivshortlist.setVisibility(View.GONE);
                btnsendinterest.setVisibility(View.GONE);

                TextView tvmember = (TextView) view.findViewById(R.id.tvmember);
                tvmember.setVisibility(View.GONE);

                // Stored as the row's tag so getView can reuse it when the row is recycled.
                view.setTag(this);
            }
        }
    }


}
