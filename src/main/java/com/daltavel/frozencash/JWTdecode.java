/*
 * Parses a JWT string with the auth0 library and returns its "sub" claim, either as an int or as a
 * string.
 */
package com.daltavel.frozencash;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

public class JWTdecode {

    public static int getUserId(String jwtStr) {
        JWT jwt = new JWT(jwtStr);
        Claim subject = jwt.getClaim("sub");
        return subject.asInt();
    }

    public static String getSubject(String jwtStr) {
        JWT jwt = new JWT(jwtStr);
        Claim subject = jwt.getClaim("sub");
        return subject.asString();
    }
}
