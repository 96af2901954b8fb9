/*
 * Checks the sign-up validators directly, with no screen involved. Each test builds a validator
 * and asserts which raw inputs pass validateField. The phone test also asserts what
 * parsePhoneNumber returns: a formatted number or null.
 */
package com.alnotec.android.accountcreation.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sign-up form's rules, as the account-creation screens apply them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidatorsTest {

    @Test
    public void passwordNeedsLengthLetterDigitAndSymbol() {
        PasswordValidator validator = new PasswordValidator();
        // Nine characters holding letters, digits and a symbol pass. Each case below drops one
        // rule: five characters is too short, then no symbol, then no letter, then no digit.
        assertTrue(validator.validateField("secret12!"));
        assertFalse(validator.validateField(null));
        assertFalse(validator.validateField("se12!"));
        assertFalse(validator.validateField("secret123"));
        assertFalse(validator.validateField("12345678!"));
        assertFalse(validator.validateField("secretsecret!"));
    }

    @Test
    public void emailAndNameRules() {
        assertTrue(new EmailValidator().validateField("guest@example.com"));
        // An address whose domain has no dot is refused, and so is the empty string.
        assertFalse(new EmailValidator().validateField("guest@example"));
        assertFalse(new EmailValidator().validateField(""));
        assertTrue(new NameValidator().validateField("Ada"));
        assertFalse(new NameValidator().validateField(null));
    }

    @Test
    public void phoneIsParsedToE164OrRefused() {
        PhoneValidator validator = new PhoneValidator();
        // The country code "1" and a national number with brackets, spaces and a dash give the
        // E.164 form "+12125550123". Letters alone give null rather than a number.
        assertEquals("+12125550123", validator.parsePhoneNumber("1", "(212) 555-0123"));
        assertNull(validator.parsePhoneNumber("1", "abc"));
        assertFalse(validator.validateField(""));
    }
}
