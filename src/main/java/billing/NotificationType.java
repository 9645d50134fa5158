package billing;

/** A kind of notification an account can be sent (an entry of the account settings). */
public class NotificationType {
}
