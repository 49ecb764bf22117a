/*
 * Lists the session user's conversations and opens one when it is tapped. onCreate calls bindiview
 * to create the list and HUD and then calls getconversation, which posts the user id and appends
 * one ChatList per entry of the "usermesseages" array to chatprofile. AppAdapter reads that same
 * list directly. Tapping a row stores the partner's id and name in SessionManager and starts
 * ConversationActivity, which reads them back to load and post to that thread. bindiview must run
 * before getconversation, because the request code uses hud, chatprofile and the list view.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.garvalia.muslimrishtey.Classes.ChatList;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConversationListActivity extends AppCompatActivity {
    /**
     * Filled only by getconversation, which appends and never clears; AppAdapter reads it
     * directly.
     */
    private List<ChatList> chatprofile;
    private AppAdapter mAdapter;
    KProgressHUD hud;
    ImageView ivback;
    ListView listconversationchat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        // Must come before getconversation, which shows the hud and fills chatprofile created
        // here.
        bindiview();
        getconversation();
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void getconversation(){
        hud.show();
        String url = "https://app.example/matri/android_webservice/getconversationlist.php";
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            // Dismissed before parsing, so the spinner closes even when the JSON
                            // turns out to be malformed.
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            JSONArray jsonArray = response.getJSONArray("usermesseages");
                            // An empty array shows a toast and sets no adapter, so the list view
                            // stays empty.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String userid = jsonArray.getJSONObject(i).getString("userid");
                                    String username = jsonArray.getJSONObject(i).getString("username");
                                    String userimage = jsonArray.getJSONObject(i).getString("userimage");
                                    String msg = jsonArray.getJSONObject(i).getString("msg");
                                    chatprofile.add(new ChatList(userid,username,userimage,msg));
                                }
                                // The adapter is set only after every row has been added, so the
                                // list appears in one step.
                                mAdapter=new AppAdapter();
                                listconversationchat.setAdapter(mAdapter);
                            } else {
                                Toast.makeText(ConversationListActivity.this, "No Chat Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ConversationListActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(ConversationListActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server is asked for the conversations of the logged-in user.
                params.put("profileid", new SessionManager(ConversationListActivity.this).getuserid());
                return params;
            }
        };
        // A 30-second timeout with no retries and no caching, so each call makes exactly one
        // network attempt.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(mRetryPolicy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void bindiview(){
        ivback=(ImageView)findViewById(R.id.ivback);
        listconversationchat=(ListView)findViewById(R.id.listView);
        chatprofile=new ArrayList<>();
        // Cancellable, so the user can close the spinner, but the request keeps running and its
        // listeners still fire.
        hud = KProgressHUD.create(ConversationListActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Has no list of its own; it works on the activity's chatprofile.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chatprofile.size();
        }

        @Override
        public ChatList getItem(int position) {
            return chatprofile.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new ViewHolder stores itself as the view's tag, which is why
            // getTag below finds a holder for both new and reused views.
            if(convertView == null) {
                convertView = View.inflate(ConversationListActivity.this, R.layout.list_conversationlist, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder=(AppAdapter.ViewHolder) convertView.getTag();
            final ChatList item=getItem(position);
            holder.tvusername.setText(item.getUsername());
            holder.tvmsg.setText(item.getMsg());
            // The image URL is a fixed folder plus the file name the server returned in userimage.
            Glide.with(ConversationListActivity.this).load("https://app.example/matri/android_webservice/userimage/"+item.getUserimage()).into(holder.ivuserimage);
            // The listener is set again on every bind, so a recycled row opens the item now shown
            // in it rather than the one it first held.
            holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values must be stored before the screen starts, because
                    // ConversationActivity reads them in bindView and in its request parameters.
                    new SessionManager(ConversationListActivity.this).setpartnerid(item.getUserid());
                    new SessionManager(ConversationListActivity.this).setpartnername(item.getUsername());
                    new Utils(ConversationListActivity.this).Gotowof(ConversationListActivity.this,ConversationActivity.class,R.anim.fadein,R.anim.fadeout);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CircleImageView ivuserimage;
            TextView tvusername;
            TextView tvmsg;
            LinearLayout llprofile;

            public ViewHolder(View view) {
                llprofile=(LinearLayout)view.findViewById(R.id.llprofile);
                ivuserimage= (CircleImageView) view.findViewById(R.id.ivuserimage);
                tvusername= (TextView) view.findViewById(R.id.tvusername);
                tvmsg= (TextView) view.findViewById(R.id.tvmsg);
                // The tag links the row view to its holder so later getView calls skip the
                // lookups.
                view.setTag(this);
            }
        }
    }
}
