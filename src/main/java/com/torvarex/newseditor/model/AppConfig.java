/*
 * Holds app configuration values as plain fields behind getters and setters. Setters store exactly
 * what they receive. The getters for most string settings pass the value through checkEmpty, so
 * null reads as an empty string. Several of them, such as CMSapi, Workflowapi and CommandApi, also
 * go through checkEndSlantLine, which drops a trailing slash. The int flags and ids are returned
 * raw and read 0 until set.
 */
package com.torvarex.newseditor.model;

import android.text.TextUtils;

/**
 * Nothing is validated on set, so a getter's normalization runs on every read, not once when the
 * value is stored.
 */
public class AppConfig {
    /**
     * String settings start null; their getters still return "" for them, except workflowTemplate,
     * picturePolicyID and videoPolicyID, which are returned exactly as stored.
     */
    private String CMSSiteID;
    private String CMSToken;
    private String CMSapi;
    private String CMSjieko;
    private String CMSFTPURL;
    private String CRMSapi;
    private String CRMSshenhe;
    private String CRMSFTPURL;
    private String CRMSHost;
    private String CRMSFTPiswindows;
    private String CRMSPANFU;
    private String CRMSIntranet;
    private String CRMSInternet;
    private String Workflowapi;
    private String QuanxianAPI;
    private String QuanxianAppkey;
    private String QuanxianAppsecret;
    private String VMSapi;
    private String VMSpartnerToken;
    private String VMSFTPURL;
    private String VMSTranscodeID;
    private String VMSSitePath;
    private String CustomerName;
    private String CustomerPic;
    private String WebtvTenantId;
    private String FeiliuTenantId;
    private String FeiliuApi;
    private String FeiliuSocket;
    private String CSPFTPURL;
    private String FTPURL;
    private String CommandApi;
    private String CommandCallback;
    private String CMCGroupId;
    /**
     * uploadmode and the int flags after it have no range check; whatever value is set is returned
     * unchanged.
     */
    private int uploadmode;
    private String CMSPicDefaultCategoryId;
    private String picturePolicyID;
    private String videoPolicyID;
    private int addressReturnTime;
    private int isMovdo;
    private int isArticle;
    private int isBacklog;

    private int isPCS;
    private int isMaterialAudit;
    private int isArticleAudit;
    private int isTencentIM;
    private int tencentIMAppId;
    private int tencentIMAccontType;

    /**
     * Returns the raw int; nothing in this class maps it to a boolean, so the meaning of a nonzero
     * value is left to the reader.
     */
    public int getIsTencentIM() {
        return isTencentIM;
    }

    public void setIsTencentIM(int isTencentIM) {
        this.isTencentIM = isTencentIM;
    }

    public int getTencentIMAppId() {
        return tencentIMAppId;
    }

    public void setTencentIMAppId(int tencentIMAppId) {
        this.tencentIMAppId = tencentIMAppId;
    }

    public int getTencentIMAccontType() {
        return tencentIMAccontType;
    }

    public void setTencentIMAccontType(int tencentIMAccontType) {
        this.tencentIMAccontType = tencentIMAccontType;
    }

    /**
     * Declared among the methods but still an ordinary instance field; its getter skips
     * checkEmpty, so an unset value reads back as null.
     */
    private String workflowTemplate;

    public String getWorkflowTemplate() {
        return workflowTemplate;
    }

    public void setWorkflowTemplate(String workflowTemplate) {
        this.workflowTemplate = workflowTemplate;
    }

    private int isUpload;

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Returned without checkEmpty, so an unset value stays null, unlike most string getters here.
     */
    public String getPicturePolicyID() {
        return picturePolicyID;
    }

    public void setPicturePolicyID(String picturePolicyID) {
        this.picturePolicyID = picturePolicyID;
    }

    /**
     * Also unnormalized: an unset value comes back as null.
     */
    public String getVideoPolicyID() {
        return videoPolicyID;
    }

    public void setVideoPolicyID(String videoPolicyID) {
        this.videoPolicyID = videoPolicyID;
    }

    public int getIsBacklog() {
        return isBacklog;
    }

    public void setIsBacklog(int isBacklog) {
        this.isBacklog = isBacklog;
    }

    public int getIsMaterialAudit() {
        return isMaterialAudit;
    }

    public void setIsMaterialAudit(int isMaterialAudit) {
        this.isMaterialAudit = isMaterialAudit;
    }

    public int getIsArticleAudit() {
        return isArticleAudit;
    }

    public void setIsArticleAudit(int isArticleAudit) {
        this.isArticleAudit = isArticleAudit;
    }

    public int getIsPCS() {
        return isPCS;
    }

    public void setIsPCS(int isPCS) {
        this.isPCS = isPCS;
    }

