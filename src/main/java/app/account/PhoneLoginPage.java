/*
 * Builds and drives a login page that takes a phone number, requests an SMS code for it, and
 * offers other login routes from a selectable list. createView must run before bindEvents, since
 * it inflates the layout, fills the widget fields and sets instance, which most callbacks go
 * through. Clicks on the next button and the three login icons pass through LoginClickListener,
 * which enforces the privacy checkbox before onLoginClick sends the next button to the SMS flow
 * and the icons to the list. loginType records the chosen route so that doLogin, run when a login
 * result arrives with code 0, can dispatch the matching success action and report the result to
 * the host.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import platform.sdk.core.res.ResourceIds;
import platform.sdk.core.util.Logger;
import platform.sdk.core.util.PhoneUtils;
import platform.sdk.core.util.ResourceUtils;
import platform.sdk.core.util.ScreenUtils;
import platform.sdk.core.util.ToastUtils;
import platform.sdk.core.account.AccountCallback;
import platform.sdk.core.account.AccountService;
import platform.sdk.core.action.ActionConstants;
import platform.sdk.core.action.ActionDispatcher;
import platform.sdk.core.action.ActionMessage;
import platform.sdk.core.action.ActionManager;
import platform.sdk.core.action.ActionRequest;
import platform.sdk.core.page.BasePage;
import platform.sdk.core.page.PageHost;

import app.account.widget.AccountWarnDialog;
import app.account.widget.LinkClickListener;
import app.account.widget.WarnCallback;

import sdk.login.span.AgreementSpanner;

import platform.sdk.common.prefs.PreferenceStore;

import com.baidu.platform.ui.FullWebViewActivity;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.widget.ConfirmDialog;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏登录页面.
 */
public class PhoneLoginPage extends BasePage implements LoginCallback {
    /**
     * Address opened by the first agreement link built in setupPrivacyText.
     */
    private static final String URL_USER_AGREE = "https://mg.baidu.com/static/agreementUser.html";
    /**
     * Set from the constructor argument; bindEvents shows the close view only when this is false.
     */
    public boolean showClose;
    /**
     * Set to this in createView and used by the callbacks and getPage; it stays null until
     * createView runs.
     */
    public PhoneLoginPage instance;
    public View rootView = null;
    /**
     * While true, the close view reports a cancel and back presses fall through to the base page;
     * onCallback sets it back to true after a failed login.
     */
    public boolean cancelable = true;
    public Button nextButton = null;
    public ImageView normalLoginIcon = null;
    public ImageView wechatIcon = null;
    public ImageView qqIcon = null;
    public TextView noMoreCodeText = null;
    public ImageView closeView = null;
    /**
     * Route code set in showLoginOptions: 102 for normalLoginIcon, 103 for qqIcon, 104 for
     * wechatIcon; doLogin also maps 100 to its own success action.
     */
    public int loginType = 102;
    public EditText phoneInput = null;
    public TextView privacyText = null;
    public CheckBox privacyCheckBox = null;
    public ImageView clearPhoneIcon = null;

