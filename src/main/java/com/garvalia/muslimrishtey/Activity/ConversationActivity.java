/*
 * Shows one chat thread between the session user and the partner held in SessionManager, and posts
 * new messages to it. onCreate binds the views, shows the progress HUD and calls getMessages. The
 * send button checks the input and connectivity, disables itself and calls sendMessage. A
 * successful send clears the text box and calls getMessages again, so the list is reloaded from
 * the server after each send. The success and error listeners of getMessages dismiss the HUD and
 * re-enable the button, while sendMessage does this itself only on error. ConvAdapter draws each
 * ConversationClass row as either an outgoing or an incoming bubble, depending on the sender id.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConversationActivity extends AppCompatActivity {

    ImageView ivtoolclose;
    TextView tvpartnername;
    TextView txtTeacherName;
    ArrayList<ConversationClass> conversationList;
    ListView list_msg;
    EditText msg_type;
    Button btn_chat_send;
    /**
     * Holds the most recent "messageinfo" array; each getMessages response overwrites it.
     */
    JSONArray jsonArray;
    /**
     * Shown before every request; only the Volley response listeners dismiss it.
     */
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        bindView();
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast and no request is sent;
                // for example "   " trims to length 0.
                if (msg_type.getText().toString().equals("") || msg_type.getText().toString().equals(null) || msg_type.getText().toString().trim().length() == 0) {
                    Toast.makeText(ConversationActivity.this, "Please type your message...", Toast.LENGTH_SHORT).show();
                } else {
                    if (new Utils(ConversationActivity.this).checkInternetConenction()) {
                        hud.show();
                        sendMessage();
                        // Keeps a second send from starting while one is in flight. The button
                        // comes back through sendMessage's error listener, or through the
                        // getMessages call that follows a successful send.
                        btn_chat_send.setEnabled(false);
                    } else {
                        Toast.makeText(ConversationActivity.this, "Please check internet connection...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Initial load; the HUD shown here is dismissed by getMessages's listeners.
        hud.show();
        getMessages();
    }

    private void bindView() {
        tvpartnername = (TextView) findViewById(R.id.tvpartnername);
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        conversationList = new ArrayList<>();
        list_msg = (ListView) findViewById(R.id.list_msg);
        msg_type = (EditText) findViewById(R.id.msg_type);
        // The partner name and id are read from the session, where the conversation list stores
        // them before opening this screen.
        tvpartnername.setText(new SessionManager(ConversationActivity.this).getpartnername());
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        btn_chat_send.setEnabled(true);
        // Not cancellable, so the spinner stays up until a response listener dismisses it.
        hud = KProgressHUD.create(ConversationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void sendMessage() {
        String url = "https://app.example/matri/android_webservice/sendmessage.php";
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        // The box is cleared only after the server answers, so a failed send
                        // leaves the typed text in place for another try. The HUD stays up and the
                        // button stays disabled until the reload finishes.
                        msg_type.setText("");
                        getMessages();
                        
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the typed text is kept and the user can press send again.
                        btn_chat_send.setEnabled(true);
                        hud.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The message is read from the edit box when Volley builds the request body.
                // Because the box is cleared only on response, it still holds the text being sent.
                Map<String, String> params = new HashMap<>();
                params.put("from", new SessionManager(ConversationActivity.this).getuserid());
                params.put("to", new SessionManager(ConversationActivity.this).getpartnerid());
                params.put("message", msg_type.getText().toString());
                params.put("fromname", new SessionManager(ConversationActivity.this).getusername());
                return params;
            }
        };

        // A 30-second timeout with zero retries means a timed-out POST is not resent
        // automatically, so a retry cannot post the same message twice.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(mRetryPolicy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    private void getMessages() {
        String url = "https://app.example/matri/android_webservice/getmessage.php";
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            msg_type.setEnabled(true);
                            // Clearing first makes each response replace the thread rather than
                            // append to it.
                            conversationList.clear();
                            jsonArray = response.getJSONArray("messageinfo");
                            // With an empty array no new adapter is set; the HUD is still
                            // dismissed below.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String msg_id = jsonArray.getJSONObject(i).getString("msg_id");
                                    String from_id = jsonArray.getJSONObject(i).getString("from_id");
                                    String to_id = jsonArray.getJSONObject(i).getString("to_id");
                                    String msg = jsonArray.getJSONObject(i).getString("msg");
                                    String msg_time = jsonArray.getJSONObject(i).getString("msg_time");
                                    ConversationClass cc = new ConversationClass(msg_id, from_id, to_id, msg, msg_time);
                                    conversationList.add(cc);
                                }
                                // A fresh adapter is built over the same list on every refresh.
                                list_msg.setAdapter(new ConvAdapter(ConversationActivity.this, conversationList));
                                // Scrolls to the last row the server returned; with 12 messages
                                // the selection is index 11.
                                list_msg.setSelection(list_msg.getAdapter().getCount() - 1);
                            }
                            hud.dismiss();
                            btn_chat_send.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hud.dismiss();
                            btn_chat_send.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        btn_chat_send.setEnabled(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", new SessionManager(ConversationActivity.this).getuserid());
                params.put("partnerid", new SessionManager(ConversationActivity.this).getpartnerid());
                return params;
            }
        };
        // Same single-attempt, uncached 30-second policy as sendMessage.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(mRetryPolicy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the given list of messages; every row uses the right_chat_bubble layout, which has
     * both an outgoing and an incoming half.
     */
    public class ConvAdapter extends BaseAdapter {
        Context context;
        ArrayList<ConversationClass> conversationList;
        LayoutInflater inflater;

        public ConvAdapter(Context context, ArrayList<ConversationClass> conversationList) {
            this.context = context;
            this.conversationList = conversationList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public ConversationClass getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every row and convertView is never reused, so each row
            // starts from the layout's default visibilities before one half is hidden.
            View v= ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.right_chat_bubble, parent, false);
            Holder holder = new Holder(v);
            String date = (conversationList.get(position).getMsg_time());
            // Server times in "yyyy-MM-dd HH:mm:ss" form are reformatted as a month abbreviation,
            // day, year and 12-hour time with an AM/PM marker.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = null;
            try {
                newDate = spf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            spf = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
            // An unparsable time is shown as received
            if (newDate != null) {
                date = spf.format(newDate);
            }
            // Rows whose sender differs from the session user go to the incoming half (layout2);
            // the user's own messages go to layout1. The empty-string concatenation turns a null
            // session id into the text "null" instead of throwing.
            if (!conversationList.get(position).getFrom_id().equals(""+new SessionManager(ConversationActivity.this).getuserid())) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                // Only the visible half's text views are filled; the other half's date view is
                // hidden as well.
                holder.txtDate.setVisibility(View.GONE);
                holder.txt_msgTeacher.setText(conversationList.get(position).getMsg());
                holder.txtDateTeacher.setText(date);
            } else {
                holder.layout2.setVisibility(View.GONE);
                holder.layout1.setVisibility(View.VISIBLE);
                holder.txtDateTeacher.setVisibility(View.GONE);
                holder.msg.setText(conversationList.get(position).getMsg());
                holder.txtDate.setText(date);
            }
            return v;
        }
    }

    /**
     * Looks up the six views of one inflated bubble so getView can fill and toggle them.
     */
    private class Holder {
        private TextView msg, txtDate, txt_msgTeacher, txtDateTeacher;
        private LinearLayout layout1, layout2;

        public Holder(View v) {
            msg = (TextView) v.findViewById(R.id.txt_msg);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txt_msgTeacher = (TextView) v.findViewById(R.id.txt_msgTeacher);
            txtDateTeacher = (TextView) v.findViewById(R.id.txtDateTeacher);
            layout1 = (LinearLayout) v.findViewById(R.id.layout1);
            layout2 = (LinearLayout) v.findViewById(R.id.layout2);
        }
    }

    /**
     * One message as the server's plain strings; msg_time stays unparsed until the adapter formats
     * it.
     */
    public class ConversationClass {
        String msg_id, from_id, to_id, msg, msg_time;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getFrom_id() {
            return from_id;
        }

        public void setFrom_id(String from_id) {
            this.from_id = from_id;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg_time() {
            return msg_time;
        }

        public void setMsg_time(String msg_time) {
            this.msg_time = msg_time;
        }

        /**
         * The argument order matches the order in which getMessages reads the JSON keys.
         */
        public ConversationClass(String msg_id, String from_id, String to_id, String msg, String msg_time) {
            this.msg_id = msg_id;
            this.from_id = from_id;
            this.to_id = to_id;
            this.msg = msg;
            this.msg_time = msg_time;
        }
    }
}
