/*
 * Holds the appearance and behaviour options for an authorization page as plain mutable fields.
 * Each field is read by a getter and written by a setter that assigns the argument unchanged. No
 * setter validates, clamps or converts its value, and no field is derived from another, so related
 * options (several visibility flags, several margins, several checked states) can hold conflicting
 * values without complaint. Fields start at Java defaults: 0, 0.0f, false or null. Nothing is
 * synchronized or volatile, so a config filled on one thread must be handed over with a proper
 * happens-before before another thread reads it.
 */
package cn.peldevo.verify;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * UI settings of the authorization page. Every setter returns this instance for chaining.
 */
public class AuthPageConfig {

    /**
     * 0 until setThemeId is called. The class keeps no record of which setters ran, so a reader
     * sees the same 0 for an explicit 0 and for a value never set. The same holds for every
     * numeric field below.
     */
    private int themeId;
    /**
     * Colour values are kept as raw ints and handed back exactly as given. No format is imposed,
     * so whoever sets them and whoever reads them must agree on the encoding.
     */
    private int navigationColor;
    private int navTextColor;
    /**
     * navBarHeight and titleBarHeight are separate fields; setting one leaves the other at its own
     * value, and neither is computed from the other here.
     */
    private int navBarHeight;
    private int titleBarHeight;
    private int titleBarColor;
    private int titleBarPaddingStart;
    private int statusBarColor;
    /**
     * Kept as a bare int without any lookup, so an identifier that resolves to nothing is stored
     * and returned without error.
     */
    private int logoResId;
    private int logoWidth;
    private int logoHeight;
    /**
     * Vertical logo placement can come from logoOffsetY and from the four logo margins; they are
     * stored independently and the class applies no precedence between them.
     */
    private int logoOffsetY;
    private int logoMarginLeft;
    private int logoMarginTop;
    private int logoMarginRight;
    private int logoMarginBottom;
    /**
     * An int flag that sits beside the boolean logoEnabled; the two are never kept in step, so
     * setting one does not change the other.
     */
    private int logoVisibleFlag;
    /**
     * logoSize is independent of logoWidth and logoHeight; for example setLogoSize(40) leaves
     * width and height at whatever they held, 0 if never set.
     */
    private int logoSize;
    private int numberColor;
    /**
     * numberOffsetY and numberMarginTop both describe vertical placement of the same element; both
     * are stored and returned as given, with no rule about which wins.
     */
    private int numberOffsetY;
    private int numberMarginTop;
    private int numberMarginLeft;
    private int sloganColor;
    private int sloganOffsetY;
    private int sloganMarginTop;
    private int sloganMarginLeft;
    /**
     * Padding is split into an X and a Y value, and no single call sets both, so each needs its
     * own setter call.
     */
    private int sloganPaddingX;
    private int sloganPaddingY;
    /**
     * Sizes and offsets accept any int, including negatives and 0; 0 is also what a size reads as
     * when it was never set.
     */
    private int authButtonWidth;
    private int authButtonHeight;
    private int authButtonOffsetX;
    private int authButtonOffsetY;
    private int authButtonMarginTop;
    private int authButtonMarginBottom;
    /**
     * authButtonOffsetTop, authButtonOffsetY and authButtonMarginTop are three separate vertical
     * values for the auth button, and none is computed from the others.
     */
    private int authButtonOffsetTop;
    private int authButtonTextSize;
    private int authButtonColor;
    /**
     * The login button has its own size and position fields, entirely separate from the auth
     * button ones above; configuring one button leaves the other's fields at 0.
     */
    private int loginButtonWidth;
    private int loginButtonHeight;
    private int loginButtonOffsetX;
    private int loginButtonOffsetY;
    private int loginButtonMarginTop;
    private int loginButtonMarginBottom;
    /**
     * privacyOffsetX, privacyOffsetY and privacyMarginTop are independent. privacyTextSize is an
     * int, so fractional sizes cannot be expressed through this field.
     */
    private int privacyTextSize;
    private int privacyOffsetX;
    private int privacyOffsetY;
    private int privacyMarginTop;
    private int checkBoxOffset;
    /**
     * Stored as given with no unit conversion or lower bound; 0 and negative values are accepted
     * and returned unchanged.
     */
    private int smsTimeout;
    /**
     * dialogWidth and dialogHeight are plain ints; the class does not compare them with
     * popupWidth, popupHeight or any other size.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int dialogRadius;
    private int dialogPaddingTop;
    private int dialogPaddingBottom;
    /**
     * Only top, bottom and left padding exist for the dialog; this class has no right-padding
     * field.
     */
    private int dialogPaddingLeft;
    /**
     * dialogMargin sits beside the per-side left, right and bottom margins, with no top-side
     * field. The class applies no rule that combines the shared value with the per-side ones.
     */
    private int dialogMargin;
    private int dialogMarginLeft;
    private int dialogMarginRight;
    private int dialogMarginBottom;
    /**
     * Popup size and offset form a group separate from the dialog fields; changing one group never
     * touches the other.
     */
    private int popupWidth;
    private int popupHeight;
    private int popupOffsetX;
    private int popupOffsetY;
    /**
     * cornerRadius and dialogRadius are two separate radius fields; setting either leaves the
     * other untouched.
     */
    private int cornerRadius;
    private int loadingTextSize;
    private int smsAuthWidth;
    /**
     * An int flag with no set of allowed values declared in this class; any int is stored.
     */
    private int authTypeFlag;

