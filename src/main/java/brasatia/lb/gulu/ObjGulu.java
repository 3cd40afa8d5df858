/*
 * Holds a url string and two int settings, level and time, written through setters only.
 */
package brasatia.lb.gulu;

public class ObjGulu {
	private String url;
	private int level;
	private int time;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
