/*
 * Holder for the login and payment settings that the game fills in before login. It does no
 * checking or parsing: every field starts null and is returned exactly as it was set, so readers
 * must cope with unset values and split the comma lists themselves.
 */
package com.pelrirel.doman;

/**
 * 游戏设置的登录参数
 */
public class PlatfromLoginParam
{
    private String appId;
    private String publicKey;
    private String pay_notify_url;
    private String inappIds;
    private String subIds;
    /**
     * Stays null until the game sets it; no default orientation is chosen here.
     */
    private OrentionParam orentionParam;

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public String getPay_notify_url()
    {
        return pay_notify_url;
    }

    public void setPay_notify_url(String pay_notify_url)
    {
        this.pay_notify_url = pay_notify_url;
    }

    /** 内购计费点，逗号分隔 */
    public String getInappIds()
    {
        return inappIds;
    }

    public void setInappIds(String inappIds)
    {
        this.inappIds = inappIds;
    }

    /** 订阅计费点，逗号分隔 */
    public String getSubIds()
    {
        return subIds;
    }

    public void setSubIds(String subIds)
    {
        this.subIds = subIds;
    }

    public OrentionParam getOrentionParam()
    {
        return orentionParam;
    }

    public void setOrentionParam(OrentionParam orentionParam)
    {
        this.orentionParam = orentionParam;
    }
}
