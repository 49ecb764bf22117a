package com.garvalia.muslimrishtey.Classes;

/**
 * One conversation in the member's message list: the partner and the latest message.
 */
public class ChatList {

    private final String userid, username, userimage, msg;

    public ChatList(String userid, String username, String userimage, String msg) {
        this.userid = userid;
        this.username = username;
        this.userimage = userimage;
        this.msg = msg;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getMsg() {
        return msg;
    }
}
