/*
 * Value holder for one office. Six strings are set once by the constructor and read through
 * getters, with no setters.
 */
package lib.rto.core.model;

/**
 * One RTO office row; a state header row has only the state and empty other fields.
 */
public class OfficeRecord {
    private String state;
    private String code;
    private String district;
    private String address;
    private String phone;
    private String website;

    /**
     * All six arguments are strings, so a swap compiles without error. Callers must pass state,
     * code, district, address, phone, website in that order.
     */
    public OfficeRecord(String state, String code, String district, String address, String phone, String website) {
        this.state = state;
        this.code = code;
        this.district = district;
        this.address = address;
        this.phone = phone;
        this.website = website;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }
}
