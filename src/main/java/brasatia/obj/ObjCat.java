/*
 * An immutable category record: id, parent id, name, Vietnamese name, description and status, all
 * set by the single constructor and read through getters.
 */
package brasatia.obj;

public class ObjCat {
	private int id;
	private int parent_id;
	private String name;
	private String vietnamese;
	private String description;
	private int status;

	public ObjCat(int id, int parent_id, String name, String vietnamese, String description, int status) {
		this.id = id;
		this.parent_id = parent_id;
		this.name = name;
		this.vietnamese = vietnamese;
		this.description = description;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public String getName() {
		return name;
	}

	public String getVietnamese() {
		return vietnamese;
	}

	public String getDescription() {
		return description;
	}

	public int getStatus() {
		return status;
	}
}
