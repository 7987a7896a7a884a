/*
 * Holds one country entry: an integer id, a country code string, a name and an ISO code string,
 * set through the four-argument constructor or the setters; nothing checks the values.
 */
package org.galnonix.appvaani.model;

public class CountryModel {
    private int mId;
    private String mCountryCode;
    private String mCountryName;
    private String misocode;


    public CountryModel()
    {

    }

    public CountryModel(int id,String countryCode, String countryName, String isocode) {
        mId = id;
        mCountryName = countryName;
        mCountryCode = countryCode;
        misocode = isocode;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getIsoCode() {
        return misocode;
    }

    public void setIsoCode(String isocode) {
        misocode = isocode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    /**
     * Writes mCountryName, which is the value getCountryName returns.
     */
    public void setImageURL(String countryName) {
        mCountryName = countryName;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    /**
     * Tag and id share mId, so setTag and setId overwrite each other.
     */
    public int getTag() {
        return mId;
    }

    public void setTag(int tag) {
        mId = tag;
    }

}
