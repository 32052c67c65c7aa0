/*
 * Holds one snapshot of device and network details as private fields, each read and written
 * through its own getter and setter with no checks or conversion. Text fields start as null and
 * the emulator flag as false until a setter runs, so readers must allow for unset values. toString
 * puts all sixteen values into one line.
 */
package com.ht.sdk.entity;

/**
 * 设备信息，由 HtUtil.getDeviceInfo 填写
 */
public class DeviceParameter {
    /**
     * IMEI
     */
    private String imei;
    /**
     * 设备唯一标识
     */
    private String uuid;
    /**
     * 机型
     */
    private String model;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 厂商
     */
    private String manufacturer;
    /**
     * 屏幕分辨率
     */
    private String display;
    /**
     * 网络类型
     */
    private String network;
    /**
     * 运营商名称
     */
    private String netWorkName;
    /**
     * IP地址
     */
    private String ip;
    /**
     * 系统版本
     */
    private String systemversion;
    /**
     * 系统SDK版本
     */
    private String systemsdkversion;
    /**
     * 是否模拟器
     */
    private boolean emulator;
    /**
     * OAID
     */
    private String oaid;
    /**
     * UserAgent
     */
    private String ua;
    /**
     * 用户id，未登录为"0"
     */
    private String uid;
    /**
     * 本机号码
     */
    private String phonenum;

    /**
     * Like every accessor in this class, this returns or replaces the field exactly as given, with
     * no trimming, default or validation.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetWorkName() {
        return netWorkName;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getSystemsdkversion() {
        return systemsdkversion;
    }

    public void setSystemsdkversion(String systemsdkversion) {
        this.systemsdkversion = systemsdkversion;
    }

    /**
     * Reads a primitive flag, which is false until setEmulator is called, while the text getters
     * return null when unset.
     */
    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Accepts any text, including null; the field note's "0" for a user who is not logged in is up
     * to the caller to supply.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    /**
     * Lists the fields in declaration order. Text values are wrapped in single quotes, so an unset
     * one prints as 'null', while emulator prints a bare true or false. Every value is included,
     * imei, ip, oaid and phonenum among them, so any output of this string carries them unmasked.
     */
    @Override
    public String toString() {
        return "DeviceParameter{" +
                "imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", display='" + display + '\'' +
                ", network='" + network + '\'' +
                ", netWorkName='" + netWorkName + '\'' +
                ", ip='" + ip + '\'' +
                ", systemversion='" + systemversion + '\'' +
                ", systemsdkversion='" + systemsdkversion + '\'' +
                ", emulator=" + emulator +
                ", oaid='" + oaid + '\'' +
                ", ua='" + ua + '\'' +
                ", uid='" + uid + '\'' +
                ", phonenum='" + phonenum + '\'' +
                '}';
    }
}
