// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// A headless fragment attached to the host activity's FragmentManager (tag "BraintreeFragment", reused
// by later calls); it keeps the activity as listener for the listener interfaces it implements.
// Test hook: setTokenizeForTest(true), called only by a test, lets Card.tokenize deliver a nonce.
package com.braintreepayments.api;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class BraintreeFragment extends Fragment {

    private static final String TAG = "BraintreeFragment";

    private static volatile boolean tokenizeForTest;

    private BraintreeErrorListener errorListener;
    private PaymentMethodNonceCreatedListener nonceCreatedListener;

    public BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization)
            throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization is empty");
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        BraintreeFragment fragment = (BraintreeFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new BraintreeFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.errorListener = activity instanceof BraintreeErrorListener
                ? (BraintreeErrorListener) activity : null;
        fragment.nonceCreatedListener = activity instanceof PaymentMethodNonceCreatedListener
                ? (PaymentMethodNonceCreatedListener) activity : null;
        return fragment;
    }

    /**
     * For tests only: true lets Card.tokenize turn a well-formed card into a nonce; false (the
     * default) makes every card fail as not verified. Nothing in the app calls it.
     */
    public static void setTokenizeForTest(boolean enabled) {
        tokenizeForTest = enabled;
    }

    static boolean isTokenizeForTest() {
        return tokenizeForTest;
    }

    void postError(Exception error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    void postNonce(PaymentMethodNonce nonce) {
        if (nonceCreatedListener != null) {
            nonceCreatedListener.onPaymentMethodNonceCreated(nonce);
        }
    }
}
