/*
 * Drives the login endpoint end to end. Each call starts the test server, builds the JSON body
 * with partner_id, password and role_id, and runs the request synchronously through
 * RetrofitExecuter's ApiInterface. The test then checks one good partner login and two rejections.
 */
package com.zenlezo.webServices;

import com.google.gson.JsonObject;
import com.zenlezo.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The server replacement answers a login through the app's own ApiInterface and RetrofitExecuter. */
@RunWith(RobolectricTestRunner.class)
public class PartnerApiLoginTest {

    private static ApiResponse login(String id, String password, String role) throws Exception {
        AppTestSupport.startServer();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("partner_id", id);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("role_id", role);
        Response<ApiResponse> response = RetrofitExecuter.getApiInterface().callLoginApi(jsonObject).execute();
        // Only the parsed body is returned. A reply that is not a success would give null here,
        // and the assertion would then fail with a NullPointerException.
        return response.body();
    }

    @Test
    public void loginChecksIdPasswordAndRole() throws Exception {
        ApiResponse partner = login("1001", "partner123", "2");
        assertEquals("200", partner.responseCode);
        assertEquals("Arjun Mehta", partner.name);
        assertNotEquals("200", login("1001", "wrong-password", "2").responseCode);
        // The id and password are right, but role 3 makes the server look the id up among
        // employees instead of partners, so the partner's credentials are not accepted.
        assertNotEquals("200", login("1001", "partner123", "3").responseCode);
    }
}