    /**
     * Every text field starts as null, and the setters accept null, empty or any other string
     * without checks.
     */
    private String dialogTitle;
    private String statusText;
    /**
     * Names and URLs live in separate fields, and nothing ensures that a name has its URL or the
     * reverse. agreementUrl3, agreementUrl4 and agreementUrl5 have no name field of their own
     * here.
     */
    private String agreementName1;
    private String agreementUrl1;
    private String agreementName2;
    private String agreementUrl2;
    /**
     * protocolTitle and protocolTitleTwo are independent strings, as are privacyProtocolUrl and
     * protocolUrlTwo further down.
     */
    private String protocolTitle;
    private String agreementUrl3;
    private String protocolTitleTwo;
    /**
     * The three plain privacy text parts are kept apart from the privacyText SpannableString. None
     * is built from the others inside this class, so updating the parts does not refresh
     * privacyText.
     */
    private String privacyStartText;
    private String privacyMiddleText;
    private String privacyEndText;
    /**
     * The four numbered privacy URLs, privacyCustomUrl and privacyProtocolUrl are stored without
     * any parsing, so a malformed string is kept verbatim.
     */
    private String privacyTextUrl;
    private String privacyTextUrl2;
    private String privacyTextUrl3;
    private String privacyTextUrl4;
    private String privacyHint;
    private String privacyCustomUrl;
    private String privacyProtocolUrl;
    private String protocolUrlTwo;
    private String agreementUrl4;
    private String agreementUrl5;

    /**
     * Drawables are stored by reference; the getter returns the same object the setter received,
     * so later changes to it, such as bounds, alpha or tint, are seen by every holder.
     */
    private Drawable navBackground;
    private Drawable closeIcon;
    private Drawable switchIcon;
    private Drawable pageBackground;
    private Drawable dialogBackground;
    private Drawable dialogBorder;
    private Drawable loadingIcon;

    /**
     * Both scale types start as null, meaning none was chosen; passing null to a setter returns
     * the field to that state.
     */
    private ImageView.ScaleType logoScaleType;
    private ImageView.ScaleType iconScaleType;
    /**
     * Line spacing values start at 0.0f; since no check is made, the setters also accept negative
     * numbers and NaN.
     */
    private float numberLineSpacing;
    private float sloganLineSpacing;
    /**
     * SpannableString is mutable, so spans added to this object after setPrivacyText are seen by
     * anyone reading it through the getter.
     */
    private SpannableString privacyText;
    /**
     * Held by reference; a Toast keeps the Context it was created with, so the config holds that
     * Context for as long as it holds the Toast.
     */
    private Toast toast;

    /**
     * Every boolean starts as false, so each option below stays off until its setter is called
     * with true.
     */
    private boolean navigationVisible;
    private boolean logoEnabled;
    /**
     * statusBarVisible and showStatusBar are two independent status bar flags, alongside
     * statusBarTransparent and statusBarDark. All four can hold any combination, including
     * contradictory ones.
     */
    private boolean statusBarVisible;
    private boolean sloganVisible;
    /**
     * agreementChecked, protocolChecked, privacyAutoCheck and checkedDefault are separate
     * checked-state flags, and none of them updates another.
     */
    private boolean agreementChecked;
    private boolean showTitle;
    private boolean dialogCancelable;
    private boolean autoFinish;
    private boolean toastOnLoad;
    private boolean dialogDarkMode;
    private boolean autoLoginEnabled;
    private boolean statusBarTransparent;
    private boolean statusBarDark;
    private boolean showStatusBar;
    /**
     * showWhiteBg is independent of pageBackground; both can be set at the same time and both are
     * kept.
     */
    private boolean showWhiteBg;
    private boolean privacyCheckFirst;
    private boolean clickAgreementDirect;
    private boolean protocolChecked;
    private boolean protocolVisible;
    private boolean protocolLinkEnabled;
    /**
     * iconVisible, iconEnabled and iconCheckable are three independent flags; for example
     * iconCheckable true with iconEnabled false is stored as is.
     */
    private boolean iconVisible;
    private boolean authCheckEnabled;
    private boolean iconEnabled;
    private boolean iconCheckable;
    /**
     * checkBoxVisible and privacyCheckboxVisible are separate fields with no link between them.
     */
    private boolean checkBoxVisible;
    private boolean loginButtonEnabled;
    /**
     * The auth button has five boolean flags (enabled, flag, clickable, visible, animated) plus
     * authCheckEnabled above. They are stored independently, and the class does not require, for
     * example, that a hidden button also be non-clickable.
     */
    private boolean authButtonEnabled;
    private boolean authButtonFlag;
    private boolean authButtonClickable;
    private boolean authButtonVisible;
    private boolean authButtonAnimated;
    private boolean privacyVisible;
    private boolean privacyWrapEnabled;
    private boolean privacyCheckboxVisible;
    private boolean dialogVisible;
    /**
     * privacyLinkEnabled, protocolLinkEnabled and privacyLinkUnderline are separate switches that
     * this class does not tie together.
     */
    private boolean privacyLinkEnabled;
    private boolean privacyAutoCheck;
    private boolean privacyLinkUnderline;
    private boolean privacyCenter;
    /**
     * privacyBold and privacyItalic may both be true; the class keeps both and leaves any
     * combining to the reader.
     */
    private boolean privacyBold;
    private boolean privacyItalic;
    /**
     * toastEnabled, toastOnLoad and the toast object are independent. A Toast may be set while
     * toastEnabled is false, and toastEnabled may be true while toast is still null.
     */
    private boolean toastEnabled;
    private boolean checkedDefault;

