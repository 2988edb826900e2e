package com.daltavel.frozencash;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

public class JWTdecode {

    public static int getToken(String jwtStr) {
        JWT jwt = new JWT(jwtStr);
        Claim subscription = jwt.getClaim("sub");
        return subscription.asInt();
    }

    public static String getStringToken(String jwtStr) {
        JWT jwt = new JWT(jwtStr);
        Claim subscription = jwt.getClaim("sub");
        return subscription.asString();
    }
}
