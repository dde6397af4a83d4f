/*
 * Plain holder for a country's code and name; each getter and setter reads or writes the matching
 * public field, so both routes reach the same value.
 */
package app.zenrifen.model;

public class CountryCode {

    public String country_code;
    public String country_name;

    public String getCountryCode() {
        return country_code;
    }

    public void setCountryCode(String countryCode) {
        this.country_code = countryCode;
    }

    public String getCountryName() {
        return country_name;
    }

    public void setCountryName(String countryName) {
        this.country_name = countryName;
    }
}
