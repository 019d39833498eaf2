/*
 * Mutable bean of string-valued system settings: names, an address, a default password, flags, and
 * version, MD5 and file-name triples for the app, a bin and a system bin. Every value is a String,
 * and nothing here parses or checks any of them.
 */
package cn.valrera.model.sys;

public class SysConfig {
    private String iceIp;
    private String systemName;

    private String companyName;

    /**
     * Held as a String rather than a boolean, so this class does not fix which values count as
     * true.
     */
    private String isAppUpdateNecessary;

    private String currentAppVersion;

    /**
     * currentAppMd5 and currentAppFile pair with currentAppVersion, and the setters store each one
     * without checking that the three agree.
     */
    private String currentAppMd5;

    private String currentAppFile;

    private String currentBinVersion;

    private String currentBinMd5;

    private String currentBinFile;

    /**
     * The currentSystemBin trio is public and has no getter or setter, unlike the currentBin trio,
     * so any access goes through the fields themselves.
     */
    public String currentSystemBinVersion;

    public String currentSystemBinMd5;

    public String currentSystemBinFile;

    private String defaultPassword;

    public String getCompanyName() {
        return companyName;
    }

    public String getCurrentAppFile() {
        return currentAppFile;
    }

    public String getCurrentAppMd5() {
        return currentAppMd5;
    }

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    public String getCurrentBinFile() {
        return currentBinFile;
    }

    public String getCurrentBinMd5() {
        return currentBinMd5;
    }

    public String getCurrentBinVersion() {
        return currentBinVersion;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public String getIceIp() {
        return iceIp;
    }

    public String getIsAppUpdateNecessary() {
        return isAppUpdateNecessary;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCurrentAppFile(String currentAppFile) {
        this.currentAppFile = currentAppFile;
    }

    public void setCurrentAppMd5(String currentAppMd5) {
        this.currentAppMd5 = currentAppMd5;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }

    public void setCurrentBinFile(String currentBinFile) {
        this.currentBinFile = currentBinFile;
    }

    public void setCurrentBinMd5(String currentBinMd5) {
        this.currentBinMd5 = currentBinMd5;
    }

    public void setCurrentBinVersion(String currentBinVersion) {
        this.currentBinVersion = currentBinVersion;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public void setIceIp(String iceIp) {
        this.iceIp = iceIp;
    }

    public void setIsAppUpdateNecessary(String isAppUpdateNecessary) {
        this.isAppUpdateNecessary = isAppUpdateNecessary;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * Declared public after the accessors, with no getters or setters, like the currentSystemBin
     * fields, and both start as null.
     */
    public String qxbIsOpen;
    public String userPrivacyVersion;

}
