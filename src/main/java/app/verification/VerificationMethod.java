package app.verification;

/**
 * How a user who forgot the password proves who they are: a one-time password sent to the
 * mobile number, or the answer to a security question.
 */
public enum VerificationMethod {
    /**
     * Adding or reordering constants changes their ordinal() values and the order of values().
     */
    OTP,
    SECURITY_QUESTION
}