    public int getIsArticle() {
        return isArticle;
    }

    public void setIsArticle(int isArticle) {
        this.isArticle = isArticle;
    }

    public int getIsMovdo() {
        return isMovdo;
    }

    public void setIsMovdo(int isMovdo) {
        this.isMovdo = isMovdo;
    }

    public int getAddressReturnTime() {
        return addressReturnTime;
    }

    public void setAddressReturnTime(int addressReturnTime) {
        this.addressReturnTime = addressReturnTime;
    }

    public String getCustomerName() {
        // An unset or empty name comes back as "", never null.
        return checkEmpty(CustomerName);
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerPic() {
        return checkEmpty(CustomerPic);
    }

    public void setCustomerPic(String customerPic) {
        CustomerPic = customerPic;
    }

    public String getWebtvTenantId() {
        return checkEmpty(WebtvTenantId);
    }

    public void setWebtvTenantId(String webtvTenantId) {
        WebtvTenantId = webtvTenantId;
    }

    /** Base URL of the Fly live API (HttpUtils.BASEURL). */
    public String getFeiliuApi() {
        // An unset value reads as "", and any trailing slash is kept, unlike getCMSapi.
        return checkEmpty(FeiliuApi);
    }

    public void setFeiliuApi(String feiliuApi) {
        FeiliuApi = feiliuApi;
    }

    /** URL of the Fly director's socket.io signal server (HttpUtils.SOCKETUrl). */
    public String getFeiliuSocket() {
        return checkEmpty(FeiliuSocket);
    }

    public void setFeiliuSocket(String feiliuSocket) {
        FeiliuSocket = feiliuSocket;
    }

    public String getFeiliuTenantId() {
        return checkEmpty(FeiliuTenantId);
    }

    public void setFeiliuTenantId(String feiliuTenantId) {
        FeiliuTenantId = feiliuTenantId;
    }

    public String getCSPFTPURL() {
        return checkEmpty(CSPFTPURL);
    }

    public void setCSPFTPURL(String CSPFTPURL) {
        this.CSPFTPURL = CSPFTPURL;
    }

    public String getFTPURL() {
        return checkEmpty(FTPURL);
    }

    public void setFTPURL(String FTPURL) {
        this.FTPURL = FTPURL;
    }

    public String getCMSapi() {
        return checkEndSlantLine(checkEmpty(CMSapi));
    }

    public void setCMSapi(String CMSapi) {
        this.CMSapi = CMSapi;
    }

    public String getCMSjieko() {
        // Trimmed the same way as getCMSapi; only one trailing slash is removed, so "a//" reads as
        // "a/".
        return checkEndSlantLine(checkEmpty(CMSjieko));
    }

    public void setCMSjieko(String CMSjieko) {
        this.CMSjieko = CMSjieko;
    }

    public String getCMSFTPURL() {
        return checkEmpty(CMSFTPURL);
    }

    public void setCMSFTPURL(String CMSFTPURL) {
        this.CMSFTPURL = CMSFTPURL;
    }

    public String getCMSSiteID() {
        return checkEmpty(CMSSiteID);
    }

    public void setCMSSiteID(String CMSSiteID) {
        this.CMSSiteID = CMSSiteID;
    }

    public String getCMSToken() {
        return checkEmpty(CMSToken);
    }

    public void setCMSToken(String CMSToken) {
        this.CMSToken = CMSToken;
    }

    public String getCRMSapi() {
        // Only checkEmpty is applied here, so unlike getCMSapi a trailing slash is kept.
        return checkEmpty(CRMSapi);
    }

    public void setCRMSapi(String CRMSapi) {
        this.CRMSapi = CRMSapi;
    }

    public String getCRMSshenhe() {
        // A trailing slash is trimmed, as in getCMSapi.
        return checkEndSlantLine(checkEmpty(CRMSshenhe));
    }

    public void setCRMSshenhe(String CRMSshenhe) {
        this.CRMSshenhe = CRMSshenhe;
    }

    public String getCRMSFTPURL() {
        return checkEmpty(CRMSFTPURL);
    }

    public void setCRMSFTPURL(String CRMSFTPURL) {
        this.CRMSFTPURL = CRMSFTPURL;
    }

    public String getCRMSPANFU() {
        // A trailing slash is trimmed, as in getCMSapi.
        return checkEndSlantLine(checkEmpty(CRMSPANFU));
    }

    public void setCRMSPANFU(String CRMSPANFU) {
        this.CRMSPANFU = CRMSPANFU;
    }

    public String getCRMSFTPiswindows() {
        // Returned as the raw string, empty when unset; nothing here parses it as a flag.
        return checkEmpty(CRMSFTPiswindows);
    }

    public void setCRMSFTPiswindows(String CRMSFTPiswindows) {
        this.CRMSFTPiswindows = CRMSFTPiswindows;
    }

    public String getCRMSIntranet() {
        return checkEmpty(CRMSIntranet);
    }

    public void setCRMSIntranet(String CRMSIntranet) {
        this.CRMSIntranet = CRMSIntranet;
    }

    public String getCRMSInternet() {
        return checkEmpty(CRMSInternet);
    }

    public void setCRMSInternet(String CRMSInternet) {
        this.CRMSInternet = CRMSInternet;
    }

    public String getCRMSHost() {
        return checkEmpty(CRMSHost);
    }

    public void setCRMSHost(String CRMSHost) {
        this.CRMSHost = CRMSHost;
    }

    public String getWorkflowapi() {
        return checkEndSlantLine(checkEmpty(Workflowapi));
    }

    public void setWorkflowapi(String workflowapi) {
        Workflowapi = workflowapi;
    }

    public String getQuanxianAPI() {
        return checkEmpty(QuanxianAPI);
    }

    public void setQuanxianAPI(String quanxianAPI) {
        QuanxianAPI = quanxianAPI;
    }

    public String getQuanxianAppkey() {
        return checkEmpty(QuanxianAppkey);
    }

    public void setQuanxianAppkey(String quanxianAppkey) {
        QuanxianAppkey = quanxianAppkey;
    }

    public String getQuanxianAppsecret() {
        return checkEmpty(QuanxianAppsecret);
    }

    public void setQuanxianAppsecret(String quanxianAppsecret) {
        QuanxianAppsecret = quanxianAppsecret;
    }

    public String getVMSapi() {
        return checkEndSlantLine(checkEndSlantLine(checkEmpty(VMSapi)));
    }

    public void setVMSapi(String VMSapi) {
        this.VMSapi = VMSapi;
    }

    public String getVMSpartnerToken() {
        return checkEmpty(VMSpartnerToken);
    }

    public void setVMSpartnerToken(String VMSpartnerToken) {
        this.VMSpartnerToken = VMSpartnerToken;
    }

    public String getVMSFTPURL() {
        return checkEmpty(VMSFTPURL);
    }

    public void setVMSFTPURL(String VMSFTPURL) {
        this.VMSFTPURL = VMSFTPURL;
    }

    public String getVMSTranscodeID() {
        return checkEmpty(VMSTranscodeID);
    }

    public void setVMSTranscodeID(String VMSTranscodeID) {
        this.VMSTranscodeID = VMSTranscodeID;
    }

    public String getVMSSitePath() {
        // A trailing slash is trimmed, as in getCMSapi.
        return checkEndSlantLine(checkEmpty(VMSSitePath));
    }

    public void setVMSSitePath(String VMSSitePath) {
        this.VMSSitePath = VMSSitePath;
    }

    public String getCommandApi() {
        // A trailing slash is trimmed, while getCommandCallback below keeps its value as set.
        return checkEndSlantLine(checkEmpty(CommandApi));
    }

    public void setCommandApi(String commandApi) {
        CommandApi = commandApi;
    }

    public String getCommandCallback() {
        // Only checkEmpty is applied, so a trailing slash here is returned unchanged.
        return checkEmpty(CommandCallback);
    }

    public void setCommandCallback(String commandCallback) {
        CommandCallback = commandCallback;
    }

    public String getCMCGroupId() {
        return checkEmpty(CMCGroupId);
    }

    public void setCMCGroupId(String CMCGroupId) {
        this.CMCGroupId = CMCGroupId;
    }

    public int getUploadmode() {
        // Raw mode number; this class defines no constants for its values.
        return uploadmode;
    }

    public void setUploadmode(int uploadmode) {
        this.uploadmode = uploadmode;
    }

    public String getCMSPicDefaultCategoryId() {
        return checkEmpty(CMSPicDefaultCategoryId);
    }

    public void setCMSPicDefaultCategoryId(String CMSPicDefaultCategoryId) {
        this.CMSPicDefaultCategoryId = CMSPicDefaultCategoryId;
    }

    private String checkEmpty(String res) {
        // TextUtils.isEmpty is true for both null and "", so both map to ""; any other string,
        // even one of only spaces, is returned unchanged.
        return !TextUtils.isEmpty(res) ? res : "";
    }

    private String checkEndSlantLine(String res) {
        // Removes at most one trailing "/" by keeping the substring up to length minus one: "abc/"
        // has length 4 and becomes "abc". Empty input is returned as is, and because every caller
        // passes checkEmpty output, null never reaches endsWith.
        if (!TextUtils.isEmpty(res) && res.endsWith("/")) {
            res = res.substring(0, res.length() - 1);
        }

        return res;
    }
}
