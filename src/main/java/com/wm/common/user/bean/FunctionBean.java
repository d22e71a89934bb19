/*
 * Plain holder for one purchased-function record. UserJsonUtil fills it from stored JSON and
 * writes it back under the same five key names, and UserCommonUtil matches it to a pay item by
 * functionId.
 */
package com.wm.common.user.bean;

/**
 * 已购买的单项功能.
 */
public class FunctionBean {
    private String functionId;
    private String purchasingType;
    private String timeStart;
    private String timeExpire;
    /**
     * Defaults to 0 when the stored record lacks useNumber, because parseFunctions uses optInt.
     */
    private int useNumber;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getPurchasingType() {
        return purchasingType;
    }

    public void setPurchasingType(String purchasingType) {
        this.purchasingType = purchasingType;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }
}
