/*
 * LitePal-backed row tying a phone number to its province, city and carrier, plus a version string
 * and an int position; every field is a plain value with a getter and setter, except id.
 */
package com.bralazo.beautyshow.db;

import org.litepal.crud.LitePalSupport;

public class PhoneAttributions extends LitePalSupport{

    /**
     * Fills every field except id, which keeps its default 0; this class has no getter or setter
     * for id.
     */
    public PhoneAttributions(String phone, String prov, String city, String isp, String version,int position) {
        this.phone = phone;
        this.prov = prov;
        this.city= city;
        this.isp = isp;
        this.version = version;
        this.position = position;
    }

    private int id;
    //手机号
    private String phone;
    //省份
    private String prov;
    //城市
    private String city;
    //运营商
    private String isp;
    private String version;

    /**
     * Stored exactly as passed to the constructor or setter, with no range check.
     */
    private int position;


    public void setCity(String city) {
        this.city = city;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public String getPhone() {
        return phone;
    }

    public String getProv() {
        return prov;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getVersion() {
        return version;
    }
}
