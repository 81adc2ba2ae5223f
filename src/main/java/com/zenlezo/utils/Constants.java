package com.zenlezo.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zenlezo.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Portal token encryption, WhatsApp and call helpers shared by the screens.
 */
public class Constants {

    /**
     * Passphrase and salt shared with the web portal that reads the token; placeholders like the
     * credentials in WebRequest.
     */
    private static final String PORTAL_KEY = "YOUR_PORTAL_KEY";
    private static final String PORTAL_SALT = "YOUR_PORTAL_SALT";
    private static final int KEY_ITERATIONS = 1000;
    private static final int KEY_LENGTH = 128;

    /**
     * Derives the AES key for the portal token from the shared passphrase (PBKDF2).
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec spec = new PBEKeySpec(PORTAL_KEY.toCharArray(), PORTAL_SALT.getBytes(StandardCharsets.UTF_8),
                KEY_ITERATIONS, KEY_LENGTH);
        return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
    }

    /**
     * AES/CBC with a random IV. The token is the IV followed by the cipher text, in URL-safe
     * Base64 without line breaks so it can be placed in a query string.
     */
    public static String encryptMsg(String message, SecretKey secret) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
        byte[] token = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, token, 0, iv.length);
        System.arraycopy(cipherText, 0, token, iv.length, cipherText.length);
        return Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static boolean isWhatsbussinessAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a WhatsApp chat with the customer's number holding the reminder text. Spaces and "+"
     * are dropped and a ten-digit number gets the "91" prefix, as in the receipt share. WhatsApp
     * is used when installed, otherwise whatever handles the link.
     */
    public static void openWhatsAppConversationReminder(Context context, String number, String message) {
        String phone = number == null ? "" : number.replace(" ", "").replace("+", "");
        if (phone.length() == 10) {
            phone = "91" + phone;
        }
        Uri uri = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("text", message)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (isWhatsbussinessAppInstalled("com.whatsapp", context)) {
            intent.setPackage("com.whatsapp");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }

    /**
     * Asks to confirm a call to the number, then places it. Callers check the call permission
     * first.
     */
    public static void renewDialog(final Context context, final String number) {
        if (number == null || number.trim().isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(number)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
                        try {
                            context.startActivity(intent);
                        } catch (SecurityException | ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
