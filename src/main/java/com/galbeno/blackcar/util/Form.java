package com.galbeno.blackcar.util;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Checks of the form fields, and the keyboard.
 */
public final class Form {

    private Form() {
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isEmptyEditText(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isEmailIdValid(String email) {
        // Trims first, so blanks around the address do not fail the check; a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isPhoneValid(String phone) {
        // Trimmed the same way as the email.
        return Patterns.PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Hides the soft keyboard of the focused view; nothing happens without one.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // No flags: the keyboard is hidden however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
