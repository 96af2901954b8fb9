// Account flows that do not run yet: test methods for AccountFlowsTest (src/test/java), written against
// its helpers (start, sheetOption, signInWithEmail, phoneToCodeScreen, ...). Each moves into that class
// once it passes; they time out where the phone sheet's options button should show.

    @Test
    public void aWrongCodeShowsTheServersMessageAndTheRightOneStillGoesThrough() throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550124");
        String code = smsCode("+12125550124");
        enterCode(code.equals("000000") ? "111111" : "000000");
        await(() -> shown(R.id.mobile_verification_error_text));
        assertEquals("wrong code", text(R.id.mobile_verification_error_text));
        enterCode(code);
        await(() -> view(R.id.profile_information_first_name_input) != null);
    }

    @Test
    public void returningUserSignsInWithEmailAndPassword() throws InterruptedException {
        start(null);
        signInWithEmail("test@booking-app.example", "test-password");
        await(() -> activity instanceof ResyListActivity);
        assertEquals(AppRunner.TEST_USER_TOKEN.length() > 0, ResyStorageManager.getUserToken(activity) != null);
    }

    @Test
    public void aWrongPasswordIsRefusedAndRepeatedFailuresLockTheAccount() throws InterruptedException {
        start(null);
        signInWithEmail("test@booking-app.example", "wrong-password");
        await(() -> shown(R.id.sign_in_password_error_text));
        assertEquals(activity.getString(R.string.sign_in_authorization_error), text(R.id.sign_in_password_error_text));
        String message = null;
        for (int i = 0; i < 10 && message == null; i++) {
            done(R.id.sign_in_password_input);
            await(() -> true);
            String now = text(R.id.sign_in_password_error_text);
            if (!now.equals(activity.getString(R.string.sign_in_authorization_error))) message = now;
        }
        assertNotNull("no lockout message", message);
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws InterruptedException {
        start(null);
        sheetOption(2);
        await(() -> view(R.id.sign_in_help) != null);
        view(R.id.sign_in_help).performClick();
        await(() -> view(R.id.forgot_password_email_input) != null);
        type(R.id.forgot_password_email_input, "test@booking-app.example");
        done(R.id.forgot_password_email_input);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.describe(activity).contains(activity.getString(R.string.forgot_password_alert_text)));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("mail to test@booking-app.example")));
    }

    @Test
    public void facebookSignInOfAKnownAccountReachesTheVenueList() throws InterruptedException {
        start(null);
        sheetOption(1);
        await(() -> activity instanceof ResyListActivity);
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }
