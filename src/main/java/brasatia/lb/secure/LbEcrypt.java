package brasatia.lb.secure;

/**
 * LbEcrypt1 with the library's fixed key (wire parameters and preferences).
 */
public class LbEcrypt extends LbEcrypt1 {
	private static final String KEY = "brasatia.lb.secure.LbEcrypt";

	public LbEcrypt() {
		super(KEY);
	}
}
