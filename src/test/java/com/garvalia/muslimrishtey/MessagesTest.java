/*
 * Walks one member from the home tab to the conversation list and into a chat. A message the
 * server already holds must show as received with a fixed time. A blank message is refused. A
 * typed message is added to the list, clears the field, and reaches the other member's
 * conversation list on the server. text reads a TextView's text from a row.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ConversationActivity;
import com.garvalia.muslimrishtey.Activity.ConversationListActivity;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsOpenAndMessagesAreSent() throws Exception {
        String asha = member("Asha", "Female");
        String imran = member("Imran", "Male");
        // Fixing the server clock makes the message time known, so the formatted "04:05 PM" below
        // follows from 16:05 UTC.
        server.clock = Clock.fixed(Instant.parse("2026-12-16T16:05:00Z"), ZoneOffset.UTC);
        post("sendmessage", "from", imran, "to", asha, "message", "Salaam");
        logIn(asha, "Asha", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_message).performClick();
        assertEquals(ConversationListActivity.class.getName(), next(home).getComponent().getClassName());

        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        ListView chats = conversations.findViewById(R.id.listView);
        waitUntil(() -> chats.getAdapter() != null);
        View chat = chats.getAdapter().getView(0, null, chats);
        assertEquals("Imran", text(chat, R.id.tvusername));
        assertEquals("Salaam", text(chat, R.id.tvmsg));
        // Opening a row stores the partner id in the session, which ConversationActivity is then
        // built without an intent to read.
        chat.findViewById(R.id.llprofile).performClick();
        assertEquals(ConversationActivity.class.getName(), next(conversations).getComponent().getClassName());
        assertEquals(imran, new SessionManager(RuntimeEnvironment.getApplication()).getpartnerid());

        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        // The partner name comes from the session set by the row click.
        assertEquals("Imran", ((TextView) screen.findViewById(R.id.tvpartnername)).getText().toString());
        ListView messages = screen.findViewById(R.id.list_msg);
        waitUntil(() -> messages.getAdapter() != null);
        View received = messages.getAdapter().getView(0, null, messages);
        assertEquals("Salaam", text(received, R.id.txt_msgTeacher));
        // A received message fills the Teacher-named views and hides layout1; a sent one fills the
        // plain views and hides layout2.
        assertEquals(View.GONE, received.findViewById(R.id.layout1).getVisibility());
        assertEquals("Dec 16, 2026 04:05 PM", text(received, R.id.txtDateTeacher));

        EditText field = screen.findViewById(R.id.msg_type);
        // Whitespace-only text is refused with a toast.
        field.setText("   ");
        screen.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("Please type your message...", ShadowToast.getTextOfLatestToast());

        field.setText("Walaikum salaam");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // The list reloads after sending, and a second row means the sent message came back.
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        View sent = messages.getAdapter().getView(1, null, messages);
        assertEquals("Walaikum salaam", text(sent, R.id.txt_msg));
        assertEquals(View.GONE, sent.findViewById(R.id.layout2).getVisibility());
        assertEquals("", field.getText().toString());
        // The new message is the first msg in the other member's conversation list on the server.
        assertEquals("Walaikum salaam", post("getconversationlist", "profileid", imran)
                .getJSONArray("usermesseages").getJSONObject(0).getString("msg"));
    }
}
