/*
 * Carries values between screens as public static strings. These are the details of the partner
 * profile currently open, the membership package chosen, and the payment record whose contacts are
 * shown. All start as "", and each field keeps only the last value written, so opening a second
 * profile overwrites the first. The values last only as long as the process.
 */
package com.garvalia.muslimrishtey.Classes;

/**
 * Values handed from one screen to the next: the partner being viewed, the offer taken and the payment opened.
 */
public class Staticvars {

    // the partner whose profile is open
    public static String partnerid = "";
    /**
     * These partner fields match UserProfiles' fields one for one, except that userid appears as
     * partnerid, contactseen carries no partner prefix, and notification has no counterpart.
     */
    public static String partnerprofilecreatefor = "";
    public static String partnername = "";
    public static String partneremailid = "";
    public static String partnermobileno = "";
    public static String partnergender = "";
    public static String partnerage = "";
    public static String partnerimagename = "";
    public static String partnermaritalstatus = "";
    public static String partnerlivein = "";
    public static String partnercity = "";
    public static String partnerstate = "";
    public static String partnercaste = "";
    public static String partnereducationlevel = "";
    public static String partnereducationfield = "";
    public static String partneroccupation = "";
    public static String partnerworkexperience = "";
    public static String partnerannualincome = "";
    public static String partnerpresentcompany = "";
    public static String partnerprofile = "";
    public static String partnerheight = "";
    public static String partnerweight = "";
    public static String partnerskintone = "";
    public static String partnerbodytype = "";
    public static String partnersmoke = "";
    public static String partnerdrink = "";
    public static String partnerdiet = "";
    public static String partneraboutmyself = "";
    public static String partnerdisability = "";
    public static String partnerfirebasetoken = "";
    public static String partnermanglik = "";
    public static String partnercommunity = "";
    public static String partnerreligion = "";
    public static String contactseen = "";

    // the membership offer taken
    public static String packecost = "";
    public static String profiles = "";

    // the payment whose contacts are shown
    public static String tsrno = "";
    public static String tamt = "";
    public static String start = "";
    public static String end = "";
}
