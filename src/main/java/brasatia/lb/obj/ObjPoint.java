/*
 * Holds a float x and y, exposed through getters only.
 */
package brasatia.lb.obj;

public class ObjPoint {
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
