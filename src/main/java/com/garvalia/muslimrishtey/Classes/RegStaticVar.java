/*
 * Holds the member's answers in public static strings that every screen can read and write: the
 * answers collected across the registration and profile screens, the partner filters, and the
 * search-by-id value. Every field starts as the empty string, which for the filters means unset.
 * Each field keeps only the last value written, and the values last only as long as the process,
 * so they are gone once the app is killed.
 */
package com.garvalia.muslimrishtey.Classes;

/**
 * The member's details gathered over the registration and profile screens, and the filter and search choices.
 */
public class RegStaticVar {

    // registration and profile
    public static String profilecretefor = "";
    public static String name = "";
    public static String emailid = "";
    public static String mobileno = "";
    public static String gender = "";
    public static String dob = "";
    public static String password = "";
    public static String maritalstatus = "";
    public static String livein = "";
    public static String city = "";
    public static String state = "";
    public static String caste = "";
    public static String educationalevel = "";
    public static String educationfield = "";
    public static String workexperience = "";
    public static String annualincome = "";
    public static String occupation = "";
    public static String religion = "";
    public static String community = "";
    public static String presentcompany = "";
    public static String profile = "";
    public static String height = "";
    public static String weight = "";
    public static String bodytype = "";
    public static String skintone = "";
    public static String smoke = "";
    public static String drink = "";
    public static String diet = "";
    public static String manglik = "";
    public static String aboutmyself = "";
    public static String disability = "";

    // filters and search by id ("" is unset)
    public static String Agefilter = "";
    public static String Heightfilter = "";
    public static String Castefilter = "";
    public static String Incomefilter = "";
    public static String Communityfilter = "";
    public static String MaritalStatusfilter = "";
    public static String Religionfilter = "";
    public static String Manglikfilter = "";
    public static String CountryFilter = "";
    /**
     * Set by SearchByIDActivity after its validation succeeds, just before it opens
     * FilteredProfilesActivity; it stays set until something overwrites it.
     */
    public static String PartnerSearchId = "";
}
