package services;

/**
 * Server addresses and the card action codes shared by the screens.
 */
public class Application_Constants {

    // Merchant API: each screen appends its endpoint ("login", "add_user", ...).
    public static final String BaseURL = "http://api.velderix.example/api/";

    // Payment gateway: screens append "process".
    public static final String PAYMENT_URL = "http://gateway.velderix.example/";

    // Query-style entry point: callers append "xAction=...".
    public static final String Main_URL = "http://api.velderix.example/api/index.php?";

    // Card actions (the same codes MenuActivity sends: 1 sale, 4 pre-auth).
    public static final String REFUND = "2";
    public static final String CAPTURE = "5";
    public static final String VOID = "9";
    // Resend a receipt; handled in the app (opens SendReceiptActivity), not sent as a card action.
    public static final String RESEND = "10";
}
