/*
 * Immutable record of one member's profile as the list screens show it, with every attribute kept
 * as the String it was given. The shorter constructor forwards to the full one with notification
 * set to "". So a profile built without a notice reads its notification as empty, while an entry
 * in a list of notices carries the notice text as well. The getters only return the stored values;
 * no field is parsed or checked, so a null passed in comes back out as null.
 */
package com.garvalia.muslimrishtey.Classes;

/**
 * A member's profile as the lists show it; notification is the text of a notice, where the list is of notices.
 */
public class UserProfiles {

    /**
     * Declared in the same order as the full constructor's parameters; all 35 share the type
     * String, so a swapped argument at a call site compiles without complaint and must be caught
     * by matching positions by hand.
     */
    private final String userid, profilecreatefor, name, emailid, mobileno, gender, age, imagename, maritalstatus,
            livein, city, state, caste, educationlevel, educationfield, workexperience, annualincome, presentcompany,
            profile, height, weight, bodytype, skintone, smoke, drink, diet, aboutmyself, disability, firebasetoken,
            contactseen, occupation, notification, manglik, community, religion;

    /**
     * Takes 34 values, in the full constructor's order with notification left out; in the full
     * constructor that parameter sits between occupation and manglik.
     */
    public UserProfiles(String userid, String profilecreatefor, String name, String emailid, String mobileno,
            String gender, String age, String imagename, String maritalstatus, String livein, String city,
            String state, String caste, String educationlevel, String educationfield, String workexperience,
            String annualincome, String presentcompany, String profile, String height, String weight,
            String bodytype, String skintone, String smoke, String drink, String diet, String aboutmyself,
            String disability, String firebasetoken, String contactseen, String occupation, String manglik,
            String community, String religion) {
        // Delegating keeps all assignments in the full constructor; the "" lands in the
        // notification slot, right after occupation.
        this(userid, profilecreatefor, name, emailid, mobileno, gender, age, imagename, maritalstatus, livein,
                city, state, caste, educationlevel, educationfield, workexperience, annualincome, presentcompany,
                profile, height, weight, bodytype, skintone, smoke, drink, diet, aboutmyself, disability,
                firebasetoken, contactseen, occupation,
                "", manglik, community, religion);
    }

    /**
     * Every argument is stored as given; nothing is trimmed, converted or checked for null.
     */
    public UserProfiles(String userid, String profilecreatefor, String name, String emailid, String mobileno,
            String gender, String age, String imagename, String maritalstatus, String livein, String city,
            String state, String caste, String educationlevel, String educationfield, String workexperience,
            String annualincome, String presentcompany, String profile, String height, String weight,
            String bodytype, String skintone, String smoke, String drink, String diet, String aboutmyself,
            String disability, String firebasetoken, String contactseen, String occupation,
            String notification, String manglik, String community, String religion) {
        this.userid = userid;
        this.profilecreatefor = profilecreatefor;
        this.name = name;
        this.emailid = emailid;
        this.mobileno = mobileno;
        this.gender = gender;
        this.age = age;
        this.imagename = imagename;
        this.maritalstatus = maritalstatus;
        this.livein = livein;
        this.city = city;
        this.state = state;
        this.caste = caste;
        this.educationlevel = educationlevel;
        this.educationfield = educationfield;
        this.workexperience = workexperience;
        this.annualincome = annualincome;
        this.presentcompany = presentcompany;
        this.profile = profile;
        this.height = height;
        this.weight = weight;
        this.bodytype = bodytype;
        this.skintone = skintone;
        this.smoke = smoke;
        this.drink = drink;
        this.diet = diet;
        this.aboutmyself = aboutmyself;
        this.disability = disability;
        this.firebasetoken = firebasetoken;
        this.contactseen = contactseen;
        this.occupation = occupation;
        this.notification = notification;
        this.manglik = manglik;
        this.community = community;
        this.religion = religion;
    }

    public String getUserid() {
        return userid;
    }

    public String getProfilecreatefor() {
        return profilecreatefor;
    }

    public String getName() {
        return name;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Kept as a string; any comparison or arithmetic on the age needs the caller to parse it
     * first.
     */
    public String getAge() {
        return age;
    }

    public String getImagename() {
        return imagename;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public String getLivein() {
        return livein;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCaste() {
        return caste;
    }

    public String getEducationlevel() {
        return educationlevel;
    }

    public String getEducationfield() {
        return educationfield;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public String getAnnualincome() {
        return annualincome;
    }

    public String getPresentcompany() {
        return presentcompany;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Kept raw; for a feet.inches value such as "5.6", Utils.getStringHeight gives the label 5'
     * 6".
     */
    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBodytype() {
        return bodytype;
    }

    public String getSkintone() {
        return skintone;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getDrink() {
        return drink;
    }

    public String getDiet() {
        return diet;
    }

    public String getAboutmyself() {
        return aboutmyself;
    }

    public String getDisability() {
        return disability;
    }

    public String getFirebasetoken() {
        return firebasetoken;
    }

    public String getContactseen() {
        return contactseen;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Empty for a profile built with the shorter constructor.
     */
    public String getNotification() {
        return notification;
    }

    public String getManglik() {
        return manglik;
    }

    public String getCommunity() {
        return community;
    }

    public String getReligion() {
        return religion;
    }
}