    public int getThemeId() {
        return themeId;
    }

    /**
     * Overwrites any earlier value, so calling it twice in one chain keeps only the last argument.
     * Every setter in the class behaves the same way.
     */
    public AuthPageConfig setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public int getNavigationColor() {
        return navigationColor;
    }

    public AuthPageConfig setNavigationColor(int navigationColor) {
        this.navigationColor = navigationColor;
        return this;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public AuthPageConfig setNavTextColor(int navTextColor) {
        this.navTextColor = navTextColor;
        return this;
    }

    public int getNavBarHeight() {
        return navBarHeight;
    }

    public AuthPageConfig setNavBarHeight(int navBarHeight) {
        this.navBarHeight = navBarHeight;
        return this;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public AuthPageConfig setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
        return this;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public AuthPageConfig setTitleBarColor(int titleBarColor) {
        this.titleBarColor = titleBarColor;
        return this;
    }

    public int getTitleBarPaddingStart() {
        return titleBarPaddingStart;
    }

    public AuthPageConfig setTitleBarPaddingStart(int titleBarPaddingStart) {
        this.titleBarPaddingStart = titleBarPaddingStart;
        return this;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public AuthPageConfig setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public AuthPageConfig setLogoResId(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public AuthPageConfig setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
        return this;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public AuthPageConfig setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
        return this;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public AuthPageConfig setLogoOffsetY(int logoOffsetY) {
        this.logoOffsetY = logoOffsetY;
        return this;
    }

    public int getLogoMarginLeft() {
        return logoMarginLeft;
    }

    public AuthPageConfig setLogoMarginLeft(int logoMarginLeft) {
        this.logoMarginLeft = logoMarginLeft;
        return this;
    }

    public int getLogoMarginTop() {
        return logoMarginTop;
    }

    public AuthPageConfig setLogoMarginTop(int logoMarginTop) {
        this.logoMarginTop = logoMarginTop;
        return this;
    }

    public int getLogoMarginRight() {
        return logoMarginRight;
    }

    public AuthPageConfig setLogoMarginRight(int logoMarginRight) {
        this.logoMarginRight = logoMarginRight;
        return this;
    }

    public int getLogoMarginBottom() {
        return logoMarginBottom;
    }

    public AuthPageConfig setLogoMarginBottom(int logoMarginBottom) {
        this.logoMarginBottom = logoMarginBottom;
        return this;
    }

    public int getLogoVisibleFlag() {
        return logoVisibleFlag;
    }

    /**
     * Any int is accepted and the class defines no constants for this flag; setLogoEnabled must be
     * called separately to change the boolean counterpart.
     */
    public AuthPageConfig setLogoVisibleFlag(int logoVisibleFlag) {
        this.logoVisibleFlag = logoVisibleFlag;
        return this;
    }

    public int getLogoSize() {
        return logoSize;
    }

    public AuthPageConfig setLogoSize(int logoSize) {
        this.logoSize = logoSize;
        return this;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public AuthPageConfig setNumberColor(int numberColor) {
        this.numberColor = numberColor;
        return this;
    }

    public int getNumberOffsetY() {
        return numberOffsetY;
    }

    public AuthPageConfig setNumberOffsetY(int numberOffsetY) {
        this.numberOffsetY = numberOffsetY;
        return this;
    }

    public int getNumberMarginTop() {
        return numberMarginTop;
    }

    public AuthPageConfig setNumberMarginTop(int numberMarginTop) {
        this.numberMarginTop = numberMarginTop;
        return this;
    }

    public int getNumberMarginLeft() {
        return numberMarginLeft;
    }

    public AuthPageConfig setNumberMarginLeft(int numberMarginLeft) {
        this.numberMarginLeft = numberMarginLeft;
        return this;
    }

    public int getSloganColor() {
        return sloganColor;
    }

    public AuthPageConfig setSloganColor(int sloganColor) {
        this.sloganColor = sloganColor;
        return this;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public AuthPageConfig setSloganOffsetY(int sloganOffsetY) {
        this.sloganOffsetY = sloganOffsetY;
        return this;
    }

    public int getSloganMarginTop() {
        return sloganMarginTop;
    }

    public AuthPageConfig setSloganMarginTop(int sloganMarginTop) {
        this.sloganMarginTop = sloganMarginTop;
        return this;
    }

    public int getSloganMarginLeft() {
        return sloganMarginLeft;
    }

    public AuthPageConfig setSloganMarginLeft(int sloganMarginLeft) {
        this.sloganMarginLeft = sloganMarginLeft;
        return this;
    }

    public int getSloganPaddingX() {
        return sloganPaddingX;
    }

    public AuthPageConfig setSloganPaddingX(int sloganPaddingX) {
        this.sloganPaddingX = sloganPaddingX;
        return this;
    }

    public int getSloganPaddingY() {
        return sloganPaddingY;
    }

    public AuthPageConfig setSloganPaddingY(int sloganPaddingY) {
        this.sloganPaddingY = sloganPaddingY;
        return this;
    }

    public int getAuthButtonWidth() {
        return authButtonWidth;
    }

    /**
     * Negative widths are stored as given; for example setAuthButtonWidth(-1) makes
     * getAuthButtonWidth return -1, with no reinterpretation.
     */
    public AuthPageConfig setAuthButtonWidth(int authButtonWidth) {
        this.authButtonWidth = authButtonWidth;
        return this;
    }

    public int getAuthButtonHeight() {
        return authButtonHeight;
    }

    public AuthPageConfig setAuthButtonHeight(int authButtonHeight) {
        this.authButtonHeight = authButtonHeight;
        return this;
    }

    public int getAuthButtonOffsetX() {
        return authButtonOffsetX;
    }

    public AuthPageConfig setAuthButtonOffsetX(int authButtonOffsetX) {
        this.authButtonOffsetX = authButtonOffsetX;
        return this;
    }

    public int getAuthButtonOffsetY() {
        return authButtonOffsetY;
    }

    public AuthPageConfig setAuthButtonOffsetY(int authButtonOffsetY) {
        this.authButtonOffsetY = authButtonOffsetY;
        return this;
    }

    public int getAuthButtonMarginTop() {
        return authButtonMarginTop;
    }

    public AuthPageConfig setAuthButtonMarginTop(int authButtonMarginTop) {
        this.authButtonMarginTop = authButtonMarginTop;
        return this;
    }

    public int getAuthButtonMarginBottom() {
        return authButtonMarginBottom;
    }

    public AuthPageConfig setAuthButtonMarginBottom(int authButtonMarginBottom) {
        this.authButtonMarginBottom = authButtonMarginBottom;
        return this;
    }

    public int getAuthButtonOffsetTop() {
        return authButtonOffsetTop;
    }

    public AuthPageConfig setAuthButtonOffsetTop(int authButtonOffsetTop) {
        this.authButtonOffsetTop = authButtonOffsetTop;
        return this;
    }

    public int getAuthButtonTextSize() {
        return authButtonTextSize;
    }

    /**
     * Takes an int only, so a caller holding a float size has to round or truncate it before
     * calling; no conversion happens here.
     */
    public AuthPageConfig setAuthButtonTextSize(int authButtonTextSize) {
        this.authButtonTextSize = authButtonTextSize;
        return this;
    }

    public int getAuthButtonColor() {
        return authButtonColor;
    }

    public AuthPageConfig setAuthButtonColor(int authButtonColor) {
        this.authButtonColor = authButtonColor;
        return this;
    }

    public int getLoginButtonWidth() {
        return loginButtonWidth;
    }

    public AuthPageConfig setLoginButtonWidth(int loginButtonWidth) {
        this.loginButtonWidth = loginButtonWidth;
        return this;
    }

    public int getLoginButtonHeight() {
        return loginButtonHeight;
    }

    public AuthPageConfig setLoginButtonHeight(int loginButtonHeight) {
        this.loginButtonHeight = loginButtonHeight;
        return this;
    }

    public int getLoginButtonOffsetX() {
        return loginButtonOffsetX;
    }

    public AuthPageConfig setLoginButtonOffsetX(int loginButtonOffsetX) {
        this.loginButtonOffsetX = loginButtonOffsetX;
        return this;
    }

    public int getLoginButtonOffsetY() {
        return loginButtonOffsetY;
    }

    public AuthPageConfig setLoginButtonOffsetY(int loginButtonOffsetY) {
        this.loginButtonOffsetY = loginButtonOffsetY;
        return this;
    }

    public int getLoginButtonMarginTop() {
        return loginButtonMarginTop;
    }

    public AuthPageConfig setLoginButtonMarginTop(int loginButtonMarginTop) {
        this.loginButtonMarginTop = loginButtonMarginTop;
        return this;
    }

    public int getLoginButtonMarginBottom() {
        return loginButtonMarginBottom;
    }

    public AuthPageConfig setLoginButtonMarginBottom(int loginButtonMarginBottom) {
        this.loginButtonMarginBottom = loginButtonMarginBottom;
        return this;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public AuthPageConfig setPrivacyTextSize(int privacyTextSize) {
        this.privacyTextSize = privacyTextSize;
        return this;
    }

    public int getPrivacyOffsetX() {
        return privacyOffsetX;
    }

    public AuthPageConfig setPrivacyOffsetX(int privacyOffsetX) {
        this.privacyOffsetX = privacyOffsetX;
        return this;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public AuthPageConfig setPrivacyOffsetY(int privacyOffsetY) {
        this.privacyOffsetY = privacyOffsetY;
        return this;
    }

    public int getPrivacyMarginTop() {
        return privacyMarginTop;
    }

    public AuthPageConfig setPrivacyMarginTop(int privacyMarginTop) {
        this.privacyMarginTop = privacyMarginTop;
        return this;
    }

    public int getCheckBoxOffset() {
        return checkBoxOffset;
    }

    public AuthPageConfig setCheckBoxOffset(int checkBoxOffset) {
        this.checkBoxOffset = checkBoxOffset;
        return this;
    }

    public int getSmsTimeout() {
        return smsTimeout;
    }

    /**
     * Any int is accepted, including 0 and negatives, and the class attaches no unit to the value.
     */
    public AuthPageConfig setSmsTimeout(int smsTimeout) {
        this.smsTimeout = smsTimeout;
        return this;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public AuthPageConfig setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
        return this;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public AuthPageConfig setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
        return this;
    }

    public int getDialogRadius() {
        return dialogRadius;
    }

    public AuthPageConfig setDialogRadius(int dialogRadius) {
        this.dialogRadius = dialogRadius;
        return this;
    }

    public int getDialogPaddingTop() {
        return dialogPaddingTop;
    }

    public AuthPageConfig setDialogPaddingTop(int dialogPaddingTop) {
        this.dialogPaddingTop = dialogPaddingTop;
        return this;
    }

    public int getDialogPaddingBottom() {
        return dialogPaddingBottom;
    }

    public AuthPageConfig setDialogPaddingBottom(int dialogPaddingBottom) {
        this.dialogPaddingBottom = dialogPaddingBottom;
        return this;
    }

    public int getDialogPaddingLeft() {
        return dialogPaddingLeft;
    }

    public AuthPageConfig setDialogPaddingLeft(int dialogPaddingLeft) {
        this.dialogPaddingLeft = dialogPaddingLeft;
        return this;
    }

    public int getDialogMargin() {
        return dialogMargin;
    }

    /**
     * Does not write dialogMarginLeft, dialogMarginRight or dialogMarginBottom; after
     * setDialogMargin(16) those three still return their own values, 0 if never set.
     */
    public AuthPageConfig setDialogMargin(int dialogMargin) {
        this.dialogMargin = dialogMargin;
        return this;
    }

    public int getDialogMarginLeft() {
        return dialogMarginLeft;
    }

    public AuthPageConfig setDialogMarginLeft(int dialogMarginLeft) {
        this.dialogMarginLeft = dialogMarginLeft;
        return this;
    }

    public int getDialogMarginRight() {
        return dialogMarginRight;
    }

    public AuthPageConfig setDialogMarginRight(int dialogMarginRight) {
        this.dialogMarginRight = dialogMarginRight;
        return this;
    }

    public int getDialogMarginBottom() {
        return dialogMarginBottom;
    }

    public AuthPageConfig setDialogMarginBottom(int dialogMarginBottom) {
        this.dialogMarginBottom = dialogMarginBottom;
        return this;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public AuthPageConfig setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
        return this;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    public AuthPageConfig setPopupHeight(int popupHeight) {
        this.popupHeight = popupHeight;
        return this;
    }

    public int getPopupOffsetX() {
        return popupOffsetX;
    }

    public AuthPageConfig setPopupOffsetX(int popupOffsetX) {
        this.popupOffsetX = popupOffsetX;
        return this;
    }

    public int getPopupOffsetY() {
        return popupOffsetY;
    }

    public AuthPageConfig setPopupOffsetY(int popupOffsetY) {
        this.popupOffsetY = popupOffsetY;
        return this;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public AuthPageConfig setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public int getLoadingTextSize() {
        return loadingTextSize;
    }

    public AuthPageConfig setLoadingTextSize(int loadingTextSize) {
        this.loadingTextSize = loadingTextSize;
        return this;
    }

    public int getSmsAuthWidth() {
        return smsAuthWidth;
    }

    public AuthPageConfig setSmsAuthWidth(int smsAuthWidth) {
        this.smsAuthWidth = smsAuthWidth;
        return this;
    }

    public int getAuthTypeFlag() {
        return authTypeFlag;
    }

    /**
     * Stores the int as is; no bit masking or range check is applied.
     */
    public AuthPageConfig setAuthTypeFlag(int authTypeFlag) {
        this.authTypeFlag = authTypeFlag;
        return this;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Accepts null, which makes getDialogTitle return null again; an empty string is stored as a
     * value distinct from null.
     */
    public AuthPageConfig setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    public String getStatusText() {
        return statusText;
    }

    public AuthPageConfig setStatusText(String statusText) {
        this.statusText = statusText;
        return this;
    }

    public String getAgreementName1() {
        return agreementName1;
    }

    public AuthPageConfig setAgreementName1(String agreementName1) {
        this.agreementName1 = agreementName1;
        return this;
    }

    public String getAgreementUrl1() {
        return agreementUrl1;
    }

    /**
     * The name and the URL are set by two separate calls; calling only this one leaves
     * agreementName1 as it was.
     */
    public AuthPageConfig setAgreementUrl1(String agreementUrl1) {
        this.agreementUrl1 = agreementUrl1;
        return this;
    }

    public String getAgreementName2() {
        return agreementName2;
    }

    public AuthPageConfig setAgreementName2(String agreementName2) {
        this.agreementName2 = agreementName2;
        return this;
    }

    public String getAgreementUrl2() {
        return agreementUrl2;
    }

    public AuthPageConfig setAgreementUrl2(String agreementUrl2) {
        this.agreementUrl2 = agreementUrl2;
        return this;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public AuthPageConfig setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
        return this;
    }

    public String getAgreementUrl3() {
        return agreementUrl3;
    }

    public AuthPageConfig setAgreementUrl3(String agreementUrl3) {
        this.agreementUrl3 = agreementUrl3;
        return this;
    }

    public String getProtocolTitleTwo() {
        return protocolTitleTwo;
    }

    public AuthPageConfig setProtocolTitleTwo(String protocolTitleTwo) {
        this.protocolTitleTwo = protocolTitleTwo;
        return this;
    }

    public String getPrivacyStartText() {
        return privacyStartText;
    }

    /**
     * Changing a text part does not rebuild privacyText; a caller that wants the two in step has
     * to call setPrivacyText as well.
     */
    public AuthPageConfig setPrivacyStartText(String privacyStartText) {
        this.privacyStartText = privacyStartText;
        return this;
    }

    public String getPrivacyMiddleText() {
        return privacyMiddleText;
    }

    public AuthPageConfig setPrivacyMiddleText(String privacyMiddleText) {
        this.privacyMiddleText = privacyMiddleText;
        return this;
    }

    public String getPrivacyEndText() {
        return privacyEndText;
    }

    public AuthPageConfig setPrivacyEndText(String privacyEndText) {
        this.privacyEndText = privacyEndText;
        return this;
    }

    public String getPrivacyTextUrl() {
        return privacyTextUrl;
    }

    public AuthPageConfig setPrivacyTextUrl(String privacyTextUrl) {
        this.privacyTextUrl = privacyTextUrl;
        return this;
    }

    public String getPrivacyTextUrl2() {
        return privacyTextUrl2;
    }

    public AuthPageConfig setPrivacyTextUrl2(String privacyTextUrl2) {
        this.privacyTextUrl2 = privacyTextUrl2;
        return this;
    }

    public String getPrivacyTextUrl3() {
        return privacyTextUrl3;
    }

    public AuthPageConfig setPrivacyTextUrl3(String privacyTextUrl3) {
        this.privacyTextUrl3 = privacyTextUrl3;
        return this;
    }

    public String getPrivacyTextUrl4() {
        return privacyTextUrl4;
    }

    public AuthPageConfig setPrivacyTextUrl4(String privacyTextUrl4) {
        this.privacyTextUrl4 = privacyTextUrl4;
        return this;
    }

    public String getPrivacyHint() {
        return privacyHint;
    }

    public AuthPageConfig setPrivacyHint(String privacyHint) {
        this.privacyHint = privacyHint;
        return this;
    }

    public String getPrivacyCustomUrl() {
        return privacyCustomUrl;
    }

    public AuthPageConfig setPrivacyCustomUrl(String privacyCustomUrl) {
        this.privacyCustomUrl = privacyCustomUrl;
        return this;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public AuthPageConfig setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
        return this;
    }

    public String getProtocolUrlTwo() {
        return protocolUrlTwo;
    }

    public AuthPageConfig setProtocolUrlTwo(String protocolUrlTwo) {
        this.protocolUrlTwo = protocolUrlTwo;
        return this;
    }

    public String getAgreementUrl4() {
        return agreementUrl4;
    }

    public AuthPageConfig setAgreementUrl4(String agreementUrl4) {
        this.agreementUrl4 = agreementUrl4;
        return this;
    }

    public String getAgreementUrl5() {
        return agreementUrl5;
    }

    public AuthPageConfig setAgreementUrl5(String agreementUrl5) {
        this.agreementUrl5 = agreementUrl5;
        return this;
    }

    public Drawable getNavBackground() {
        return navBackground;
    }

    /**
     * Keeps the caller's Drawable object itself through plain reference assignment; passing null
     * clears the field.
     */
    public AuthPageConfig setNavBackground(Drawable navBackground) {
        this.navBackground = navBackground;
        return this;
    }

    public Drawable getCloseIcon() {
        return closeIcon;
    }

    public AuthPageConfig setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
        return this;
    }

    public Drawable getSwitchIcon() {
        return switchIcon;
    }

    public AuthPageConfig setSwitchIcon(Drawable switchIcon) {
        this.switchIcon = switchIcon;
        return this;
    }

    public Drawable getPageBackground() {
        return pageBackground;
    }

    public AuthPageConfig setPageBackground(Drawable pageBackground) {
        this.pageBackground = pageBackground;
        return this;
    }

    public Drawable getDialogBackground() {
        return dialogBackground;
    }

    public AuthPageConfig setDialogBackground(Drawable dialogBackground) {
        this.dialogBackground = dialogBackground;
        return this;
    }

    public Drawable getDialogBorder() {
        return dialogBorder;
    }

    public AuthPageConfig setDialogBorder(Drawable dialogBorder) {
        this.dialogBorder = dialogBorder;
        return this;
    }

    public Drawable getLoadingIcon() {
        return loadingIcon;
    }

    public AuthPageConfig setLoadingIcon(Drawable loadingIcon) {
        this.loadingIcon = loadingIcon;
        return this;
    }

    public ImageView.ScaleType getLogoScaleType() {
        return logoScaleType;
    }

    /**
     * Null is accepted and stored, which returns the field to its unset state.
     */
    public AuthPageConfig setLogoScaleType(ImageView.ScaleType logoScaleType) {
        this.logoScaleType = logoScaleType;
        return this;
    }

    public ImageView.ScaleType getIconScaleType() {
        return iconScaleType;
    }

    public AuthPageConfig setIconScaleType(ImageView.ScaleType iconScaleType) {
        this.iconScaleType = iconScaleType;
        return this;
    }

    public float getNumberLineSpacing() {
        return numberLineSpacing;
    }

    /**
     * A float with no check, so 0, negatives and NaN are all kept; for example
     * setNumberLineSpacing(-2f) reads back as -2f.
     */
    public AuthPageConfig setNumberLineSpacing(float numberLineSpacing) {
        this.numberLineSpacing = numberLineSpacing;
        return this;
    }

    public float getSloganLineSpacing() {
        return sloganLineSpacing;
    }

    public AuthPageConfig setSloganLineSpacing(float sloganLineSpacing) {
        this.sloganLineSpacing = sloganLineSpacing;
        return this;
    }

    /**
     * Returns the stored object itself, so spans a caller adds to the result also change the text
     * held by this config.
     */
    public SpannableString getPrivacyText() {
        return privacyText;
    }

    public AuthPageConfig setPrivacyText(SpannableString privacyText) {
        this.privacyText = privacyText;
        return this;
    }

    public Toast getToast() {
        return toast;
    }

    /**
     * Replaces the held Toast reference; the previous Toast is neither cancelled nor otherwise
     * touched here.
     */
    public AuthPageConfig setToast(Toast toast) {
        this.toast = toast;
        return this;
    }

    /**
     * Boolean getters in this class use the get prefix rather than is, so callers look for
     * getNavigationVisible, not isNavigationVisible.
     */
    public boolean getNavigationVisible() {
        return navigationVisible;
    }

    public AuthPageConfig setNavigationVisible(boolean navigationVisible) {
        this.navigationVisible = navigationVisible;
        return this;
    }

    public boolean getLogoEnabled() {
        return logoEnabled;
    }

    public AuthPageConfig setLogoEnabled(boolean logoEnabled) {
        this.logoEnabled = logoEnabled;
        return this;
    }

    public boolean getStatusBarVisible() {
        return statusBarVisible;
    }

    public AuthPageConfig setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
        return this;
    }

    public boolean getSloganVisible() {
        return sloganVisible;
    }

    public AuthPageConfig setSloganVisible(boolean sloganVisible) {
        this.sloganVisible = sloganVisible;
        return this;
    }

    public boolean getAgreementChecked() {
        return agreementChecked;
    }

    /**
     * Does not change protocolChecked, checkedDefault or privacyAutoCheck; each of those has its
     * own setter.
     */
    public AuthPageConfig setAgreementChecked(boolean agreementChecked) {
        this.agreementChecked = agreementChecked;
        return this;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public AuthPageConfig setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean getDialogCancelable() {
        return dialogCancelable;
    }

    public AuthPageConfig setDialogCancelable(boolean dialogCancelable) {
        this.dialogCancelable = dialogCancelable;
        return this;
    }

    public boolean getAutoFinish() {
        return autoFinish;
    }

    public AuthPageConfig setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
        return this;
    }

    public boolean getToastOnLoad() {
        return toastOnLoad;
    }

    public AuthPageConfig setToastOnLoad(boolean toastOnLoad) {
        this.toastOnLoad = toastOnLoad;
        return this;
    }

    public boolean getDialogDarkMode() {
        return dialogDarkMode;
    }

    public AuthPageConfig setDialogDarkMode(boolean dialogDarkMode) {
        this.dialogDarkMode = dialogDarkMode;
        return this;
    }

    public boolean getAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public AuthPageConfig setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
        return this;
    }

    public boolean getStatusBarTransparent() {
        return statusBarTransparent;
    }

    public AuthPageConfig setStatusBarTransparent(boolean statusBarTransparent) {
        this.statusBarTransparent = statusBarTransparent;
        return this;
    }

    public boolean getStatusBarDark() {
        return statusBarDark;
    }

    public AuthPageConfig setStatusBarDark(boolean statusBarDark) {
        this.statusBarDark = statusBarDark;
        return this;
    }

    public boolean getShowStatusBar() {
        return showStatusBar;
    }

    /**
     * Independent of setStatusBarVisible; after setShowStatusBar(true).setStatusBarVisible(false)
     * the two getters return true and false respectively.
     */
    public AuthPageConfig setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
        return this;
    }

    public boolean getShowWhiteBg() {
        return showWhiteBg;
    }

    public AuthPageConfig setShowWhiteBg(boolean showWhiteBg) {
        this.showWhiteBg = showWhiteBg;
        return this;
    }

    public boolean getPrivacyCheckFirst() {
        return privacyCheckFirst;
    }

    public AuthPageConfig setPrivacyCheckFirst(boolean privacyCheckFirst) {
        this.privacyCheckFirst = privacyCheckFirst;
        return this;
    }

    public boolean getClickAgreementDirect() {
        return clickAgreementDirect;
    }

    public AuthPageConfig setClickAgreementDirect(boolean clickAgreementDirect) {
        this.clickAgreementDirect = clickAgreementDirect;
        return this;
    }

    public boolean getProtocolChecked() {
        return protocolChecked;
    }

    public AuthPageConfig setProtocolChecked(boolean protocolChecked) {
        this.protocolChecked = protocolChecked;
        return this;
    }

    public boolean getProtocolVisible() {
        return protocolVisible;
    }

    public AuthPageConfig setProtocolVisible(boolean protocolVisible) {
        this.protocolVisible = protocolVisible;
        return this;
    }

    public boolean getProtocolLinkEnabled() {
        return protocolLinkEnabled;
    }

    public AuthPageConfig setProtocolLinkEnabled(boolean protocolLinkEnabled) {
        this.protocolLinkEnabled = protocolLinkEnabled;
        return this;
    }

    public boolean getIconVisible() {
        return iconVisible;
    }

    public AuthPageConfig setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        return this;
    }

    public boolean getAuthCheckEnabled() {
        return authCheckEnabled;
    }

    public AuthPageConfig setAuthCheckEnabled(boolean authCheckEnabled) {
        this.authCheckEnabled = authCheckEnabled;
        return this;
    }

    public boolean getIconEnabled() {
        return iconEnabled;
    }

    public AuthPageConfig setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
        return this;
    }

    public boolean getIconCheckable() {
        return iconCheckable;
    }

    public AuthPageConfig setIconCheckable(boolean iconCheckable) {
        this.iconCheckable = iconCheckable;
        return this;
    }

    public boolean getCheckBoxVisible() {
        return checkBoxVisible;
    }

    public AuthPageConfig setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
        return this;
    }

    public boolean getLoginButtonEnabled() {
        return loginButtonEnabled;
    }

    public AuthPageConfig setLoginButtonEnabled(boolean loginButtonEnabled) {
        this.loginButtonEnabled = loginButtonEnabled;
        return this;
    }

    public boolean getAuthButtonEnabled() {
        return authButtonEnabled;
    }

    public AuthPageConfig setAuthButtonEnabled(boolean authButtonEnabled) {
        this.authButtonEnabled = authButtonEnabled;
        return this;
    }

    public boolean getAuthButtonFlag() {
        return authButtonFlag;
    }

    /**
     * Writes only authButtonFlag; the other auth button booleans keep their current values.
     */
    public AuthPageConfig setAuthButtonFlag(boolean authButtonFlag) {
        this.authButtonFlag = authButtonFlag;
        return this;
    }

    public boolean getAuthButtonClickable() {
        return authButtonClickable;
    }

    public AuthPageConfig setAuthButtonClickable(boolean authButtonClickable) {
        this.authButtonClickable = authButtonClickable;
        return this;
    }

    public boolean getAuthButtonVisible() {
        return authButtonVisible;
    }

    /**
     * Hiding the button through this setter leaves authButtonClickable and authButtonEnabled
     * unchanged.
     */
    public AuthPageConfig setAuthButtonVisible(boolean authButtonVisible) {
        this.authButtonVisible = authButtonVisible;
        return this;
    }

    public boolean getAuthButtonAnimated() {
        return authButtonAnimated;
    }

    public AuthPageConfig setAuthButtonAnimated(boolean authButtonAnimated) {
        this.authButtonAnimated = authButtonAnimated;
        return this;
    }

    public boolean getPrivacyVisible() {
        return privacyVisible;
    }

    public AuthPageConfig setPrivacyVisible(boolean privacyVisible) {
        this.privacyVisible = privacyVisible;
        return this;
    }

    public boolean getPrivacyWrapEnabled() {
        return privacyWrapEnabled;
    }

    public AuthPageConfig setPrivacyWrapEnabled(boolean privacyWrapEnabled) {
        this.privacyWrapEnabled = privacyWrapEnabled;
        return this;
    }

    public boolean getPrivacyCheckboxVisible() {
        return privacyCheckboxVisible;
    }

    public AuthPageConfig setPrivacyCheckboxVisible(boolean privacyCheckboxVisible) {
        this.privacyCheckboxVisible = privacyCheckboxVisible;
        return this;
    }

    public boolean getDialogVisible() {
        return dialogVisible;
    }

    public AuthPageConfig setDialogVisible(boolean dialogVisible) {
        this.dialogVisible = dialogVisible;
        return this;
    }

    public boolean getPrivacyLinkEnabled() {
        return privacyLinkEnabled;
    }

    public AuthPageConfig setPrivacyLinkEnabled(boolean privacyLinkEnabled) {
        this.privacyLinkEnabled = privacyLinkEnabled;
        return this;
    }

    public boolean getPrivacyAutoCheck() {
        return privacyAutoCheck;
    }

    /**
     * Stores the flag only; no checked-state field is set as a side effect.
     */
    public AuthPageConfig setPrivacyAutoCheck(boolean privacyAutoCheck) {
        this.privacyAutoCheck = privacyAutoCheck;
        return this;
    }

    public boolean getPrivacyLinkUnderline() {
        return privacyLinkUnderline;
    }

    public AuthPageConfig setPrivacyLinkUnderline(boolean privacyLinkUnderline) {
        this.privacyLinkUnderline = privacyLinkUnderline;
        return this;
    }

    public boolean getPrivacyCenter() {
        return privacyCenter;
    }

    public AuthPageConfig setPrivacyCenter(boolean privacyCenter) {
        this.privacyCenter = privacyCenter;
        return this;
    }

    public boolean getPrivacyBold() {
        return privacyBold;
    }

    public AuthPageConfig setPrivacyBold(boolean privacyBold) {
        this.privacyBold = privacyBold;
        return this;
    }

    public boolean getPrivacyItalic() {
        return privacyItalic;
    }

    public AuthPageConfig setPrivacyItalic(boolean privacyItalic) {
        this.privacyItalic = privacyItalic;
        return this;
    }

    public boolean getToastEnabled() {
        return toastEnabled;
    }

    /**
     * Does not create or clear the Toast object; setToast is the only way to change that
     * reference.
     */
    public AuthPageConfig setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
        return this;
    }

    public boolean getCheckedDefault() {
        return checkedDefault;
    }

    /**
     * Like every other setter it returns this, so it can end a chain, for example new
     * AuthPageConfig().setThemeId(1).setCheckedDefault(true).
     */
    public AuthPageConfig setCheckedDefault(boolean checkedDefault) {
        this.checkedDefault = checkedDefault;
        return this;
    }
}
