package com.braretro.merchant.activities;

/**
 * Edits the account profile from the Account tab. SetupAccountActivity already does this for a
 * registered merchant: it pre-fills the form, sends the update and closes when it succeeds.
 */
public class EditAccountActivity extends SetupAccountActivity {
}
