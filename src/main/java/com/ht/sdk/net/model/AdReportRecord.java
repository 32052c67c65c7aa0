/*
 * Mutable bean for one ad report. It holds channel and agent IDs, device identifiers (imei, uuid,
 * oaid), a user id, flags for registration, activation and payment, and the report's data and
 * result text. No value is checked: each setter stores what it is given, and each getter returns
 * it unchanged.
 */
package com.ht.sdk.net.model;

/**
 * 广告上报实体
 *
 * Plain holder for one ad report. adId and agentId are primitives, so they read 0 until set.
 * inputTypeId, reg, act and pay are boxed, so null can mean the value was never set.
 */
public class AdReportRecord {
    /**
     * 渠道ID
     */
    private int adId;
    /**
     * 代理ID
     */
    private int agentId;

    /**
     * 广告渠道类型ID
     */
    private Long inputTypeId;


    private String reportResult;
    private String reportData;
    /**
     * 是否创建角色 1注册
     */
    private Integer reg;
    /**
     * 是否激活 1激活
     */
    private Integer act;
    /**
     * 是否充值 1充值
     */
    private Integer pay;


    private String imei;
    private String uuid;
    private String oaid;
    private String uid;



    public void setAdId(int adId){
        this.adId = adId;
    }

    public int getAdId(){
        return this.adId;
    }


    public void setAgentId(int agentId){
        this.agentId = agentId;
    }

    public int getAgentId(){
        return this.agentId;
    }

    public void setImei(String imei){
        this.imei = imei;
    }

    public String getImei(){
        return this.imei;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    public String getUuid(){
        return this.uuid;
    }

    public void setOaid(String oaid){
        this.oaid = oaid;
    }

    public String getOaid(){
        return this.oaid;
    }


    /**
     * The type ID is a boxed Long, wider than the int IDs above, so callers must handle null
     * before unboxing.
     */
    public void setInputTypeId(Long inputTypeId){
        this.inputTypeId = inputTypeId;
    }

    public Long getInputTypeId(){
        return this.inputTypeId;
    }

    /**
     * Only the value 1 is given a meaning in the field notes; any other Integer, including null,
     * is stored as given.
     */
    public void setReg(Integer reg){
        this.reg = reg;
    }

    public Integer getReg(){
        return this.reg;
    }


    public void setAct(Integer act){
        this.act = act;
    }

    public Integer getAct(){
        return this.act;
    }

    public void setPay(Integer pay){
        this.pay = pay;
    }

    public Integer getPay(){
        return this.pay;
    }


    public void setUid(String uid){
        this.uid = uid;
    }

    public String getUid(){
        return this.uid;
    }

    public String getReportResult() {
        return reportResult;
    }

    public void setReportResult(String reportResult) {
        this.reportResult = reportResult;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    /**
     * Prints every field. String values are quoted, except uid, which is printed bare, and
     * never-set boxed fields print as null.
     */
    @Override
    public String toString() {
        return "AdReportRecord{" +
                ", adId=" + adId +
                ", agentId=" + agentId +
                ", imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", inputTypeId=" + inputTypeId +
                ", reg=" + reg +
                ", act=" + act +
                ", pay=" + pay +
                ", uid=" + uid +
                ", reportResult='" + reportResult + '\'' +
                ", reportData='" + reportData + '\'' +
                '}';
    }
}
