/*
 * Stand-in for the sign-in screen (route /Login/Home; the sign-in module is not part of this
 * source): one account field and a sign-in button. It signs in against the app's server
 * (newApi/user/v1/login), keeps the tokens where the app reads them (prefs "User": Token,
 * RefreshToken) and finishes with RESULT_OK. With show_token_expire it says why it came up.
 */
package standin.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.landarix.basiclib.Constant;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.quickstencil.R;

public class LoginActivity extends BaseActivity {
    private EditText mEtAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin_login_activity);
        initToolBar();
        setTitle(R.string.standin_login_title);
        mEtAccount = findViewById(R.id.et_account);
        boolean expired = getIntent().getBooleanExtra(Constant.BUNDLE_KEY_SHOW_TOKEN_EXPIRE, false);
        findViewById(R.id.tv_token_expire).setVisibility(expired ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            mEtAccount.setError(getString(R.string.standin_login_account_empty));
            return;
        }
        showLd();
        LoginService service = RetrofitKit.getService(ServerRepository.HOST, LoginService.class);
        RetrofitKit.subscribe(service.login(account), new ApiCallback<LoginService.SignIn>() {
            @Override
            public void onSuccess(LoginService.SignIn signIn) {
                getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                        .putString("Token", signIn.token)
                        .putString("RefreshToken", signIn.refreshToken)
                        .commit();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.toastCenter(TextUtils.isEmpty(msg) ? getString(R.string.standin_login_failed) : msg);
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.toastCenter(R.string.standin_login_failed);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                dismissLd();
            }
        });
    }
}
