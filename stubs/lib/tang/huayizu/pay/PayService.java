package tang.huayizu.pay;

/**
 * Stand-in for the payment service the app pays orders through (a billing service): it takes no
 * money and answers every payment unpaid. Only a test's own call to setPaid(true) makes it answer
 * paid.
 */
public final class PayService {

	private static volatile boolean paid;

	private PayService() {
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Pays the order the order string describes; true when it was paid. */
	public static boolean pay(String orderInfo) {
		return paid;
	}
}
