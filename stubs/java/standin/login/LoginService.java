/*
 * Stand-in for the sign-in module's API (not part of this source): the one call the stand-in
 * sign-in screen makes, answered by the server stand-in (stubs/server, MainEndpoints).
 */
package standin.login;

import com.landarix.basiclib.http.dto.ResultDto;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    /** The tokens of a signed-in account. */
    class SignIn {
        public String token;
        public String refreshToken;
        public String userId;
    }

    @FormUrlEncoded
    @POST("newApi/user/v1/login")
    Observable<ResultDto<SignIn>> login(@Field("account") String account);
}
