/*
 * An immutable key and value string pair, both set only by the constructor.
 */
package brasatia.lb.obj;

public class ObjValue {
	private String key;
	private String value;

	public ObjValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
