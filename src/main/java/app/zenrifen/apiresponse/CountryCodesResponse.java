/*
 * A country code list reply, read through getCountryCodeList from the data field.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.CountryCode;

import java.util.List;

public class CountryCodesResponse extends BaseResponse {

    public List<CountryCode> data;

    public List<CountryCode> getCountryCodeList() {
        return data;
    }
}