    /**
     * Inflates the layout, caches each widget in its field and dispatches PHONE_LOGIN_SHOW each
     * time the view is created.
     */
    @Override
    public View createView(Activity activity) {
        this.instance = this;
        this.rootView = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity, "bdp_view_select_account_login"), null);
        LinearLayout rootLayout = (LinearLayout) this.rootView.findViewById(ResourceIds.getId(activity, "root_view"));
        this.nextButton = (Button) this.rootView.findViewById(ResourceIds.getId(activity, "login_btn_next"));
        // Starts disabled; the text watcher enables it once 11 characters are typed.
        this.nextButton.setEnabled(false);
        this.normalLoginIcon = (ImageView) this.rootView.findViewById(ResourceIds.getId(activity, "sapi_login_normal"));
        this.wechatIcon = (ImageView) this.rootView.findViewById(ResourceIds.getId(activity, "sapi_third_wechat"));
        this.qqIcon = (ImageView) this.rootView.findViewById(ResourceIds.getId(activity, "sapi_third_qq"));
        this.noMoreCodeText = (TextView) this.rootView.findViewById(ResourceIds.getId(activity, "tv_code_no_more"));
        this.privacyText = (TextView) this.rootView.findViewById(ResourceIds.getId(activity, "tv_login_privacy"));
        this.privacyCheckBox = (CheckBox) this.rootView.findViewById(ResourceIds.getId(activity, "cb_privacy_agree"));
        this.phoneInput = (EditText) this.rootView.findViewById(ResourceIds.getId(activity, "et_input_phone"));
        this.closeView = (ImageView) this.rootView.findViewById(ResourceIds.getId(activity, "close"));
        this.clearPhoneIcon = (ImageView) this.rootView.findViewById(ResourceIds.getId(activity, "iv_clear_phone"));
        this.rootView.findViewById(ResourceIds.getId(activity, "third_login_view"));
        // Hidden here; bindEvents decides whether it becomes visible.
        this.closeView.setVisibility(View.GONE);
        ActionManager actionManager = ActionManager.getInstance(getActivity());
        ActionRequest request = new ActionRequest();
        request.setAction(ActionConstants.PHONE_LOGIN_SHOW);
        actionManager.dispatch(request);
        // The window is centered only when both the activity and its window exist.
        if (getActivity() != null && getActivity().getWindow() != null) {
            // onShow reapplies it when the page returns to the front.
            getActivity().getWindow().setGravity(Gravity.CENTER);
        }
        return this.rootView;
    }

    /**
     * Must run after createView, because every listener here is attached to a field that
     * createView fills.
     */
    @Override
    public void bindEvents(Activity activity, View rootView) {
        // One listener instance is shared by the four login controls, so the privacy check in
        // LoginClickListener applies to each of them.
        LoginClickListener loginClickListener = new LoginClickListener(this, activity);
        this.normalLoginIcon.setOnClickListener(loginClickListener);
        this.wechatIcon.setOnClickListener(loginClickListener);
        this.qqIcon.setOnClickListener(loginClickListener);
        this.nextButton.setOnClickListener(loginClickListener);
        this.clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginPage.this.phoneInput.setText("");
            }
        });
        // The close view becomes visible only when showClose is false and cancelable is true;
        // otherwise it stays hidden as createView left it.
        if (!this.showClose) {
            this.closeView.setVisibility(View.VISIBLE);
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click reports result code -1002 with the cancel string only if cancelable
                    // is still true at click time.
                    if (PhoneLoginPage.this.cancelable) {
                        PhoneLoginPage.this.instance.onResult(-1002, PhoneLoginPage.this.instance.getActivity().getString(ResourceIds.getStringId(PhoneLoginPage.this.instance.getActivity(), "bdp_passport_login_cancel")), null);
                    }
                }
            });
            if (!this.cancelable) {
                this.closeView.setVisibility(View.GONE);
            }
        }
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the prompt or error that requestSmsCode may have shown.
                PhoneLoginPage.this.noMoreCodeText.setVisibility(View.INVISIBLE);
                PhoneLoginPage.this.clearPhoneIcon.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Enabled at 11 or more characters: typing the eleventh digit enables next, drops
                // focus and hides the keyboard, while deleting back to 10 leaves it disabled.
                if (s.toString().length() > 10) {
                    PhoneLoginPage.this.nextButton.setEnabled(true);
                    PhoneLoginPage.this.phoneInput.clearFocus();
                    PhoneLoginPage.this.hideKeyboard(PhoneLoginPage.this.phoneInput);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Android calls this before afterTextChanged, so each edit first disables the next
            // button and then re-enables it only if the text is long enough.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PhoneLoginPage.this.nextButton.setEnabled(false);
            }
        });
        setupPrivacyText();
    }

    /**
     * showClose must be non-null: "0" yields false and any other string yields true.
     */
    public PhoneLoginPage(PageHost pageHost, String showClose) {
        super(pageHost);
        if (showClose.equals("0")) {
            this.showClose = false;
        } else {
            this.showClose = true;
        }
    }

    // Accessors used by the login click listeners.
    public static CheckBox getPrivacyCheckBox(PhoneLoginPage page) {
        return page.privacyCheckBox;
    }

    public static ImageView getNormalLoginIcon(PhoneLoginPage page) {
        return page.normalLoginIcon;
    }

    /**
     * Returns the instance field rather than the argument, so the result is null before
     * createView.
     */
    public static PhoneLoginPage getPage(PhoneLoginPage page) {
        return page.instance;
    }

    /**
     * Both LoginClickListener and PrivacyAgreeListener call this once the privacy check is
     * settled.
     */
    public static void handleLoginClick(PhoneLoginPage page, Activity activity, View v) {
        page.onLoginClick(activity, v);
    }

    /**
     * Hides the soft keyboard for the field's window only when the input method manager reports
     * itself active.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * A successful page result re-runs onShow, which re-centers the window; failures are ignored.
     */
    @Override
    public void onPageResult(boolean success, Bundle result) {
        if (success) {
            onShow();
        }
    }

    /**
     * The next button requests an SMS code; any other view opens the login list.
     */
    public final void onLoginClick(Activity activity, View v) {
        if (v == this.nextButton) {
            requestSmsCode();
        } else {
            showLoginOptions(activity, v);
        }
    }

    /**
     * Clears the title and asks AccountService for the login list; onSelect then branches on v,
     * the view that was originally clicked.
     */
    public final void showLoginOptions(Activity activity, final View v) {
        AccountCallback callback = new AccountCallback(getContext()) {
            @Override
            public void onSelect(Context context) {
                // Each branch records loginType before starting its flow, so doLogin later
                // dispatches the matching success action; this page itself is passed as the result
                // callback.
                if (v == PhoneLoginPage.this.normalLoginIcon) {
                    PhoneLoginPage.this.loginType = 102;
                    ActionManager actionManager = ActionManager.getInstance(PhoneLoginPage.this.getActivity());
                    ActionRequest request = new ActionRequest();
                    request.setAction(ActionConstants.NORMAL_LOGIN_CLICK);
                    actionManager.dispatch(request);
                    // In portrait the root view is hidden before the web login starts.
                    PhoneLoginPage.this.updateRootVisibility();
                    SapiWebActivityNew.startHorizontalScreenLogin(activity, 4, PhoneLoginPage.this.instance);
                } else if (v == PhoneLoginPage.this.wechatIcon) {
                    PhoneLoginPage.this.loginType = 104;
                    new QuickLogin(PhoneLoginPage.this.instance, PhoneLoginPage.this.instance).startWechat(1);
                } else if (v == PhoneLoginPage.this.qqIcon) {
                    PhoneLoginPage.this.loginType = 103;
                    new QuickLogin(PhoneLoginPage.this.instance, PhoneLoginPage.this.instance).startQq(1);
                }
                // Loading is dismissed after any selection, including a view that matches no
                // branch.
                PhoneLoginPage.this.instance.dismissLoading();
            }

            @Override
            public void onFailure(Context context, int errno, String msg) {
                ToastUtils.show(context, msg);
                PhoneLoginPage.this.instance.dismissLoading();
            }
        };
        this.instance.setTitle(null);
        AccountService.showLoginList(getContext(), callback);
    }

    @Override
    public boolean handleBack() {
        // When not cancelable, the back press is consumed and the page stays.
        if (!this.cancelable) {
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Turns the current account session into a platform login: with no session it reports -1 with
     * the failure string, otherwise it logs in with the session's username, bduss and uid and
     * handles the result asynchronously.
     */
    public final void doLogin() {
        // Loading is shown before the session check.
        this.instance.showLoading(ResourceIds.getStringId(this.instance.getContext(), "bdp_dialog_loading_login"));
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        final Context context = this.instance.getContext();
        if (account == null) {
            this.instance.dismissLoading();
            this.instance.onResult(-1, context.getString(ResourceIds.getStringId(context, "bdp_error_fail_login")), null);
            return;
        }
        String bduss = account.bduss;
        AccountService.loginWithSession(context, account.username, bduss, account.uid, new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultInfo, Object result) {
                Context eventContext = PhoneLoginPage.this.instance.getContext();
                // Event 204 is dispatched for every result, carrying whether the code was 0,
                // before loading is dismissed.
                ActionMessage event = ActionMessage.create(204);
                event.setSuccess(resultCode == 0);
                ActionDispatcher.dispatch(eventContext, event);
                PhoneLoginPage.this.instance.dismissLoading();
                if (resultCode == 0) {
                    Context loginContext = PhoneLoginPage.this.instance.getContext();
                    // The chosen route is stored under bdp_auto_login_action, then LOGIN_SUCCESS
                    // and PASSPORT_LOGIN_SUCCESS are dispatched whatever the route.
                    PreferenceStore.getInstance(loginContext).putInt("bdp_auto_login_action", PhoneLoginPage.this.loginType);
                    ActionManager successManager = ActionManager.getInstance(loginContext);
                    ActionRequest successRequest = new ActionRequest();
                    successRequest.setAction(ActionConstants.LOGIN_SUCCESS);
                    successManager.dispatch(successRequest);
                    ActionManager passportManager = ActionManager.getInstance(loginContext);
                    ActionRequest passportRequest = new ActionRequest();
                    passportRequest.setAction(ActionConstants.PASSPORT_LOGIN_SUCCESS);
                    passportManager.dispatch(passportRequest);
                    // Adds one route-specific action: 100, 102, 103 and 104 each map to their own
                    // success action and any other code adds nothing; for example after the qqIcon
                    // path loginType is 103, so QQ_LOGIN_SUCCESS follows.
                    switch (PhoneLoginPage.this.loginType) {
                        case 100: {
                            ActionManager typeManager = ActionManager.getInstance(loginContext);
                            ActionRequest typeRequest = new ActionRequest();
                            typeRequest.setAction(ActionConstants.ACCOUNT_LOGIN_SUCCESS);
                            typeManager.dispatch(typeRequest);
                            break;
                        }
                        case 102: {
                            ActionManager typeManager = ActionManager.getInstance(loginContext);
                            ActionRequest typeRequest = new ActionRequest();
                            typeRequest.setAction(ActionConstants.NORMAL_LOGIN_SUCCESS);
                            typeManager.dispatch(typeRequest);
                            break;
                        }
                        case 103: {
                            ActionManager typeManager = ActionManager.getInstance(loginContext);
                            ActionRequest typeRequest = new ActionRequest();
                            typeRequest.setAction(ActionConstants.QQ_LOGIN_SUCCESS);
                            typeManager.dispatch(typeRequest);
                            break;
                        }
                        case 104: {
                            ActionManager typeManager = ActionManager.getInstance(loginContext);
                            ActionRequest typeRequest = new ActionRequest();
                            typeRequest.setAction(ActionConstants.WECHAT_LOGIN_SUCCESS);
                            typeManager.dispatch(typeRequest);
                            break;
                        }
                        default:
                            break;
                    }
                    // Only the success path reports a result to the host here; the two other
                    // branches report nothing.
                    PhoneLoginPage.this.instance.onResult(0, loginContext.getString(ResourceIds.getStringId(loginContext, "bdp_passport_login")), null);
                } else if (resultCode == 95) {
                    AccountWarnDialog.show(PhoneLoginPage.this.instance.getActivity(), resultInfo, new WarnCallback() {
                        @Override
                        public void onCallback() {
                        }
                    });
                } else {
                    ToastUtils.show(PhoneLoginPage.this.instance.getContext(), resultInfo);
                }
            }
        });
    }

    /**
     * Validates the typed number, then asks the account service to send a dynamic code; on success
     * the SMS page opens with the number and expected code length.
     */
    public final void requestSmsCode() {
        final String phone = this.phoneInput.getText().toString();
        // An invalid number shows an inline prompt in the same text view used for the code-limit
        // message, and no request is sent.
        if (!PhoneUtils.isValidPhone(phone)) {
            this.noMoreCodeText.setVisibility(View.VISIBLE);
            this.noMoreCodeText.setText("请输入正确的手机号");
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("skipreg", "0");
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(new GetDynamicPwdCallback() {
            @Override
            public void onSuccess(GetDynamicPwdResult result) {
                // Both values reach SmsCodePage in the Bundle under loginPhoneNum and
                // loginPhoneCodeLen.
                int codeLen = result.smsCodeLength;
                SmsCodePage smsCodePage = new SmsCodePage(PhoneLoginPage.this.getHost());
                Bundle args = new Bundle();
                args.putString("loginPhoneNum", phone);
                args.putInt("loginPhoneCodeLen", codeLen);
                PhoneLoginPage.this.openPage(smsCodePage, args);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(GetDynamicPwdResult result) {
                // Result code 4 shows the bd_phone_code_no_more string inline; any other failure
                // falls through to the verification dialog.
                if (result.getResultCode() == 4) {
                    PhoneLoginPage.this.noMoreCodeText.setText(ResourceIds.getStringId(PhoneLoginPage.this.getContext(), "bd_phone_code_no_more"));
                    PhoneLoginPage.this.noMoreCodeText.setVisibility(View.VISIBLE);
                    return;
                }
                PhoneLoginPage.this.showVerifyDialog();
            }

            @Override
            public void onFinish() {
            }

            // A captcha request also leads to the verification dialog instead of the SMS page.
            @Override
            public void onCaptchaRequired(GetDynamicPwdResult result) {
                PhoneLoginPage.this.showVerifyDialog();
            }
        }, phone, null, options);
    }

    /**
     * Builds the agreement sentence with three clickable links, each opening its page in
     * FullWebViewActivity.
     */
    public void setupPrivacyText() {
        boolean safeInset = false;
        // On API 28 and later, safeInset becomes true when the display cutout's left safe inset is
        // larger than its right; a null anywhere in the chain leaves it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null && getActivity().getWindow().getDecorView().getRootWindowInsets() != null) {
            DisplayCutout cutout = getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null && cutout.getSafeInsetLeft() > cutout.getSafeInsetRight()) {
                safeInset = true;
            }
        }
        // Copied into a final local because the anonymous link listeners below capture it.
        final boolean safe = safeInset;
        SpannableStringBuilder builder = new SpannableStringBuilder("请您阅读并同意 ");
        AgreementSpanner.appendLink(builder, "百度用户协议", Color.parseColor("#3388FF"), new LinkClickListener() {
            @Override
            public void onclick(View v) {
                FullWebViewActivity.show(PhoneLoginPage.this.getContext(), PhoneLoginPage.URL_USER_AGREE, true, safe, true);
            }
        });
        builder.append(" 和 ");
        AgreementSpanner.appendLink(builder, "隐私政策", Color.parseColor("#3388FF"), new LinkClickListener() {
            @Override
            public void onclick(View v) {
                FullWebViewActivity.show(PhoneLoginPage.this.getContext(), "https://mg.baidu.com/static/agreementPrivacy.html", true, safe, true);
            }
        });
        builder.append(" 及 ");
        AgreementSpanner.appendLink(builder, "儿童个人信息保护声明", Color.parseColor("#3388FF"), new LinkClickListener() {
            @Override
            public void onclick(View v) {
                FullWebViewActivity.show(PhoneLoginPage.this.getContext(), "https://mg.baidu.com/static/agreementChildren.html", true, safe, true);
            }
        });
        this.privacyText.setText(builder);
        // LinkMovementMethod makes the spans respond to taps, and the fully transparent highlight
        // color hides the tap highlight.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyText.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Static, so it needs only a context: shows the forbidden message formatted with deadline,
     * with one button that just dismisses and another that dismisses and opens a fixed page
     * through an ACTION_VIEW intent.
     */
    public static void showForbiddenDialog(final Context context, String deadline) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(ResourceUtils.format(context, "bdp_account_forbidden", deadline));
        dialog.setButtonA(ResourceUtils.getString(context, "bdp_account_forbidden_cancle"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setButtonB(ResourceUtils.getString(context, "bdp_account_forbidden_connect"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://url.cn/5DZ3goa?_type=wpa&qidian=true"));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called before SapiWebActivityNew starts the web login, both from the normal-login icon and
     * from the verification dialog.
     */
    public final void updateRootVisibility() {
        // The root view is made INVISIBLE, keeping its layout space, only in portrait and when
        // the view exists.
        if (ScreenUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT && this.rootView != null) {
            this.rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles a LoginCallback result: code 0 runs doLogin, while any other code shows the message
     * as a toast, falling back to bdp_error_fail_login when msg is null.
     */
    @Override
    public void onCallback(int resultCode, String msg, Object loginSession) {
        Logger.info("LoginBaiduController", "login onCallback" + resultCode + "  " + msg + "  " + loginSession);
        if (resultCode == 0) {
            doLogin();
        } else {
            Logger.error("BaiduPlatformSDK", "pass login fail");
            if (msg == null) {
                msg = this.instance.getActivity().getString(ResourceIds.getStringId(this.instance.getActivity(), "bdp_error_fail_login"));
            }
            ToastUtils.show(this.instance.getContext(), msg);
        }
        // Only failures reach this step, which resets cancelable to true and reports -1002 with
        // the cancel string; a success is reported solely through doLogin.
        if (resultCode != 0) {
            this.cancelable = true;
            this.instance.onResult(-1002, this.instance.getActivity().getString(ResourceIds.getStringId(this.instance.getActivity(), "bdp_passport_login_cancel")), null);
        }
    }

    /**
     * Offers a choice between the web login flow and cancelling; each show and dismiss is skipped
     * while the activity is finishing, and exceptions from them are printed instead of thrown.
     */
    public final void showVerifyDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContent("为了您的帐号安全，请走验证流程登录");
        dialog.setButtonB("去登陆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginPage.this.updateRootVisibility();
                SapiWebActivityNew.startHorizontalScreenLogin(PhoneLoginPage.this.getActivity(), 4, PhoneLoginPage.this.instance);
                ActionManager actionManager = ActionManager.getInstance(PhoneLoginPage.this.getActivity());
                ActionRequest request = new ActionRequest();
                request.setAction(ActionConstants.VERIFY_LOGIN_CLICK);
                actionManager.dispatch(request);
                // Clearing the typed number also disables next through the text watcher.
                if (PhoneLoginPage.this.phoneInput != null) {
                    PhoneLoginPage.this.phoneInput.setText("");
                }
                if (!PhoneLoginPage.this.getActivity().isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.setButtonA("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneLoginPage.this.getActivity().isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ConfirmDialog.ButtonType.notSuggestion);
        if (!getActivity().isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
