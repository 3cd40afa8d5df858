/*
 * Holds a file entry's name and whether it is a directory.
 */
package brasatia.lb.obj;

public class ObjFile {
	private String name;
	private boolean directory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}
}
