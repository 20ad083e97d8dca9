package cn.zenvavan.util.preauth;

/**
 * 预授权二维码信息: 原预授权交易的卡号、有效期、金额与原交易要素, 用于预授权完成和撤销
 */
public class PreAuthQrCodeInfoBean {
    private String cardID;
    private String cardValidityPeriod;
    private String authAmount;
    private String orginalAuthNum;
    private String orginalBatch;
    private String orginalPosNumer;
    private String orginalReferenceNumer;
    private String orginalTranscationData;

    public PreAuthQrCodeInfoBean(String cardID, String cardValidityPeriod, String authAmount, String orginalAuthNum,
            String orginalBatch, String orginalPosNumer, String orginalReferenceNumer, String orginalTranscationData) {
        this.cardID = cardID;
        this.cardValidityPeriod = cardValidityPeriod;
        this.authAmount = authAmount;
        this.orginalAuthNum = orginalAuthNum;
        this.orginalBatch = orginalBatch;
        this.orginalPosNumer = orginalPosNumer;
        this.orginalReferenceNumer = orginalReferenceNumer;
        this.orginalTranscationData = orginalTranscationData;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardValidityPeriod() {
        return cardValidityPeriod;
    }

    public String getAuthAmount() {
        return authAmount;
    }

    public String getOrginalAuthNum() {
        return orginalAuthNum;
    }

    public String getOrginalBatch() {
        return orginalBatch;
    }

    public String getOrginalPosNumer() {
        return orginalPosNumer;
    }

    public String getOrginalReferenceNumer() {
        return orginalReferenceNumer;
    }

    public String getOrginalTranscationData() {
        return orginalTranscationData;
    }
}
